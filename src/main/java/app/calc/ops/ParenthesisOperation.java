/*
 * Applies the function named at construction to the operand that ends the expression, or opens a
 * new group when no operand ends it. execute picks how to locate the operand's start from the last
 * character: a number, a constant, a parenthesized group or a trailing suffix. It then passes that
 * index and a wrap flag to the engine's insertAt. The private helpers scan backwards over the text
 * and return indexes, using noIndex to signal a failed match.
 */
package app.calc.ops;

import app.calc.functions.CalcFunction;
import app.calc.functions.CalcFunctions;
import app.calc.functions.SymbolFunction;
import java.util.function.Function;
import app.settings.CalculatorEngine;
import app.settings.NumberFormatter;

public class ParenthesisOperation extends Operation {

    String functionName;

    /**
     * Sentinel returned by the matchers when the last character does not match; it lies below -1,
     * which is a real result meaning the scan reached the front.
     */
    final int noIndex = -1000;

    public ParenthesisOperation(String functionName, CalculatorEngine owner) {
        super(owner);
        this.functionName = functionName;
    }

    /**
     * Moves idx back over a minus sign that starts the operand, e.g. "(-5" with idx 2 gives 1, but
     * only when that minus opens the expression or follows an open paren; in "3-5" the minus is
     * binary and idx stays 2.
     */
    private int adjustForNegative(String expressionText, int idx) {
        if (idx > 0 && expressionText.charAt(idx - 1) == '-') {
            if (idx <= 1 || expressionText.charAt(idx - 2) == '(') {
                --idx;
            }
        }

        return idx;
    }

    // Walks back over the number that ends the expression and returns where it starts.
    private int findNumberStart(String entirestatus) {
        int idx = entirestatus.length() - 1;
        String temp = entirestatus;
        int last = idx;
        int boundary;

        // Invariant: after each matched step temp is cut to boundary+1 characters and idx becomes
        // boundary, so idx stays temp's last index. For "12", idx goes 1, 0, -1 and last ends at
        // 0.
        for (; idx >= 0; idx = boundary) {
            boundary = this.findBoundary(temp);
            // A non-matching character ends the number one place to the right. For "3+12", temp
            // "3+" fails, idx goes from 1 to 2, and last becomes 2, the start of "12"; idx then
            // takes the sentinel and the loop exits.
            if (boundary == this.noIndex) {
                ++idx;
            }

            if (boundary >= -1) {
                temp = temp.substring(0, boundary + 1);
            }

            last = idx;
        }

        return this.adjustForNegative(entirestatus, last);
    }

    /**
     * Expects text ending in ')' and counts parens backwards from the character before it,
     * starting the depth at 1 for that final paren.
     */
    private ParenthesisOperation.ParseResult findOpenParen(String expressionText) {
        int idx = expressionText.length() - 2;
        int parens = 1;

        while (idx >= 0 && parens > 0) {
            if (expressionText.charAt(idx) == '(') {
                --parens;
            } else if (expressionText.charAt(idx) == ')') {
                ++parens;
            }

            --idx;
        }

        // Undoes the last decrement, so idx is the matching '(' or 0 when the parens are
        // unbalanced.
        ++idx;
        boolean end = idx == 0;
        // A group at the front or after a binary operator is a plain group, e.g. "2+(3)" gives
        // index 2 with wrap false.
        if (end || this.isBinaryOperator(String.valueOf(expressionText.charAt(idx - 1)))) {
            return new ParenthesisOperation.ParseResult(idx, false);
        } else {
            if (expressionText.charAt(idx) == '(') {
                --idx;
            }

            // Otherwise a name precedes the paren; for "2+sin(3)" the walk stops at '+' and
            // returns 3 with wrap true, starting at the name.
            while (idx >= 0
                    && !this.isBinaryOperator(String.valueOf(expressionText.charAt(idx)))
                    && !this.isOpenParen(String.valueOf(expressionText.charAt(idx)))) {
                --idx;
            }

            return new ParenthesisOperation.ParseResult(idx + 1, true);
        }
    }

