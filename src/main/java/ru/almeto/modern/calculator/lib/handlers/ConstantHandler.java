/*
 * Inserts the symbol string given at construction, but only where a new operand may begin.
 */
package ru.almeto.modern.calculator.lib.handlers;

import android.content.Context;

import app.settings.CalculatorException;
import ru.almeto.modern.calculator.lib.Expression;
import app.settings.ParsingException;

public class ConstantHandler extends Handler {

    String constant;

    public ConstantHandler(String constant, Expression expression) {
        super(expression);

        this.constant = constant;
    }

    @Override
    public void enter(int id) throws CalculatorException, ParsingException {

        String text = getExpression().getExpression();
        // Empty input counts as allowed, so the constant can open the expression.
        boolean fgOk = true;

        if (text.length() > 0) {
            final String c = text.substring(text.length() - 1);

            // Only a trailing operator or open bracket allows it, so after a digit, as in 5
            // followed by this key, nothing is added.
            fgOk = isOperator(c) || isOpenBracket(c);
        }

        if (fgOk) {
            getExpression().addToStack(constant);
        }
    }

    @Override
    public String validate(Context context) {
        return null;
    }
}
