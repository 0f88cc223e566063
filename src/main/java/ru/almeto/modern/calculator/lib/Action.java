/*
 * Immutable link in a history chain, where each step points back to the one before and holds an
 * expression string and a count of brackets to close.
 */
package ru.almeto.modern.calculator.lib;

public class Action
{
	private Action prevAct;
	private String curStr;
	private int closeBrackets;

	public Action(Action prev, String curStr, int closeBrackets)
	{
		prevAct = prev;
		this.curStr = curStr;
		this.closeBrackets = closeBrackets;
	}

	public Action getPreviousAction()
	{
		return prevAct;
	}

	public String getExpression()
	{
		return curStr;
	}

	public int getCloseBrackets()
	{
		return closeBrackets;
	}

	/**
	 * Recursively joins the chain oldest first with semicolons: steps "1", "1+", "1+(" give
	 * "1;1+;1+(", and prepareBrackets does the same for the counts, e.g. "0;0;1".
	 */
	public String prepareExpression()
	{
		if (prevAct != null)
		{
			return prevAct.prepareExpression() + ";" + curStr;
		}
		return curStr;
	}

	public String prepareBrackets()
	{
		if (prevAct != null)
		{
			return prevAct.prepareBrackets() + ";" + Integer.toString(closeBrackets);
		}
		return Integer.toString(closeBrackets);
	}
}
