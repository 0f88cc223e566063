/*
 * Stacks setting rows vertically: each Setting creates its own view, which is added at full width
 * with fixed vertical padding, and the Setting is kept in a list in the same order.
 * addAboutCategory appends a header and three fixed entries through the same path.
 */
package ru.almeto.components.lib.views;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import java.util.ArrayList;

import ru.almeto.components.lib.R;
import ru.almeto.components.lib.settings.AboutSetting;
import ru.almeto.components.lib.settings.MyOtherAppsSetting;
import ru.almeto.components.lib.settings.RateSetting;
import ru.almeto.components.lib.settings.Setting;
import ru.almeto.components.lib.settings.SettingCategory;

public class SettingsView extends LinearLayout {
    private Context context;

    private ArrayList<Setting> settings = new ArrayList<Setting>();

    public SettingsView(Context context) {
        super(context);
        this.context = context;
    }

    @SuppressLint("NewApi")
    public SettingsView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
    }

    public SettingsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    public void addSetting(Setting setting) {
        // The view's params must be LinearLayout params or absent; absent ones become full width
        // and content height. setPadding replaces all four paddings and zeroes the sides.
        View v = setting.createView(context);

        LinearLayout.LayoutParams params = (LayoutParams) v.getLayoutParams();
        if (params == null)
            params = new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
        v.setLayoutParams(params);
        v.setPadding(0, 10, 0, 10);

        addView(v);
        settings.add(setting);
    }

    /**
     * Adds the header, about, rate and other-apps rows in this order; icon_id goes only to the
     * about entry.
     */
    public void addAboutCategory(int icon_id, boolean hasIcons) {
        addSetting(new SettingCategory(context, R.string.s_about_category));
        AboutSetting about = new AboutSetting(context, hasIcons);
        about.setIcon(icon_id);
        addSetting(about);
        addSetting(new RateSetting(context, hasIcons));
        addSetting(new MyOtherAppsSetting(context, hasIcons));
    }
}
