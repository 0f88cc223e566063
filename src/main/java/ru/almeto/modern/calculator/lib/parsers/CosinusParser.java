/*
 * Recognises text starting with cos and wraps the parsed rest, such as 0 in cos0, in a
 * CosinusEvaluator through FunctionParser.
 */
package ru.almeto.modern.calculator.lib.parsers;

import ru.almeto.modern.calculator.lib.evaluators.CosinusEvaluator;
import ru.almeto.modern.calculator.lib.evaluators.Evaluator;

public class CosinusParser extends FunctionParser<CosinusEvaluator> {

    @Override
    protected String getFunctionDefinition() {
        return "cos";
    }

    @Override
    protected CosinusEvaluator getEvaluator(Evaluator evaluator) {
        return new CosinusEvaluator(evaluator);
    }
}
