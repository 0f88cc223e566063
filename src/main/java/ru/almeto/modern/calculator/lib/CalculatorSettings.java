/*
 * Preference screen built from the settings resource. Changing the font type or color preference
 * writes the new value and relaunches the app's launch activity. The about entry shows the
 * installed version name.
 */
package ru.almeto.modern.calculator.lib;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceActivity;

import com.crashlytics.android.Crashlytics;

public class CalculatorSettings extends PreferenceActivity implements Preference.OnPreferenceChangeListener, Preference.OnPreferenceClickListener
{
	@Override
	public boolean onPreferenceClick(Preference preference)
	{
		// False lets the default click handling go on.
		return false;
	}

	@Override
	public boolean onPreferenceChange(Preference preference, Object newValue)
	{
		SharedPreferences.Editor editor = preference.getEditor();
		editor.putString(preference.getKey(), (String) newValue);
		editor.commit();

		Intent launchIntent = getBaseContext().getPackageManager().getLaunchIntentForPackage(getBaseContext().getPackageName());
		// With CLEAR_TOP, activities above a running launch activity are finished and, without
		// SINGLE_TOP, that activity itself is finished and started anew.
		launchIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(launchIntent);
		return false;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		addPreferencesFromResource(R.xml.settings);
		Preference fontTypePreference = findPreference(getResources().getString(R.string.key_font_type));
		Preference colorPreference = findPreference(getResources().getString(R.string.key_color));
		fontTypePreference.setOnPreferenceChangeListener(this);
		colorPreference.setOnPreferenceChangeListener(this);
		PackageInfo pInfo = null;
		try
		{
			pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
			Preference aboutPreference = findPreference(getResources().getString(R.string.key_about));
			aboutPreference.setSummary(getResources().getString(R.string.p_version) + "   " + pInfo.versionName);
		}
		catch (PackageManager.NameNotFoundException e)
		{
			// The lookup is for the app's own package; on failure the error is logged and the
			// version summary stays unset.
			Crashlytics.logException(e);
		}
	}
}
