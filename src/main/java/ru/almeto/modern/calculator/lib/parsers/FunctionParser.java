/*
 * Base for prefix functions: when the trimmed text starts with the symbol from
 * getFunctionDefinition, the text after that symbol is parsed through Parser.parseNext and handed
 * to getEvaluator. getSymbol reports the same symbol, and text without that prefix gives null so
 * the dispatcher tries the next parser.
 */
package ru.almeto.modern.calculator.lib.parsers;

import app.calc.functions.SymbolFunction;
import ru.almeto.modern.calculator.lib.EvalContext;
import app.settings.ParsingException;
import ru.almeto.modern.calculator.lib.evaluators.Evaluator;
import ru.almeto.modern.calculator.lib.evaluators.FunctionEvaluator;

public abstract class FunctionParser<T extends FunctionEvaluator> extends Parser<T> implements SymbolFunction {

    @Override
    public T parse(String expression, EvalContext context) throws ParsingException {
        String functionDefinition = getFunctionDefinition();
        if (expression != null && expression.trim().startsWith(functionDefinition)) {
            // For sin30 the symbol has length 3, so valueString is 30, parsed as its own
            // expression with the same context.
            String valueString = expression.trim().substring(functionDefinition.length());
            Evaluator value = Parser.parseNext(valueString, context);
            return getEvaluator(value);
        }
        return null;
    }

    protected abstract String getFunctionDefinition();

    @Override
    public String getSymbol() {
        return getFunctionDefinition();
    }

    protected abstract T getEvaluator(Evaluator value);


}
