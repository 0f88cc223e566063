/*
 * A WebView that, on API 21 and 22 only, is built with a context carrying an empty Configuration
 * instead of the given one.
 */
package ru.almeto.components.lib.views;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;
import android.util.AttributeSet;
import android.webkit.WebView;

public class LolipopFixWebView extends WebView {
	public LolipopFixWebView(Context context, AttributeSet attrs) {
		// The context must be replaced before super runs, hence the static helper.
		super(createLollipopSafeContext(context), attrs);
	}

	private static Context createLollipopSafeContext(Context context) {
		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP && android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.M) {
			// On API 21 and 22 the WebView gets a context with a fresh configuration
			return context.createConfigurationContext(new Configuration());
		}
		else {
			return context;
		}
	}
}
