/*
 * Appends a text fixed at construction, or one passed to appendText, through the engine one
 * character at a time. Input is refused when the expression ends with a constant, closing paren or
 * suffix, or ends with digits that follow an "E" and number more than six.
 */
package app.calc.ops;

import app.settings.CalculatorEngine;

public class TextInput extends Operation {
    String text;

    public TextInput(CalculatorEngine owner) {
        super(owner);
        // With no text, execute appends nothing, because appendText ignores null.
        this.text = null;
    }

    /**
     * Counts the trailing digits and returns true only when an "E" in either case precedes more
     * than six of them; "1E1234567" has seven and gives true, "1E123456" gives false, and digits
     * reaching the start give false.
     */
    private boolean hasLongExponent(String expressionText) {
        int endIdx = expressionText.length();
        String symbol = expressionText.substring(endIdx - 1, expressionText.length());
        int search = 1;
        int digitCount = 0;

        while (this.isDigit(symbol)) {
            ++search;
            ++digitCount;
            endIdx = expressionText.length() - search;
            // Running off the front means no exponent marker was found.
            if (endIdx < 0) {
                return false;
            }

            symbol = expressionText.substring(endIdx, endIdx + 1);
            if (symbol.equalsIgnoreCase("E")) {
                return digitCount > 6;
            }
        }

        return false;
    }

    public void execute(int buttonId) {
        this.appendText(this.text);
    }

    public void appendText(String textInput) {
        if (textInput != null) {
            String entirestatus = this.getCalculator().getExpressionText();
            boolean append = true;
            if (entirestatus.length() > 0) {
                char lastChar = entirestatus.substring(entirestatus.length() - 1).charAt(0);
                // A trailing digit blocks input only when hasLongExponent is true, so ordinary
                // numbers keep growing.
                append = !this.isConstant(String.valueOf(lastChar))
                        && !this.isCloseParen(String.valueOf(lastChar))
                        && !this.isSuffix(String.valueOf(lastChar))
                        && (!this.isDigit(String.valueOf(lastChar)) || !this.hasLongExponent(entirestatus));
            }

            if (append) {
                // Each character is a separate append call, so "00" becomes two appends.
                char[] chars = textInput.toCharArray();
                int count = chars.length;
                for (int i = 0; i < count; ++i) {
                    char c = chars[i];
                    this.getCalculator().append(Character.toString(c));
                }

            }
        }
    }

    public TextInput(String text, CalculatorEngine owner) {
        super(owner);
        this.text = text;
    }
}
