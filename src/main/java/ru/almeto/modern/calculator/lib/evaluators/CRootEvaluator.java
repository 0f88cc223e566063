/*
 * Takes the real cube root of the inner expression's value, so negative input works: -8 gives -2.
 */
package ru.almeto.modern.calculator.lib.evaluators;

public class CRootEvaluator extends FunctionEvaluator {

    public CRootEvaluator(Evaluator innerExpression) {
        super(innerExpression);
    }

    @Override
    protected double evaluateFunction(double value) {
        return Math.cbrt(value);
    }
}
