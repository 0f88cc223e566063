/*
 * Returns a PiEvaluator when the trimmed text is exactly π; any other text, or null, gives null.
 */
package ru.almeto.modern.calculator.lib.parsers;

import ru.almeto.modern.calculator.lib.EvalContext;
import ru.almeto.modern.calculator.lib.evaluators.PiEvaluator;

public class PiParser extends Parser<PiEvaluator> {

    @Override
    public PiEvaluator parse(String expression, EvalContext context) {
        if (expression != null && expression.trim().equals("π")) {
            return new PiEvaluator();
        }
        return null;
    }

}
