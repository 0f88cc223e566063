package app.navigation;

import androidx.fragment.app.FragmentActivity;

public abstract class TypedPreferenceFragment<T extends FragmentActivity> extends androidx.preference.PreferenceFragmentCompat {

	/**
	 * Unchecked cast: null while getActivity() is null, otherwise getActivity() as T.
	 */
	protected T getHostActivity() {
		if (getActivity() == null) {
			return null;
		}
		return (T) getActivity();
	}

}
