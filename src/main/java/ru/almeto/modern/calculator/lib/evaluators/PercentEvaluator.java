/*
 * Turns a percent into a fraction of 100, or into that share of a base supplied through
 * setLeftValue.
 */
package ru.almeto.modern.calculator.lib.evaluators;

import app.settings.CalculatorException;

public class PercentEvaluator extends Evaluator {

    private Evaluator leftValue = null;
    private Evaluator percent = null;

    public PercentEvaluator(Evaluator percent) {
        this.percent = percent;
    }

    public void setLeftValue(Evaluator leftValue) {
        this.leftValue = leftValue;
    }

    @Override
    public double evaluate() throws CalculatorException {
        if (leftValue == null) {
            return percent.evaluate() / 100;
        } else {
            // For a base of 200 and a percent of 15, this gives 200 × 0.15 = 30.
            return leftValue.evaluate() * (percent.evaluate() / 100);
        }
    }
}
