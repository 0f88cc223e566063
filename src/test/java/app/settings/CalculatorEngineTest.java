/*
 * Drives CalculatorEngine directly through key ids, with no activity on screen, and checks the
 * text it shows after each key sequence. setUp drops the CalcPrefs and NumberFormatter singletons
 * and rebuilds them with precision 12, then makes a fresh engine, so every test starts from the
 * same state. press keeps the engine's state between calls, which is why most sequences begin with
 * bt_C. fails resets first and expects only the last key to throw. Errors, memory, history kept
 * across a new engine and the formatter's significant digits are covered too.
 */
package app.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static ru.almeto.modern.calculator.noads.R.id.*;

import java.lang.reflect.Field;
import java.math.BigDecimal;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import ru.almeto.modern.calculator.lib.Calculator;

@RunWith(RobolectricTestRunner.class)
public class CalculatorEngineTest {
    private CalculatorEngine engine;

    @Before
    public void setUp() throws Exception {
        // Both fields are private statics, so reflection is the only way to null them. Without
        // this, a singleton left by an earlier test would carry its precision and saved state into
        // this one.
        for (Field f : new Field[] {CalcPrefs.class.getDeclaredField("INSTANCE"), NumberFormatter.class.getDeclaredField("instance")}) {
            f.setAccessible(true);
            f.set(null, null);
        }
        CalcPrefs.init(RuntimeEnvironment.getApplication());
        // Precision is set before the engine exists, so results such as π come out with 12
        // significant digits.
        NumberFormatter.getInstance().setPrecision(12);
        engine = new CalculatorEngine();
        // loadState runs before initButtons, and only then are keys pressed.
        engine.loadState();
        engine.initButtons();
    }

    private String press(int... ids) throws Exception {
        for (int id : ids) {
            engine.pressKey(id);
        }
        return engine.getExpressionText();
    }

    private String fails(Class<? extends Exception> type, int... ids) throws Exception {
        // reset is used here instead of bt_C. The memory check at the end shows that reset leaves
        // memory in place.
        engine.reset();
        for (int i = 0; i < ids.length - 1; i++) {
            engine.pressKey(ids[i]);
        }
        // Only the final key may throw. An exception from an earlier key escapes the loop and
        // fails the test instead of being matched.
        return assertThrows(type, () -> engine.pressKey(ids[ids.length - 1])).getMessage();
    }

    @Test
    public void precedenceAndBrackets() throws Exception {
        assertEquals("24", press(bt_1, bt_2, bt_Plus, bt_3, bt_Multiply, bt_4, bt_Equal));
        assertEquals("20", press(bt_C, bt_OB, bt_2, bt_Plus, bt_3, bt_CB, bt_Multiply, bt_4, bt_Equal));
        // Subtraction groups from the left: (8-3)-2 = 3, not 8-(3-2) = 7.
        assertEquals("3", press(bt_C, bt_8, bt_Minus, bt_3, bt_Minus, bt_2, bt_Equal));
        assertEquals("4", press(bt_C, bt_8, bt_Divide, bt_4, bt_Multiply, bt_2, bt_Equal));
        // Squaring binds tighter than multiplication: 2×(3²) = 18, not (2×3)² = 36.
        assertEquals("18", press(bt_C, bt_2, bt_Multiply, bt_3, bt_SPower, bt_Equal));
        // The bracket is left open, and Equal still gives 2×(2+3) = 10.
        assertEquals("10", press(bt_C, bt_2, bt_Multiply, bt_OB, bt_2, bt_Plus, bt_3, bt_Equal));
    }

    @Test
    public void percentIsAShareOnlyForPlusAndMinus() throws Exception {
        // After + the percent is a share of the left operand: 10% of 200 is 20, so the sum is 220.
        // After × and ÷ it is just 0.1, giving 20 and 2000.
        assertEquals("220", press(bt_2, bt_0, bt_0, bt_Plus, bt_1, bt_0, bt_Percent, bt_Equal));
        assertEquals("20", press(bt_C, bt_2, bt_0, bt_0, bt_Multiply, bt_1, bt_0, bt_Percent, bt_Equal));
        assertEquals("2000", press(bt_C, bt_2, bt_0, bt_0, bt_Divide, bt_1, bt_0, bt_Percent, bt_Equal));
    }

