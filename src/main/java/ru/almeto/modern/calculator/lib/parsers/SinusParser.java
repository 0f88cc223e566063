/*
 * Recognises text starting with sin and wraps the parsed rest, such as 30 in sin30, in a
 * SinusEvaluator.
 */
package ru.almeto.modern.calculator.lib.parsers;

import ru.almeto.modern.calculator.lib.evaluators.Evaluator;
import ru.almeto.modern.calculator.lib.evaluators.SinusEvaluator;

public class SinusParser extends FunctionParser<SinusEvaluator> {

    @Override
    protected String getFunctionDefinition() {
        return "sin";
    }

    @Override
    protected SinusEvaluator getEvaluator(Evaluator evaluator) {
        return new SinusEvaluator(evaluator);
    }
}
