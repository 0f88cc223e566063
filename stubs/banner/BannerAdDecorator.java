// Stand-in for the ad service's client: the members the ad module calls, no implementation.
package banner;

import android.app.Activity;
import android.view.ViewGroup;

public interface BannerAdDecorator {
    boolean isLoaded();

    void setCallback(BannerAdCallback callback);

    void load(Activity activity);

    void show(Activity activity, ViewGroup container);

    void resume(Activity activity);

    void pause();

    void remove();

    void destroy();
}
