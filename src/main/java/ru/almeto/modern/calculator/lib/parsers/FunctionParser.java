package ru.almeto.modern.calculator.lib.parsers;

import ru.almeto.modern.calculator.lib.EvalContext;
import ru.almeto.modern.calculator.lib.ParsingException;
import ru.almeto.modern.calculator.lib.evaluators.Evaluator;
import ru.almeto.modern.calculator.lib.evaluators.FunctionEvaluator;

/**
 * Base for prefix functions: everything after the prefix is parsed as the single argument, e.g.
 * "sin$L0$" gives sin of link 0.
 */
public abstract class FunctionParser<T extends FunctionEvaluator> extends Parser<T> {

    @Override
    public T parse(String expression, EvalContext context) throws ParsingException {
        String functionDefinition = getFunctionDefinition();
        // Null or non-matching input returns null so the chain moves on.
        if (expression != null && expression.trim().startsWith(functionDefinition)) {
            String valueString = expression.trim().substring(functionDefinition.length());
            Evaluator value = Parser.parseNext(valueString, context);
            return getEvaluator(value);
        }
        return null;
    }

    protected abstract String getFunctionDefinition();

    protected abstract T getEvaluator(Evaluator value);


}
