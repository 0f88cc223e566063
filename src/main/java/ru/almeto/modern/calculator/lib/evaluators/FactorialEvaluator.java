package ru.almeto.modern.calculator.lib.evaluators;

import app.settings.CalculatorException;
import ru.almeto.modern.calculator.lib.R;

public class FactorialEvaluator extends FunctionEvaluator {

    public FactorialEvaluator(Evaluator innerExpression) {
        super(innerExpression);
    }

    @Override
    protected double evaluateFunction(double value) throws CalculatorException {

        // Remainder by 1 is nonzero for any non-integer, e.g. 4.5 % 1 = 0.5.
        final double fractionalPart = value % 1;

        // If we have an integer value below the limit, calculate the factorial
        if (fractionalPart == 0 && value >= 0 && value < 100000000) {
            // Starts at value itself so the loop only multiplies the smaller factors; 0! is seeded
            // as 1, e.g. 4 gives 4*3*2*1 = 24.
            double result = value == 0 ? 1 : value;

            while (value > 1) {
                value--;
                result *= value;
            }

            // Values above 170 overflow double to infinity, which is reported as too big.
            if (result == Double.POSITIVE_INFINITY) {
                throw new CalculatorException(R.string.factorial_too_big);
            }

            return result;
        } else if (fractionalPart != 0 || value < 0) {
            // A non-integer or negative value has no factorial
            throw new CalculatorException(R.string.factorial_err);
        } else {
            // Too large integer value
            throw new CalculatorException(R.string.factorial_too_big);
        }
    }
}
