/*
 * Maps the four arithmetic keys to their display signs and appends the sign after an operand, or
 * swaps a trailing operator for the new one. Nothing happens on empty input, so an expression
 * cannot begin with an operator. An id outside the four keys leaves sign null and is ignored.
 */
package ru.almeto.modern.calculator.lib.handlers;

import android.content.Context;

import ru.almeto.modern.calculator.lib.Expression;
import ru.almeto.modern.calculator.lib.R;

public class OperatorHandler extends Handler {

    public OperatorHandler(Expression expression) {
        super(expression);
    }

    @Override
    public void enter(int id) {

        String text = getExpression().getExpression();

        if (text.length() > 0) {

            String sign = null;

            if (id == R.id.bt_Plus) {
                sign = "+";
            } else if (id == R.id.bt_Minus) {
                // The minus key inserts the typographic minus sign that isOperator matches, not
                // the ASCII hyphen.
                sign = "−";
            } else if (id == R.id.bt_Multiply) {
                sign = "×";
            } else if (id == R.id.bt_Divide) {
                sign = "÷";
            }

            if (sign != null) {

                final String c = text.substring(text.length() - 1);

                // Replacement happens only when the character before the old operator is an
                // operand, so for 5+ pressing × gives 5×.
                if (isOperator(c)) {

                    // Replace the trailing operator if it follows an operand
                    String previous = "";

                    // For a one-character input, previous stays empty and matches no check, so the
                    // operator is left as it is.
                    if (text.length() > 1) {
                        previous = text.substring(text.length() - 2, text.length() - 1);
                    }

                    if (isDigit(previous)) {
                        // back drops the old operator first, so 5+ becomes 5× rather than 5+×.
                        getExpression().back();
                        getExpression().addToStack(sign);
                    } else if (isCloseBracket(previous)) {
                        getExpression().back();
                        getExpression().addToStack(sign);
                    } else if (isRightSideFunction(previous)) {
                        getExpression().back();
                        getExpression().addToStack(sign);
                    } else if (isConstant(previous)) {
                        getExpression().back();
                        getExpression().addToStack(sign);
                    }
                } else if (isDigit(c)) {
                    getExpression().addToStack(sign);
                } else if (isCloseBracket(c)) {
                    getExpression().addToStack(sign);
                } else if (isRightSideFunction(c)) {
                    getExpression().addToStack(sign);
                } else if (isConstant(c)) {
                    getExpression().addToStack(sign);
                }
            }
        }
    }

    @Override
    public String validate(Context context) {
        return null;
    }
}
