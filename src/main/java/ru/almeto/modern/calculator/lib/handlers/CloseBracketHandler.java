/*
 * Lets a closing bracket be entered only right after something that ends an operand: a digit, a
 * postfix function symbol, another closing bracket or a constant.
 */
package ru.almeto.modern.calculator.lib.handlers;

import android.content.Context;

import ru.almeto.modern.calculator.lib.Expression;

public class CloseBracketHandler extends Handler {

    public CloseBracketHandler(Expression expression) {
        super(expression);
    }

    @Override
    public void enter(int id) {

        String text = getExpression().getExpression();

        // Empty input does nothing, and so does any other last character, such as an operator, an
        // open bracket or the decimal separator.
        if (text.length() > 0) {
            final String c = text.substring(text.length() - 1);

            if (isDigit(c)) {
                getExpression().closeBracket();
            } else if (isRightSideFunction(c)) {
                getExpression().closeBracket();
            } else if (isCloseBracket(c)) {
                getExpression().closeBracket();
            } else if (isConstant(c)) {
                getExpression().closeBracket();
            }
        }
    }

    @Override
    public String validate(Context context) {
        return null;
    }
}
