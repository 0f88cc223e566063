/*
 * Holds the chosen theme, font family and font size, reads them from CalcPrefs and writes them
 * back in saveSettings, and can pick a random theme and font. The constructor's load is skipped
 * while CalcPrefs has no instance. Because of this, each getter and saveSettings load first when
 * nothing is loaded yet. The setters fire property-change notifications for bound views.
 */
package ru.almeto.modern.calculator.lib.viewmodels;

import app.settings.CalcPrefs;

import android.content.Context;
import android.view.View;

import appearance.FontRegistry;
import appearance.ThemeRegistry;

import java.util.Calendar;
import java.util.Random;

import ru.almeto.components.lib.binding.ObservableViewModel;

public class RandomizeViewModel extends ObservableViewModel {
    private int accentIndex;
    private int fontIndex;
    private int sizeIndex;
    private boolean loaded = false;

    public RandomizeViewModel() {
        loadSettings();
    }

    /**
     * Leaves loaded false when CalcPrefs is unavailable, so the next getter tries again.
     */
    private void loadSettings() {
        if (CalcPrefs.getInstance() == null) {
            return;
        }
        accentIndex = CalcPrefs.getInstance().getTheme();
        fontIndex = CalcPrefs.getInstance().getFontFamily();
        sizeIndex = CalcPrefs.getInstance().getFontSize();
        loaded = true;
    }

    /**
     * A load that was skipped earlier runs here first and replaces any values set through the
     * setters before it.
     */
    public void saveSettings() {
        if (!loaded) {
            loadSettings();
        }
        CalcPrefs.getInstance().saveAppearance(accentIndex, sizeIndex, fontIndex);
    }

    /**
     * Seeded with the current time in milliseconds. nextDouble is below 1, so the floor of value
     * times count stays under count: with 5 themes and 0.97, 4.85 floors to 4. The stored values
     * are the order-array entries at those positions, not the positions themselves, and the size
     * is left unchanged.
     */
    public void randomize(View view) {
        Integer[] themes = ThemeRegistry.themeOrder;
        int themeCount = themes.length;
        Integer[] fonts = FontRegistry.fontOrder;
        int fontCount = fonts.length;

        Random rand = new Random(Calendar.getInstance().getTimeInMillis());

        int themeIndex = (int) Math.floor(rand.nextDouble() * themeCount);
        if (themeIndex == themeCount) themeIndex--;
        int fontIndex = (int) Math.floor(rand.nextDouble() * fontCount);
        if (fontIndex == fontCount) fontIndex--;

        setAccentIndex(themes[themeIndex]);
        setFontIndex(fonts[fontIndex]);
    }

    public int getFontIndex() {
        if (!loaded) {
            loadSettings();
        }
        return fontIndex;
    }

    public int getSizeIndex() {
        if (!loaded) {
            loadSettings();
        }
        return sizeIndex;
    }

    /**
     * Uses the position passed in, not the stored sizeIndex.
     */
    public String getSizeLabel(Context context, int sizeIndex) {
        return context.getString(FontRegistry.fontSizes.get(sizeIndex).getLabelRes());
    }

    public int getAccentIndex() {
        if (!loaded) {
            loadSettings();
        }
        return accentIndex;
    }


    /**
     * Default means the first entry of the registry's order array, and last means its final entry.
     */
    public boolean isFontDefault() {
        if (!loaded) {
            loadSettings();
        }
        return fontIndex == FontRegistry.fontOrder[0];
    }

    public boolean isAccentDefault() {
        if (!loaded) {
            loadSettings();
        }
        return accentIndex == ThemeRegistry.themeOrder[0];
    }


    public boolean isFontLast() {
        if (!loaded) {
            loadSettings();
        }
        return fontIndex == FontRegistry.fontOrder[FontRegistry.fontOrder.length - 1];
    }

    public boolean isAccentLast() {
        if (!loaded) {
            loadSettings();
        }
        return accentIndex == ThemeRegistry.themeOrder[ThemeRegistry.themeOrder.length - 1];
    }

    /**
     * Each setter only stores the value and notifies bound views; nothing is persisted until
     * saveSettings.
     */
    public void setFontIndex(int val) {
        fontIndex = val;
        notifyPropertyChanged(13);
        notifyPropertyChanged(18);
        notifyPropertyChanged(11);
    }

    public void setSizeIndex(int val) {
        sizeIndex = val;
        notifyPropertyChanged(14);
    }

    public void setAccentIndex(int val) {
        accentIndex = val;
        notifyPropertyChanged(27);
        notifyPropertyChanged(19);
        notifyPropertyChanged(12);
    }

}
