/*
 * Drives the app the way a user would: each pressed key runs until the main looper is idle before
 * the next one, so the printed text and the picture show the settled screen.
 */
package ru.almeto.modern.calculator.lib;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.FileOutputStream;

import ru.almeto.modern.calculator.noads.R;

/**
 * The start command (not a test): Robolectric plays the host and starts Calculator as the launcher
 * would, presses the keys named in -Dkeys by their button ids, prints the display and the
 * last-calculation line, and draws the screen to -Dshot (target/start.png). -Dlandscape=true turns
 * the device.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
public class Start {
    @Test
    public void start() throws Exception {
        // Boolean.getBoolean reads the system property and is true only for the text true, in any
        // case. "+land" is added to the configured qualifiers and must come before the activity is
        // built.
        if (Boolean.getBoolean("landscape"))
            RuntimeEnvironment.setQualifiers("+land");
        Calculator activity = Robolectric.buildActivity(Calculator.class).setup().get();
        ShadowLooper.idleMainLooper();
        // An empty or missing keys property splits into one empty string, which the loop skips.
        for (String key : System.getProperty("keys", "").trim().split("\\s+")) {
            if (key.isEmpty())
                continue;
            // A name with no id resource, or a button that is not on the current layout, stops the
            // run with the key's name.
            View button = activity.findViewById(activity.getResources().getIdentifier(key, "id", activity.getPackageName()));
            if (button == null)
                throw new IllegalArgumentException("no key " + key + " on this screen");
            button.performClick();
            ShadowLooper.idleMainLooper();
        }
        ShadowLooper.idleMainLooper();
        System.out.println("display: " + ((TextView) activity.findViewById(R.id.tv_Tablo)).getText());
        System.out.println("last calculation: " + ((TextView) activity.findViewById(R.id.tv_Result)).getText()
                + " | " + ((TextView) activity.findViewById(R.id.tv_History)).getText());

        View screen = activity.getWindow().getDecorView();
        // At w411dp-h891dp and xxhdpi, which is 3 px per dp, a portrait decor view that fills the
        // screen gives 1233 × 2673 px.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        String shot = System.getProperty("shot", "target/start.png");
        // FileOutputStream does not create missing folders, so the target directory must already
        // exist. The stream closes even if compress fails, and the quality value is ignored for
        // lossless PNG.
        try (FileOutputStream out = new FileOutputStream(shot)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screen: " + shot);
    }
}
