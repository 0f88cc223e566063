/*
 * Tints surface colors according to elevation. The Context constructor reads theme attributes and
 * display density, then hands them to the field-setting constructor. applyElevation decides
 * whether a color gets tinted, compositeColor does the blending, and calculateOverlayAlpha turns a
 * pixel elevation into the blend fraction. All state is fixed at construction.
 */
package app.elevation;

import android.content.Context;
import android.graphics.Color;

import androidx.annotation.ColorInt;
import androidx.core.graphics.ColorUtils;

import app.attrs.AttributeResolver;
import app.color.ColorHelper;
import app.ids.ResourceIds;

/**
 * Computes surface overlay elevation tint colors.
 */
public class ElevationOverlayHelper {
    /**
     * Math.round(5.1000000000000005) evaluates to 5, the alpha given to the accent color before it
     * is composited.
     */
    private static final int OVERLAY_ALPHA =
            (int) Math.round(5.1000000000000005);

    private final boolean enabled;
    private final int overlayColor;
    private final int accentColor;
    private final int surfaceColor;
    private final float density;

    public ElevationOverlayHelper(Context context) {
        this(
                AttributeResolver.resolveBoolean(
                        context,
                        ResourceIds.elevationOverlayEnabled,
                        false),
                ColorHelper.getColor(
                        context,
                        ResourceIds.elevationOverlayColor,
                        0),
                ColorHelper.getColor(context, ResourceIds.elevationOverlayAccentColor, Color.TRANSPARENT),
                ColorHelper.getColor(
                        context,
                        ResourceIds.colorSurface,
                        0),
                context.getResources().getDisplayMetrics().density);
    }

    private boolean isSurfaceColor(int color) {
        // Alpha is forced to opaque before comparing, so a translucent copy of the surface color
        // still matches.
        return ColorUtils.setAlphaComponent(color, 255) == surfaceColor;
    }

    public float calculateOverlayAlpha(float elevation) {
        if (density <= 0f || elevation <= 0f) {
            return 0f;
        }
        // Converts pixels to dp. For example, elevation 8 at density 2 gives 4 dp, and then (ln 5
        // * 4.5 + 2) / 100 ≈ 0.092.
        float dp = elevation / density;
        return Math.min((((float) Math.log1p(dp)) * 4.5f + 2f) / 100f, 1f);
    }

    public int compositeColor(@ColorInt int backgroundColor, float elevation) {
        float overlayAlpha = calculateOverlayAlpha(elevation);
        int backgroundAlpha = Color.alpha(backgroundColor);
        int color =
                ColorHelper.layer(
                        ColorUtils.setAlphaComponent(backgroundColor, 255),
                        overlayColor,
                        overlayAlpha);
        // The accent pass is skipped at zero elevation and for a transparent accent.
        if (overlayAlpha > 0f && accentColor != Color.TRANSPARENT) {
            color = ColorHelper.composite(
                    color,
                    ColorUtils.setAlphaComponent(accentColor, OVERLAY_ALPHA));
        }
        // Restores the caller's original alpha, because the blending ran on an opaque copy.
        return ColorUtils.setAlphaComponent(color, backgroundAlpha);
    }

    @ColorInt
    public int applyElevation(@ColorInt int color, float elevation) {
        return enabled && isSurfaceColor(color) ? compositeColor(color, elevation) : color;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public ElevationOverlayHelper(
            boolean enabled,
            @ColorInt int overlayColor,
            @ColorInt int accentColor,
            @ColorInt int surfaceColor,
            float density) {
        this.enabled = enabled;
        this.overlayColor = overlayColor;
        this.accentColor = accentColor;
        this.surfaceColor = surfaceColor;
        this.density = density;
    }
}
