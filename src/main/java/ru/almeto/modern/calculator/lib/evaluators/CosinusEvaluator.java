/*
 * Returns the cosine of the inner expression's value, read as radians by Math.cos, so π gives -1.
 */
package ru.almeto.modern.calculator.lib.evaluators;

public class CosinusEvaluator extends FunctionEvaluator {

    public CosinusEvaluator(Evaluator innerExpression) {
        super(innerExpression);
    }

    @Override
    protected double evaluateFunction(double value) {
        return Math.cos(value);
    }
}
