/*
 * Leaf node that always yields Euler's number, Math.E, about 2.718.
 */
package ru.almeto.modern.calculator.lib.evaluators;

public class ExpEvaluator extends Evaluator {

    @Override
    public double evaluate() {
        return Math.E;
    }
}
