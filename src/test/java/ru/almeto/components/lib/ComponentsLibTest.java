/*
 * Checks three parts of the components library under Robolectric. A LinkPreferenceX with no link
 * consumes its click. WrapView rebuilds its children when its adapter is replaced. RandomGenerator
 * keeps its ints within the range it is given.
 */
package ru.almeto.components.lib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.ArrayAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import ru.almeto.components.lib.preferences.LinkPreferenceX;
import ru.almeto.components.lib.views.WrapView;

@RunWith(RobolectricTestRunner.class)
public class ComponentsLibTest {

    @Test
    public void aLinkPreferenceWithoutALinkTakesTheClick() {
        // true means the click is handled even though no link is set.
        assertTrue(new LinkPreferenceX(RuntimeEnvironment.getApplication()).onPreferenceClick(null));
    }

    @Test
    public void wrapViewLaysOutEachAdaptersItems() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        WrapView wrap = new WrapView(activity);
        // With items 100 wide, three items give one child and seven give three.
        wrap.setItemWidth(100);
        wrap.setAdapter(items(activity, "a", "b", "c"));
        activity.setContentView(wrap);
        // Layout is posted, so the main looper runs before children are counted.
        ShadowLooper.idleMainLooper();
        assertEquals(1, wrap.getChildCount());

        wrap.setAdapter(items(activity, "a", "b", "c", "d", "e", "f", "g"));
        ShadowLooper.idleMainLooper();
        assertEquals(3, wrap.getChildCount());
    }

    @Test
    public void randomIntsStayInTheirRange() {
        int spread = 0;
        for (int i = 0; i < 10; i++) {
            // A draw XOR Integer.MIN_VALUE is zero only when the draw is MIN_VALUE. So spread
            // stays 0 only if all ten draws are that one value.
            spread |= RandomGenerator.GetRandomInt() ^ Integer.MIN_VALUE;
            // -1 is the only result accepted for the range -1 to 0, so the upper bound is not
            // returned.
            assertEquals(-1, RandomGenerator.GetRandomInt(-1, 0));
        }
        assertNotEquals(0, spread);
    }

    private static ArrayAdapter<String> items(Activity activity, String... items) {
        return new ArrayAdapter<>(activity, android.R.layout.simple_list_item_1, items);
    }
}
