/*
 * Lets the minus key also act as a negative sign, layered over OperatorInput: minus may start an
 * expression or follow an open paren, a sign already in place is removed by the next press handled
 * here, and every other case goes to the parent's operator rules.
 */
package app.calc.ops;

import app.settings.CalculatorEngine;

import ru.almeto.modern.calculator.noads.R;

public class NegateOperator extends OperatorInput {
    public NegateOperator(CalculatorEngine owner) {
        super(owner);
    }

    public void execute(int buttonId) {

        String exprStr = this.getCalculator().getExpressionText();
        if (exprStr.length() > 0) {
            if (exprStr.length() > 1) {
                String last = exprStr.substring(exprStr.length() - 1);
                String previous = exprStr.substring(exprStr.length() - 2, exprStr.length() - 1);
                // A trailing minus after a binary operator or open paren is a sign, so it is
                // undone whichever key was pressed; after anything else the parent's operator
                // rules apply.
                if (this.isNegativeSign(last)) {
                    if (!this.isBinaryOperator(previous) && !this.isOpenParen(previous)) {
                        super.execute(buttonId);
                    } else {
                        this.getCalculator().undo();
                    }
                } else if (this.isOpenParen(last)) {
                    // After an open paren only minus is appended directly, as a sign; other
                    // operators are passed to the parent's checks.
                    if (buttonId == R.id.bt_Minus) {
                        this.getCalculator().append("-");
                    } else {
                        super.execute(buttonId);
                    }
                } else {
                    super.execute(buttonId);
                }
            } else if (this.isNegativeSign(exprStr)) {
                this.getCalculator().undo();
            } else {
                super.execute(buttonId);
            }
        } else if (buttonId == R.id.bt_Minus) {
            this.getCalculator().append("-");
        }

    }
}
