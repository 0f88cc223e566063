/*
 * Recognises text starting with tan and wraps the parsed rest, such as 45 in tan45, in a
 * TanEvaluator.
 */
package ru.almeto.modern.calculator.lib.parsers;

import ru.almeto.modern.calculator.lib.evaluators.Evaluator;
import ru.almeto.modern.calculator.lib.evaluators.TanEvaluator;

public class TanParser extends FunctionParser<TanEvaluator> {

    @Override
    protected String getFunctionDefinition() {
        return "tan";
    }

    @Override
    protected TanEvaluator getEvaluator(Evaluator evaluator) {
        return new TanEvaluator(evaluator);
    }
}
