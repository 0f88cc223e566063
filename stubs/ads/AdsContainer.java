// Stand-in for the ad service's client: only the type the ad module passes around.
package ads;

public interface AdsContainer {
}
