/*
 * Checks that in this build the remove-ads destination is left as soon as it is entered. It also
 * checks that the ad container stays gone and empty through pause and stop.
 */
package ru.almeto.modern.calculator.lib.fragments;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.view.ViewGroup;

import androidx.navigation.NavController;
import androidx.navigation.Navigation;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import ru.almeto.modern.calculator.lib.Calculator;
import ru.almeto.modern.calculator.lib.CalculatorTestSupport;
import ru.almeto.modern.calculator.noads.R;

@RunWith(RobolectricTestRunner.class)
public class RemoveAdsFragmentTest {
    @Test
    public void paidBuildShowsNoAdAndLeavesRemoveAdsAtOnce() throws Exception {
        ActivityController<Calculator> controller = CalculatorTestSupport.start();
        Calculator activity = controller.get();
        CalculatorTestSupport.press(activity, R.id.bt_Settings);
        NavController nav = Navigation.findNavController(activity.findViewById(R.id.nav_host));
        List<Integer> visited = new ArrayList<>();
        // The listener is called at once with the current destination, settings, and then again on
        // each change.
        nav.addOnDestinationChangedListener((c, destination, args) -> visited.add(destination.getId()));

        nav.navigate(R.id.go_remove_ads);
        ShadowLooper.idleMainLooper();
        // The route is settings, then remove ads, then straight back to settings, with no further
        // step.
        assertEquals(Arrays.asList(R.id.nav_settings, R.id.nav_remove_ads, R.id.nav_settings), visited);

        ViewGroup ads = activity.findViewById(R.id.fl_AdContainer);
        // Pausing and stopping must not show or fill the container.
        controller.pause().stop();
        assertEquals(View.GONE, ads.getVisibility());
        assertEquals(0, ads.getChildCount());
        // destroy ends the lifecycle that start began.
        controller.destroy();
    }
}
