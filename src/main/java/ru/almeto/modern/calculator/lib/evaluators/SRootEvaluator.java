/*
 * Square root of the inner expression's value through Math.sqrt, so 9 gives 3.
 */
package ru.almeto.modern.calculator.lib.evaluators;

public class SRootEvaluator extends FunctionEvaluator {

    public SRootEvaluator(Evaluator innerExpression) {
        super(innerExpression);
    }

    @Override
    protected double evaluateFunction(double value) {
        return Math.sqrt(value);
    }
}
