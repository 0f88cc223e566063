/*
 * Singleton consent manager that takes its consent flow from AdsModule. After consent is applied,
 * it passes the new status to the ads manager of the current activity. The activity is held
 * through a weak reference, so the update is skipped when the activity is gone or finishing.
 */
package app.settings;

import androidx.fragment.app.FragmentActivity;

import java.lang.ref.WeakReference;

import app.consent.AnalyticsConsentManager;
import app.consent.ConsentFlow;
import app.consent.ConsentStatus;

import ru.almeto.admodule.AdsManager;
import ru.almeto.modern.calculator.lib.AdsModule;

public class AdsController extends AnalyticsConsentManager {
    private static AdsController instance;

    public static AdsController getInstance() {
        if (instance == null) {
            instance = new AdsController();
        }
        return instance;
    }

    @Override
    public ConsentFlow createController() {
        return AdsModule.createConsentDecorator();
    }

    @Override
    public void onApplyConsent(ConsentStatus status) {
        super.onApplyConsent(status);

        WeakReference<FragmentActivity> activityRef = getActivityRef();
        if (activityRef != null && activityRef.get() != null && !activityRef.get().isFinishing()) {
            // The ads manager may be null for this activity, so updateInfo is only called when one
            // is returned.
            AdsManager adsManager = ru.almeto.modern.calculator.lib.AdsManager.getInstance(activityRef.get());
            if (adsManager != null) {
                adsManager.updateInfo(status);
            }
        }
    }
}
