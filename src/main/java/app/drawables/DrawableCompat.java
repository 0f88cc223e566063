/*
 * Sets the radius of a RippleDrawable on both old and new platform levels, and builds a color
 * filter that tints a drawable for its current state. The two helpers are static and share no
 * state.
 */
package app.drawables;

import android.annotation.TargetApi;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.RippleDrawable;
import android.os.Build;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * Helpers for drawable tinting and the radius of ripple drawables.
 */
public final class DrawableCompat {

    @TargetApi(value = Build.VERSION_CODES.LOLLIPOP)
    public static void setRippleRadius(RippleDrawable drawable, int radius) {

        // From API 23 the public setRadius is used. Below that, the radius is set through
        // reflection.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            drawable.setRadius(radius);
        } else {
            try {
                // older platforms only have the hidden setMaxRadius
                Method maxRadius = RippleDrawable.class.getDeclaredMethod("setMaxRadius", int.class);
                maxRadius.invoke(drawable, radius);
            }

            catch (NoSuchMethodException | InvocationTargetException | IllegalAccessException exc) {
                // Any reflection failure is rethrown unchecked with its cause attached, so a
                // failure on an older platform is never silent.
                throw new IllegalStateException("Couldn't set RippleDrawable radius", exc);
            }
        }
    }

    public static PorterDuffColorFilter createTintFilter(Drawable drawable, ColorStateList tint, PorterDuff.Mode tintMode) {
        // No filter is built without both a tint list and a mode, and null is returned.
        if (tint == null || tintMode == null)
            return null;

        // The tint color is picked for the drawable's current state set. If the list has no color
        // for that state, it falls back to fully transparent.
        int color = tint.getColorForState(drawable.getState(), Color.TRANSPARENT);
        return new PorterDuffColorFilter(color, tintMode);
    }

}
