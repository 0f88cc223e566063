/*
 * Calls the engine's wrapInParens only when the expression ends with an operand: a digit, a
 * suffix, a closing paren or a constant.
 */
package app.calc.ops;

import app.settings.CalculatorEngine;

public class GroupOperation extends Operation {
    public GroupOperation(CalculatorEngine owner) {
        super(owner);
    }

    public void execute(int buttonId) {
        String entirestatus = this.getCalculator().getExpressionText();
        if (entirestatus.length() > 0) {
            String last = entirestatus.substring(entirestatus.length() - 1);
            // Empty expressions and ones ending in an operator, open paren or separator are left
            // alone.
            if (this.isDigit(last) || this.isSuffix(last) || this.isCloseParen(last) || this.isConstant(last)) {
                this.getCalculator().wrapInParens();
            }
        }
    }
}
