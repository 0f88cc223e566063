/*
 * Makes an activity's resource configuration match its window when the activity runs in the
 * Samsung multi-window SDK's split mode, and reports the orientation it chose. The window
 * rectangle's shape picks landscape or portrait. The dp screen size is rescaled when the
 * orientation flipped, and the configuration is written back to the activity's resources.
 */
package ru.almeto.components.lib;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.os.Build;
import android.util.DisplayMetrics;

import com.samsung.android.sdk.multiwindow.SMultiWindow;
import com.samsung.android.sdk.multiwindow.SMultiWindowActivity;

public class SamsungSDKUtils {
	
/**
 * Returned on API level N or higher, when the feature or multi-window mode is off, or when an SDK
 * call fails before an orientation is chosen.
 */
public static final int NO_FEATURE = 0;
public static final int PORTRAIT = 1;
public static final int LANDSCAPE = 2;


@SuppressLint("NewApi")
public static int TryReconfigureOrientation(Activity activity) {
	Configuration config = activity.getResources().getConfiguration();
	if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
		return NO_FEATURE;

	int result = NO_FEATURE;
	try {
		SMultiWindow mMultiWindow = new SMultiWindow();
		if (mMultiWindow.isFeatureEnabled(1)) {
			SMultiWindowActivity mMultiWindowActivity = new SMultiWindowActivity(
					activity);
			final boolean multiwindowed = mMultiWindowActivity.isMultiWindow();
			
			if(multiwindowed == true) {
				
				final Rect startingRect = mMultiWindowActivity.getRectInfo();
				final int originalOrientation = config.orientation;
				// Only a width strictly greater than the height counts as landscape, so a square
				// window ends up portrait.
				if (Math.abs(startingRect.width()) > Math.abs(startingRect
						.height()))
					config.orientation = Configuration.ORIENTATION_LANDSCAPE;
				else
					config.orientation = Configuration.ORIENTATION_PORTRAIT;
							
				if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR2)
				{
					int densityDpi;
					if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
						densityDpi = config.densityDpi;
					} else {
						final DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
						densityDpi = metrics.densityDpi;
					}
					
					// The dp sizes are recomputed only on a flip, scaling pixels by
					// 160/densityDpi: an 800 px height at 320 dpi becomes 400 dp.
					if(originalOrientation != config.orientation)
					{
						//Java will not convert DENSITY_DEFAULT / densityDpi to a double
						config.screenHeightDp = (int)((double)startingRect.height() * ((double)DisplayMetrics.DENSITY_DEFAULT / (double)densityDpi));
						config.screenWidthDp = (int)((double)startingRect.width() * ((double)DisplayMetrics.DENSITY_DEFAULT / (double)densityDpi));
					}
				}				
										
				if(config.orientation == Configuration.ORIENTATION_LANDSCAPE)
					result = LANDSCAPE;
				else if(config.orientation == Configuration.ORIENTATION_PORTRAIT)
					result = PORTRAIT;
										
				// The result is set before this call, so if it throws, the catch still returns
				// LANDSCAPE or PORTRAIT.
				activity.getResources().updateConfiguration(config, null);
			}
		}
	} catch (Exception ex) {
		// Multi-window support may be unavailable on some devices; fall back silently.
	}
	return result;
}
}
