/*
 * Hosts the calculator screen and ties ads, consent and analytics to the activity lifecycle.
 * onCreate loads preferences and theme before inflating the layout, then wires the view models and
 * analytics. Two flags must both be set before updateBannerVisibility shows or hides the banner:
 * canShowAds from onAdsLoaded and isConsentReady from the consent callback. Pause, resume and
 * destroy forward to the view model and ads manager, and ad failures there are recorded to
 * Crashlytics instead of thrown.
 */
package ru.almeto.modern.calculator.lib;

import app.settings.AdsController;
import app.settings.CalcPrefs;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.ActionMode;
import android.view.View;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import com.google.android.material.snackbar.Snackbar;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import activityhooks.ActivityHooks;
import analytics.AnalyticsTracker;
import appearance.ThemeRegistry;
import base.BaseActivity;
import startup.StartupInitializer;

import java.util.HashMap;
import java.util.Locale;

import ru.almeto.modern.calculator.lib.viewmodels.AdsViewModel;
import ru.almeto.modern.calculator.lib.viewmodels.AdsViewModelFactory;
import ru.almeto.modern.calculator.lib.viewmodels.CalculatorViewModel;
import ru.almeto.modern.calculator.noads.R;

public class Calculator extends BaseActivity
		implements
		AdsViewModel.OnAdsStateChangedListener {
	/**
	 * Set in onCreate and cleared when that activity is destroyed.
	 */
	private static Calculator instance = null;

	public static final String OPERATOR_PLUS = String.valueOf('+');
	public static final String OPERATOR_MINUS = String.valueOf('-');
	/**
	 * The multiply and divide signs are the Unicode × and ÷, the same chars TabloTextView treats
	 * as operators.
	 */
	public static final String OPERATOR_MULTIPLY = String.valueOf('×');
	public static final String OPERATOR_DIVIDE = String.valueOf('÷');
	public static final String PAREN_OPEN = String.valueOf('(');
	public static final String PAREN_CLOSE = String.valueOf(')');

	/**
	 * When true, both startActionMode overrides return null, so no action mode starts.
	 */
	private boolean hasActionModeDisabled = false;

	private FirebaseAnalytics firebaseAnalytics;

	private FrameLayout adContainer;

	private ViewModelProvider activityViewModelProvider = null;
	private ViewModelProvider adsViewModelProvider = null;
	/**
	 * Keyed by the fragment's hash code. Entries are only added in this class, never removed.
	 */
	private final HashMap<Integer, ViewModelProvider> fragmentViewModelProviders = new HashMap<>();
	private CalculatorViewModel calculatorViewModel = null;
	private AdsViewModel adsViewModel = null;
	private View rootView = null;

	private final Object adsLock = new Object();
	private final Object stateLock = new Object();

	/**
	 * Each is set by its own callback, and updateBannerVisibility waits until both are true.
	 */
	private boolean canShowAds = false;
	private boolean isConsentReady = false;

	public static Calculator getInstance() {
		return instance;
	}

	private void logAnalyticsEvent(String event, Bundle params) {
		firebaseAnalytics.logEvent(event, params);
	}

	private void markConsentReady() {
		isConsentReady = true;
		updateBannerVisibility();
	}

	@Override
	public void showSnackbar(String message) {
		// rootView is set only after setContentView in onCreate, so earlier calls do nothing.
		if (rootView == null) return;

		Snackbar.make(rootView, message, Snackbar.LENGTH_SHORT).show();
	}

	@Override
	public void showSnackbarRes(int messageId) {
		if (rootView == null) return;

		Snackbar.make(rootView, messageId, Snackbar.LENGTH_SHORT).show();
	}

	@Override
	public void finish() {
		super.finish();
		ActivityHooks.onFinish(this);
	}

	@Override
	public void hideBanner() {
		synchronized (adsLock) {
			// Returns early when there is no model, no manager, no view to clear, or ads are shown.
			if (adsViewModel == null || !AdsManager.exists() || adsViewModel.isAdsShown() || adContainer == null) {
				return;
			}
			// Still checked, since getInstance returns null whenever no manager exists.
			AdsManager adsManager = AdsManager.getInstance(this);
			if (adsManager == null) return;

			adsManager.removeBanner();
			adContainer.removeAllViews();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Read once into a local, so the null check and the call see the same object.
		final AdsViewModel viewModel = adsViewModel;
		if (viewModel != null) viewModel.onActivityResult(this, requestCode, resultCode, data);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Flags reset so a recreated activity waits again for both consent and ads.
		instance = this;

		isConsentReady = false;
		canShowAds = false;

		// Preferences must be ready before the theme is read from them below.
		CalcPrefs.init(this);

		super.onCreate(savedInstanceState);
		try {
			// Loads the AsyncTask class up front; any failure is ignored.
			Class.forName("android.os.AsyncTask");
		}
		catch (Throwable ignore) {

		}

		// The default locale is set to English here and again in every onResume.
		Locale.setDefault(Locale.ENGLISH);

		if (AdsManager.exists()) AdsManager.getInstance(this).initialize(this);

		// The theme must be applied before setContentView so the layout inflates with it.
		setTheme(ThemeRegistry.getTheme(CalcPrefs.getInstance().getTheme()).getStyleRes());

		setContentView(R.layout.activity_calculator);

		rootView = findViewById(android.R.id.content);

		firebaseAnalytics = FirebaseAnalytics.getInstance(this);

		adContainer = findViewById(R.id.fl_AdContainer);

		// The factory receives AdsManager.getInstance(this), which is null whenever exists() is
		// false.
		adsViewModel = getAdsViewModelProvider().get(AdsViewModel.class);

		// Events from the tracker are forwarded to Firebase, whose instance was fetched above.
		AnalyticsTracker.init(getApplicationContext(), "Google Play", (event, params) -> logAnalyticsEvent(event, params));
		StartupInitializer.initialize();

		calculatorViewModel = getActivityViewModelProvider().get(CalculatorViewModel.class);

		calculatorViewModel.onActivityCreate();

		// The listener is set before initialize, so a load reported during initialization still
		// reaches onAdsLoaded.
		adsViewModel.setOnAdsStateChangedListener(this);
		adsViewModel.initialize(this);
		// Consent readiness arrives through this callback and feeds updateBannerVisibility.
		AdsController.getInstance()
				.setOnReadyCallback(() -> markConsentReady())
				.attach(this);

		// Samsung devices on Android 7.0 and 7.1 get action modes disabled.
		if (android.os.Build.MANUFACTURER.equalsIgnoreCase("samsung")
				&& (android.os.Build.VERSION.SDK_INT == Build.VERSION_CODES.N || android.os.Build.VERSION.SDK_INT == Build.VERSION_CODES.N_MR1)) {
			hasActionModeDisabled = true;
		}
	}

	@Override
	protected void onDestroy() {
		try {
			if (AdsManager.exists()) AdsManager.getInstance(this).destroyBanner();
			// Reached only if destroyBanner did not throw; on a failure it is recorded and the
			// cached manager is kept.
			AdsManager.onActivityDestroy();
		}
		catch (Exception ex) {
			FirebaseCrashlytics.getInstance().recordException(ex);
		}
		// A recreated activity may set instance in its onCreate before this old one is destroyed,
		// so only a matching reference is cleared.
		if (instance == this) instance = null;
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		if (calculatorViewModel != null) calculatorViewModel.onActivityPause();

		try {
			if (AdsManager.exists()) AdsManager.getInstance(this).pauseBanner();
		}
		catch (Exception ex) {
			FirebaseCrashlytics.getInstance().recordException(ex);
		}
		super.onPause();
	}

	@Override
	protected void onResume() {
		try {
			if (adsViewModel != null && AdsManager.exists()) {
				// Purchases are rechecked on each resume before deciding whether to resume the
				// banner.
				adsViewModel.checkPurchases(this);
				if (!adsViewModel.isAdsHidden()) AdsManager.getInstance(this).resumeBanner(this);
			}
		}
		catch (Exception ex) {
			FirebaseCrashlytics.getInstance().recordException(ex);
		}

		Locale.setDefault(Locale.ENGLISH);

		super.onResume();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}

	/**
	 * Does nothing until both ads are loaded and consent is applied, whichever arrives last.
	 */
	private synchronized void updateBannerVisibility() {
		// Synchronized on the activity and then on adsLock, which hideBanner also holds.
		if (adsViewModel == null) return;
		if (!canShowAds || !isConsentReady) return;

		synchronized (adsLock) {
			if (!adsViewModel.isAdsHidden() && AdsManager.exists()) {
				AdsManager.getInstance(this).addBanner(this, adContainer);
				// Shown only when ads are not hidden and a manager exists; otherwise the container
				// is collapsed.
				adContainer.setVisibility(android.view.View.VISIBLE);
			}
			else {
				adContainer.setVisibility(android.view.View.GONE);
			}
		}
	}

	public ViewModelProvider getAdsViewModelProvider() {
		// Built once per activity, with a factory that carries the ads manager.
		if (adsViewModelProvider == null) {
			adsViewModelProvider = new ViewModelProvider(this,
					new AdsViewModelFactory(AdsManager.getInstance(this)));
		}

		return adsViewModelProvider;
	}

	public ViewModelProvider getFragmentViewModelProvider(Fragment fragment) {
		if (!fragmentViewModelProviders.containsKey(fragment.hashCode())) {
			fragmentViewModelProviders.put(fragment.hashCode(), new ViewModelProvider(fragment));
		}

		return fragmentViewModelProviders.get(fragment.hashCode());
	}

	@Override
	public void onAdsLoaded() {
		// Either this or markConsentReady may come first; each sets its flag and retries the
		// update.
		canShowAds = true;
		updateBannerVisibility();
	}

	public ViewModelProvider getActivityViewModelProvider() {
		if (activityViewModelProvider == null) {
			activityViewModelProvider = new ViewModelProvider(this);
		}

		return activityViewModelProvider;
	}

	@Override
	public ActionMode startActionMode(android.view.ActionMode.Callback callback) {
		// Returning null means no action mode starts on the disabled devices.
		return hasActionModeDisabled ? null : super.startActionMode(callback);
	}

	@Override
	public ActionMode startActionMode(android.view.ActionMode.Callback callback, int type) {
		return hasActionModeDisabled ? null : super.startActionMode(callback, type);
	}
}
