package app.consent

import com.google.firebase.analytics.FirebaseAnalytics

abstract class AnalyticsConsentManager : ConsentManager() {
    /**
     * Applies analytics consent to Firebase (or no-op if Activity is unavailable).
     */
    override fun onApplyConsent(consentStatus: ConsentStatus?) {
        val activity = getActivityRef()?.get()
        if (activity == null || activity.isFinishing) return
        // A null status counts as consented, because only an explicit false disables collection.
        FirebaseAnalytics.getInstance(activity).setAnalyticsCollectionEnabled(consentStatus?.isAnalyticsConsented() != false)
        super.onApplyConsent(consentStatus)
    }
}
