/*
 * Multiplies the values of the two children, evaluating left before right in Java's operand order.
 */
package ru.almeto.modern.calculator.lib.evaluators;

import app.settings.CalculatorException;

public class MultiplyEvaluator extends BinaryEvaluator {

    public MultiplyEvaluator(Evaluator left, Evaluator right) {
        super(left, right);
    }

    @Override
    public double evaluate() throws CalculatorException {
        return left.evaluate() * right.evaluate();
    }

}
