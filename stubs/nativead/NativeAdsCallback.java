// Stand-in for the ad service's client: only the type the ad module passes around.
package nativead;

public interface NativeAdsCallback {
}
