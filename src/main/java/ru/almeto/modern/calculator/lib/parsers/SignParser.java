package ru.almeto.modern.calculator.lib.parsers;

import ru.almeto.modern.calculator.lib.EvalContext;
import app.settings.ParsingException;
import ru.almeto.modern.calculator.lib.evaluators.MultiplyEvaluator;
import ru.almeto.modern.calculator.lib.evaluators.NumberEvaluator;

/**
 * Handles a leading minus, - or −, as multiplication by −1; it is last so binary and function forms
 * are tried first.
 */
public class SignParser extends Parser<MultiplyEvaluator> {

    @Override
    public MultiplyEvaluator parse(String expression, EvalContext context) throws ParsingException {
        if (expression.startsWith("-") || expression.startsWith("\u2212")) {
            expression = expression.substring(1);
            return new MultiplyEvaluator(new NumberEvaluator(-1.0), Parser.parseNext(expression, context));
        }
        return null;
    }
}
