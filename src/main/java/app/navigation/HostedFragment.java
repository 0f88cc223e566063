package app.navigation;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

public abstract class HostedFragment<T extends FragmentActivity> extends Fragment {

	/**
	 * Unchecked cast: null while getActivity() is null, otherwise getActivity() as T.
	 */
	protected T getOwnerActivity() {
		if (getActivity() == null) {
			return null;
		}
		return (T) getActivity();
	}

}
