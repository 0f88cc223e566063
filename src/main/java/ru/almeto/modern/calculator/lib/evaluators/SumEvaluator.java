/*
 * Adds the values of the two children, evaluating the left subtree before the right one.
 */
package ru.almeto.modern.calculator.lib.evaluators;

import app.settings.CalculatorException;

public class SumEvaluator extends BinaryEvaluator {

    public SumEvaluator(Evaluator left, Evaluator right) {
        super(left, right);
    }

    @Override
    public double evaluate() throws CalculatorException {
        return left.evaluate() + right.evaluate();
    }
}
