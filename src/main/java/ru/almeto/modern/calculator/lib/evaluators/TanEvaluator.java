/*
 * Tangent of the inner expression's value in radians through Math.tan, so π/4 gives about 1.
 */
package ru.almeto.modern.calculator.lib.evaluators;

public class TanEvaluator extends FunctionEvaluator {

    public TanEvaluator(Evaluator innerExpression) {
        super(innerExpression);
    }

    @Override
    protected double evaluateFunction(double value) {
        return Math.tan(value);
    }
}
