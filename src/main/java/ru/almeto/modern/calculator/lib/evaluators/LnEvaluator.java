/*
 * Natural logarithm of the inner expression's value, where a zero argument is reported as a
 * calculator error.
 */
package ru.almeto.modern.calculator.lib.evaluators;

import app.settings.CalculatorException;
import ru.almeto.modern.calculator.lib.R;

public class LnEvaluator extends FunctionEvaluator {

    public LnEvaluator(Evaluator innerExpression) {
        super(innerExpression);
    }

    @Override
    protected double evaluateFunction(double value) throws CalculatorException {
        // Math.log(0) would give negative infinity, so zero is caught before the call.
        if (value == 0) {
            throw new CalculatorException(R.string.log_err);
        } else {
            return Math.log(value);
        }
    }
}
