/*
 * Presents one FontRegistry entry, chosen by its position in fonts, to a font list item and
 * supplies its name and typeface.
 */
package ru.almeto.modern.calculator.lib.viewmodels;

import android.content.Context;
import android.graphics.Typeface;

import appearance.FontRegistry;
import ru.almeto.components.lib.binding.ObservableViewModel;

public class FontItemViewModel extends ObservableViewModel  {

    private final int index;
    private Typeface typeface;


    public FontItemViewModel(int index) {
        this.index = index;
    }

    public String getFontName() {
        return FontRegistry.fonts.get(index).getName();
    }

    /**
     * Loads the typeface from app assets on the first call and reuses the cached one afterwards;
     * the context matters only for that first load.
     */
    public Typeface getTypeface(Context context) {
        if (typeface == null) {
            typeface = Typeface.createFromAsset(context.getAssets(), FontRegistry.fonts.get(index).getFileName());
        }
        return typeface;
    }

}
