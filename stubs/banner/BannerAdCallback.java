// Stand-in for the ad service's client: only the type the ad module passes around.
package banner;

public interface BannerAdCallback {
}
