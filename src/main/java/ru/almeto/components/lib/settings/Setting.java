/*
 * Abstract base for one row of a settings screen: subclasses build the row in getView, and
 * createView remembers the result so setEnabled can act on it. Subclasses send each changed value
 * through onChanged, where an optional OnSettingChanged listener can reject it before it is saved
 * under key.
 */
package ru.almeto.components.lib.settings;

import android.content.Context;
import android.view.View;

import ru.almeto.components.lib.Util;

public abstract class Setting {

    protected String key;
    protected Context context;
    // Используемые значение по умолчанию
    protected String defaultValue;
    // Изменения в настройке
    private OnSettingChanged changedEvent = null;
    /**
     * Last view returned by createView; setEnabled affects only this one.
     */
    private View curView;

    public Setting(String key, String defaultValue, Context context) {
        this.key = key;
        this.context = context;
        this.defaultValue = defaultValue;
    }

    public void setOnSettingChanged(OnSettingChanged event) {
        changedEvent = event;
    }

    public void setEnabled(boolean enabled) {
        Util.SetEnabled(curView, enabled);
    }

    // Полуаем View для Render
    public View createView(Context context) {

        View v = getView(context);

        curView = v;

        return v;
    }

    protected abstract View getView(Context context);

    // Вызывается при изменении значения
    // Возвращает true, если значение верно и нужно его сохранить
    protected boolean onChanged(Object newValue) {
        if (changedEvent != null) {
            return changedEvent.onSettingChanged(this, newValue);
        }

        // With no listener registered, every value is accepted.
        return true;
    }

    public String getKey() {
        return key;
    }
}
