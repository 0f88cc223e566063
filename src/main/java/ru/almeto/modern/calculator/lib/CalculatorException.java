/*
 * Checked exception whose message is either given directly or looked up as a string resource
 * through the Calculator instance.
 */
package ru.almeto.modern.calculator.lib;

public class CalculatorException extends Exception
{
	public CalculatorException(int resId)
	{
		super(Calculator.getInstance().getResources().getString(resId));
	}

	public CalculatorException(String msg)
	{
		super(msg);
	}
}
