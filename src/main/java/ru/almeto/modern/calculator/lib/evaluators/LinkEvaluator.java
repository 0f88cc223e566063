/*
 * Wraps another node and passes evaluation straight through to it, adding no computation of its
 * own.
 */
package ru.almeto.modern.calculator.lib.evaluators;

import app.settings.CalculatorException;

public class LinkEvaluator extends Evaluator {

    private Evaluator innerExp;

    public LinkEvaluator(Evaluator innerExp) {
        this.innerExp = innerExp;
    }

    @Override
    public double evaluate() throws CalculatorException {
        return innerExp.evaluate();
    }
}
