/*
 * Adds the decimal separator that NumberFormatter currently uses, at most once per number, and
 * supplies a leading zero wherever no number has been started.
 */
package app.calc.ops;

import app.settings.CalculatorEngine;
import app.settings.NumberFormatter;

public class DecimalPointOperation extends Operation {
    public DecimalPointOperation(CalculatorEngine owner) {
        super(owner);
    }

    public void execute(int buttonId) {
        String entirestatus = this.getCalculator().getExpressionText();
        if (entirestatus.length() > 0) {
            String last = entirestatus.substring(entirestatus.length() - 1);
            boolean hasDecimalPoint = false;

            if (this.isDigit(last)) {
                int currentPosition = entirestatus.length() - 1;

                // Walks left from the character before the last digit while it sees digits; with
                // '.' as the separator, "1.25" finds the '.' and sets hasDecimalPoint, while a
                // non-digit such as '+' in "3+12" ends the number with none found.
                while (currentPosition > 0) {
                    String c = entirestatus.substring(currentPosition - 1, currentPosition);
                    if (this.isDecimalPoint(c)) {
                        hasDecimalPoint = true;
                        break;
                    }

                    if (!this.isDigit(c)) {
                        break;
                    }

                    --currentPosition;
                }

                // A second press on a number that already has its separator does nothing.
                if (!hasDecimalPoint) {
                    this.getCalculator().append(NumberFormatter.getInstance().getDecimalSeparator());
                }
            } else if (this.isOpenParen(last) || this.isBinaryOperator(last) || this.isNegativeSign(last)) {
                this.getCalculator().append("0");
                this.getCalculator().append(NumberFormatter.getInstance().getDecimalSeparator());
            }
        } else {
            // An empty expression also starts with "0" and the separator, never with a bare
            // separator.
            this.getCalculator().append("0");
            this.getCalculator().append(NumberFormatter.getInstance().getDecimalSeparator());
        }

    }
}
