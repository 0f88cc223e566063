/*
 * Factory for ad components: the ads container, banner and rewarded decorators are all null, and
 * only the consent flow is built.
 */
package ru.almeto.modern.calculator.lib;

import android.content.Context;

import ads.AdsContainer;

import banner.BannerAdDecorator;

import app.consent.ConsentFlow;
import app.consent.ConsentType;

import app.consent.ui.SharedPrefsConsentFlow;

import rewarded.RewardedAdDecorator;

public class AdsModule {
	public static AdsContainer createAdsContainer(Context context) {
		return null;
	}

	public static ConsentFlow createConsentDecorator() {
		// The only factory here that returns a non-null object.
		return SharedPrefsConsentFlow.Factory.create(1, ConsentType.Analytics);
	}

	public static BannerAdDecorator createBannerDecorator() {
		return null;
	}

	public static RewardedAdDecorator createRewardedAdDecorator() {
		return null;
	}
}
