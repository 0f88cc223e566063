package ru.almeto.modern.calculator.lib.handlers;

import android.content.Context;

import app.settings.CalculatorException;
import ru.almeto.modern.calculator.lib.Expression;

public class PointHandler extends Handler {

    public PointHandler(Expression expression) {
        super(expression);
    }

    @Override
    public void enter(int id) throws CalculatorException {
        String text = getExpression().getExpression();

        if (text.length() > 0) { // if there is something

            final String c = text.substring(text.length() - 1);

            if (isDigit(c)) {

                boolean fgOk = true;

                // Let's look at the current number and check if there is a decimal separator
                for (int i = text.length() - 1; i > 0; i--) {

                    String x = text.substring(i - 1, i);

                    if (isPoint(x)) { // We found a separator - we can not enter another
                        fgOk = false;
                        break;
                    } else if (!isDigit(x)) {
                        // The beginning of the number found. We can enter the separator.
                        break;
                    }
                }

                if (fgOk) {
                    // Enter the point
                    getExpression().addToStack(getExpression().getDecimalSeparator());
                }

            } else if (isOpenBracket(c)) {

                // A leading zero is inserted so a separator never starts a number, e.g. "("
                // becomes "(0.".
                getExpression().addToStack("0");
                getExpression().addToStack(getExpression().getDecimalSeparator());   // Enter point

            } else if (isOperator(c) || isMinusSign(c)) {
                getExpression().addToStack("0");
                getExpression().addToStack(getExpression().getDecimalSeparator());   // Enter point
            }

        } else {
            getExpression().addToStack("0");
            getExpression().addToStack(getExpression().getDecimalSeparator());
        }
    }

    @Override
    public String validate(Context context) {
        return null;
    }
}
