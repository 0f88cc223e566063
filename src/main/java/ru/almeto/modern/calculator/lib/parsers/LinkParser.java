/*
 * Turns text that is only a group key into a LinkEvaluator holding the evaluator kept under that
 * key in the EvalContext.
 */
package ru.almeto.modern.calculator.lib.parsers;

import java.util.regex.Pattern;

import ru.almeto.modern.calculator.lib.EvalContext;
import ru.almeto.modern.calculator.lib.evaluators.LinkEvaluator;

public class LinkParser extends Parser<LinkEvaluator> {

    /**
     * Whole text must be $L, digits and $, with optional whitespace around it.
     */
    public static final String LINK_PATTERN = "^\\s*\\$L\\d+\\$\\s*$";

    @Override
    public LinkEvaluator parse(String expression, EvalContext context) {
        Pattern pattern = Pattern.compile(LINK_PATTERN);
        if (pattern.matcher(expression).matches()) {
            // Whitespace the pattern allows is trimmed off before the lookup.
            String key = expression.trim();
            return new LinkEvaluator(context.getLink(key));
        }
        return null;
    }

}
