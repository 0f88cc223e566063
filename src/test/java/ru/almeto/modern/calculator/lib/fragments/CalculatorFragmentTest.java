/*
 * Checks the calculator screen in two ways. First, the precision is set from the display width.
 * Second, on the first start a tour steps through three controls and is not shown again. tour
 * finds the overlay as the last child of the root view. These tests use start rather than
 * startAfterTours, so the tour is shown. Shared preferences persist between starts within a test,
 * which is why a second start shows no tour.
 */
package ru.almeto.modern.calculator.lib.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import app.settings.CalcPrefs;
import app.settings.NumberFormatter;
import ru.almeto.modern.calculator.lib.Calculator;
import ru.almeto.modern.calculator.lib.CalculatorTestSupport;
import ru.almeto.modern.calculator.noads.R;

@RunWith(RobolectricTestRunner.class)
public class CalculatorFragmentTest {
    // font metrics are zero in Robolectric's legacy graphics
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void layoutSetsPrecisionFromTheDisplayWidth() throws Exception {
        Calculator activity = CalculatorTestSupport.start().get();
        int precision = NumberFormatter.getInstance().getPrecision();
        // Precision lies from 2 to 18.
        assertTrue(precision > 1 && precision < 19);
        CalculatorTestSupport.press(activity, R.id.bt_1, R.id.bt_Divide, R.id.bt_3, R.id.bt_Equal);
        // 1÷3 shows "0." followed by precision - 1 threes. With a precision of 10 that is
        // 0.333333333.
        assertEquals("0." + "3".repeat(precision - 1), CalculatorTestSupport.text(activity, R.id.tv_Tablo));

        // A narrower screen gives fewer digits. start resets NumberFormatter, so the precision is
        // computed again.
        RuntimeEnvironment.setQualifiers("w200dp");
        CalculatorTestSupport.start();
        assertTrue(NumberFormatter.getInstance().getPrecision() < precision);
    }

    private static ViewGroup tour(Calculator activity) {
        ViewGroup root = activity.findViewById(R.id.fl_RootView);
        // The overlay is added as the last child, on top of the content. A root with a single
        // child means no tour is showing.
        return root.getChildCount() > 1 ? (ViewGroup) root.getChildAt(root.getChildCount() - 1) : null;
    }

    @Test
    public void firstStartTourStepsThroughThreeTargetsOnce() throws Exception {
        Calculator activity = CalculatorTestSupport.start().get();
        int[] icon = new int[2], anchor = new int[2];
        ViewGroup step = tour(activity);
        // a step holds two guidelines, the icon, its label and the next/done text
        step.getChildAt(2).getLocationOnScreen(icon);
        activity.findViewById(R.id.iv_Settings).getLocationOnScreen(anchor);
        // The step's icon lies within 1 pixel of the settings button it points to.
        assertEquals(anchor[0], icon[0], 1);
        assertEquals(anchor[1], icon[1], 1);

        String[] texts = new String[3];
        for (int i = 0; i < 3; i++) {
            step = tour(activity);
            // Child 3 is the label. A click on the whole step moves on to the next step.
            texts[i] = ((TextView) step.getChildAt(3)).getText().toString();
            step.performClick();
            ShadowLooper.idleMainLooper();
        }
        assertEquals(activity.getString(R.string.tap_to_open_settings), texts[0]);
        assertEquals(activity.getString(R.string.tap_to_view_history), texts[1]);
        assertEquals(activity.getString(R.string.rotate_to_switch_mode), texts[2]);
        assertNull(tour(activity));
        // After the third step the tour is gone and is marked as shown in CalcPrefs.
        assertTrue(CalcPrefs.getInstance().isMainCoachMarkShown());

        // A new start sees the flag and shows no tour.
        assertNull(tour(CalculatorTestSupport.start().get()));
    }

    @Test
    public void aStepWhoseAnchorIsGoneEndsTheTour() throws Exception {
        Calculator activity = CalculatorTestSupport.start().get();
        View history = activity.findViewById(R.id.iv_History);
        ((ViewGroup) history.getParent()).removeView(history);
        tour(activity).performClick();
        ShadowLooper.idleMainLooper();
        assertNull(tour(activity));
    }

    @Test
    public void backDismissesTheTour() throws Exception {
        Calculator activity = CalculatorTestSupport.start().get();
        assertNotNull(tour(activity));
        // Back is sent as a down and up pair, as from a hardware key.
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        ShadowLooper.idleMainLooper();
        assertNull(tour(activity));
        // Back closes only the tour. The activity keeps running.
        assertFalse(activity.isFinishing());
    }
}