    @Test
    public void functionsAndConstants() throws Exception {
        assertEquals("120", press(bt_5, bt_Fact, bt_Equal));
        assertEquals("3", press(bt_C, bt_9, bt_SRoot, bt_Equal));
        assertEquals("3.14159265359", press(bt_C, bt_Pi, bt_Equal));
        // A postfix function can follow another one: 4 squared is 16, and the root of 16 is 4.
        assertEquals("4", press(bt_C, bt_4, bt_SPower, bt_SRoot, bt_Equal));
    }

    @Test
    public void minusSignsAndExponents() throws Exception {
        // A leading minus makes the first operand negative: -3+5 = 2.
        assertEquals("2", press(bt_Minus, bt_3, bt_Plus, bt_5, bt_Equal));
        assertEquals("-6", press(bt_C, bt_2, bt_Multiply, bt_OB, bt_Minus, bt_3, bt_CB, bt_Equal));
        // There is no bt_C here, so the previous -6 stays as the left operand: -6+10 = 4.
        assertEquals("4", press(bt_Plus, bt_1, bt_0, bt_Equal));
        engine.reset();
        engine.enterText("1.2E-5");
        // The entered text is read as 0.000012, so the sum is 1.000012.
        assertEquals("1.000012", press(bt_Plus, bt_1, bt_Equal));
        engine.reset();
        // The Unicode minus sign in typed text counts as subtraction.
        engine.enterText("8\u22123");
        assertEquals("5", press(bt_Equal));
    }

    @Test
    public void errorsEndAsEngineExceptionsAndLeaveMemory() throws Exception {
        // the exceptions read their messages through the running activity
        Robolectric.buildActivity(Calculator.class).create();
        assertEquals("Division by zero", fails(CalculatorException.class, bt_1, bt_Divide, bt_0, bt_Equal));
        assertEquals("Logarithm of zero", fails(CalculatorException.class, bt_Log, bt_0, bt_Equal));
        assertEquals("Number too big for factorial", fails(CalculatorException.class, bt_2, bt_0, bt_0, bt_Fact, bt_Equal));
        assertEquals("Factorial needs a whole number of at least 0", fails(CalculatorException.class, bt_Minus, bt_3, bt_Fact, bt_Equal));
        assertEquals("Result is not a real number", fails(CalculatorException.class, bt_Minus, bt_4, bt_SRoot, bt_Equal));
        // Five CPower presses on 99 end in the same message as the root of a negative number.
        assertEquals("Result is not a real number", fails(CalculatorException.class, bt_9, bt_9, bt_CPower, bt_CPower, bt_CPower, bt_CPower, bt_CPower, bt_Equal));
        // A trailing operator fails as a ParsingException, not a CalculatorException.
        assertEquals("Invalid expression", fails(ParsingException.class, bt_2, bt_Plus, bt_Equal));

        press(bt_C, bt_7, bt_MPlus);
        // MMinus on an incomplete expression throws. The MR check after it shows that memory still
        // holds 7.
        assertEquals("Invalid expression", fails(ParsingException.class, bt_2, bt_Plus, bt_MMinus));
        assertEquals("7", press(bt_C, bt_MR));
    }

    @Test
    public void historyKeepsTheThirtyNewestInOrderAcrossStarts() throws Exception {
        for (int n = 0; n <= 30; n++) {
            engine.reset();
            engine.enterText(String.valueOf(n));
            press(bt_Equal);
        }
        // saveState writes the history so that the new engine's loadState can read it back, as
        // after a restart.
        engine.saveState();
        engine = new CalculatorEngine();
        engine.loadState();

        // 31 results were made, 0 to 30. Only 30 survive, newest first, so "0" is the one dropped.
        assertEquals(30, engine.getHistory().size());
        assertEquals("30", engine.getHistory().get(0).expression);
        assertEquals("1", engine.getHistory().get(29).expression);
    }

    @Test
    public void significantDigitPattern() {
        NumberFormatter.getInstance().setPrecision(4);
        // initFormatters is called after setPrecision so that the new digit count takes effect:
        // 3.14159 rounds to 3.142, four significant digits.
        NumberFormatter.getInstance().initFormatters();
        assertEquals("3.142", NumberFormatter.getInstance().format(new BigDecimal("3.14159")));
    }
}
