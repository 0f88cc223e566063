/*
 * Subtracts the right child's value from the left child's, evaluating the left side first, so its
 * errors surface first.
 */
package ru.almeto.modern.calculator.lib.evaluators;

import app.settings.CalculatorException;

public class MinusEvaluator extends BinaryEvaluator {

    public MinusEvaluator(Evaluator left, Evaluator right) {
        super(left, right);
    }

    @Override
    public double evaluate() throws CalculatorException {
        return left.evaluate() - right.evaluate();
    }

}
