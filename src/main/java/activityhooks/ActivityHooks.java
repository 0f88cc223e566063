package activityhooks;

import android.app.Activity;

/**
 * Hooks the activity calls at points of its life; finishing needs no extra work in this build.
 */
public final class ActivityHooks {
	/**
	 * Does nothing, so calling it at any point while the activity finishes has no effect.
	 */
	public static void onFinish(Activity activity) {
	}
}
