/*
 * Builds the context a Material view should inflate with. It reads materialThemeOverlay from the
 * view's attributes and default style, wraps the context in that overlay, and then layers the
 * view's own theme attribute on top. The index order of the static attribute arrays matches the
 * indexes passed to getResourceId.
 */
package theme;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.appcompat.view.ContextThemeWrapper;

import com.google.android.material.R;

public class ThemeAttributes {
    private static final int[] themeAttributes = new int[]{android.R.attr.theme, R.attr.theme};
    private static final int[] overlayAttributes = new int[]{R.attr.materialThemeOverlay};

    private static int readThemeResource(Context context, AttributeSet attrs) {
        TypedArray typedArray = context.obtainStyledAttributes(attrs, themeAttributes);
        int androidTheme = typedArray.getResourceId(0, 0);
        int appTheme = typedArray.getResourceId(1, 0);
        typedArray.recycle();
        // android:theme takes precedence over the app theme attribute; zero means neither is set.
        return androidTheme == 0 ? appTheme : androidTheme;
    }

    private static int readOverlayResource(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        TypedArray typedArray = context.obtainStyledAttributes(attrs, overlayAttributes, defStyleAttr, defStyleRes);
        int overlay = typedArray.getResourceId(0, 0);
        typedArray.recycle();
        return overlay;
    }

    // Wraps the context in the overlay theme unless it already uses it, then applies the view's own theme on top.
    public static Context createThemedContext(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        int overlayResource = readOverlayResource(context, attrs, defStyleAttr, defStyleRes);
        // Wrapping is skipped when the context is already a wrapper with this overlay, so the same
        // overlay is not stacked twice.
        boolean alreadyWrapped = context instanceof ContextThemeWrapper && ((ContextThemeWrapper) context).getThemeResId() == overlayResource;
        if (overlayResource != 0 && !alreadyWrapped) {
            ContextThemeWrapper contextThemeWrapper = new ContextThemeWrapper(context, overlayResource);
            // The view theme is read from the original context, and applyStyle with force true
            // lets it override the overlay's values.
            int themeResource = readThemeResource(context, attrs);
            if (themeResource != 0) {
                contextThemeWrapper.getTheme().applyStyle(themeResource, true);
            }

            return contextThemeWrapper;
        } else {
            return context;
        }
    }
}
