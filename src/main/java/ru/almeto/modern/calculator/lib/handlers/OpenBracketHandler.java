/*
 * Opens a bracket at the start of input, or after an operator or another open bracket.
 */
package ru.almeto.modern.calculator.lib.handlers;

import android.content.Context;

import ru.almeto.modern.calculator.lib.Expression;

public class OpenBracketHandler extends Handler {

    public OpenBracketHandler(Expression expression) {
        super(expression);
    }

    @Override
    public void enter(int id) {
        String text = getExpression().getExpression();

        // After a digit, constant, closing bracket or postfix symbol the key is ignored, so 5(
        // cannot be typed.
        if (text.length() > 0) {
            final String c = text.substring(text.length() - 1);

            if (isOperator(c)) {
                getExpression().openBracket();
            } else if (isOpenBracket(c)) {
                getExpression().openBracket();
            }
        } else {
            getExpression().openBracket();
        }
    }

    @Override
    public String validate(Context context) {
        return null;
    }
}
