/*
 * Recognises text ending in ³ and wraps the operand before it, such as 2 in 2³, in a
 * CPowerEvaluator through LastSymbolFunctionParser.
 */
package ru.almeto.modern.calculator.lib.parsers;

import ru.almeto.modern.calculator.lib.evaluators.CPowerEvaluator;
import ru.almeto.modern.calculator.lib.evaluators.Evaluator;

public class CPowerParser extends LastSymbolFunctionParser<CPowerEvaluator> {

    @Override
    protected String getFunctionDefinition() {
        return "³";
    }

    @Override
    protected CPowerEvaluator getEvaluator(Evaluator evaluator) {
        return new CPowerEvaluator(evaluator);
    }
}
