/*
 * Keyless title row that registers itself as its own click listener, so the row is clickable and a
 * click calls Util.GoToMarketIntent with the c_my_apps string resource. The short form uses a
 * shorter title and adds a glyph icon.
 */
package ru.almeto.components.lib.settings;

import android.content.Context;

import ru.almeto.components.lib.OnEventListener;
import ru.almeto.components.lib.R;
import ru.almeto.components.lib.Util;

public class MyOtherAppsSetting extends TitleSetting implements OnEventListener {

    public MyOtherAppsSetting(Context context) {
        this(context, false);
    }

    public MyOtherAppsSetting(Context context, boolean bShort) {
        super(null, null, context, bShort);

        setOnClickListener(this);

        if (bShort) {
            setTitle(R.string.s_myapps_short);
            setFAIcon("\uf17b");
        } else {
            setTitle(R.string.s_myapps);
        }
    }

    @Override
    public void OnEvent() {
        // Переходим в Google Play
        Util.GoToMarketIntent(context, context.getString(R.string.c_my_apps));
    }

}
