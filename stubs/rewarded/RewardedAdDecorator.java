// Stand-in for the ad service's client: the members the ad module calls, no implementation.
package rewarded;

import android.app.Activity;

import ads.RewardedAdCallbacks;

public interface RewardedAdDecorator {
    void load(Activity activity);

    boolean isLoaded();

    void setCallbacks(RewardedAdCallbacks callbacks);

    void show(Activity activity);

    void destroy();
}
