package app.navigation;

import androidx.fragment.app.j_2;

public abstract class TypedPreferenceFragment<T extends j_2> extends androidx.preference.g_2 {

	/**
	 * Unchecked cast: null while q() is null, otherwise q() as T.
	 */
	protected T getHostActivity() {
		if (q() == null) {
			return null;
		}
		return (T) q();
	}

}
