/*
 * Appends the postfix function symbol given at construction, but only after an operand.
 */
package ru.almeto.modern.calculator.lib.handlers;

import android.content.Context;

import ru.almeto.modern.calculator.lib.Expression;

public class RightSideFunctionHandler extends Handler {

    String function;

    public RightSideFunctionHandler(String function, Expression expression) {
        super(expression);

        this.function = function;
    }

    @Override
    public void enter(int id) {

        String text = getExpression().getExpression();

        // Empty input is ignored, so a postfix symbol cannot begin the expression.
        if (text.length() > 0) {
            final String c = text.substring(text.length() - 1);

            // A digit, closing bracket, constant or earlier postfix symbol all qualify, so postfix
            // symbols may follow one another, while after an operator or open bracket the key does
            // nothing.
            if (isDigit(c)) {
                getExpression().addToStack(function);
            } else if (isCloseBracket(c)) {
                getExpression().addToStack(function);
            } else if (isRightSideFunction(c)) {
                getExpression().addToStack(function);
            } else if (isConstant(c)) {
                getExpression().addToStack(function);
            }
        }
    }

    @Override
    public String validate(Context context) {
        return null;
    }

}
