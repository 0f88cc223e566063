/*
 * Checked exception whose message is the parsing_err string from the Calculator instance.
 */
package ru.almeto.modern.calculator.lib;

public class ParsingException extends Exception
{
	public ParsingException()
	{
		super(Calculator.getInstance().getResources().getString(R.string.parsing_err));
	}
}
