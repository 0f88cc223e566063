/*
 * Replaces the first outermost bracketed group with a key: it finds the first '(' and its matching
 * ')', parses the inside, stores that evaluator in the EvalContext under a new key, then parses
 * the text again with the key in place of the group. Each recursion removes one group, and text
 * without a closed group gives null.
 */
package ru.almeto.modern.calculator.lib.parsers;

import ru.almeto.modern.calculator.lib.EvalContext;
import app.settings.ParsingException;
import ru.almeto.modern.calculator.lib.evaluators.Evaluator;

public class GroupParser extends Parser<Evaluator> {

    @Override
    public Evaluator parse(String expression, EvalContext context) throws ParsingException {
        int openBracketIndex = 0;
        boolean hasBracket = false;
        // Open brackets minus closed ones; reaching zero on a ')' marks the end of the first outer
        // group, so nested brackets stay inside value.
        int bracketCounter = 0;
        for (int i = 0; i < expression.length(); ++i) {
            char currentSymbol = expression.charAt(i);
            if (currentSymbol == '(') {
                ++bracketCounter;
                if (!hasBracket) {
                    openBracketIndex = i;
                    hasBracket = true;
                }
            }
            if (expression.charAt(i) == ')') {
                --bracketCounter;
                if (bracketCounter == 0) {
                    String key = context.getNewKey();
                    String value = expression.substring(openBracketIndex + 1, i);
                    // For 2×(3+4)-1, value is 3+4 and expressionWithLink is 2×, the key, then -1.
                    String expressionWithLink = expression.substring(0, openBracketIndex) + key;
                    if (expression.length() > (i + 1)) {
                        expressionWithLink += expression.substring(i + 1, expression.length());
                    }
                    // The inside is parsed before the link is added, so its own groups get their
                    // keys first in the same context.
                    Evaluator resultValue = Parser.parseNext(value, context);
                    context.addLink(key, resultValue);
                    return Parser.parseNext(expressionWithLink, context);
                }
            }
        }
        return null;
    }


}
