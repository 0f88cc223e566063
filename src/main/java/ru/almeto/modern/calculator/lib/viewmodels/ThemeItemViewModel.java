/*
 * Presents one ThemeRegistry entry, chosen by position, as a list item. It supplies the theme's
 * label and rectangle drawables for the background and for the pressed, hover, focus and disabled
 * states. Each drawable is filled with one of the theme's colors and outlined with the theme's
 * border color. A state the theme has no color for yields null, and a new drawable is built on
 * every call.
 */
package ru.almeto.modern.calculator.lib.viewmodels;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;

import androidx.core.content.ContextCompat;

import appearance.ThemeRegistry;

import ru.almeto.components.lib.binding.ObservableViewModel;
import ru.almeto.modern.calculator.noads.R;

public class ThemeItemViewModel extends ObservableViewModel {

    private final int index;

    public ThemeItemViewModel(int index) {
        this.index = index;
    }

    /**
     * colorRes is a color resource id; every drawable shares the theme border color and the
     * border_size width.
     */
    private Drawable createBorderDrawable(Context context, int colorRes) {
        // Colors are resolved against the given context, and getDimensionPixelSize rounds the
        // border width to whole pixels.
        int backgroundColor = ContextCompat.getColor(context, colorRes);
        int strokeColor = ContextCompat.getColor(context, ThemeRegistry.themes.get(index).getBorderColor());
        int strokeSize = context.getResources().getDimensionPixelSize(R.dimen.border_size);

        GradientDrawable gdDefault = new GradientDrawable();
        gdDefault.setColor(backgroundColor);
        gdDefault.setShape(GradientDrawable.RECTANGLE);
        gdDefault.setStroke(strokeSize, strokeColor);
        return gdDefault;
    }

    /**
     * The background always exists and uses the theme's last color.
     */
    public Drawable getBackgroundDrawable(Context context) {
        return createBorderDrawable(context, ThemeRegistry.themes.get(index).getLastColor());
    }

    /**
     * Returns null unless hasSecondColor is true; otherwise the drawable is filled with
     * getSecondLastColor. Hover, focus and disabled follow the same pattern with the third, fourth
     * and fifth colors.
     */
    public Drawable getPressedDrawable(Context context) {
        if (!hasPressedState()) {
            return null;
        }
        return createBorderDrawable(context, ThemeRegistry.themes.get(index).getSecondLastColor());
    }

    public Drawable getHoverDrawable(Context context) {
        if (!hasHoverState()) {
            return null;
        }
        return createBorderDrawable(context, ThemeRegistry.themes.get(index).getThirdLastColor());
    }

    public Drawable getFocusDrawable(Context context) {
        if (!hasFocusState()) {
            return null;
        }
        return createBorderDrawable(context, ThemeRegistry.themes.get(index).getFourthLastColor());
    }

    public Drawable getDisabledDrawable(Context context) {
        if (!hasDisabledState()) {
            return null;
        }
        return createBorderDrawable(context, ThemeRegistry.themes.get(index).getFifthLastColor());
    }

    public String getLabel(Context context) {
        return context.getString(ThemeRegistry.themes.get(index).getNameRes());
    }

    /**
     * These flags decide whether the matching getter returns a drawable or null.
     */
    public boolean hasPressedState() {
        return ThemeRegistry.themes.get(index).hasSecondColor();
    }

    public boolean hasHoverState() {
        return ThemeRegistry.themes.get(index).hasThirdColor();
    }

    public boolean hasFocusState() {
        return ThemeRegistry.themes.get(index).hasFourthColor();
    }

    public boolean hasDisabledState() {
        return ThemeRegistry.themes.get(index).hasFifthColor();
    }

}
