/*
 * Root type of the expression tree, where each node computes one double on demand.
 */
package ru.almeto.modern.calculator.lib.evaluators;

import app.settings.CalculatorException;

public abstract class Evaluator {
    public abstract double evaluate() throws CalculatorException;
}
