/*
 * Cubes the inner expression's value by multiplying it by itself twice, so 3 gives 27.
 */
package ru.almeto.modern.calculator.lib.evaluators;

public class CPowerEvaluator extends FunctionEvaluator {

    public CPowerEvaluator(Evaluator innerExpression) {
        super(innerExpression);
    }

    @Override
    protected double evaluateFunction(double value) {
        return value * value * value;
    }
}
