/*
 * Recognises text starting with ³√ and wraps the parsed rest, such as 8 in ³√8, in a
 * CRootEvaluator through FunctionParser.
 */
package ru.almeto.modern.calculator.lib.parsers;

import ru.almeto.modern.calculator.lib.evaluators.CRootEvaluator;
import ru.almeto.modern.calculator.lib.evaluators.Evaluator;

public class CRootParser extends FunctionParser<CRootEvaluator> {

    @Override
    protected String getFunctionDefinition() {
        return "³√";
    }

    @Override
    protected CRootEvaluator getEvaluator(Evaluator evaluator) {
        return new CRootEvaluator(evaluator);
    }
}
