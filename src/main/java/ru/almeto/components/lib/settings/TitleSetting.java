/*
 * Row showing a title, an optional description and, in the short layout, an optional glyph text or
 * image icon. Title, description and listener are read when getView inflates the row, so they must
 * be set before createView. The icon setters also refresh an existing short row. A click on the
 * row goes to the OnEventListener; AboutSetting, RateSetting and MyOtherAppsSetting build on these
 * setters.
 */
package ru.almeto.components.lib.settings;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import ru.almeto.components.lib.FAIcons;
import ru.almeto.components.lib.OnEventListener;
import ru.almeto.components.lib.R;

public class TitleSetting extends Setting implements View.OnClickListener {

    String title;
    String description;
    ImageView iv_Icon;
    /**
     * -1 means no image icon; updateIcon skips it.
     */
    int iconId = -1;
    TextView tv_Title;
    TextView tv_Description;
    TextView tv_FIcon;
    String faIcon = null;
    OnEventListener listener;
    boolean isShort;

    public TitleSetting(String key, String defaultValue, Context context, boolean bShort) {
        super(key, defaultValue, context);

        this.isShort = bShort;
    }

    /**
     * Delegates to the keyless constructor, then resolves the title resource.
     */
    public TitleSetting(int titleId, Context context, boolean bShort) {
        this(context, bShort);

        setTitle(titleId);
    }

    public TitleSetting(Context context, boolean bShort) {
        this(null, null, context, bShort);
    }

    public void setOnClickListener(OnEventListener listener) {
        this.listener = listener;
    }

    @Override
    protected View getView(Context context) {

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        View v;
        if (isShort) {
            v = inflater.inflate(R.layout.setting_title_short, null);
        } else {
            v = inflater.inflate(R.layout.setting_title, null);
        }

        // Clickability is decided once here: if no listener was set by createView, setting one
        // later does not make this row clickable.
        if (listener != null) {
            v.setClickable(true);
            v.setOnClickListener(this);
        } else {
            v.setClickable(false);
        }

        tv_Title = (TextView) v.findViewById(R.id.tv_Title);
        tv_Description = (TextView) v.findViewById(R.id.tv_Description);

        // Glyph and image views are looked up only for the short layout. In the full layout they
        // stay null and both icon setters only store their value.
        if (isShort) {
            tv_FIcon = (TextView) v.findViewById(R.id.st_tv_FIcon);
            iv_Icon = (ImageView) v.findViewById(R.id.st_iv_Icon);
        }

        tv_Title.setText(title);

        // With a null description, the layout's own text is left as it is.
        if (description != null) {
            tv_Description.setText(description);
        }

        updateFAIcon();
        updateIcon();

        return v;
    }

    public void setTitle(int titleId) {
        this.title = context.getResources().getString(titleId);
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setFAIcon(String faIcon) {
        this.faIcon = faIcon;

        // If the short row already exists the glyph shows at once; otherwise getView applies it.
        updateFAIcon();
    }

    public void setIcon(int id) {
        iconId = id;

        updateIcon();
    }

    private void updateFAIcon() {
        if (tv_FIcon != null && faIcon != null) {
            FAIcons.upgradeTextView(tv_FIcon);
            tv_FIcon.setText(faIcon);
            tv_FIcon.setVisibility(View.VISIBLE);
        }
    }

    private void updateIcon() {
        if (iv_Icon != null && iconId != -1) {
            iv_Icon.setImageResource(iconId);
            iv_Icon.setVisibility(View.VISIBLE);
        }
    }

    public void setDescription(int descriptionId) {
        this.description = context.getResources().getString(descriptionId);
    }

    public void setDescription(String description) {
        this.description = description;
    }

    @Override
    public void onClick(View v) {
        if (listener != null) {
            listener.OnEvent();
        }
    }

}
