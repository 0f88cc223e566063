/*
 * Recognises text starting with ln and wraps the parsed rest, such as 2 in ln2, in an LnEvaluator.
 */
package ru.almeto.modern.calculator.lib.parsers;

import ru.almeto.modern.calculator.lib.evaluators.Evaluator;
import ru.almeto.modern.calculator.lib.evaluators.LnEvaluator;

public class LnParser extends FunctionParser<LnEvaluator> {

    @Override
    protected String getFunctionDefinition() {
        return "ln";
    }

    @Override
    protected LnEvaluator getEvaluator(Evaluator evaluator) {
        return new LnEvaluator(evaluator);
    }


}
