package app.consent

import androidx.fragment.app.FragmentActivity

/**
 * Consent request/dialog abstraction.
 */
interface ConsentFlow {

    /**
     * Shows a consent dialog only.
     */
    fun showConsentDialog(activity: FragmentActivity, listener: ConsentListener)

    /**
     * Requests consent flow and calls callback with the consent status when finished or on cancel.
     */
    fun loadConsent(activity: FragmentActivity, listener: ConsentListener)
}
