/*
 * Acts as one front for banner, native and rewarded ads, and passes each call to a decorator that
 * is built lazily on first use. For native ads it keeps a list of indexed placeholders, filled by
 * loadNativeAds, and hands them out in a round robin through getNativeAdPromise under a shared
 * lock. The destroy methods release the decorators. The native destroy also empties the list and
 * rewinds the index, so loadNativeAds must run again before any placeholders are handed out.
 */
package ru.almeto.admodule

import android.app.Activity
import android.content.Context
import android.view.ViewGroup
import app.consent.ConsentStatus
import banner.BannerAdCallback
import banner.BannerAdDecorator
import ads.AdsContainer
import nativead.NativeAdDecorator
import nativead.NativeAdsCallback
import ads.RewardedAdCallbacks
import rewarded.RewardedAdDecorator

open class AdsManager(private val adsContainer: AdsContainer) {

    private val bannerAdDecorator: BannerAdDecorator by lazy {
        // TODO Return banner ads decorator
        null!!
    }
    private val nativeAdDecorator: NativeAdDecorator by lazy {
        // TODO Return native ads decorator
        null!!
    }
    private val rewardedAdDecorator: RewardedAdDecorator by lazy {
        // TODO Return rewarded ad decorator
        null!!
    }

    /**
     * Subclasses can override this count, and it sets both how many placeholders are created and
     * where the round-robin index wraps.
     */
    open fun getNativeAdsCount() = 5

    class NativeAd(private val index: Int) {
        private val lock = Object()
    }

    private object NativeAdsListFactory : () -> ArrayList<NativeAd> {
        override fun invoke(): ArrayList<NativeAd> = ArrayList()
    }

    /**
     * The placeholder list is created lazily by the factory object on first access.
     */
    private val nativeAds by lazy(NativeAdsListFactory)
    /**
     * This is the lock that guards currentNativeAdIndex while a placeholder is taken.
     */
    private val syncNativeAds = Object()
    private var currentNativeAdIndex = 0

    fun initialize(context: Context) {
        // TODO Initialize ads module
        null!!
    }

    /**
     * A load starts only while the activity is not finishing and no banner is already loaded, and
     * the container is not used on this path.
     */
    fun addBanner(activity: Activity, container: ViewGroup?) {
        if (!activity.isFinishing) {
            if (!bannerAdDecorator.isLoaded()) {
                bannerAdDecorator.setCallback(object : BannerAdCallback {
                    // TODO Do something
                })
                bannerAdDecorator.load(activity)
            }
        }
    }

    private fun showBanner(activity: Activity, container: ViewGroup?) {
        if (!activity.isFinishing && container != null) {
            // Old views are removed before showing, so the container holds only the new banner.
            container.removeAllViews()
            bannerAdDecorator.show(activity, container)
        }
    }

    fun resumeBanner(activity: Activity) {
        bannerAdDecorator.resume(activity)
    }

    fun pauseBanner() {
        bannerAdDecorator.pause()
    }

    fun removeBanner() {
        bannerAdDecorator.remove()
    }

    fun destroyBanner() {
        bannerAdDecorator.destroy()
    }

    fun loadNativeAds(activity: Activity) {
        for (i in 0 until getNativeAdsCount()) {
            // Each call appends one placeholder per count, with indices starting at 0.
            nativeAds += NativeAd(i)
        }
        var nextPromiseIndex = 0
        val promiseSync = Object()
        nativeAdDecorator.load(activity, getNativeAdsCount(), object : NativeAdsCallback {
            // TODO Do something
        })
    }

    /**
     * With a count of 5, calls return indices 0, 1, 2, 3, 4 and then 0 again. The result is null
     * while the list is still empty, for example before loadNativeAds or after destroyNativeAds.
     */
    fun getNativeAdPromise() = if (nativeAds.size > currentNativeAdIndex) synchronized(syncNativeAds) {
        nativeAds[currentNativeAdIndex++].also {
            if (currentNativeAdIndex >= getNativeAdsCount()) {
                currentNativeAdIndex = 0
            }
        }
    } else null

    fun destroyNativeAds() {
        nativeAdDecorator.destroy()
        // The list is cleared and the index reset, so a later load hands out only its own
        // placeholders.
        nativeAds.clear()
        currentNativeAdIndex = 0
    }

    fun initializeRewardedAd(activity: Activity) {
        rewardedAdDecorator.load(activity)
    }

    fun isRewardedAdLoaded(): Boolean = rewardedAdDecorator.isLoaded()

    fun setRewardedAdCallbacks(callbacks: RewardedAdCallbacks) {
        rewardedAdDecorator.setCallbacks(callbacks)
    }

    fun showRewardedAd(activity: Activity) {
        rewardedAdDecorator.show(activity)
    }

    fun destroyRewardedAd() {
        rewardedAdDecorator.destroy()
    }

    /**
     * Banner, rewarded and native ads are released in that order.
     */
    fun destroy() {
        destroyBanner()
        destroyRewardedAd()
        destroyNativeAds()
    }

    fun updateInfo(info: ConsentStatus?) {
        // TODO Update ads info
        null!!
    }
}
