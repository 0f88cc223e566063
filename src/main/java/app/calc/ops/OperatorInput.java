/*
 * Maps the plus, minus, multiply and divide button ids to Calculator's operator strings and
 * appends the chosen operator only after an operand. If the expression already ends in an operator
 * that itself follows an operand, the old operator is undone and replaced by the new one. Empty
 * expressions and other button ids change nothing.
 */
package app.calc.ops;

import app.settings.CalculatorEngine;

import ru.almeto.modern.calculator.lib.Calculator;
import ru.almeto.modern.calculator.noads.R;

public class OperatorInput extends Operation {
    public OperatorInput(CalculatorEngine owner) {
        super(owner);
    }

    public void execute(int buttonId) {
        String entirestatus = this.getCalculator().getExpressionText();
        if (entirestatus.length() > 0) {
            // Stays null for any other button id, which skips every edit below.
            String operator = null;

            if (buttonId == R.id.bt_Plus) {
                operator = Calculator.OPERATOR_PLUS;
            } else if (buttonId == R.id.bt_Minus) {
                operator = Calculator.OPERATOR_MINUS;
            } else if (buttonId == R.id.bt_Multiply) {
                operator = Calculator.OPERATOR_MULTIPLY;
            } else if (buttonId == R.id.bt_Divide) {
                operator = Calculator.OPERATOR_DIVIDE;
            }

            if (operator != null) {
                String last = entirestatus.substring(entirestatus.length() - 1);
                String previous;

                // Replacing works by undo then append, e.g. a trailing plus after a 5 turns into
                // the pressed operator, leaving one operator after the 5.
                if (this.isBinaryOperator(last)) {
                    
                	// A one-character expression has no previous character, so previous stays
                	// empty.
                	previous = "";
                    
                	if (entirestatus.length() > 1) {
                        previous = entirestatus.substring(entirestatus.length() - 2, entirestatus.length() - 1);
                    }

                    // When the character before the trailing operator is not an operand, e.g. an
                    // open paren, nothing is replaced or added.
                    if (this.isDigit(previous) 
                    || this.isCloseParen(previous)
                    || this.isSuffix(previous) 
                    || this.isConstant(previous)) {
                        this.getCalculator().undo();
                        this.getCalculator().append(operator);
                    }
                } else if (this.isDigit(last) || this.isCloseParen(last) || this.isSuffix(last) || this.isConstant(last)) {
                    this.getCalculator().append(operator);
                }
            }
        }
    }
}
