/*
 * Leaf node holding a literal number fixed at construction and returned on every evaluation.
 */
package ru.almeto.modern.calculator.lib.evaluators;

public class NumberEvaluator extends Evaluator {

    private double number;

    public NumberEvaluator(double number) {
        this.number = number;
    }

    @Override
    public double evaluate() {
        return number;
    }
}
