/*
 * Implements ConsentFlow on the default SharedPreferences. Advertising, analytics and privacy
 * version are kept under keys prefixed with the package name. loadConsent compares the stored
 * version with the configured one. A match reloads the saved choices, and a mismatch shows
 * ConsentDialogFragment in the EU or saves all-true defaults elsewhere. The companion keeps the
 * last created instance so the dialog can reach it. consentInfo caches the latest loaded or saved
 * choices, which the dialog and view model read.
 */
package app.consent.ui

import android.app.Activity
import android.content.SharedPreferences
import androidx.core.content.edit
import androidx.fragment.app.FragmentActivity
import androidx.preference.PreferenceManager
import app.consent.ConsentFlow
import app.consent.ConsentListener
import app.consent.ConsentStatus
import app.consent.ConsentType
import app.layouts.AppUtils

/**
 * Simple implementation of [ConsentFlow] using SharedPreferences.
 */
class SharedPrefsConsentFlow private constructor(
    private val privacyVersion: Int,
    private val consentType: ConsentType,
) : ConsentFlow {

    companion object Factory {
        /**
         * Set by create. requireInstance throws if create has never run, and a second create
         * replaces the instance the dialog will see.
         */
        private lateinit var instance: SharedPrefsConsentFlow

        fun create(privacyVersion: Int, consentType: ConsentType): SharedPrefsConsentFlow {
            return SharedPrefsConsentFlow(privacyVersion, consentType).also { instance = it }
        }

        fun requireInstance(): SharedPrefsConsentFlow {
            return instance
        }
    }

    private var consentInfo: ConsentInfo? = null

    /**
     * Shows consent dialog, loads consent (EU/non-EU), and stores decision.
     */
    override fun loadConsent(activity: FragmentActivity, listener: ConsentListener) {
        // Showing a dialog fails once state is saved, so the listener gets null instead and
        // nothing is read.
        if (activity.isFinishing || activity.supportFragmentManager.isStateSaved) {
            listener.onResult(null)
            return
        }
        val prefs = PreferenceManager.getDefaultSharedPreferences(activity)
        // Example: nothing stored reads as 0, so with privacyVersion 2 the mismatch branch runs.
        // After a save it reads 2, and the stored choices load.
        val storedVersion = readPrivacyVersion(activity, prefs)

        if (storedVersion != privacyVersion) {
            // Outdated, need to show dialog if EU
            if (AppUtils.isEuCountry(activity)) {
                if (activity.isFinishing) {
                    listener.onResult(null)
                    return
                }
                val dialog = ConsentDialogFragment()
                // The listener is answered later, from the dialog's onDismiss, not here.
                dialog.setListener(listener)
                dialog.show(activity.supportFragmentManager, "CONSENT_DIALOG")
            } else {
                // Non-EU default
                consentInfo = ConsentInfo().also { info ->
                    saveConsent(
                        activity,
                        prefs,
                        info.isAdsAllowed(),
                        info.isAnalyticsConsented()
                    )
                }
                // The defaults allow both. Outside the EU, ads and analytics are therefore on, and
                // the current version is stored, so this branch is skipped next time.
                listener.onResult(consentInfo)
            }
        } else {
            // Stored consent still valid -> just load
            consentInfo = readConsentInfo(activity, prefs)
            listener.onResult(consentInfo)
        }
    }

    /**
     * Dialog-only flow with no side effects besides callback.
     */
    override fun showConsentDialog(activity: FragmentActivity, listener: ConsentListener) {
        if (activity.isFinishing || activity.supportFragmentManager.isStateSaved) {
            listener.onResult(null)
            return
        }
        if (AppUtils.isEuCountry(activity)) {
            val dialog = ConsentDialogFragment()
            dialog.setListener(listener)
            dialog.show(activity.supportFragmentManager, "CONSENT_DIALOG")
        } else {
            // Outside the EU no dialog is shown. The cached info is returned, which is null before
            // any load or save.
            listener.onResult(getConsentInfo())
        }
    }

    /**
     * Returns last loaded consent info.
     */
    fun getConsentInfo(): ConsentInfo? = consentInfo

    /**
     * Returns configured consent type for the flow.
     */
    fun getConsentType(): ConsentType = consentType

    /**
     * Stores the given consent info and persists it.
     */
    fun saveConsentInfo(activity: Activity?, consentInfo: ConsentInfo) {
        // An absent or finishing activity drops the call, and the cache field and preferences are
        // not written.
        if (activity == null || activity.isFinishing) return
        val prefs = PreferenceManager.getDefaultSharedPreferences(activity)
        this.consentInfo = consentInfo
        saveConsent(
            activity,
            prefs,
            consentInfo.isAdvertisingConsented(),
            consentInfo.isAnalyticsAllowed()
        )
    }

    private fun saveConsent(activity: Activity, prefs: SharedPreferences, isAdsAllowed: Boolean, isAnalyticsAllowed: Boolean) {
        prefs.edit {
            putBoolean(activity.packageName + "_ADVERTISING", isAdsAllowed)
            putBoolean(activity.packageName + "_ANALYTICS", isAnalyticsAllowed)
            // Writing the current version marks the choice as valid, so the next loadConsent takes
            // the stored branch.
            putInt(activity.packageName + "_PRIVACY_VERSION", privacyVersion)
        }
    }

    /**
     * Missing keys read as true, matching the ConsentInfo defaults.
     */
    private fun readAdvertising(activity: Activity, prefs: SharedPreferences): Boolean = prefs.getBoolean(activity.packageName + "_ADVERTISING", true)

    private fun readAnalytics(activity: Activity, prefs: SharedPreferences): Boolean = prefs.getBoolean(activity.packageName + "_ANALYTICS", true)

    private fun readPrivacyVersion(activity: Activity, prefs: SharedPreferences): Int = prefs.getInt(activity.packageName + "_PRIVACY_VERSION", 0)

    private fun readConsentInfo(activity: Activity, prefs: SharedPreferences): ConsentInfo =
        ConsentInfo(readAdvertising(activity, prefs), readAnalytics(activity, prefs))

    /**
     * Both flags default to true. Each flag has two getters that return the same field, and one of
     * them implements ConsentStatus.
     */
    class ConsentInfo(
        private var advertisingAllowed: Boolean = true,
        private var analyticsAllowed: Boolean = true
    ) : ConsentStatus {

        fun isAdsAllowed(): Boolean = advertisingAllowed

        override fun isAnalyticsConsented(): Boolean = analyticsAllowed

        fun isAnalyticsAllowed(): Boolean = analyticsAllowed

        fun isAdvertisingConsented(): Boolean = advertisingAllowed

        fun setAdvertising(allowed: Boolean) { advertisingAllowed = allowed }

        fun setAnalytics(allowed: Boolean) { analyticsAllowed = allowed }
    }

}
