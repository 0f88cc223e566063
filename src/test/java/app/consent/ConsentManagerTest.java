/*
 * Checks the consent flow end to end on the real Calculator activity. The SIM country set before
 * launch picks the EU or the non-EU path, and the stored preferences must record the analytics
 * choice and privacy version 1. The settings screen's consent row may be visible only on the EU
 * path. The EU test also waits for Firebase Analytics to log that measurement was turned off, and
 * launches a second activity to show that a stored choice is not asked for again.
 */
package app.consent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.telephony.TelephonyManager;
import android.util.Log;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.preference.Preference;
import androidx.preference.PreferenceFragmentCompat;
import androidx.preference.PreferenceManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

import ru.almeto.modern.calculator.lib.Calculator;
import ru.almeto.modern.calculator.lib.CalculatorTestSupport;
import ru.almeto.modern.calculator.noads.R;

@RunWith(RobolectricTestRunner.class)
public class ConsentManagerTest {
    private final Context app = RuntimeEnvironment.getApplication();
    private final String pkg = app.getPackageName();

    /**
     * Sets the SIM country before launching, so the launch sees it; preferences written by one
     * launch are still there for the next one in the same test.
     */
    private Calculator start(String simCountry) throws Exception {
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setSimCountryIso(simCountry);
        return CalculatorTestSupport.start().get();
    }

    private static DialogFragment dialog(Calculator activity) {
        return (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("CONSENT_DIALOG");
    }

    /**
     * Looks for an exact match among the messages Robolectric captured for tag FA; the setLoggable
     * call makes the library emit its verbose messages at all.
     */
    private static boolean logged(String message) {
        return ShadowLog.getLogsForTag("FA").stream().anyMatch(item -> item.msg.equals(message));
    }

    /**
     * Opens settings with the settings button, then goes from the nav host to its primary child
     * fragment, which must be a PreferenceFragmentCompat, and looks up the preference with key
     * CONSENT.
     */
    private static Preference consentRow(Calculator activity) {
        CalculatorTestSupport.press(activity, R.id.bt_Settings);
        Fragment host = activity.getSupportFragmentManager().findFragmentById(R.id.nav_host);
        return ((PreferenceFragmentCompat) host.getChildFragmentManager().getPrimaryNavigationFragment()).findPreference("CONSENT");
    }

    @Test
    public void euFirstStartAsksOnceAndTheSettingsRowAsksAgain() throws Exception {
        ShadowLog.setLoggable("FA", Log.VERBOSE);
        AlertDialog shown = (AlertDialog) dialog(start("fr")).getDialog();
        assertTrue(shown.isShowing());
        // One click turns analytics off. The read below uses true as its default, so it passes
        // only if false was actually stored.
        shown.findViewById(R.id.sw_Analytics).performClick();
        shown.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();

        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(app);
        assertFalse(prefs.getBoolean(pkg + "_ANALYTICS", true));
        assertEquals(1, prefs.getInt(pkg + "_PRIVACY_VERSION", 0));
        // Firebase Analytics applies the switch on its own worker threads and logs it
        String off = "Setting app measurement enabled (FE): false";
        // Polls up to 100 times, 50 ms apart, which is about 5 seconds, before the final
        // assertion.
        for (int i = 0; i < 100 && !logged(off); i++)
            Thread.sleep(50);
        assertTrue(logged(off));

        // A second launch keeps the stored choice: no dialog appears, yet the settings row is
        // visible and clicking it opens the dialog again.
        Calculator next = start("fr");
        assertNull(dialog(next));
        Preference row = consentRow(next);
        assertTrue(row.isVisible());
        row.performClick();
        ShadowLooper.idleMainLooper();
        assertNotNull(dialog(next));
    }

    @Test
    public void outsideTheEuNoDialogDefaultsStoredAndNoSettingsRow() throws Exception {
        Calculator activity = start("us");
        assertNull(dialog(activity));
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(app);
        // The read uses false as its default, so this passes only if true was stored, without any
        // dialog being shown.
        assertTrue(prefs.getBoolean(pkg + "_ANALYTICS", false));
        assertEquals(1, prefs.getInt(pkg + "_PRIVACY_VERSION", 0));
        assertFalse(consentRow(activity).isVisible());
    }
}
