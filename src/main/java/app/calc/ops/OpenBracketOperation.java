/*
 * Asks the engine to open a parenthesis only at the start of an expression, after a binary
 * operator or after another open paren, so an opening paren never directly follows an operand.
 */
package app.calc.ops;

import app.settings.CalculatorEngine;

public class OpenBracketOperation extends Operation {
    public OpenBracketOperation(CalculatorEngine owner) {
        super(owner);
    }

    public void execute(int buttonId) {
        String entirestatus = this.getCalculator().getExpressionText();
        if (entirestatus.length() > 0) {
            char last = entirestatus.substring(entirestatus.length() - 1).charAt(0);
            if (this.isBinaryOperator(String.valueOf(last)) || this.isOpenParen(String.valueOf(last))) {
                this.getCalculator().openParen();
            }
        } else {
            // An empty expression always accepts an opening paren.
            this.getCalculator().openParen();
        }
    }
}
