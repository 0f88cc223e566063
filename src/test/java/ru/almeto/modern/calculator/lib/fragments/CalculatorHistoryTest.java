/*
 * Checks the history panel. Calculations are listed newest first, and tapping one brings it back
 * to the display. Back closes the panel before anything else. Clearing history in settings leaves
 * the list empty with its empty-state text shown. Tests start after the tours, so nothing covers
 * the keys.
 */
package ru.almeto.modern.calculator.lib.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;
import static ru.almeto.modern.calculator.lib.CalculatorTestSupport.press;
import static ru.almeto.modern.calculator.lib.CalculatorTestSupport.text;
import static ru.almeto.modern.calculator.noads.R.id.*;

import androidx.appcompat.app.AlertDialog;
import android.content.DialogInterface;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;


import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import ru.almeto.modern.calculator.lib.Calculator;
import ru.almeto.modern.calculator.lib.CalculatorTestSupport;
import ru.almeto.modern.calculator.noads.R;

@RunWith(RobolectricTestRunner.class)
public class CalculatorHistoryTest {
    private Calculator activity;

    @Before
    public void setUp() throws Exception {
        activity = CalculatorTestSupport.startAfterTours().get();
    }

    private ListView openHistory() {
        press(activity, bt_History);
        ListView list = activity.findViewById(lv_History);
        // The ListView has no children until it is laid out. populateItems makes the shadow create
        // them so that getChildAt works.
        shadowOf(list).populateItems();
        return list;
    }

    private void back() {
        // A down and up pair makes one complete back press.
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void calculationsAreListedNewestFirstAndRecalled() {
        // This makes two results: 1+2 = 3, then 3×4 = 12.
        press(activity, bt_1, bt_Plus, bt_2, bt_Equal, bt_C, bt_3, bt_Multiply, bt_4, bt_Equal);
        ListView list = openHistory();

        assertEquals(View.VISIBLE, activity.findViewById(ll_History).getVisibility());
        assertEquals(2, list.getCount());
        // The newest entry, 3×4, is row 0.
        assertEquals("3×4", ((TextView) list.getChildAt(0).findViewById(tv_HistoryExp)).getText().toString());
        // Row 1 shows the value 3 of the older 1+2.
        assertEquals("3", ((TextView) list.getChildAt(1).findViewById(tv_HistoryVal)).getText().toString());

        list.getChildAt(1).performClick();
        ShadowLooper.idleMainLooper();
        // The tapped entry returns its value to the display and its expression to tv_Result, and
        // the panel closes.
        assertEquals("3", text(activity, tv_Tablo));
        assertEquals("1+2", text(activity, tv_Result));
        assertEquals(View.INVISIBLE, activity.findViewById(ll_History).getVisibility());
    }

    @Test
    public void backClosesThePanelFirst() {
        openHistory();
        back();
        assertEquals(View.INVISIBLE, activity.findViewById(ll_History).getVisibility());
        // The first back only closes the panel, so the activity is not finishing.
        assertFalse(activity.isFinishing());
    }

    @Test
    public void clearingFromSettingsEmptiesTheList() {
        press(activity, bt_1, bt_Equal, bt_Settings);
        SettingsFragment settings = (SettingsFragment) activity.getSupportFragmentManager().findFragmentById(nav_host).getChildFragmentManager().getPrimaryNavigationFragment();
        // The clear row asks for confirmation in a dialog, and the positive button confirms it.
        settings.findPreference(activity.getString(R.string.key_clear_history)).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        // Back leaves settings for the calculator, where the history button is.
        back();

        assertEquals(0, openHistory().getCount());
        // With no entries the list is empty and tv_NoHistory is shown.
        assertEquals(View.VISIBLE, activity.findViewById(tv_NoHistory).getVisibility());
    }
}
