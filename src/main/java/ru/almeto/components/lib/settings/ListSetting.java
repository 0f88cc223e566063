/*
 * Setting that stores one string from a fixed list of values in the default shared preferences
 * under its key. The full layout shows a spinner filled with displayValues and preselected from
 * the saved value; the short layout is a clickable row that opens a choice dialog. Both paths turn
 * the chosen index into values.get(index) in itemChanged, which asks Setting.onChanged and writes
 * only on true. values, displayValues and the title must be set before createView.
 */
package ru.almeto.components.lib.settings;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import java.util.List;

import ru.almeto.components.lib.FAIcons;
import ru.almeto.components.lib.R;
import ru.almeto.components.lib.dialogs.OnSimpleChoiceDlgListener;
import ru.almeto.components.lib.dialogs.SimpleChoiceDlg;

public class ListSetting extends Setting implements AdapterView.OnItemSelectedListener, View.OnClickListener, OnSimpleChoiceDlgListener {

    /**
     * Stored values; index i here matches the label at index i in displayValues.
     */
    private List<String> values;
    private List<String> displayValues;
    private String title;

    private TextView tv_Title;
    private Spinner s_Values;
    private TextView tv_FIcon;
    private String faIcon = null;
    private ImageView iv_Icon;
    /**
     * -1 means no image icon.
     */
    private int iconId = -1;
    private boolean isShort = false;

    public ListSetting(String key, String defaultValue, Context context, boolean isShort) {
        super(key, defaultValue, context);
        this.isShort = isShort;
    }

    public ListSetting(String key, String defaultValue, Context context) {
        this(key, defaultValue, context, false);
    }

    @Override
    protected View getView(Context context) {

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        View v;
        if (isShort) {
            v = inflater.inflate(R.layout.setting_list_short, null);
        } else {
            v = inflater.inflate(R.layout.setting_list, null);
        }

        // The title is copied into the view only here, so setTitle after createView does not
        // change a row already shown.
        tv_Title = (TextView) v.findViewById(R.id.sl_tv_Title);
        // The spinner exists only in the full layout and the icon views only in the short one, so
        // the fields for the other mode stay null.
        if (!isShort) {
            s_Values = (Spinner) v.findViewById(R.id.sl_s_Values);
        }

        if (isShort) {
            tv_FIcon = (TextView) v.findViewById(R.id.sl_tv_FIcon);
            iv_Icon = (ImageView) v.findViewById(R.id.sl_iv_Icon);
        }

        tv_Title.setText(title);

        // Applies icons set before the view existed; in the full layout both calls do nothing
        // because their views are null.
        updateFAIcon();
        updateIcon();

        if (!isShort) {
            v.setClickable(false);

            ArrayAdapter<String> adapter = new ArrayAdapter<>(context, R.layout.setting_spinner_item, displayValues);
            s_Values.setAdapter(adapter);

            // Выбираем сохранённый вариант
            String curValue = PreferenceManager.getDefaultSharedPreferences(context).getString(key, defaultValue);
            // Maps the saved value back to its index: "b" in values ["a","b"] gives 1, which
            // selects the second display label.
            int pos = values.indexOf(curValue);
            s_Values.setSelection(pos);

            s_Values.setOnItemSelectedListener(this);
        } else {
            v.setClickable(true);
            v.setOnClickListener(this);
        }

        return v;
    }

    public void setTitle(int titleId) {
        this.title = context.getString(titleId);
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setValues(List<String> values) {
        this.values = values;
    }

    public void setDisplayValues(List<String> displayValues) {
        this.displayValues = displayValues;
    }

    @Override
    public void onItemSelected(AdapterView<?> parentView, View v, int position, long id) {
        itemChanged(position);
    }

    @Override
    public void onNothingSelected(AdapterView<?> parentView) {
        // No selection is passed on as -1, which itemChanged stores as null.
        itemChanged(-1);
    }

    public void setFAIcon(String value) {
        faIcon = value;

        // Shows at once if the short view already exists; otherwise getView applies it later.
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

    @Override
    public void onClick(View v) {

        // Copies the labels into the array the choice dialog takes; the picked index comes back
        // through onChoice with a null payload.
        CharSequence[] items = new CharSequence[displayValues.size()];
        for (int i = 0; i < items.length; i++) {
            items[i] = displayValues.get(i);
        }

        new SimpleChoiceDlg<Object>(context, title, items).show(this, null);
    }

    @Override
    public void onChoice(int choice, Object obj) {
        itemChanged(choice);
    }

    private void itemChanged(int selected) {
        String newVal = null;
        if (selected != -1) {
            newVal = values.get(selected);
        }

        if (onChanged(newVal)) {
            // Запоминаем новое значение
            SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext());
            SharedPreferences.Editor editor = settings.edit();
            editor.putString(key, newVal);
            // commit writes synchronously; its boolean result is ignored.
            editor.commit();
        }
    }

}
