/*
 * Recognises text ending in % and wraps the operand in a PercentEvaluator, which BinaryParser
 * later links to the left operand of + or −.
 */
package ru.almeto.modern.calculator.lib.parsers;

import ru.almeto.modern.calculator.lib.evaluators.Evaluator;
import ru.almeto.modern.calculator.lib.evaluators.PercentEvaluator;

public class PercentParser extends LastSymbolFunctionParser<PercentEvaluator> {

    @Override
    protected String getFunctionDefinition() {
        return "%";
    }

    @Override
    protected PercentEvaluator getEvaluator(Evaluator evaluator) {
        return new PercentEvaluator(evaluator);
    }

}
