/*
 * Sine of the inner expression's value, taken as radians by Math.sin, so π/2 gives 1.
 */
package ru.almeto.modern.calculator.lib.evaluators;

import app.settings.CalculatorException;

public class SinusEvaluator extends FunctionEvaluator {

    public SinusEvaluator(Evaluator innerExpression) {
        super(innerExpression);
    }

    @Override
    protected double evaluateFunction(double value) throws CalculatorException {
        return Math.sin(value);
    }
}
