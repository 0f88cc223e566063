/*
 * Non-clickable section header for a settings list. It has no key or default value and inflates
 * the splitter layout with its title text.
 */
package ru.almeto.components.lib.settings;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import ru.almeto.components.lib.R;

public class SettingCategory extends Setting {

    String catTitle;
    TextView tv_Title;

    public SettingCategory(Context context, int titleId) {
        this(context, context.getString(titleId));
    }

    public SettingCategory(Context context, String title) {
        super(null, null, context);

        // The title is fixed here and applied only when getView inflates the row; no setter
        // changes it later.
        catTitle = title;
    }

    @Override
    protected View getView(Context context) {

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        View v = inflater.inflate(R.layout.setting_splitter, null);
        v.setClickable(false);

        tv_Title = (TextView) v.findViewById(R.id.ss_tv_Title);

        tv_Title.setText(catTitle);

        return v;
    }

}
