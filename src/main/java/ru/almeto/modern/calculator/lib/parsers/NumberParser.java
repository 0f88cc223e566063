/*
 * Returns a NumberEvaluator when CalculatorEngine.parse accepts the whole text; any exception from
 * that call means it is not a plain number, and null lets the next parser run.
 */
package ru.almeto.modern.calculator.lib.parsers;

import app.settings.CalculatorEngine;
import ru.almeto.modern.calculator.lib.EvalContext;
import ru.almeto.modern.calculator.lib.evaluators.NumberEvaluator;

public class NumberParser extends Parser<NumberEvaluator> {

    @Override
    public NumberEvaluator parse(String expression, EvalContext context) {
        double value = 0;
        boolean correct = false;
        try {
            value = CalculatorEngine.parse(expression).doubleValue();
            correct = true;
        } catch (Exception e) {
        }
        if (correct) {
            return new NumberEvaluator(value);
        }
        return null;
    }

}
