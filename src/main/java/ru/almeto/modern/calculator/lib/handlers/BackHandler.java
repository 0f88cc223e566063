/*
 * Key handler that asks the shared Expression to drop its last entry on every press; it has no
 * precondition, and validate always returns null.
 */
package ru.almeto.modern.calculator.lib.handlers;

import android.content.Context;

import app.settings.CalculatorException;
import ru.almeto.modern.calculator.lib.Expression;

public class BackHandler extends Handler {

    public BackHandler(Expression expression) {
        super(expression);
    }

    @Override
    public void enter(int id) throws CalculatorException {
        getExpression().back();
    }

    @Override
    public String validate(Context context) {
        return null;
    }
}
