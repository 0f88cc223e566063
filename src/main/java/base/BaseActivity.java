package base;

import app.navigation.BackKeyActivity;

/**
 * The app's activity base: Back goes to the fragments first (BackKeyActivity), and the ads view
 * model's state changes reach the snackbar and banner hooks that the activity implements.
 */
public abstract class BaseActivity extends BackKeyActivity {

	public abstract void showSnackbar(String message);

	public abstract void showSnackbarRes(int messageId);

	public abstract void hideBanner();

	public abstract void onAdsLoaded();

	/**
	 * Each of these forwards to one abstract hook: message ids and text go to the snackbar, loaded
	 * ads to onAdsLoaded, and a purchase to hiding the banner.
	 */
	public void onMessageCode(int messageRes) {
		showSnackbarRes(messageRes);
	}

	public void onMessage(String messageText) {
		showSnackbar(messageText);
	}

	public void onAdsInitialized() {
		onAdsLoaded();
	}

	public void onRemoveAdsPurchased() {
		hideBanner();
	}
}
