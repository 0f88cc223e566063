/*
 * Non-clickable title row showing the app name and the version the package manager reports for the
 * context's own package. The short form puts both in the title; the full form puts a version label
 * plus the number in the description.
 */
package ru.almeto.components.lib.settings;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import ru.almeto.components.lib.R;

public class AboutSetting extends TitleSetting {
	
	public AboutSetting(Context context) {
		this(context, false);
	}
	
	public AboutSetting(Context context, boolean bShort) {
		super(null, null, context, bShort);

		String s = null;
		
		// Версия приложения
		PackageInfo pi = null;
		try {
			pi = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);

			if(bShort) {
				s = pi.versionName;
			} else {
				s = context.getResources().getString(R.string.s_version) + " " + pi.versionName;
			}
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}

		// If the package lookup failed, s is still null and neither title nor description is set.
		if(s != null) {
			if(bShort) {
				setTitle(context.getString(R.string.app_name) + " " + s);
				
			} else {
				setTitle(R.string.app_name);
				setDescription(s);
			}
		}		
		
	}

}
