/*
 * Computes the current input, stores it in history, and replaces it with the numeric result.
 */
package ru.almeto.modern.calculator.lib.handlers;

import android.content.Context;

import app.settings.CalculatorException;
import ru.almeto.modern.calculator.lib.Expression;
import app.settings.ParsingException;

public class EvaluatorHandler extends Handler {

    public EvaluatorHandler(Expression expression) {
        super(expression);
    }

    @Override
    public void enter(int id) throws CalculatorException, ParsingException {
        // Empty input is skipped, so pressing this key with nothing typed changes no state.
        if (getExpression().getExpression().length() > 0) {

            // If evaluate throws, the history, clear and enterValue steps below are never reached.
            final double result = getExpression().evaluate();

            getExpression().putExpressionToHistory();
            getExpression().clear();
            getExpression().enterValue(result);
        }
    }

    @Override
    public String validate(Context context) {
        return null;
    }
}
