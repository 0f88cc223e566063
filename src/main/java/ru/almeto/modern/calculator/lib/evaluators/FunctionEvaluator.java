/*
 * Template for one-argument functions: evaluate first computes the inner tree, then passes that
 * number to the subclass's evaluateFunction, which may reject it with a calculator error.
 */
package ru.almeto.modern.calculator.lib.evaluators;

import app.settings.CalculatorException;

public abstract class FunctionEvaluator extends Evaluator {
    private Evaluator innerExpression;

    public FunctionEvaluator(Evaluator innerExpression) {
        this.innerExpression = innerExpression;
    }

    @Override
    public double evaluate() throws CalculatorException {
        return evaluateFunction(innerExpression.evaluate());
    }

    protected abstract double evaluateFunction(double value) throws CalculatorException;

}
