/*
 * Builds a compound button from an inflated layout holding two TextViews: one shows an icon glyph
 * in the FAIcons font, the other a label. Every constructor first inflates the layout and binds
 * both views; constructors given attributes then apply XML text, icon, ellipsizing, visibility and
 * appearance settings. Appearance goes to the label, and the icon takes its own size and colour or
 * falls back to the label's.
 */
package ru.almeto.components.lib.views;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import ru.almeto.components.lib.FAIcons;
import ru.almeto.components.lib.R;

/**
 * Кнопка с графикой FontsAwesome и текстом
 */
public class ImgButton extends LinearLayout {
    /**
     * These match the values of android:typeface's enum, where 0 is normal, so getTypeface can map
     * the attribute's int.
     */
    private static final int SANS = 1;
    private static final int SERIF = 2;
    private static final int MONOSPACE = 3;

    TextView tv_Image;
    TextView tv_Text;

    /**
     * Both default to true, so a view without the show attributes shows both the icon and the
     * label.
     */
    boolean isImageShown = true;
    boolean isTextShown = true;

    /**
     * Without attributes the layout's own icon and text stay as inflated.
     */
    public ImgButton(Context context) {
        super(context);
        inflateLayout(context);
        bindViews();
    }

    public ImgButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflateLayout(context);
        bindViews();
        setAttrs(attrs);
    }

    @SuppressLint("NewApi")
    public ImgButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflateLayout(context);
        bindViews();
        setAttrs(attrs);
    }

    @SuppressLint("NewApi")
    public ImgButton(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        inflateLayout(context);
        bindViews();
        setAttrs(attrs);
    }

    private void inflateLayout(Context context) {
        LayoutInflater inflater = LayoutInflater.from(context);
        // Passing this as root attaches the layout's views to this LinearLayout; bindViews must
        // come after it, since findViewById searches those children.
        inflater.inflate(R.layout.img_button, this);
    }

    private void bindViews() {
        tv_Image = (TextView) findViewById(R.id.ib_tv_Image);
        tv_Text = (TextView) findViewById(R.id.ib_tv_Text);
        // The icon font is set here, for every constructor, before any attributes are read, so a
        // typeface attribute affects only the text view.
        FAIcons.upgradeTextView(tv_Image);
    }

    private void setAttrs(AttributeSet attrs)
    {
        if(attrs == null)
            return;
        Resources.Theme theme = getContext().getTheme();
        TypedArray a = theme.obtainStyledAttributes(attrs, R.styleable.ImgButton, 0, 0);
        updateTextAppearanceProperties(a, theme);

        //check ellipsizing
        int type = a.getInt(R.styleable.ImgButton_android_ellipsize, -1);
        // The cases follow android:ellipsize's enum values; a missing attribute (-1) or none (0)
        // leaves the label's setting unchanged.
        switch (type) {
            case 1: //start
                tv_Text.setEllipsize(TextUtils.TruncateAt.START);
                break;
            case 2: //middle
                tv_Text.setEllipsize(TextUtils.TruncateAt.MIDDLE);
                break;
            case 3: //end
                tv_Text.setEllipsize(TextUtils.TruncateAt.END);
                break;
            case 4: //marquee
                this.tv_Text.setEllipsize(TextUtils.TruncateAt.MARQUEE);
                break;
        }

        // A missing android:text yields null and clears the label; the icon keeps the layout's
        // glyph unless img is given.
        String text = a.getString(R.styleable.ImgButton_android_text);
        tv_Text.setText(text);
        text = a.getString(R.styleable.ImgButton_img);
        if (text != null) {
            tv_Image.setText(text);
        }
        isImageShown = a.getBoolean(R.styleable.ImgButton_showBtnImage, true);
        isTextShown = a.getBoolean(R.styleable.ImgButton_showBtnText, true);

        a.recycle();
        // Runs after recycle, since it reads only the two fields already copied from the array.
        updateVisibilities();
    }

    private void updateVisibilities() {
        if (isImageShown)
            tv_Image.setVisibility(VISIBLE);
        else
            tv_Image.setVisibility(GONE);
        if (isTextShown)
            tv_Text.setVisibility(VISIBLE);
        else
            tv_Text.setVisibility(GONE);
    }

    private void updateTextAppearanceProperties(TypedArray a, Resources.Theme theme) {
        int textAppearanceId = a.getResourceId(R.styleable.ImgButton_android_textAppearance,
                -1);
        // Applied first, so the explicit colour, size and typeface read below override it. The
        // Context-free overload is used only on API 23 exactly; every other level takes the
        // Context overload.
        if (textAppearanceId != -1) {
            if (Build.VERSION.SDK_INT == Build.VERSION_CODES.M) {
                tv_Text.setTextAppearance(textAppearanceId);
            } else {
                tv_Text.setTextAppearance(getContext(), textAppearanceId);
            }
        }

        ColorStateList textColor;
        textColor = a.getColorStateList(R.styleable.ImgButton_android_textColor);
        int textSize = a.getDimensionPixelSize(R.styleable.ImgButton_android_textSize, -1);

        int typefaceIndex = a.getInt(R.styleable.ImgButton_android_typeface, -1);
        int styleIndex = a.getInt(R.styleable.ImgButton_android_textStyle, -1);

        // The icon falls back to the text's size and colour when its own attributes are missing.
        // Sizes are read as pixels, so they are applied as pixels.
        int iSz = a.getDimensionPixelSize(R.styleable.ImgButton_imgSize, -1);
        if (iSz != -1)
            tv_Image.setTextSize(TypedValue.COMPLEX_UNIT_PX, iSz);
        else if (textSize != -1)
            tv_Image.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        ColorStateList iCl = a.getColorStateList(R.styleable.ImgButton_imgColor);
        if (iCl != null)
            tv_Image.setTextColor(iCl);
        else if (textColor != null)
            tv_Image.setTextColor(textColor);

        if (textColor != null) {
            tv_Text.setTextColor(textColor);
        }
        if (textSize != -1) {
            tv_Text.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        }
        // The typeface is set only when both typeface and textStyle are given. An index other than
        // 1 to 3 makes getTypeface return null, and TextView then picks the default typeface in
        // the requested style.
        if (typefaceIndex != -1 && styleIndex != -1) {
            tv_Text.setTypeface(getTypeface(typefaceIndex), styleIndex);
        }

    }

    private Typeface getTypeface(int typefaceIndex) {
        switch (typefaceIndex) {
            case SANS:
                return Typeface.SANS_SERIF;
            case SERIF:
                return Typeface.SERIF;
            case MONOSPACE:
                return Typeface.MONOSPACE;
        }
        return null;
    }

    /**
     * Replaces only the icon glyph; visibility and font are left as they are.
     */
    public void setFAIcon(String icon) {
        this.tv_Image.setText(icon);
    }
}
