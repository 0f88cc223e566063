/*
 * Recognises text ending in ² and wraps the operand before it, such as 3 in 3², in an
 * SPowerEvaluator.
 */
package ru.almeto.modern.calculator.lib.parsers;

import ru.almeto.modern.calculator.lib.evaluators.Evaluator;
import ru.almeto.modern.calculator.lib.evaluators.SPowerEvaluator;

public class SPowerParser extends LastSymbolFunctionParser<SPowerEvaluator>{

    @Override
    protected String getFunctionDefinition() {
        return "²";
    }

    @Override
    protected SPowerEvaluator getEvaluator(Evaluator evaluator) {
        return new SPowerEvaluator(evaluator);
    }
}
