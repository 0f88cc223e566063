/*
 * Turns a nullable Boolean into a View visibility constant for binding expressions.
 */
package ru.almeto.components.lib.binding;

import android.view.View;

public class VisibilityConverters {
	public static int toGoneVisibility(Boolean value) {
		return toVisibility(value, true);
	}

	public static int toVisibility(Boolean value, boolean hideInvisible) {
		// A null value is hidden the same way as false.
		if (value == null) return hideInvisible ? View.GONE : View.INVISIBLE;
		return value ? View.VISIBLE : hideInvisible ? View.GONE : View.INVISIBLE;
	}
}
