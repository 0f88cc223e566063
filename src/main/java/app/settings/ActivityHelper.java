/*
 * Helper whose constructor and reset method both do nothing.
 */
package app.settings;

import android.app.Activity;

public class ActivityHelper {
    public ActivityHelper(Activity activity) {
    }

    public void reset() {
    }
}