    // Strips a trailing function symbol (one character if none matches) and finds the operand before it.
    private int findPrecedingOperand(String expressionText) {
        // Index of the character just before a one-character suffix; a longer suffix moves it back.
        int idx = expressionText.length() - 2;
        int suffixLength = 1;

        try {
            // The first symbol in CalcFunctions.ALL that ends the text sets how many characters to
            // strip.
            for (CalcFunction function : CalcFunctions.ALL) {
                String suffix = ((SymbolFunction) function).getSymbol();
                if (expressionText.endsWith(suffix)) {
                    suffixLength = suffix.length();
                    break;
                }
            }
        } catch (Exception e) {
            // fall back to a one-character suffix
        }

        // The character at idx+1-suffixLength is the last one of stripped.
        String stripped = expressionText.substring(0, expressionText.length() - suffixLength);
        String last = String.valueOf(expressionText.charAt(idx + 1 - suffixLength));
        if (this.isCloseParen(last)) {
            return this.findOpenParen(stripped).getIndex();
        } else if (this.isDigit(last)) {
            return this.findNumberStart(stripped);
        } else if (this.isSuffix(last)) {
            return this.findPrecedingOperand(stripped);
        } else {
            return this.findNumberStart(stripped);
        }
    }

    /**
     * Tries a trailing digit, then a trailing decimal separator, then a trailing exponent
     * separator, and stops at the first that matches; noIndex from all three marks the edge of the
     * number.
     */
    private int findBoundary(String expressionText) {
        int index = this.matchesSuffix(expressionText, this::isDigit);
        if (index < -1) {
            index = this.matchesSuffix(expressionText, this::isDecimalPoint);
        }

        if (index < -1) {
            index = this.findFallbackIndex(expressionText);
        }

        return index;
    }

    /**
     * Starts in append mode and keeps it for an empty expression or one ending in an operator,
     * open paren or separator; wrapOperand stays true except for a closing paren, whose result
     * decides it.
     */
    public void execute(int buttonId) {
        String entirestatus = this.getCalculator().getExpressionText();
        boolean append = true;
        boolean wrapOperand = true;
        int idx = -1;
        if (entirestatus.length() > 0) {
            append = false;
            String last = entirestatus.substring(entirestatus.length() - 1);
            if (this.isDigit(last)) {
                idx = this.findNumberStart(entirestatus);
            } else if (this.isConstant(last)) {
                // A constant is a single character, so its own index is the start, pulled back
                // over a leading sign.
                idx = this.adjustForNegative(entirestatus, entirestatus.length() - 1);
            } else if (this.isCloseParen(last)) {
                ParenthesisOperation.ParseResult pr = this.findOpenParen(entirestatus);
                idx = pr.getIndex();
                wrapOperand = pr.isWrap();
            } else if (this.isSuffix(last)) {
                // For a suffix, only the index from the scan is used; wrapOperand stays true.
                idx = this.findPrecedingOperand(entirestatus);
            } else {
                append = true;
            }
        }

        if (append) {
            this.getCalculator().appendGroup(this.functionName);
        } else {
            this.getCalculator().insertAt(this.functionName, idx, wrapOperand);
        }
    }

    /**
     * Returns the index just before a trailing exponent separator of any length, so the scan steps
     * over it; a null separator or text without one gives noIndex.
     */
    protected int findFallbackIndex(String expressionText) {
        return NumberFormatter.getInstance().getExponentSeparator() == null ? this.noIndex
                : (
                expressionText.endsWith(NumberFormatter.getInstance().getExponentSeparator())
                        ? expressionText.length() - 1 - NumberFormatter.getInstance().getExponentSeparator().length()
                        : this.noIndex
        );
    }

    /**
     * Returns the index before the last character when finder accepts that character; text must
     * not be empty.
     */
    protected int matchesSuffix(String expressionText, Function<String, Boolean> finder) {
        return finder.apply(expressionText.substring(expressionText.length() - 1)) ?
                expressionText.length() - 2 : this.noIndex;
    }

    /**
     * Carries the start index for insertAt and whether the operand still needs wrapping.
     */
    static class ParseResult {
        int index;
        boolean wrap;

        public ParseResult(int index, boolean wrap) {
            this.index = index;
            this.wrap = wrap;
        }

        public int getIndex() {
            return this.index;
        }

        public boolean isWrap() {
            return this.wrap;    
        }
    }
}
