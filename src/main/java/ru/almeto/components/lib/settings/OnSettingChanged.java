/*
 * Callback asked by Setting.onChanged; returning false stops the new value from being stored.
 */
package ru.almeto.components.lib.settings;

public interface OnSettingChanged {
	boolean onSettingChanged(Setting setting, Object value);
}
