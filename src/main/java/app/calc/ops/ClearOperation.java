/*
 * Resets the calculator engine's state and then clears its label, whatever button triggered it.
 */
package app.calc.ops;

import app.settings.CalculatorEngine;

public class ClearOperation extends Operation{
	public ClearOperation (CalculatorEngine owner){
		super (owner);
	}

	public  void execute (int buttonId){
		this.getCalculator().reset();
		this.getCalculator().clearLabel();
	}
}
