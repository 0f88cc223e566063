/*
 * Leaf node that always yields π as Math.PI, about 3.14159.
 */
package ru.almeto.modern.calculator.lib.evaluators;

public class PiEvaluator extends Evaluator {

    @Override
    public double evaluate() {
        return Math.PI;
    }
}
