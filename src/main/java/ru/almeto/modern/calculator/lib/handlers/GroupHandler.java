/*
 * Calls groupBracket on the shared Expression only when the input ends with an operand: a digit, a
 * postfix function symbol, a closing bracket or a constant.
 */
package ru.almeto.modern.calculator.lib.handlers;

import android.content.Context;

import ru.almeto.modern.calculator.lib.Expression;

public class GroupHandler extends Handler {

    public GroupHandler(Expression expression) {
        super(expression);
    }

    @Override
    public void enter(int id) {

        String text = getExpression().getExpression();

        // Empty input and any other last character, such as an operator or open bracket, leave the
        // expression untouched.
        if (text.length() > 0) {
            final String c = text.substring(text.length() - 1);

            if (isDigit(c)) {
                getExpression().groupBracket();
            } else if (isRightSideFunction(c)) {
                getExpression().groupBracket();
            } else if (isCloseBracket(c)) {
                getExpression().groupBracket();
            } else if (isConstant(c)) {
                getExpression().groupBracket();
            }
        }
    }

    @Override
    public String validate(Context context) {
        return null;
    }
}
