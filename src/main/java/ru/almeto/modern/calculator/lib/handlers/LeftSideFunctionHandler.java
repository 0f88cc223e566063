/*
 * Adds the prefix function string given at construction through addLeftSideFunction whenever the
 * input does not end with a finished operand.
 */
package ru.almeto.modern.calculator.lib.handlers;

import android.content.Context;

import ru.almeto.modern.calculator.lib.Expression;

public class LeftSideFunctionHandler extends Handler {

    String function;

    public LeftSideFunctionHandler(String function, Expression expression) {
        super(expression);

        this.function = function;
    }

    @Override
    public void enter(int id) {

        String text = getExpression().getExpression();
        // Empty input counts as allowed, so a function can start the expression.
        boolean fgOk = true;

        if (text.length() > 0) {
            final String c = text.substring(text.length() - 1);

            // A trailing digit, constant, closing bracket or postfix symbol would put the function
            // straight after a value, so each one blocks it; after an operator or open bracket, as
            // in 2+, the function is added.
            if (isDigit(c)) {
                fgOk = false;
            } else if (isConstant(c)) {
                fgOk = false;
            } else if (isCloseBracket(c)) {
                fgOk = false;
            } else if (isRightSideFunction(c)) {
                fgOk = false;
            }
        }

        if (fgOk) {
            getExpression().addLeftSideFunction(function);
        }
    }

    @Override
    public String validate(Context context) {
        return null;
    }
}
