/*
 * Tests AdsController on its own, on a plain FragmentActivity rather than the calculator. The SIM
 * country decides between asking with the consent dialog and storing the defaults silently. Either
 * way, the ready callback must fire exactly once, and only after any dialog has been answered.
 */
package app.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Looper;
import android.telephony.TelephonyManager;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.preference.PreferenceManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.util.concurrent.atomic.AtomicInteger;

import ru.almeto.modern.calculator.noads.R;

@RunWith(RobolectricTestRunner.class)
public class AdsControllerConsentTest {
    private FragmentActivity activity;
    private SharedPreferences prefs;
    private String pkg;
    /**
     * Counts the ready callbacks; an AtomicInteger gives a counter that the method reference can
     * increment.
     */
    private final AtomicInteger ready = new AtomicInteger();

    @Before
    public void setUp() throws Exception {
        // Clears the controller's private static singleton so each test attaches a fresh one.
        Field instance = AdsController.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        prefs = PreferenceManager.getDefaultSharedPreferences(activity);
        pkg = activity.getPackageName();
    }

    /**
     * Sets the country before attach, then idles the main looper so that work the controller
     * posts, such as showing the dialog, has run.
     */
    private void start(String simCountry) {
        shadowOf((TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE)).setSimCountryIso(simCountry);
        AdsController.getInstance().setOnReadyCallback(ready::incrementAndGet).attach(activity);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void euFirstStartAsksAndStoresTheChoice() {
        start("de");
        DialogFragment fragment = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("CONSENT_DIALOG");
        AlertDialog dialog = (AlertDialog) fragment.getDialog();
        assertTrue(dialog.isShowing());
        // No ready callback fires while the dialog waits for an answer.
        assertEquals(0, ready.get());

        // Analytics is turned off before confirming, so the stored value must be false even though
        // the read below defaults to true.
        dialog.findViewById(R.id.sw_Analytics).performClick();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertFalse(prefs.getBoolean(pkg + "_ANALYTICS", true));
        assertEquals(1, prefs.getInt(pkg + "_PRIVACY_VERSION", 0));
        assertEquals(1, ready.get());
    }

    @Test
    public void outsideTheEuStoresDefaultsWithoutDialog() {
        start("us");
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("CONSENT_DIALOG"));
        assertTrue(prefs.getBoolean(pkg + "_ANALYTICS", false));
        assertEquals(1, prefs.getInt(pkg + "_PRIVACY_VERSION", 0));
        assertEquals(1, ready.get());
    }
}
