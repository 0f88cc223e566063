/*
 * Returns an ExpEvaluator when the trimmed text is exactly e; any other text, or null, gives null
 * so the next parser runs.
 */
package ru.almeto.modern.calculator.lib.parsers;

import ru.almeto.modern.calculator.lib.EvalContext;
import ru.almeto.modern.calculator.lib.evaluators.ExpEvaluator;

public class ExpParser extends Parser<ExpEvaluator> {

    @Override
    public ExpEvaluator parse(String expression, EvalContext context) {
        if (expression != null && expression.trim().equals("e")) {
            return new ExpEvaluator();
        }
        return null;
    }

}
