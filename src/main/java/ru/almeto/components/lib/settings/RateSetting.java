/*
 * Keyless title row that is its own click listener, so a click calls Util.GoToMarketIntent with
 * the c_app_path string resource. The short form uses a shorter title and a glyph icon.
 */
package ru.almeto.components.lib.settings;

import android.content.Context;

import ru.almeto.components.lib.OnEventListener;
import ru.almeto.components.lib.R;
import ru.almeto.components.lib.Util;

public class RateSetting extends TitleSetting implements OnEventListener {

    public RateSetting(Context context) {
        this(context, false);
    }

    public RateSetting(Context context, boolean bShort) {
        super(null, null, context, bShort);

        setOnClickListener(this);

        if (bShort) {
            setTitle(R.string.s_rate_short);
            setFAIcon("\uf005");
        } else {
            setTitle(R.string.s_rate);
        }
    }

    @Override
    public void OnEvent() {
        // Поставим приложению рейтинг в Google Play
        Util.GoToMarketIntent(context, context.getString(R.string.c_app_path));
    }

}
