/*
 * Shared helpers for the activity tests: they null the app's singletons, start Calculator, press
 * keys, and read text or the current navigation destination. start always resets the singletons
 * first, so each call behaves like a new process. Shared preferences written during a test stay in
 * place across starts. startAfterTours marks both tours as seen before starting.
 */
package ru.almeto.modern.calculator.lib;

import android.view.View;
import android.widget.TextView;

import androidx.navigation.Navigation;
import androidx.preference.PreferenceManager;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;

import app.settings.AdsController;
import app.settings.CalcPrefs;
import app.settings.NumberFormatter;
import ru.almeto.modern.calculator.noads.R;
import startup.StartupManager;

/**
 * Starts Calculator as the launcher would and presses its keys. Robolectric keeps static state
 * between tests, so the app's singletons are dropped first, as a new process would have them.
 */
public final class CalculatorTestSupport {
    public static void resetSingletons() throws Exception {
        clear(CalcPrefs.class, "INSTANCE");
        clear(NumberFormatter.class, "instance");
        clear(AdsController.class, "instance");
        clear(StartupManager.class, "instance");
    }

    /**
     * The fields are private, so setAccessible is needed before set. A renamed field fails here
     * with NoSuchFieldException.
     */
    private static void clear(Class<?> type, String field) throws Exception {
        Field f = type.getDeclaredField(field);
        f.setAccessible(true);
        f.set(null, null);
    }

    public static ActivityController<Calculator> start() throws Exception {
        resetSingletons();
        // setup takes the activity through create, start and resume, and makes it visible.
        ActivityController<Calculator> controller = Robolectric.buildActivity(Calculator.class).setup();
        // Idling runs work the activity posted while starting, such as navigation and first
        // layout, before a test looks at any view.
        ShadowLooper.idleMainLooper();
        return controller;
    }

    /** A start after both first-run tours were shown, for tests that are not about them. */
    public static ActivityController<Calculator> startAfterTours() throws Exception {
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putBoolean("MAIN_COACH_MARK", true).putBoolean("THEME_COACH_MARK", true).commit();
        return start();
    }

    public static void press(Calculator activity, int... ids) {
        for (int id : ids) {
            activity.findViewById(id).performClick();
            // Each key's posted work finishes before the next key is pressed, which keeps the
            // presses in order.
            ShadowLooper.idleMainLooper();
        }
    }

    public static String text(Calculator activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    public static int destination(Calculator activity) {
        View host = activity.findViewById(R.id.nav_host);
        // Returns the id of the destination the nav host currently shows.
        return Navigation.findNavController(host).getCurrentDestination().getId();
    }
}
