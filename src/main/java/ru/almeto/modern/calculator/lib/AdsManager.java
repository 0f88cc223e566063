/*
 * Lazily creates a single ads manager, but exists() returns false, so getInstance always returns
 * null and no instance is built.
 */
package ru.almeto.modern.calculator.lib;

import android.content.Context;

public class AdsManager extends ru.almeto.admodule.AdsManager {
	private static AdsManager instance = null;

	public static AdsManager getInstance(Context context) {
		if (!exists()) return null;
		if (instance == null) instance = new AdsManager(context);
		return instance;
	}

	public static void onActivityDestroy() {
		// Clears the cached instance, so a later call would build a new one.
		instance = null;
	}

	public static boolean exists() {
		return false;
	}

	private AdsManager(Context context) {
		super(AdsModule.createAdsContainer(context));
	}
}
