/*
 * Inserts the constant string given at construction, but only at the very start or right after a
 * binary operator or open paren, so it never runs straight into a preceding operand.
 */
package app.calc.ops;

import app.settings.CalculatorEngine;

public class ConstantInput extends Operation{

	String value;

	public ConstantInput (String value, CalculatorEngine owner){
		super (owner);
		this.value = value;
	}

	public void execute (int buttonId) {
		String entirestatus = this.getCalculator().getExpressionText();

		boolean append = true;
		if (entirestatus.length() > 0) {
			char lastChar = entirestatus.substring(entirestatus.length()-1).charAt(0);
			// Any other last character, e.g. a digit as in "2", drops the press, because append
			// turns false.
			if (!isBinaryOperator(String.valueOf(lastChar)) && !isOpenParen(String.valueOf(lastChar))) {
				append = false;
			}
		}

		if (append) {
			this.getCalculator().append(value);
		}
	}
}
