/*
 * Sizes the calculator's button labels and main display text to fit their laid-out views.
 * onCreateView builds the content through subclass hooks, styles the equals button, posts a
 * one-time display-size pass and then calls fitText. fitText applies the stored button size at
 * once, waits (by reposting itself) until every present button has a text layout, then measures
 * one common size as the smallest fit across buttons. It scales that size by the selected
 * font-size setting, applies it with the chosen typeface and stores it under the subclass's
 * storage key.
 */
package ru.almeto.modern.calculator.lib.fragments;

import app.settings.CalcPrefs;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.method.ScrollingMovementMethod;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.Surface;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.res.ResourcesCompat;
import androidx.fragment.app.FragmentManager;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import appearance.FontRegistry;
import appearance.FontSize;
import appearance.FontInfo;

import java.util.Hashtable;

import ru.almeto.modern.calculator.lib.Calculator;
import ru.almeto.modern.calculator.noads.R;

import app.navigation.HostedFragment;

public abstract class AutoFitFragment extends HostedFragment<Calculator> {


    /**
     * Pair of pixel sizes for the display, built only by computeTextSize: minSize is the size per
     * line when all allowed lines are used, textSize the size for half that many lines; note the
     * constructor takes minSize first.
     */
    public static class TextSize {
        public final float textSize;
        public final float minSize;
        public TextSize(float minSize, float textSize) {
            this.minSize = minSize;
            this.textSize = textSize;
        }
    }
    /**
     * Key under which fitText reads and stores the fitted button size in CalcPrefs, together with
     * the font file name and the size-setting scale.
     */
    public abstract String getStorageKey();
    protected abstract int getFontKey();
    protected abstract int getFontSizeId();
    protected abstract int getThemeId();
    protected abstract void setupViews(View v);
    protected abstract View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState);

    /**
     * The default returns the activity context unchanged; onCreateView uses the result both for
     * the inflater and for the equals-button theme lookup.
     */
    protected Context wrapContext(Context context) { return context; }
    protected LayoutInflater createInflater(LayoutInflater inflater, Context context) { return inflater; }

    private LayoutInflater inflater;
    protected LayoutInflater getInflater() { return inflater; }

    /**
     * When true, the display-size pass is skipped and isSizeApplied reports the size as already
     * set.
     */
    boolean sizeFixed = false;
    /**
     * Buttons that share one fitted label size; every loop over this array skips ids the current
     * layout lacks, so one list serves layouts with and without scientific keys.
     */
    int[] buttonIds = {
            R.id.bt_0, R.id.bt_1, R.id.bt_2, R.id.bt_3, R.id.bt_4, R.id.bt_5, R.id.bt_6, R.id.bt_7, R.id.bt_8, R.id.bt_9,
            R.id.bt_000, R.id.bt_Sin, R.id.bt_Cos, R.id.bt_Tan, R.id.bt_Log, R.id.bt_Ln, R.id.bt_SRoot, R.id.bt_CRoot, R.id.bt_SPower, R.id.bt_CPower,
            R.id.bt_Pi, R.id.bt_Exp, R.id.bt_C, R.id.bt_MC, R.id.bt_MPlus, R.id.bt_MMinus, R.id.bt_MR, R.id.bt_Back, R.id.bt_Group, R.id.bt_OB,
            R.id.bt_CB, R.id.bt_Fact, R.id.bt_Plus, R.id.bt_Minus, R.id.bt_Multiply, R.id.bt_Divide, R.id.bt_Equal, R.id.bt_Point, R.id.bt_Percent};

    /**
     * Only for themes 10..18 in landscape: reads the background attribute from the theme's
     * equals-button style, sets that drawable to level 5000 and installs it on bt_Equal; a missing
     * drawable is reported to Crashlytics instead of being thrown.
     */
    public void applyEqualsStyle(View v, Context ctx, int themeId) {
        // themes 10..18 get the level-adjusted equals background in landscape
        boolean layoutWithEquals =
                (themeId == 10 || themeId == 11 ||
                        themeId == 12 || themeId == 13 ||
                        themeId == 14 || themeId == 15 ||
                        themeId == 16 || themeId == 17 ||
                        themeId == 18);
        if (layoutWithEquals && ctx.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            Drawable bg;
            View equalsButton = v.findViewById(R.id.bt_Equal);
            Resources.Theme theme = ctx.getTheme();
            TypedValue typedValue = new TypedValue();
            theme.resolveAttribute(R.attr.arBtnEqualStyle, typedValue, true);
            int[] attribute = new int[] { android.R.attr.background };
            TypedArray array = ctx.obtainStyledAttributes(typedValue.resourceId, attribute);
            // -1 is the fallback id when the style defines no background; the TypedArray is read
            // before recycle because it cannot be used afterwards.
            int resourceID = array.getResourceId(0, -1);
            array.recycle();
            bg = ResourcesCompat.getDrawable(ctx.getResources(), resourceID, theme);
            if (bg != null) {
                bg.setLevel(5000);
                equalsButton.setBackground(bg);
            } else {
                FirebaseCrashlytics.getInstance().recordException(new Exception("Equals button drawable not found"));
            }
        }
    }

    /**
     * True only if every button present has a Layout object; measureFontSize reads alignment and
     * spacing from tv.getLayout(), so it must not run before this holds.
     */
    protected boolean allLaidOut(View v) {
        boolean laid = true;
        for (int id : buttonIds) {
            TextView tv = v.findViewById(id);
            if (tv == null) continue;
            if (tv.getLayout() == null) {
                laid = false;
                break;
            }
        }
        return laid;
    }

    /**
     * For each button takes 95% of its measured height converted by the typeface's glyph-to-line
     * height ratio, then shrinks it if the laid-out text is too wide or its first line too tall,
     * returning the smallest result. Example: height 100 and ratio 0.8 give 76; lines totalling
     * 120 in a 100-wide view scale by 100/120*0.95≈0.79, giving about 60. Returns 0 when no button
     * is present.
     */
    private float measureFontSize(View v, Typeface typeface) {
        float minimumFontSize = 0;
        boolean first = true;
        for (int id : buttonIds) {
            TextView tv = v.findViewById(id);
            if (tv == null) continue;
            float newTextSize;
            float height = tv.getMeasuredHeight();

            // Works on a copy of the button's paint so trying a typeface and size does not change
            // what the button draws.
            TextPaint textPaint = new TextPaint(tv.getPaint());
            textPaint.setTypeface(typeface);
            Paint.FontMetrics fm = textPaint.getFontMetrics();
            float heightRatio = (fm.descent - fm.ascent) / tv.getLineHeight();

            newTextSize = 0.95f * height * heightRatio;

            textPaint.setTextSize(newTextSize);
            // Uses the inner width and the current layout's alignment and spacing, so line breaks
            // match what the button would show at the candidate size.
            StaticLayout l = new StaticLayout(tv.getText(), textPaint,
                    tv.getMeasuredWidth() - tv.getTotalPaddingStart() - tv.getTotalPaddingEnd(), tv.getLayout().getAlignment(),
                    tv.getLayout().getSpacingMultiplier(), tv.getLayout().getSpacingAdd(), true);
            // Widths of all lines are summed, so a wrapped label counts as if it stood on one
            // line.
            float totalWidth = 0;
            for (int i = 0; i < l.getLineCount(); i++) {
                totalWidth += l.getLineWidth(i);
            }
            float widthScale = 1;
            if (totalWidth >= tv.getMeasuredWidth()) {
                widthScale = tv.getMeasuredWidth() / totalWidth * 0.95f;
            }
            float heightScale = 1;
            Rect bounds = new Rect();
            l.getLineBounds(0, bounds);
            // Bottom of the first line is the height one line needs at the candidate size.
            int requiredHeight = bounds.bottom;
            if (requiredHeight > tv.getMeasuredHeight()) {
                heightScale = (float)tv.getMeasuredHeight() / requiredHeight;
                heightScale = heightScale * 0.95f;
            }
            float finalScale = Math.min(heightScale, widthScale);
            newTextSize = newTextSize * finalScale;
            // The first flag lets the first button set the minimum, since the start value 0 would
            // otherwise always win.
            if (first || newTextSize < minimumFontSize) {
                minimumFontSize = newTextSize;
                first = false;
            }
        }
        return minimumFontSize;
    }

    private TextView tabloView;

    /**
     * Sets the display size once the view has a height and no size is fixed or marked by the tag;
     * onCreateView posts it so measuring happens after layout. It also makes the display
     * scrollable and selected.
     */
    private void applyTabloSize() {
        if (tabloView.getHeight() <= 0)
            return;

        if (sizeFixed)
            return;
        Object tabloUpdated = tabloView.getTag(R.string.tabloUpdatedTag);
        if (tabloUpdated != null && (boolean) tabloUpdated)
            return;

        TextSize textSize = computeTextSize(tabloView);
        tabloView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize.textSize);
        tabloView.setMovementMethod(new ScrollingMovementMethod());
        tabloView.setSelected(true);
    }

    /**
     * Rotations of 90 or 270 degrees allow 2 display lines, all others 3, including when there is
     * no context.
     */
    private static float maxLinesForRotation(Context context) {
        int rotation = 0;
        if (context != null) {
            rotation = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getRotation();
        }
        return (rotation == Surface.ROTATION_90 || rotation == Surface.ROTATION_270) ? 2f : 3f;
    }

    /**
     * Static, so it needs only the view; the hosting fragment's context is looked up and any
     * failure leaves it null, which falls back to 3 lines. A positive maxLines set on the view
     * takes priority over rotation.
     */
    public static TextSize computeTextSize(TextView tabloView) {
        Context ctx = null;
        try {
            ctx = FragmentManager.findFragment(tabloView).getContext();
        } catch (Exception ignored) {}
        float tabloHeight = tabloView.getMeasuredHeight();
        Paint.FontMetrics fm = tabloView.getPaint().getFontMetrics();
        float heightRatio = (fm.descent - fm.ascent) / tabloView.getLineHeight();
        float maxLines;
        if (tabloView.getMaxLines() > 0) {
            maxLines = tabloView.getMaxLines();
        } else {
            maxLines = maxLinesForRotation(ctx);
        }
        // Text fills 75% of the display height, shared between lines: min size divides by
        // maxLines, text size by half of it; e.g. 200 height and ratio 0.9 give 135, so 3 lines
        // give 135/3=45 min and 135/1.5=90 text.
        float textSize = 0.75f * tabloHeight * heightRatio;
        return new TextSize(textSize / maxLines, textSize / (maxLines / 2f));
    };

    /**
     * Same tests as applyTabloSize's early returns except height; onCreateView uses it to avoid
     * posting the pass at all.
     */
    private boolean isSizeApplied() {
        if (sizeFixed)
            return true;
        Object tabloUpdated = tabloView.getTag(R.string.tabloUpdatedTag);
        return (tabloUpdated != null && (boolean)tabloUpdated);
    }

    private void retryFontFit(View v) {
        fitText(v, true);
    }

    private void applyFontSize(View v, float fontSize, Typeface typeface) {
        for (int id : buttonIds) {
            TextView tv = v.findViewById(id);
            if (tv == null) continue;
            tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, fontSize);
            tv.setTypeface(typeface);
        }
        applyTypefaceTo(v, R.id.tv_History, typeface);
        applyTypefaceTo(v, R.id.tv_NoHistory, typeface);
        applyTypefaceTo(v, R.id.tv_Memory, typeface);
        applyTypefaceTo(v, R.id.tv_Memory_Value, typeface);
        applyTypefaceTo(v, R.id.tv_Tablo, typeface);
        applyTypefaceTo(v, R.id.tv_Result, typeface);
    }

    private void applyTypefaceTo(View v, int viewId, Typeface typeface) {
        TextView tv = v.findViewById(viewId);
        if (tv == null) return;
        tv.setTypeface(typeface);
    }

    protected void fitText(View v, boolean isRetry) {
        Context ctx = getContext();
        if (ctx == null) return;
        // Without a registered font or context nothing is sized or stored.
        FontInfo fontInfo = FontRegistry.fonts.get(getFontKey());
        if (fontInfo == null) return;

        String font = fontInfo.getFileName();
        Typeface typeface = Typeface.createFromAsset(ctx.getAssets(), font);

        Hashtable<Integer, FontSize> fontSizes = FontRegistry.fontSizes;
        FontSize defaultFontSize = fontSizes.get(getFontSizeId());
        if (defaultFontSize == null) {
            // Size setting 2 is the fallback when the selected setting is unknown; if that is
            // missing too, fitting is abandoned.
            defaultFontSize = fontSizes.get(2);
            if (defaultFontSize == null) return;
        }

        float defaultFontScale = defaultFontSize.getScale();
        float savedFontSize = CalcPrefs.getInstance().getSavedFloat(ctx, getStorageKey(), font , defaultFontScale);
        // On the first pass the stored size is shown immediately; a stored -1 is not applied, and
        // retries skip this because the first pass already did it.
        if (!isRetry && savedFontSize != -1) {
            applyFontSize(v, savedFontSize, typeface);
        }
        if (!allLaidOut(v)) {
            // Retries after the current layout pass; each retry checks again and reposts until all
            // buttons have layouts.
            v.post(() -> retryFontFit(v));
            return;
        }

        float newFontSize = measureFontSize(v, typeface) * defaultFontScale;
        // Differences under 1 px are neither applied nor stored, e.g. a measured 40.3 against a
        // stored 40.0.
        if (Math.abs(newFontSize - savedFontSize) < 1)
            return;

        applyFontSize(v, newFontSize, typeface);

        CalcPrefs.getInstance().saveFloat(ctx, getStorageKey(), font, defaultFontScale, newFontSize);
    }

    /**
     * Order matters: the inflater is saved before createContentView so subclasses can use
     * getInflater there, tabloView is found before isSizeApplied reads its tag, and fitText runs
     * after setupViews.
     */
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Context ctx = wrapContext(getActivity());
        LayoutInflater wrappedInflater = createInflater(inflater, ctx);
        this.inflater = wrappedInflater;

        View contentView = createContentView(wrappedInflater, container, savedInstanceState);

        applyEqualsStyle(contentView, ctx, getThemeId());
        tabloView = contentView.findViewById(R.id.tv_Tablo);

        if (!isSizeApplied()) {
            tabloView.post(this::applyTabloSize);
        }

        setupViews(contentView);
        fitText(contentView, false);
        return contentView;
    }
}
