/*
 * Divides the left child's value by the right child's, and reports a zero divisor as a calculator
 * error instead of returning an infinite or NaN result.
 */
package ru.almeto.modern.calculator.lib.evaluators;

import app.settings.CalculatorException;
import ru.almeto.modern.calculator.lib.R;

public class DivisionEvaluator extends BinaryEvaluator {

    public DivisionEvaluator(Evaluator left, Evaluator right) {
        super(left, right);
    }

    @Override
    public double evaluate() throws CalculatorException {
        // Both operands are evaluated before the zero check, so an error inside either operand,
        // left first, is reported before the division error.
        final double leftValue = left.evaluate();
        final double rightValue = right.evaluate();

        if (rightValue == 0) {
            throw new CalculatorException(R.string.zero_err);
        } else {
            return leftValue / rightValue;
        }
    }
}
