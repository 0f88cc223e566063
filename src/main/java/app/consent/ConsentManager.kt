/*
 * Drives consent for one activity. attach stores a weak reference to the activity and starts the
 * lazily created flow. The flow's result goes through applyConsent, as does any change reported by
 * a bound preference. applyConsent runs the subclass hook onApplyConsent only while the activity
 * is alive and not finishing, but it notifies the ready callback in every case. The flow is
 * created once, by the first attach or bindPreference call that reaches it, and both paths share
 * it.
 */
package app.consent

import android.content.Context
import androidx.fragment.app.FragmentActivity
import app.layouts.AppUtils
import ru.almeto.common.preferences.ConsentPreference
import java.lang.ref.WeakReference

/**
 * Central manager for consent flows.
 *
 * Modules may attach consent preferences via [bindPreference] to control UI and consent application.
 */
abstract class ConsentManager {

    /**
     * Callback notified after consent results are applied.
     */
    interface OnConsentUpdatedListener {
        fun onConsentUpdated()
    }

    private val controllerLazy = lazy {
        createController()
    }

    /**
     * Weak, so the manager never keeps a destroyed activity alive. It stays null until attach
     * runs, and until then applyConsent skips the hook.
     */
    private var activityRef: WeakReference<FragmentActivity>? = null
    private var callback: OnConsentUpdatedListener? = null

    /**
     * Starts consent flow for given UI container.
     */
    fun attach(activity: FragmentActivity) {
        activityRef = WeakReference(activity)
        getController().loadConsent(activity, object:  ConsentListener {
            override fun onResult(status: ConsentStatus?) {
                applyConsent(status)
            }
        })
    }

    private fun getController(): ConsentFlow = controllerLazy.value

    protected fun getActivityRef(): WeakReference<FragmentActivity>? {
        return activityRef
    }

    abstract fun createController(): ConsentFlow

    /**
     * Apply subclass-specific consent handling (e.g., analytics/ads).
     */
    open fun onApplyConsent(consentStatus: ConsentStatus?) {}

    /**
     * Binds a module-provided consent preference.
     */
    fun bindPreference(context: Context, preference: ConsentPreference?) {
        preference ?: return
        // Outside the EU the preference is hidden, and no flow is created and no listener is set.
        if (!AppUtils.isEuCountry(context)) {
            preference.setVisible(false)
            return
        }

        preference.setVisible(true)
        preference.setConsentDecorator(getController())
        preference.setConsentListener(object: ConsentPreference.ConsentListener {
            override fun onConsentChanged(status: ConsentStatus?) { applyConsent(status) }
        })
    }

    /**
     * Returns this so the call can be chained before attach.
     */
    fun setOnReadyCallback(callback: OnConsentUpdatedListener): ConsentManager {
        this.callback = callback

        return this
    }

    private fun applyConsent(consentStatus: ConsentStatus?) {
        val activity = activityRef?.get()
        if (activity == null || activity.isFinishing) {
            callback?.onConsentUpdated()
            return
        }

        onApplyConsent(consentStatus)
        callback?.onConsentUpdated()
    }
}
