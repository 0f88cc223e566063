/*
 * Appends the suffix symbol given at construction, such as a power, percent or factorial sign,
 * only after an operand: a digit, closing paren, constant or another suffix.
 */
package app.calc.ops;

import app.settings.CalculatorEngine;

public class SuffixInput extends Operation {

    String value;

    public SuffixInput(String value, CalculatorEngine owner) {
        super(owner);
        this.value = value;
    }

    public void execute(int buttonId) {
        String entirestatus = this.getCalculator().getExpressionText();
        // An empty expression or one ending in an operator, open paren or separator ignores the
        // press.
        if (entirestatus.length() > 0) {
            String last = entirestatus.substring(entirestatus.length() - 1);
            if (this.isDigit(last) || this.isCloseParen(last) || this.isSuffix(last) || this.isConstant(last)) {
                this.getCalculator().append(this.value);
            }
        }

    }
}
