/*
 * Checks that CalcPrefs.init converts preferences written under older keys. The theme, font and
 * size strings must become the numbers the getters return, and the memory stored as raw double
 * bits must become a decimal string. The old keys must be removed and MC_PREF_VERSION set to 2.
 */
package app.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.preference.PreferenceManager;
import org.robolectric.RuntimeEnvironment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;

@RunWith(RobolectricTestRunner.class)
public class CalcPrefsUpgradeTest {
    private Context context;
    private SharedPreferences prefs;

    @Before
    public void setUp() throws Exception {
        // Clears the static INSTANCE so that init builds from the preferences written in each
        // test.
        Field instance = CalcPrefs.class.getDeclaredField("INSTANCE");
        instance.setAccessible(true);
        instance.set(null, null);
        context = RuntimeEnvironment.getApplication();
        prefs = PreferenceManager.getDefaultSharedPreferences(context);
    }

    @Test
    public void oldVersionKeysAreConverted() {
        // doubleToRawLongBits stores 12.5 as its IEEE 754 bit pattern in a long; commit writes
        // synchronously, so init sees every key.
        prefs.edit()
                .putString("color", "blue")
                .putString("font_type", "Quando")
                .putString("font_size", "Large")
                .putLong("MemoryValue", Double.doubleToRawLongBits(12.5))
                .commit();

        CalcPrefs.init(context);
        CalcPrefs calcPrefs = CalcPrefs.getInstance();

        assertEquals(1, calcPrefs.getTheme());
        assertEquals(6, calcPrefs.getFontFamily());
        assertEquals(3, calcPrefs.getFontSize());
        assertEquals("12.5", prefs.getString("MemoryString", null));
        assertFalse(prefs.contains("color"));
        assertFalse(prefs.contains("MemoryValue"));
        assertEquals(2, prefs.getInt("MC_PREF_VERSION", 0));
    }

    @Test
    public void aLeftoverMarkerDoesNotDropTheConvertedTheme() {
        // font_type holds the marker text instead of a font name; the theme must still convert and
        // the font_type key must still be removed.
        prefs.edit().putString("color", "blue").putString("font_type", "__NotSet__").commit();

        CalcPrefs.init(context);

        assertEquals(1, CalcPrefs.getInstance().getTheme());
        assertFalse(prefs.contains("font_type"));
    }
}
