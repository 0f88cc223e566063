/*
 * Checks that a long press on the display copies its text, with a vibration and a snackbar. It
 * also checks that keys vibrate only once the vibrate preference is on. Each test starts after the
 * tours, so no tour overlay catches the clicks.
 */
package ru.almeto.modern.calculator.lib.fragments;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;
import static ru.almeto.modern.calculator.lib.CalculatorTestSupport.press;
import static ru.almeto.modern.calculator.noads.R.id.*;

import android.content.ClipboardManager;
import android.content.Context;
import android.os.Vibrator;
import android.widget.TextView;

import androidx.preference.PreferenceManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowVibrator;

import ru.almeto.modern.calculator.lib.Calculator;
import ru.almeto.modern.calculator.lib.CalculatorTestSupport;
import ru.almeto.modern.calculator.noads.R;

@RunWith(RobolectricTestRunner.class)
public class CalculatorCopyTest {
    private Calculator activity;

    @Before
    public void setUp() throws Exception {
        activity = CalculatorTestSupport.startAfterTours().get();
    }

    /**
     * The shadow reports the duration of the last vibration, and 0 before any.
     */
    private ShadowVibrator vibrator() {
        return shadowOf((Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE));
    }

    @Test
    public void longPressCopiesTheDisplay() {
        press(activity, bt_4, bt_2);
        // The long press is on tv_Tablo, which shows the input 42.
        activity.findViewById(tv_Tablo).performLongClick();
        ShadowLooper.idleMainLooper();

        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("42", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        // The copy vibrates for 300 ms.
        assertEquals(300, vibrator().getMilliseconds());
        TextView snackbar = activity.getWindow().getDecorView().findViewById(com.google.android.material.R.id.snackbar_text);
        // The snackbar text is compared with the string resource, not with a literal.
        assertEquals(activity.getString(R.string.msg_copied), snackbar.getText().toString());
    }

    @Test
    public void keysVibrateOnlyWithTheSwitchOn() {
        press(activity, bt_1);
        // The preference is off by default, so a key gives no vibration.
        assertEquals(0, vibrator().getMilliseconds());

        // commit makes the change visible to the next key press at once.
        PreferenceManager.getDefaultSharedPreferences(activity).edit().putBoolean(activity.getString(R.string.key_vibrate), true).commit();
        press(activity, bt_2);
        // With the switch on, a key vibrates for 100 ms, shorter than the copy.
        assertEquals(100, vibrator().getMilliseconds());
    }
}
