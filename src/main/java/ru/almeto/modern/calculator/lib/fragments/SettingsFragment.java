/*
 * Builds the settings preference screen from R.xml.settings. It handles clicks for three entries:
 * clearing history after a confirm dialog, opening the themes screen, and starting a rewarded ad
 * before going to the remove-ads screen. The rewarded-ad entry is hidden when AdsViewModel reports
 * no ads; this is checked at creation and again on each resume. It also binds the consent entry
 * through AdsController, sets the rate-app links and shows the version name.
 */
package ru.almeto.modern.calculator.lib.fragments;

import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import androidx.preference.Preference;

import app.navigation.TypedPreferenceFragment;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;

import app.settings.AdsController;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import androidx.navigation.NavDestination;
import androidx.navigation.Navigation;

import ru.almeto.common.preferences.ConsentPreference;
import ru.almeto.components.lib.preferences.LinkPreferenceX;
import ru.almeto.modern.calculator.lib.Calculator;
import ru.almeto.modern.calculator.lib.viewmodels.AdsViewModel;
import ru.almeto.modern.calculator.lib.viewmodels.CalculatorViewModel;
import ru.almeto.modern.calculator.noads.R;

public class SettingsFragment extends TypedPreferenceFragment<Calculator> implements Preference.OnPreferenceClickListener {
    AdsViewModel adsViewModel;
    Preference rewardedAdPreference;

    /**
     * No-op for the "no" button; it only gives the button a handler.
     */
    private static void ignoreDialogClick(DialogInterface dialog, int which) { }

    private void showClearHistoryDialog() {
        if (getContext() == null)
            return;

        new MaterialAlertDialogBuilder(getContext())
                .setTitle(R.string.p_clear_history_title)
                .setMessage(R.string.p_clear_history_question)
                .setPositiveButton(android.R.string.yes, (dialog, which) -> this.clearHistory(dialog, which))
                .setNegativeButton(android.R.string.no, (dialog, which) -> ignoreDialogClick(dialog, which))
                .create()
                .show();
    }

    /**
     * Clears history through the activity-scoped CalculatorViewModel, the same instance
     * CalculatorFragment binds to. It does nothing without a context or host activity.
     */
    private void clearHistory(DialogInterface dialog, int which) {
        if (getContext() == null || getHostActivity() == null)
            return;

        getHostActivity().getActivityViewModelProvider().get(CalculatorViewModel.class).clearHistory();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * Rechecks ad state on each onResume, so the rewarded-ad entry is hidden once ads are removed while
     * this screen is open.
     */
    @Override
    public void onResume() {
        // Once hidden, the entry stays hidden. Otherwise its click listener is set again on every
        // resume.
        if (adsViewModel != null && rewardedAdPreference != null)
            if (adsViewModel.isNoAds()) {
                rewardedAdPreference.setEnabled(false);
                rewardedAdPreference.setVisible(false);
            }
            else
                rewardedAdPreference.setOnPreferenceClickListener(this);

        super.onResume();
    }

    @Override
    public void onCreatePreferences(Bundle bundle, String rootKey) {
        Context context = getContext();
        Calculator calculator = getHostActivity();

        // Returns before any preferences are inflated, so every field stays null.
        if (context == null || calculator == null)
            return;

        setPreferencesFromResource(R.xml.settings, rootKey);

        adsViewModel = calculator.getAdsViewModelProvider().get(AdsViewModel.class);

        // Keys come from string resources; findPreference gives null for a key not in the XML,
        // hence the null checks below.
        Preference historyClearPreference = findPreference(getResources().getString(R.string.key_clear_history));
        Preference themePreference = findPreference(getString(R.string.key_color));
        rewardedAdPreference = findPreference(getResources().getString(R.string.key_rewarded_ad));

        ConsentPreference consentPreference = findPreference("CONSENT");

        // Binds the "CONSENT" entry through AdsController.
        AdsController.getInstance().bindPreference(getContext(), consentPreference);

        if (rewardedAdPreference != null)
            if (adsViewModel == null || adsViewModel.isNoAds()) {
                rewardedAdPreference.setEnabled(false);
                rewardedAdPreference.setVisible(false);
            }
            else
                rewardedAdPreference.setOnPreferenceClickListener(this);

        if (themePreference != null)
            themePreference.setOnPreferenceClickListener(this);

        if (historyClearPreference != null)
            historyClearPreference.setOnPreferenceClickListener(this);

        LinkPreferenceX ratePreference = findPreference("RATE_APP");

        if (ratePreference != null) {
            // Both URLs are built from this app's package name: a store link plus a web fallback.
            ratePreference.setLinkUrl(getString(R.string.c_app_path, context.getPackageName()));
            ratePreference.setFallbackUrl(getString(R.string.c_app_web_path, context.getPackageName()));
        }

        try {
            Preference appVersionPreference = findPreference(getResources().getString(R.string.key_about));
            String versionString = getResources().getString(R.string.p_version);
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);

            if (appVersionPreference != null)
                appVersionPreference.setSummary(versionString + "   " + info.versionName);
        }
        catch (PackageManager.NameNotFoundException e) {
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }

    /**
     * Matches keys case-insensitively and always returns false. Navigation happens only while the
     * current destination is the settings screen.
     */
    @Override
    public boolean onPreferenceClick(Preference preference) {
        if (getContext() == null)
            return false;

        if (preference.getKey().equalsIgnoreCase(getResources().getString(R.string.key_clear_history))) {
            showClearHistoryDialog();
        }
        else if (preference.getKey().equalsIgnoreCase(getString(R.string.key_color))) {
            if (getView() == null)
                return false;

            NavDestination dest = Navigation.findNavController(getView()).getCurrentDestination();

            if (dest == null)
                return false;

            if (dest.getId() == R.id.nav_settings)
                Navigation.findNavController(getView()).navigate(R.id.settings_to_themes);
        }
        else if (preference.getKey().equalsIgnoreCase(getResources().getString(R.string.key_rewarded_ad))) {
            if (getView() == null || adsViewModel == null)
                return false;

            NavDestination dest = Navigation.findNavController(getView()).getCurrentDestination();

            if (dest == null)
                return false;

            if (dest.getId() == R.id.nav_settings) {
                // Initializes the rewarded ad with the host activity, then navigates to the
                // remove-ads screen.
                adsViewModel.initializeRewardedAd(getHostActivity());

                Navigation.findNavController(getView()).navigate(R.id.go_remove_ads);
            }
        }

        return false;
    }
}
