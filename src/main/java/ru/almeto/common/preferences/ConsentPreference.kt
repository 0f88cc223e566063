/*
 * A settings entry titled with the consent string. When tapped, it asks an injected ConsentFlow to
 * show its consent dialog on the hosting activity and passes the resulting status to an optional
 * listener. The preference is itself the flow's callback, so results reach the listener only
 * through onResult, unchanged and possibly null.
 */
package ru.almeto.common.preferences

import android.app.Activity
import android.content.Context
import android.util.AttributeSet
import androidx.fragment.app.FragmentActivity
import androidx.preference.Preference
import app.consent.ConsentFlow
import app.consent.ConsentStatus
import androidx.appcompat.view.ContextThemeWrapper
import ru.almeto.modern.calculator.noads.R

class ConsentPreference : Preference, Preference.OnPreferenceClickListener, app.consent.ConsentListener {

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int, defStyleRes: Int) :
        super(context, attrs, defStyleAttr, defStyleRes)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    constructor(context: Context) : super(context)

    /**
     * Set only by setConsentDecorator; a click on a valid activity before that call throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var consentDecorator: ConsentFlow
    private var listener: ConsentListener? = null

    init {
        initPreference()
    }

    // Unwraps a themed context wrapper to reach the hosting activity.
    private val activity: Activity?
        get() {
            val activityContext = context
            // Only one wrapper layer is stripped, so a context nested deeper than that yields null
            // and clicks are declined.
            return if (activityContext is ContextThemeWrapper) {
                activityContext.baseContext as? Activity
            } else {
                activityContext as? Activity
            }
        }

    private fun initPreference() {
        setTitle(R.string.consent)
        setOnPreferenceClickListener(this)
    }

    fun setConsentDecorator(consentDecorator: ConsentFlow) {
        this.consentDecorator = consentDecorator
    }

    /**
     * Passing null detaches the listener, after which onResult drops any status it receives.
     */
    fun setConsentListener(listener: ConsentListener?) {
        this.listener = listener
    }

    override fun onResult(consentStatus: ConsentStatus?) {
        listener?.onConsentChanged(consentStatus)
    }

    override fun onPreferenceClick(preference: Preference): Boolean {
        val activity = activity
        // Returning false for a missing or finishing host, or one that is not a FragmentActivity,
        // leaves the click unhandled and shows no dialog.
        return if (activity != null && !activity.isFinishing && activity is FragmentActivity) {
            // Passing this as the callback routes the result through onResult to the
            // registered listener.
            consentDecorator.showConsentDialog(activity, this)
            true
        } else {
            false
        }
    }


    interface ConsentListener {

        fun onConsentChanged(consentStatus: ConsentStatus?)
    }
}
