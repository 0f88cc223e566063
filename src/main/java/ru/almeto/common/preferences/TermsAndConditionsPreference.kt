/*
 * A settings entry that titles itself with the terms and conditions string and, when tapped, opens
 * the URL from the terms_and_conditions_url resource through AppUtils.openUrl. The title and click
 * listener are set in init, so each of the four constructors gets them.
 */
package ru.almeto.common.preferences

import android.content.Context
import android.util.AttributeSet
import androidx.preference.Preference
import ru.almeto.modern.calculator.noads.R
import app.layouts.AppUtils

class TermsAndConditionsPreference : Preference, Preference.OnPreferenceClickListener {

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int, defStyleRes: Int) :
        super(context, attrs, defStyleAttr, defStyleRes)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    constructor(context: Context) : super(context)

    init {
        initPreference()
    }

    private fun initPreference() {
        setTitle(R.string.terms_and_conditions)
        setOnPreferenceClickListener(this)
    }

    override fun onPreferenceClick(preference: Preference): Boolean {
        val context = context
        AppUtils.openUrl(context, context.getString(R.string.terms_and_conditions_url))
        // The click always counts as handled, regardless of openUrl's outcome.
        return true
    }
}
