/*
 * A settings entry that titles itself with the privacy policy string and, when tapped, opens the
 * URL from the privacy_policy_url resource through AppUtils.openUrl. The title and click listener
 * are set in init, so every constructor path gets them.
 */
package ru.almeto.common.preferences

import android.content.Context
import android.util.AttributeSet
import androidx.preference.Preference
import ru.almeto.modern.calculator.noads.R
import app.layouts.AppUtils

class PrivacyPolicyPreference : Preference, Preference.OnPreferenceClickListener {

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int, defStyleRes: Int) :
        super(context, attrs, defStyleAttr, defStyleRes)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    constructor(context: Context) : super(context)

    init {
        initPreference()
    }

    private fun initPreference() {
        setTitle(R.string.privacy_policy)
        setOnPreferenceClickListener(this)
    }

    override fun onPreferenceClick(preference: Preference): Boolean {
        val context = context
        AppUtils.openUrl(context, context.getString(R.string.privacy_policy_url))
        // The click always counts as handled, whatever openUrl did with the URL.
        return true
    }
}
