/*
 * Draws a tooltip bubble with a marker on its bottom edge and a centred text label, styled from
 * the Material Tooltip attributes. create builds the drawable, then reads its attributes.
 * attachToView records the anchor's screen x and visible window frame and refreshes them on each
 * layout change. At draw time the bubble shifts sideways to stay inside that frame; the arrow
 * edge, rebuilt on bounds changes, takes the opposite offset within limits. setExpansion drives a
 * grow-and-fade animation through the scale, pivot and label opacity fields.
 */
package tooltip;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import androidx.core.graphics.ColorUtils;

import com.google.android.material.R;
import com.google.android.material.animation.AnimationUtils;
import com.google.android.material.color.MaterialColors;
import com.google.android.material.internal.TextDrawableHelper;
import com.google.android.material.internal.ThemeEnforcement;
import com.google.android.material.resources.MaterialResources;
import com.google.android.material.resources.TextAppearance;
import com.google.android.material.shape.EdgeTreatment;
import com.google.android.material.shape.MarkerEdgeTreatment;
import com.google.android.material.shape.MaterialShapeDrawable;
import com.google.android.material.shape.OffsetEdgeTreatment;

/** Drawable for a {@link android.widget.TextView} that acts as a tooltip with an arrow. */
public class TooltipDrawable extends MaterialShapeDrawable implements TextDrawableHelper.TextDrawableDelegate {

    private static final int DEFAULT_STYLE = R.style.Widget_MaterialComponents_Tooltip;
    private static final int DEFAULT_THEME_ATTR = R.attr.tooltipStyle;

    private final Context context;
    private final Paint.FontMetrics fontMetrics = new Paint.FontMetrics();
    private final TextDrawableHelper textHelper = new TextDrawableHelper(this);

