/*
 * Checks a fresh start of this build: the calculator destination shows with its display, and the
 * ad container stays gone and empty. It also checks that a layout inflated without data binding
 * still gets AdsBinding from DataBindingUtil.bind.
 */
package ru.almeto.modern.calculator.lib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import androidx.databinding.DataBindingUtil;

import app.ui.binding.AdsBinding;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import ru.almeto.modern.calculator.noads.R;

@RunWith(RobolectricTestRunner.class)
public class CalculatorStartTest {
    @Test
    public void startShowsTheCalculatorWithNoAd() throws Exception {
        Calculator activity = CalculatorTestSupport.start().get();

        assertEquals(R.id.nav_calculator, CalculatorTestSupport.destination(activity));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.tv_Tablo).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.fl_AdContainer).getVisibility());
        // Being gone is not enough on its own. Having no child shows that no ad view was added
        // either.
        assertEquals(0, ((android.view.ViewGroup) activity.findViewById(R.id.fl_AdContainer)).getChildCount());
    }

    @Test
    public void aLayoutInflatedPlainlyIsBoundByItsTag() throws Exception {
        Calculator activity = CalculatorTestSupport.start().get();
        // The layout is inflated with no parent and no binding call, so bind has only the layout's
        // tag to choose the binding class.
        View view = activity.getLayoutInflater().inflate(R.layout.fragment_remove_ads, null, false);
        assertTrue(DataBindingUtil.bind(view) instanceof AdsBinding);
    }
}
