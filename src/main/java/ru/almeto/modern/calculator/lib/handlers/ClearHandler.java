/*
 * Resets the shared Expression on every press: the current input is cleared first, then the stored
 * history, and validate always returns null.
 */
package ru.almeto.modern.calculator.lib.handlers;

import android.content.Context;

import app.settings.CalculatorException;
import ru.almeto.modern.calculator.lib.Expression;

public class ClearHandler extends Handler {

    public ClearHandler(Expression expression) {
        super(expression);
    }

    @Override
    public void enter(int id) throws CalculatorException {
        getExpression().clear();
        getExpression().clearHistory();
    }

    @Override
    public String validate(Context context) {
        return null;
    }
}
