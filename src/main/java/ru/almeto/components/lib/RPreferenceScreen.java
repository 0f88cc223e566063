/*
 * Preference group that can be declared in preference XML. Both constructors and the inflater hook
 * only call PreferenceGroup, so XML children are added exactly as the base class adds them.
 */
package ru.almeto.components.lib;

import android.content.Context;
import android.preference.Preference;
import android.preference.PreferenceGroup;
import android.util.AttributeSet;

public class RPreferenceScreen extends PreferenceGroup {

	public RPreferenceScreen(Context context, AttributeSet attrs) {
		super(context, attrs);		
	}

	public RPreferenceScreen(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
	}
	
	@Override
	public void addItemFromInflater(Preference preference) {
		super.addItemFromInflater(preference);
	}

}