    private final View.OnLayoutChangeListener layoutChangeListener =
        new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(
                View v,
                int left,
                int top,
                int right,
                int bottom,
                int oldLeft,
                int oldTop,
                int oldRight,
                int oldBottom) {
                updateAnchor(v);
            }
        };
    /**
     * Visible display frame of the anchor's window, compared with the bubble bounds in
     * getHorizontalOffset.
     */
    private final Rect windowFrame = new Rect();
    private CharSequence text;
    private int horizontalPadding;
    private int minWidth;
    private int minHeight;
    private float scaleX = 1F;
    private float scaleY = 1F;
    private final float pivotX = 0.5F;
    private float pivotY = 0.5F;
    private float labelOpacity = 1F;
    /**
     * Screen x of the anchor view's left edge, refreshed by updateAnchor.
     */
    private int anchorX;
    private int edgeMargin;
    private int arrowSize;

    private TooltipDrawable(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        this.context = context;
        textHelper.getTextPaint().density = context.getResources().getDisplayMetrics().density;
        // Centre alignment makes the x passed to drawText the horizontal middle of the label.
        textHelper.getTextPaint().setTextAlign(Paint.Align.CENTER);
    }

    private void updateAnchor(final View view) {
        int[] myLoc = new int[2];
        view.getLocationOnScreen(myLoc);
        anchorX = myLoc[0];
        view.getWindowVisibleDisplayFrame(windowFrame);
    }

    /**
     * Returns how far to shift the bubble so it stays edgeMargin inside the window frame: negative
     * when the right side would overflow, positive when the left would, otherwise 0. For example,
     * frame 0..1080, bounds 0..200, anchorX 1000 and edgeMargin 16 give windowRight
     * 1080-200-1000-16 = -136, so the bubble moves 136 px left.
     */
    private float getHorizontalOffset() {
        int windowLeft = windowFrame.left - getBounds().left - anchorX + edgeMargin;
        int windowRight = windowFrame.right - getBounds().right - anchorX - edgeMargin;
        float offset = 0;
        if (windowRight < 0) {
            offset = windowRight;
        } else if (windowLeft > 0) {
            offset = windowLeft;
        }
        return offset;
    }

    private float getTextOffsetY() {
        textHelper.getTextPaint().getFontMetrics(fontMetrics);
        // Ascent is negative, so this is the offset from the baseline to the glyphs' vertical
        // middle. For example, ascent -30 and descent 8 give -11, and centerY 50 then yields
        // baseline 61.
        return (fontMetrics.descent + fontMetrics.ascent) / 2F;
    }

    private float calculateTextY(Rect bounds) {
        return bounds.centerY() - getTextOffsetY();
    }

    /**
     * Creates a TooltipDrawable from the given attributes.
     *
     * @param context The context
     * @param attrs The attributes
     * @return TooltipDrawable
     */
    public static TooltipDrawable create(
        Context context,
        AttributeSet attrs,
        int defStyleAttr,
        int defStyleRes) {
        TooltipDrawable tooltip = new TooltipDrawable(context, attrs, defStyleAttr, defStyleRes);
        // initAttributes needs the context field set by the constructor, so it runs only after
        // construction.
        tooltip.initAttributes(attrs, defStyleAttr, defStyleRes);
        return tooltip;
    }

    private EdgeTreatment createArrowShape() {
        // The arrow is offset opposite to the bubble shift and clamped to stay within the bottom
        // edge. With width 200 and arrowSize 20, max is (200 - 28.28) / 2 ≈ 85.9, so a 136 px
        // shift is capped at 85.9.
        float offset = -getHorizontalOffset();
        float max = (float) (getBounds().width() - arrowSize * Math.sqrt(2)) / 2F;
        offset = Math.min(Math.max(offset, -max), max);
        return new OffsetEdgeTreatment(new MarkerEdgeTreatment(arrowSize), offset);
    }

    private void drawText(Canvas canvas) {
        if (text == null) {
            return;
        }
        final Rect bounds = getBounds();
        int textY = (int) calculateTextY(bounds);
        if (textHelper.getTextAppearance() != null) {
            textHelper.getTextPaint().drawableState = getState();
            textHelper.updateTextPaintDrawState(context);
            // Opacity from setExpansion is applied only when a text appearance is set. It comes
            // after updateTextPaintDrawState, which sets the paint colour, so the alpha is not
            // overwritten.
            textHelper.getTextPaint().setAlpha((int) (labelOpacity * 255));
        }
        canvas.drawText(text, 0, text.length(), bounds.centerX(), textY, textHelper.getTextPaint());
    }

    private float getTextWidth() {
        if (text == null) {
            return 0;
        }
        return textHelper.getTextWidth(text.toString());
    }

    private void initAttributes(AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        TypedArray a =
            ThemeEnforcement.obtainStyledAttributes(
                context,
                attrs,
                R.styleable.Tooltip,
                defStyleAttr,
                defStyleRes);
        // arrowSize must be read before createArrowShape uses it just below.
        arrowSize = context.getResources().getDimensionPixelSize(R.dimen.mtrl_tooltip_arrowSize);

        setShapeAppearanceModel(getShapeAppearanceModel().toBuilder().setBottomEdge(createArrowShape()).build());

        setText(a.getText(R.styleable.Tooltip_android_text));

        TextAppearance textAppearance =
            MaterialResources.getTextAppearance(
                context,
                a,
                R.styleable.Tooltip_android_textAppearance);
        if (textAppearance != null) {
            int textColorResId = R.styleable.Tooltip_android_textColor;
            if (a.hasValue(textColorResId)) {
                textAppearance.setTextColor(MaterialResources.getColorStateList(context, a, textColorResId));
            }
        }
        setTextAppearance(textAppearance);

        int foregroundColor = MaterialColors.getColor(context, R.attr.colorOnBackground, TooltipDrawable.class.getCanonicalName());
        int colorBackground = MaterialColors.getColor(context, android.R.attr.colorBackground, TooltipDrawable.class.getCanonicalName());
        // Used when no backgroundTint is given: the theme background at alpha 229 of 255, with
        // colorOnBackground at alpha 153 layered over it.
        int compositeBackgroundColor =
            MaterialColors.layer(
                ColorUtils.setAlphaComponent(colorBackground, 229),
                ColorUtils.setAlphaComponent(foregroundColor, 153));
        setFillColor(ColorStateList.valueOf(a.getColor(R.styleable.Tooltip_backgroundTint, compositeBackgroundColor)));
        setStrokeColor(ColorStateList.valueOf(MaterialColors.getColor(context, R.attr.colorSurface, TooltipDrawable.class.getCanonicalName())));
        horizontalPadding = a.getDimensionPixelSize(R.styleable.Tooltip_android_padding, 0);
        minWidth = a.getDimensionPixelSize(R.styleable.Tooltip_android_minWidth, 0);
        minHeight = a.getDimensionPixelSize(R.styleable.Tooltip_android_minHeight, 0);
        edgeMargin = a.getDimensionPixelSize(R.styleable.Tooltip_android_layout_margin, 0);
        a.recycle();
    }

    public void setTextAppearance(TextAppearance textAppearance) {
        textHelper.setTextAppearance(textAppearance, context);
    }

    @Override
    public void onTextSizeChange() {
        // Called by TextDrawableHelper when the text size changes, so the drawable redraws.
        invalidateSelf();
    }

    @Override
    public void draw(Canvas canvas) {
        canvas.save();
        float offset = getHorizontalOffset();
        // After scaling around the pivot, the canvas moves sideways by the window offset and up by
        // arrowSize × (√2 − 1), about 8.3 px for arrowSize 20. scaleX and scaleY stay 1 until
        // setExpansion changes them.
        double squaredArrowEdge = arrowSize * Math.sqrt(2);
        canvas.scale(
            scaleX,
            scaleY,
            getBounds().left + getBounds().width() * pivotX,
            getBounds().top + getBounds().height() * pivotY);
        canvas.translate(offset, (float) (-1 * (squaredArrowEdge - arrowSize)));
        super.draw(canvas);
        drawText(canvas);
        canvas.restore();
    }

    @Override
    public int getIntrinsicHeight() {
        // Height is the larger of the text size and minHeight.
        return (int) Math.max(textHelper.getTextPaint().getTextSize(), minHeight);
    }

    @Override
    public int getIntrinsicWidth() {
        // For example, padding 12 and text width 80 give 104, which minWidth 120 raises to 120.
        float textWidth = horizontalPadding * 2 + getTextWidth();
        return (int) Math.max(textWidth, minWidth);
    }

    @Override
    protected void onBoundsChange(Rect bounds) {
        super.onBoundsChange(bounds);
        // The arrow offset depends on the bounds width and position, so the bottom edge is rebuilt
        // whenever the bounds change.
        setShapeAppearanceModel(getShapeAppearanceModel().toBuilder().setBottomEdge(createArrowShape()).build());
    }

    @Override
    public boolean onStateChange(int[] state) {
        return super.onStateChange(state);
    }

    /**
     * Pass the same view given to attachToView to stop anchor updates.
     */
    public void detachFromView(final View view) {
        if (view == null) {
            return;
        }
        view.removeOnLayoutChangeListener(layoutChangeListener);
    }

    public void attachToView(final View view) {
        if (view == null) {
            return;
        }
        updateAnchor(view);
        // The anchor is read once now, then again on every layout of the view.
        view.addOnLayoutChangeListener(layoutChangeListener);
    }

    public void setExpansion(float expansion) {
        // pivotY 1.2 puts the scale origin below the bubble's bottom edge. The label stays
        // invisible below expansion 0.19, then fades in linearly: expansion 0.595 gives opacity
        // (0.595 - 0.19) / 0.81 = 0.5.
        pivotY = 1.2F;
        scaleX = expansion;
        scaleY = expansion;
        labelOpacity = AnimationUtils.lerp(0F, 1F, 0.19F, 1F, expansion);
        invalidateSelf();
    }

    public void setText(CharSequence text) {
        // TextUtils.equals treats two nulls as equal. Only a real change marks the cached width
        // dirty and redraws.
        if (!TextUtils.equals(this.text, text)) {
            this.text = text;
            textHelper.setTextWidthDirty(true);
            invalidateSelf();
        }
    }
}
