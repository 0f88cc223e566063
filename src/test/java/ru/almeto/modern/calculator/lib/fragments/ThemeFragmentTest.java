/*
 * Opens the theme screen from settings and checks its preview, saving and leaving. Pressing next
 * on the theme or font pager restyles a preview key, and the slider changes the key's text size.
 * Save stores all three in CalcPrefs and recreates the activity in the new theme. Back instead
 * keeps the old theme and the same activity. The pagers and slider stop at their ends. Native
 * graphics give real font metrics, so text sizes can be compared. current returns the fragment
 * shown in the nav host, cast to whatever type the caller expects.
 */
package ru.almeto.modern.calculator.lib.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.preference.PreferenceManager;
import android.util.TypedValue;
import android.view.ContextThemeWrapper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.google.android.material.slider.Slider;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import app.settings.CalcPrefs;
import appearance.FontRegistry;
import appearance.ThemeRegistry;
import ru.almeto.modern.calculator.lib.Calculator;
import ru.almeto.modern.calculator.lib.CalculatorTestSupport;
import ru.almeto.modern.calculator.noads.R;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ThemeFragmentTest {
    ActivityController<Calculator> controller;
    Calculator activity;
    ThemeFragment theme;

    private <T> T current() {
        // The cast is unchecked, so a wrong type fails only where the result is used.
        return (T) activity.getSupportFragmentManager().findFragmentById(R.id.nav_host)
                .getChildFragmentManager().getPrimaryNavigationFragment();
    }

    private void openThemes() {
        CalculatorTestSupport.press(activity, R.id.bt_Settings);
        // The themes are reached by clicking the colour row in settings.
        this.<SettingsFragment>current().findPreference(activity.getString(R.string.key_color)).performClick();
        ShadowLooper.idleMainLooper();
        theme = current();
    }

    private static int color(Context context, int attr) {
        TypedValue value = new TypedValue();
        // resolveAttribute with true follows references down to the final value, whose data is the
        // colour int.
        context.getTheme().resolveAttribute(attr, value, true);
        return value.data;
    }

    @Before
    public void start() throws Exception {
        controller = CalculatorTestSupport.startAfterTours();
        activity = controller.get();
        openThemes();
    }

    @Test
    public void saveRecreatesTheActivityInTheChosenThemeFontAndSize() {
        CalculatorTestSupport.press(activity, R.id.bt_Theme_Next);
        TextView previewKey = theme.getView().findViewById(R.id.bt_1);
        // Builds a context in the second theme's style to resolve the colours the preview should
        // have.
        Context second = new ContextThemeWrapper(activity, ThemeRegistry.getTheme(ThemeRegistry.themeOrder[1]).getStyleRes());
        assertEquals(color(second, R.attr.colorPrimary), color(previewKey.getContext(), R.attr.colorPrimary));
        // Kept to compare by identity, since font next must set a different Typeface object.
        Object typeface = previewKey.getTypeface();
        CalculatorTestSupport.press(activity, R.id.bt_Font_Next);
        assertNotSame(typeface, previewKey.getTypeface());
        float size = previewKey.getTextSize();
        ((Slider) activity.findViewById(R.id.s_FontSize)).setValue(4);
        ShadowLooper.idleMainLooper();
        assertTrue(previewKey.getTextSize() > size);

        CalculatorTestSupport.press(activity, R.id.bt_Save);
        // Save recreates the activity, so the controller now holds a new instance.
        Calculator recreated = controller.get();
        assertNotSame(activity, recreated);
        // The recreated activity comes back to settings, not to the calculator.
        assertEquals(R.id.nav_settings, CalculatorTestSupport.destination(recreated));
        for (int attr : new int[] {android.R.attr.colorBackground, R.attr.colorPrimary})
            assertEquals(color(second, attr), color(recreated, attr));
        CalcPrefs prefs = CalcPrefs.getInstance();
        // The stored ids are the second entries of themeOrder and fontOrder, one Next from each
        // first page.
        assertEquals(ThemeRegistry.themeOrder[1].intValue(), prefs.getTheme());
        assertEquals(FontRegistry.fontOrder[1].intValue(), prefs.getFontFamily());
        assertEquals(4, prefs.getFontSize());
    }

    @Test
    public void backWithoutSaveKeepsTheOldTheme() {
        int background = color(activity, android.R.attr.colorBackground);
        // Randomize may land on the defaults, theme 0 and font 3, so it is pressed again, up to
        // five times.
        int n = 0;
        do CalculatorTestSupport.press(activity, R.id.bt_Randomize);
        while (theme.viewModel.getAccentIndex() == 0 && theme.viewModel.getFontIndex() == 3 && ++n < 5);
        assertTrue(theme.viewModel.getAccentIndex() != 0 || theme.viewModel.getFontIndex() != 3);
        // Each pager must show the adapter's position for the randomized id.
        assertEquals(theme.themeAdapter.indexOfTheme(theme.viewModel.getAccentIndex()), theme.themePager.getCurrentItem());
        assertEquals(theme.fontAdapter.indexOfFont(theme.viewModel.getFontIndex()), theme.fontPager.getCurrentItem());

        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        ShadowLooper.idleMainLooper();
        // Without Save the activity is not recreated.
        assertSame(activity, controller.get());
        assertEquals(R.id.nav_settings, CalculatorTestSupport.destination(activity));
        // The prefs keep the defaults, theme 0 and font 3, and the background colour is unchanged.
        assertEquals(0, CalcPrefs.getInstance().getTheme());
        assertEquals(3, CalcPrefs.getInstance().getFontFamily());
        assertEquals(background, color(activity, android.R.attr.colorBackground));
        this.<SettingsFragment>current().findPreference(activity.getString(R.string.key_color)).performClick();
        ShadowLooper.idleMainLooper();
        // Reopening the themes starts at page 0 for the saved theme, not at the randomized one.
        assertEquals(0, this.<ThemeFragment>current().themePager.getCurrentItem());
    }

    @Test
    public void pagersAndSliderStopAtTheirEnds() {
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.bt_Theme_Back).getVisibility());
        // On the first pages the back buttons leave both pagers at 0.
        CalculatorTestSupport.press(activity, R.id.bt_Theme_Back, R.id.bt_Font_Back);
        assertEquals(0, theme.themePager.getCurrentItem());
        assertEquals(0, theme.fontPager.getCurrentItem());
        // 30 presses are enough to reach the last page of both pagers.
        for (int i = 0; i < 30; i++)
            CalculatorTestSupport.press(activity, R.id.bt_Theme_Next, R.id.bt_Font_Next);
        assertEquals(ThemeRegistry.themeOrder.length - 1, theme.themePager.getCurrentItem());
        assertEquals(FontRegistry.fontOrder.length - 1, theme.fontPager.getCurrentItem());
        // The last theme page selects themeOrder[27].
        assertEquals(ThemeRegistry.themeOrder[27].intValue(), theme.viewModel.getAccentIndex());
        // At the last font page its next button is hidden.
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.bt_Font_Next).getVisibility());

        Slider slider = activity.findViewById(R.id.s_FontSize);
        // The slider starts at 2 and spans from valueFrom, stored as size index 0, up to 4.
        assertEquals(2f, slider.getValue(), 0f);
        slider.setValue(slider.getValueFrom());
        assertEquals(0, theme.viewModel.getSizeIndex());
        assertEquals(4f, slider.getValueTo(), 0f);
    }
}
