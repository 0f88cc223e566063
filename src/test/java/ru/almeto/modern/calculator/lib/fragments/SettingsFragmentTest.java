/*
 * Opens settings after one calculation and checks its rows and what they do. These include
 * clearing history through a confirmation dialog, opening the store page, going to themes, and
 * returning to the calculator with back. openSettings leaves exactly one history entry, so
 * historyAfterAnswer returns 0 after a yes and 1 after a no.
 */
package ru.almeto.modern.calculator.lib.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.view.KeyEvent;

import androidx.appcompat.app.AlertDialog;
import androidx.preference.Preference;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import ru.almeto.modern.calculator.lib.Calculator;
import ru.almeto.modern.calculator.lib.CalculatorTestSupport;
import ru.almeto.modern.calculator.lib.viewmodels.CalculatorViewModel;
import ru.almeto.modern.calculator.noads.R;

@RunWith(RobolectricTestRunner.class)
public class SettingsFragmentTest {
    Calculator activity;
    SettingsFragment settings;

    @Before
    public void openSettings() throws Exception {
        activity = CalculatorTestSupport.startAfterTours().get();
        CalculatorTestSupport.press(activity, R.id.bt_1, R.id.bt_Plus, R.id.bt_2, R.id.bt_Equal, R.id.bt_Settings);
        settings = (SettingsFragment) activity.getSupportFragmentManager().findFragmentById(R.id.nav_host)
                .getChildFragmentManager().getPrimaryNavigationFragment();
    }

    /**
     * Looks a row up by the string resource that holds its key.
     */
    private Preference row(int key) {
        return settings.findPreference(activity.getString(key));
    }

    private int historyAfterAnswer(int button) {
        row(R.string.key_clear_history).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(button).performClick();
        ShadowLooper.idleMainLooper();
        // History is read from the activity-scoped CalculatorViewModel, which the calculator
        // shares.
        return activity.getActivityViewModelProvider().get(CalculatorViewModel.class).getHistory().size();
    }

    @Test
    public void settingsListsTheRowsAndActsOnThem() {
        assertEquals(R.id.nav_settings, CalculatorTestSupport.destination(activity));
        // The preference adapter holds only visible rows, so the hidden rewarded-ad row is not
        // among the five.
        assertEquals(5, settings.getListView().getAdapter().getItemCount());
        assertTrue(row(R.string.key_vibrate).isVisible());
        assertFalse(row(R.string.key_rewarded_ad).isVisible());
        assertFalse(row(R.string.key_rewarded_ad).isEnabled());
        assertEquals("Version   1.6", row(R.string.key_about).getSummary().toString());

        assertEquals(0, historyAfterAnswer(DialogInterface.BUTTON_POSITIVE));

        // RATE_APP is looked up by its literal key rather than a string resource.
        settings.findPreference("RATE_APP").performClick();
        Intent rate = shadowOf(activity.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, rate.getAction());
        // The store link is a market URI with this app's package name.
        assertEquals("market://details?id=" + activity.getPackageName(), rate.getDataString());

        row(R.string.key_color).performClick();
        ShadowLooper.idleMainLooper();
        // The colour row navigates to the themes destination.
        assertEquals(R.id.nav_themes, CalculatorTestSupport.destination(activity));
    }

    @Test
    public void answeringNoKeepsTheHistoryAndBackReturnsToTheCalculator() {
        // Answering no keeps the single entry.
        assertEquals(1, historyAfterAnswer(DialogInterface.BUTTON_NEGATIVE));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        ShadowLooper.idleMainLooper();
        // Back from settings goes to the calculator destination.
        assertEquals(R.id.nav_calculator, CalculatorTestSupport.destination(activity));
    }
}
