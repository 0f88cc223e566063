/*
 * Handles a sign key press on the expression being typed, deciding from its last one or two
 * characters whether to add a leading minus, call back() on the expression, or pass the key to the
 * operator handling of OperatorHandler. It reads the current text through
 * getExpression().getExpression() and edits it only through back and addToStack.
 */
package ru.almeto.modern.calculator.lib.handlers;

import ru.almeto.modern.calculator.lib.Expression;
import ru.almeto.modern.calculator.lib.R;

public class SignHandler extends OperatorHandler {

    public SignHandler(Expression expression) {
        super(expression);
    }

    @Override
    public void enter(int id) {
        String expression = getExpression().getExpression();
        if (expression.length() > 0) {
            if (expression.length() > 1) {
                String lastSign = expression.substring(expression.length() - 1);
                char secondToLastSign = expression.substring(expression.length() - 2, expression.length() - 1).charAt(0);
                if (isMinusSign(lastSign)) {
                    // A minus that follows an operator or an open bracket is a sign, not an
                    // operator, so back() is called instead of passing the key on.
                    if (isOperator(String.valueOf(secondToLastSign)) || isOpenBracket(String.valueOf(secondToLastSign))) {
                        getExpression().back();
                    } else {
                        super.enter(id);
                    }
                } else if (isOpenBracket(lastSign)) {
                    // Right after an open bracket only a minus is added as a sign, as in "(-";
                    // other keys go to the superclass.
                    if (id == R.id.bt_Minus) {
                        getExpression().addToStack("-");
                    } else {
                        super.enter(id);
                    }
                } else {
                    super.enter(id);
                }
            } else if (isMinusSign(expression)) {
                getExpression().back();
            } else {
                super.enter(id);
            }
        } else {
            // On an empty expression only the minus key does anything; every other sign key is
            // ignored.
            if (id == R.id.bt_Minus) {
                getExpression().addToStack("-");
            }
        }
    }
}
