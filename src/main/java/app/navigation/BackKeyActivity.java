package app.navigation;

import android.view.KeyEvent;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import java.util.List;

/**
 * Passes back key presses to the fragments first.
 */
public abstract class BackKeyActivity extends androidx.appcompat.app.AppCompatActivity {

	/**
	 * Depth-first walk where each fragment gets the press before those reached through getChildFragmentManager(); the
	 * first true ends it.
	 */
	protected boolean handleBackInFragments(FragmentManager fm) {
		List<Fragment> fragments = fm.getFragments();
		for (Fragment f : fragments) {
			if (f instanceof BackPressHandler) {
				BackPressHandler handler = (BackPressHandler) f;
				if (handler.handleBackPress()) {
					return true;
				}
			}

			//Keep walking
			if (handleBackInFragments(f.getChildFragmentManager())) {
				return true;
			}
		}

		return false;
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		// Only the back key release is handled here; subclass interception comes before fragments,
		// and anything unhandled goes to super.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
			//Allow subclasses to intercept back key.
			if (shouldInterceptBack()) {
				return true;
			}

			if (handleBackInFragments(getSupportFragmentManager())) {
				return true;
			}
		}
		return super.onKeyUp(keyCode, event);
	}

	protected boolean shouldInterceptBack() {
		return false;//don't intercept by default
	}

}
