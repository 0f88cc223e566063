/*
 * Tracks the rewarded-ad state for data binding and forwards ad and purchase events to one
 * registered listener. The edition checks return fixed values, so isNoAds and isAdsHidden are
 * always true and initializeRewardedAd returns before loading anything. Every state change goes
 * through setState, which stores the value and fires property-change notifications. loadAd and
 * showAd also read the shared CalcPrefs rewarded-ad flag. The initializing flag is set by
 * initialize and cleared by onInitialized, and onRemoveAdsPurchased ignores purchases while it is
 * set.
 */
package ru.almeto.modern.calculator.lib.viewmodels;

import app.settings.CalcPrefs;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;

import ads.RewardedAdCallbacks;
import billing.BillingHelper;
import billing.BillingManager;
import app.tasks.Task;

import ru.almeto.components.lib.binding.ObservableViewModel;
import ru.almeto.modern.calculator.lib.AdsManager;
import ru.almeto.modern.calculator.noads.R;

public class AdsViewModel extends ObservableViewModel {
    /**
     * Values held in state; getStateStr gives LOADING and FAILED their own strings and every other
     * value, READY and DISABLED included, the watch-the-ad string.
     */
    public final static int STATE_DISABLED = 0;
    public final static int STATE_LOADING = 1;
    public final static int STATE_READY = 2;
    public final static int STATE_FAILED = 3;

    private final AdsManager adsManager;
    private BillingManager billingManager;

    private OnAdsStateChangedListener listener;
    /**
     * Starts true, so a purchase reported before onInitialized is dropped by onRemoveAdsPurchased.
     */
    private boolean initializing = true;

    private int rewardedAdLoadCount = 0;

    private final String EDITION_NONE = "NONE";
    private final String EDITION_PAID = "PAID";
    private final String EDITION_FREE = "FREE";

    private int state = STATE_DISABLED;

    public AdsViewModel(AdsManager adsManager) {
        this.adsManager = adsManager;
    }

    /**
     * Fixed to true, so isNoAds short-circuits to true without reading CalcPrefs.
     */
    public boolean isPaidVersion() {
        return true;
    }

    public boolean isFreeVersion() {
        return false;
    }

    public boolean isNoneVersion() {
        return false;
    }

    public int getState() {
        return state;
    }

    /**
     * Stores the value, then fires two property-change notifications so bound views read it again.
     */
    private void setState(int state) {
        this.state = state;
        notifyPropertyChanged(23);
        notifyPropertyChanged(1);
    }

    public String getStateStr(Context context, int state) {
        if (state == STATE_LOADING) {
            return context.getString(R.string.p_ad_loading);
        }
        if (state == STATE_FAILED) {
            return context.getString(R.string.p_cannot_load_ad);
        }
        return context.getString(R.string.watch_the_ad);
    }

    public boolean isAdAvailable() {
        return getState() == STATE_READY;
    }

    public boolean isAdsHidden() {
        return isNoAds() || CalcPrefs.getInstance().isRewardedAdActive();
    }

    public  boolean isAdsShown() {
        return !isAdsHidden();
    }

    public  boolean isNoAds() {
        return isPaidVersion() || (isNoneVersion() && CalcPrefs.getInstance().isRewardedAdActive());
    }

    public boolean isRemoveAdsForeverShown(Context context) {
        return false;
    }

    public String getRemoveAdsPrice() {
        return null;
    }

    /**
     * Marks initialization as in progress, starts BillingHelper, then tells the listener as soon
     * as that call returns; with no listener set, the notification is skipped.
     */
    public void initialize(Activity activity) {
        initializing = true;
        BillingHelper.getInstance().initialize();

        if (listener != null) {
            listener.onAdsInitialized();
        }
    }

    public void onInitialized(Activity activity, boolean isPurchaseChecked) {
        initializing = false;
        notifyPropertyChanged(2);
    }

    /**
     * Ignored while initializing; otherwise the listener is told first and bound views are
     * notified after it.
     */
    public void onRemoveAdsPurchased() {
        if (initializing) {
            return;
        }
        if (listener != null) {
            listener.onRemoveAdsPurchased();
        }
        notifyPropertyChanged(2);
    }

    public void onMessage(int messageId) {
        if (listener != null) {
            listener.onMessageCode(messageId);
        }
    }

    public void onMessage(String message) {
        if (listener != null) {
            listener.onMessage(message);
        }
    }

    /**
     * Only one listener is kept: a new call replaces the previous one, and null turns every
     * forward off.
     */
    public void setOnAdsStateChangedListener(OnAdsStateChangedListener onAdsStateChangedListener) {
        listener = onAdsStateChangedListener;
    }

    public void initializeRewardedAd(Activity activity) {
        if (isAdsHidden()) {
            return;
        }
        loadAd(activity);
    }

    public void onActivityResult(Activity activity, int requestCode, int responseCode, Intent data) {
    }

    public void buyRemoveAds(Activity activity) {
    }

    public void consumeAll(Activity activity) {
    }

    public void checkPurchases(Activity activity) {
    }

    /**
     * An exception schedules checkPurchases on a new Handler bound to the calling thread's looper.
     * A null or false result does nothing, and true goes through onRemoveAdsPurchased, which still
     * drops it while initializing.
     */
    private void onPurchaseChecked(Activity activity, Task<Boolean> result) {
        if (result.getException() != null) {
            // повторная проверка через 3 секунды
            new Handler().postDelayed(() -> checkPurchases(activity), 3000);
        } else if (result.getResult() != null && result.getResult()){
            onRemoveAdsPurchased();
        }
    }

    /**
     * Same retry pattern as onPurchaseChecked, but the delayed call reruns onInitialized; on
     * success, bound views and then the listener are notified.
     */
    private void onInitializedResult(Activity activity, boolean isPurchaseChecked, Task<Void> result) {
        if (result.getException() != null) {
            // повторная инициализация через 3 секунды
            new Handler().postDelayed(() -> onInitialized(activity, isPurchaseChecked), 3000);
        } else {
            notifyPropertyChanged(2);

            if (listener != null) {
                listener.onAdsInitialized();
            }
        }
    }

    private void notifyAdsChanged(Task<Void> result) {
        notifyPropertyChanged(22);
    }

    /**
     * When a rewarded ad is already active, the state becomes DISABLED and nothing loads.
     * Otherwise the state moves to LOADING before the manager gets callbacks and is asked to load.
     */
    private void loadAd(Activity activity) {
        if (CalcPrefs.getInstance().isRewardedAdActive()) {
            setState(STATE_DISABLED);
            return;
        }

        rewardedAdLoadCount = 1;
        setState(STATE_LOADING);

        adsManager.setRewardedAdCallbacks(new RewardedAdCallbacks() {});
        adsManager.initializeRewardedAd(activity);
    }

    /**
     * An active rewarded ad disables the state instead of showing. An ad that has not loaded yet
     * is skipped silently, with no state change.
     */
    public void showAd(Activity activity) {
        if (CalcPrefs.getInstance().isRewardedAdActive()) {
            setState(STATE_DISABLED);
            return;
        }
        if (!adsManager.isRewardedAdLoaded()) {
            return;
        }
        adsManager.showRewardedAd(activity);
    }

    /**
     * Receives everything this view model forwards; each callback runs only when a listener is
     * set.
     */
    public interface OnAdsStateChangedListener {
        void onMessageCode(int messageRes);

        void onMessage(String messageText);

        void onAdsInitialized();

        void onRemoveAdsPurchased();
    }
}
