/*
 * Presses the keys of a running Calculator activity and reads its displays. tv_Tablo holds the
 * value or the current input, tv_Result the evaluated expression, and tv_History a live preview.
 * The first test checks that an error shows as a snackbar and that input can still be edited
 * afterwards, then restarts in landscape. The second follows the memory keys and the memory
 * indicator. start resets the singletons each time, so the landscape start begins fresh.
 */
package ru.almeto.modern.calculator.lib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static ru.almeto.modern.calculator.lib.CalculatorTestSupport.press;
import static ru.almeto.modern.calculator.lib.CalculatorTestSupport.start;
import static ru.almeto.modern.calculator.lib.CalculatorTestSupport.text;
import static ru.almeto.modern.calculator.noads.R.id.*;

import android.view.View;
import android.widget.TextView;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class CalculatorKeysTest {
    @Test
    public void keysCalculateAndAnErrorShowsAsSnackbar() throws Exception {
        Calculator activity = start().get();
        // 12+3×4 = 24, with the expression kept in tv_Result using the × sign.
        press(activity, bt_1, bt_2, bt_Plus, bt_3, bt_Multiply, bt_4, bt_Equal);
        assertEquals("24", text(activity, tv_Tablo));
        assertEquals("12+3×4", text(activity, tv_Result));
        press(activity, bt_C, bt_OB, bt_2, bt_Plus, bt_3, bt_CB, bt_Multiply, bt_4, bt_Equal);
        assertEquals("20", text(activity, tv_Tablo));
        press(activity, bt_C, bt_9, bt_SRoot, bt_Equal);
        assertEquals("3", text(activity, tv_Tablo));

        press(activity, bt_C, bt_2, bt_Divide, bt_0, bt_Equal);
        // The snackbar is looked up in the window's decor view, where Material places it.
        TextView snackbar = activity.getWindow().getDecorView().findViewById(com.google.android.material.R.id.snackbar_text);
        assertEquals("Division by zero", snackbar.getText().toString());
        // bt_Back removes the 0 left after the error, so the input becomes 2÷ and then 2÷4,
        // previewed as 0.5.
        press(activity, bt_Back, bt_4);
        assertEquals("2÷4", text(activity, tv_Tablo));
        assertEquals("0.5", text(activity, tv_History));
        press(activity, bt_C);
        assertEquals("", text(activity, tv_Tablo));

        // Qualifiers apply only to activities started afterwards, hence the new start.
        RuntimeEnvironment.setQualifiers("+land");
        activity = start().get();
        press(activity, bt_C, bt_5, bt_Fact, bt_Equal);
        assertEquals("120", text(activity, tv_Tablo));
        press(activity, bt_C, bt_Pi, bt_Equal);
        // Only the prefix is checked, since the number of digits shown depends on the display
        // width.
        assertTrue(text(activity, tv_Tablo).startsWith("3.14159265"));
    }

    @Test
    public void memoryKeysAddSubtractRecallAndClear() throws Exception {
        Calculator activity = start().get();
        // Storing 5 and then 3 gives 8. bt_C clears the input but not memory.
        press(activity, bt_5, bt_MPlus, bt_C, bt_3, bt_MPlus, bt_C, bt_MR);
        assertEquals("8", text(activity, tv_Tablo));
        assertEquals(View.VISIBLE, activity.findViewById(tv_Memory).getVisibility());
        assertEquals("8", text(activity, tv_Memory_Value));
        // Subtracting 2 from the stored 8 leaves 6, shown both on recall and in the indicator.
        press(activity, bt_C, bt_2, bt_MMinus, bt_C, bt_MR);
        assertEquals("6", text(activity, tv_Tablo));
        assertEquals("6", text(activity, tv_Memory_Value));

        press(activity, bt_MC);
        // Idling for a second also runs tasks posted with a delay, before the indicator is
        // checked.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals(View.INVISIBLE, activity.findViewById(tv_Memory).getVisibility());
        assertEquals(View.INVISIBLE, activity.findViewById(tv_Memory_Value).getVisibility());
    }
}
