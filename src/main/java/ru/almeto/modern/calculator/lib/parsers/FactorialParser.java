/*
 * Recognises text ending in ! and wraps the operand before it, such as 5 in 5!, in a
 * FactorialEvaluator through LastSymbolFunctionParser.
 */
package ru.almeto.modern.calculator.lib.parsers;

import ru.almeto.modern.calculator.lib.evaluators.Evaluator;
import ru.almeto.modern.calculator.lib.evaluators.FactorialEvaluator;

public class FactorialParser extends LastSymbolFunctionParser<FactorialEvaluator> {
    @Override
    protected String getFunctionDefinition() {
        return "!";
    }

    @Override
    protected FactorialEvaluator getEvaluator(Evaluator evaluator) {
        return new FactorialEvaluator(evaluator);
    }

}
