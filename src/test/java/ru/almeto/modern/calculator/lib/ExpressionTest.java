/*
 * Uses Expression on its own, with a plain TextView. It checks that a prefix function after a
 * constant is refused, and that history written by save comes back through load in a new instance.
 */
package ru.almeto.modern.calculator.lib;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ExpressionTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void prefixFunctionIsRefusedAfterAConstant() throws Exception {
        Expression expression = new Expression(context, new TextView(context));
        expression.setFormat(10);
        // setFormat and initialize come before the first enter.
        expression.initialize();
        expression.enter(R.id.bt_Pi);
        // sin right after π is ignored, so the expression stays π.
        expression.enter(R.id.bt_Sin);
        assertEquals("π", expression.getExpression());
    }

    @Test
    public void historyComesBackWhenSavedWithAnEmptyExpression() {
        Expression saved = new Expression(context, new TextView(context));
        saved.addToStack("7");
        saved.putExpressionToHistory();
        // The expression is cleared before save, and the history is still restored.
        saved.clear();
        saved.save();

        Expression loaded = new Expression(context, new TextView(context));
        loaded.load();
        assertEquals("7", loaded.getHistory());
    }
}
