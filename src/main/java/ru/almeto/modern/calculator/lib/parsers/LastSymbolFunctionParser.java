/*
 * Base for suffix functions: when the trimmed text ends with the symbol from
 * getFunctionDefinition, the text before it is parsed through Parser.parseNext and handed to
 * getEvaluator. getSymbol reports that symbol, and other text gives null.
 */
package ru.almeto.modern.calculator.lib.parsers;

import app.calc.functions.SymbolFunction;
import ru.almeto.modern.calculator.lib.EvalContext;
import app.settings.ParsingException;
import ru.almeto.modern.calculator.lib.evaluators.Evaluator;

public abstract class LastSymbolFunctionParser<T extends Evaluator> extends Parser<T> implements SymbolFunction {

    @Override
    public T parse(String expression, EvalContext context) throws ParsingException {
        String functionDefinition = getFunctionDefinition();
        if (expression != null && expression.trim().endsWith(functionDefinition)) {
            String trimmed = expression.trim();
            // Only the final symbol is stripped: for 3²! this leaves 3², which parseNext then
            // hands to the ² parser.
            String valueString = trimmed.substring(0, trimmed.length() - functionDefinition.length());
            Evaluator value = Parser.parseNext(valueString, context);
            return getEvaluator(value);
        }
        return null;
    }

    protected abstract T getEvaluator(Evaluator value);

    protected abstract String getFunctionDefinition();

    @Override
    public String getSymbol() {
        return getFunctionDefinition();
    }
}
