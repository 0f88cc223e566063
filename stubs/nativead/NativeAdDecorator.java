// Stand-in for the ad service's client: the members the ad module calls, no implementation.
package nativead;

import android.app.Activity;

public interface NativeAdDecorator {
    void load(Activity activity, int count, NativeAdsCallback callback);

    void destroy();
}
