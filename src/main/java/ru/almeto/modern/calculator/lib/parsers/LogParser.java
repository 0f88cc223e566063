/*
 * Recognises text starting with log and wraps the parsed rest, such as 100 in log100, in a
 * LogEvaluator.
 */
package ru.almeto.modern.calculator.lib.parsers;

import ru.almeto.modern.calculator.lib.evaluators.Evaluator;
import ru.almeto.modern.calculator.lib.evaluators.LogEvaluator;

public class LogParser extends FunctionParser<LogEvaluator> {

    @Override
    protected String getFunctionDefinition() {
        return "log";
    }

    @Override
    protected LogEvaluator getEvaluator(Evaluator evaluator) {
        return new LogEvaluator(evaluator);
    }


}
