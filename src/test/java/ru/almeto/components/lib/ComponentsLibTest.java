package ru.almeto.components.lib;

import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import ru.almeto.components.lib.preferences.LinkPreferenceX;

@RunWith(RobolectricTestRunner.class)
public class ComponentsLibTest {

    @Test
    public void aLinkPreferenceWithoutALinkTakesTheClick() {
        assertTrue(new LinkPreferenceX(RuntimeEnvironment.getApplication()).onPreferenceClick(null));
    }
}
