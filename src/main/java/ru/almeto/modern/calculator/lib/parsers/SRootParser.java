/*
 * Recognises text starting with √ and wraps the parsed rest, such as 9 in √9, in an
 * SRootEvaluator.
 */
package ru.almeto.modern.calculator.lib.parsers;

import ru.almeto.modern.calculator.lib.evaluators.Evaluator;
import ru.almeto.modern.calculator.lib.evaluators.SRootEvaluator;

public class SRootParser extends FunctionParser<SRootEvaluator>{

    @Override
    protected String getFunctionDefinition() {
        return "√";
    }

    @Override
    protected SRootEvaluator getEvaluator(Evaluator evaluator) {
        return new SRootEvaluator(evaluator);
    }
}
