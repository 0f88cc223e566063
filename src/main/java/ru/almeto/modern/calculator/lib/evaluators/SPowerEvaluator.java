/*
 * Squares the inner expression's value by multiplying it by itself, so -4 gives 16.
 */
package ru.almeto.modern.calculator.lib.evaluators;

public class SPowerEvaluator extends FunctionEvaluator {

    public SPowerEvaluator(Evaluator innerExpression) {
        super(innerExpression);
    }

    @Override
    protected double evaluateFunction(double value) {
        return value * value;
    }
}
