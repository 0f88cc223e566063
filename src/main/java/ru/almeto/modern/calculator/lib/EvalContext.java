/*
 * Hands out numbered link keys and maps each one to an Evaluator, with one counter per context.
 */
package ru.almeto.modern.calculator.lib;

import java.util.Hashtable;

import ru.almeto.modern.calculator.lib.evaluators.Evaluator;

public class EvalContext
{
	/**
	 * The counter fills %1$s, so keys run "$L0$", "$L1$" and so on, unique within one context.
	 */
	public static final String LINK_PATTERN = "$L%1$s$";
	private int curKey = 0;
	private Hashtable<String, Evaluator> links = new Hashtable<String, Evaluator>();

	public String getNewKey()
	{
		String key = String.format(LINK_PATTERN, curKey);
		curKey++;
		return key;
	}

	public void addLink(String key, Evaluator eval)
	{
		// Adding under an existing key replaces its evaluator.
		links.put(key, eval);
	}

	public Evaluator getLink(String key)
	{
		return links.get(key);
	}
}
