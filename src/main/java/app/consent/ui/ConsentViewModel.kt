/*
 * Holds the dialog's two consent toggles as LiveData. They are seeded from the attached flow's
 * stored info and written back to it by applyConsent. The enabled checks tell the view which
 * toggles the flow's consent type offers.
 */
package app.consent.ui

import android.app.Activity
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.consent.ConsentType

class ConsentViewModel : ViewModel() {
    // Current advertising/analytics consent choices
    private val advertisingLiveData = MutableLiveData<Boolean>(true)
    private val analyticsLiveData = MutableLiveData<Boolean>(true)
    private var decorator: SharedPrefsConsentFlow? = null

    fun getAdvertisingLiveData(): MutableLiveData<Boolean> {
        return advertisingLiveData
    }

    fun getAnalyticsLiveData(): MutableLiveData<Boolean> {
        return analyticsLiveData
    }

    fun isAdvertisingEnabled(): Boolean {
        val type = decorator?.getConsentType()
        // With no flow attached, every toggle counts as enabled. None disables both.
        return type == null || type == ConsentType.Both || type == ConsentType.Advertising
    }

    fun isAnalyticsEnabled(): Boolean {
        val type = decorator?.getConsentType()
        return type == null || type == ConsentType.Both || type == ConsentType.Analytics
    }

    fun attachDecorator(decorator: SharedPrefsConsentFlow) {
        this.decorator = decorator
        val consentInfo = decorator.getConsentInfo()
        advertisingLiveData.value = consentInfo?.isAdsAllowed() ?: true
        analyticsLiveData.value = consentInfo?.isAnalyticsConsented() ?: true
    }

    fun applyConsent(activity: Activity?) {
        // Writes into the flow's existing info object in place, or into a new all-true one if none
        // is loaded. Without an attached flow, nothing is saved.
        val info = decorator?.getConsentInfo() ?: SharedPrefsConsentFlow.ConsentInfo()
        info.setAdvertising(advertisingLiveData.value ?: true)
        info.setAnalytics(analyticsLiveData.value ?: true)
        decorator?.saveConsentInfo(activity, info)
    }
}
