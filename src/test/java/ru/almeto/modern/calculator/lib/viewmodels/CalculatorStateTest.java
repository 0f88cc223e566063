/*
 * Robolectric tests that the calculator activity brings back its display expression, memory value
 * and history after a full restart, and that it reads state saved under older preference keys.
 * Each test starts the activity through the shared test helper, then reads view text by id.
 */
package ru.almeto.modern.calculator.lib.viewmodels;

import static org.junit.Assert.assertEquals;
import static ru.almeto.modern.calculator.lib.CalculatorTestSupport.press;
import static ru.almeto.modern.calculator.lib.CalculatorTestSupport.text;
import static ru.almeto.modern.calculator.noads.R.id.*;

import androidx.preference.PreferenceManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import ru.almeto.modern.calculator.lib.Calculator;
import ru.almeto.modern.calculator.lib.CalculatorTestSupport;

@RunWith(RobolectricTestRunner.class)
public class CalculatorStateTest {
    /**
     * Counts entries in the history held by the activity's CalculatorViewModel.
     */
    private static int historySize(Calculator activity) {
        return activity.getActivityViewModelProvider().get(CalculatorViewModel.class).getHistory().size();
    }

    @Test
    public void stateIsKeptAcrossStarts() throws Exception {
        ActivityController<Calculator> controller = CalculatorTestSupport.start();
        // Evaluating 5 and adding it to memory, then typing 7×6 without evaluating, is expected to
        // leave "7×6" on the display, 5 in memory and one history entry.
        press(controller.get(), bt_5, bt_Equal, bt_MPlus, bt_C, bt_7, bt_Multiply, bt_6);
        // The activity is destroyed so that the second start must restore from saved state.
        controller.pause().stop().destroy();

        Calculator activity = CalculatorTestSupport.start().get();
        assertEquals("7×6", text(activity, tv_Tablo));
        assertEquals("5", text(activity, tv_Memory_Value));
        assertEquals(1, historySize(activity));
    }

    @Test
    public void oldVersionStateComesUp() throws Exception {
        // Memory is stored as the raw bits of the double 2.5. commit writes synchronously, so the
        // values exist before the activity starts, and the display is expected to show the last
        // semicolon-separated expression.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString("Expression", "7;7×;7×6").putString("Brackets", "0;0;0")
                .putBoolean("Memory", true).putLong("MemoryValue", Double.doubleToRawLongBits(2.5)).commit();

        Calculator activity = CalculatorTestSupport.start().get();
        assertEquals("7×6", text(activity, tv_Tablo));
        assertEquals("2.5", text(activity, tv_Memory_Value));
    }
}
