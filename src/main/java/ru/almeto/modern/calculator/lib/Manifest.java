/*
 * Holds the C2D_MESSAGE permission name as a plain string constant.
 */
package ru.almeto.modern.calculator.lib;

public final class Manifest 
{
	public static final class permission 
	{
		public static final String C2D_MESSAGE = "ru.almeto.modern.calculator.noads.permission.C2D_MESSAGE";
	}
}
