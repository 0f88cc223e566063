package ru.almeto.common.preferences

import android.content.Context
import android.util.AttributeSet
import androidx.preference.Preference
import layouts.AppStrings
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
        setTitle(AppStrings.privacyPolicy)
        setOnPreferenceClickListener(this)
    }

    /**
     * Always reports the click as handled. The URL is read from resources on each click, so it
     * follows the current locale.
     */
    override fun onPreferenceClick(preference: Preference): Boolean {
        val context = context
        AppUtils.openUrl(context, context.getString(AppStrings.privacyPolicyUrl))
        return true
    }
}
