/*
 * Asks the user to rate the app. The launcher icon and two buttons are set up as the view is
 * created; either button closes the dialog, and the rate button first opens the market page. A
 * static check counts calls in shared preferences and shows the dialog on a chosen call.
 */
package ru.almeto.components.lib.dialogs;

import android.app.Activity;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import ru.almeto.components.lib.R;
import ru.almeto.components.lib.Util;

public class RateDlg extends CustomDialog implements View.OnClickListener {
	public RateDlg(Activity activity, int layoutId, boolean customStyle) {
		super(activity, layoutId, customStyle);
	}
	
	public RateDlg(Activity activity) {
		this(activity, R.layout.rate_dlg, false);
	}

	@Override
	protected void onViewCreated(View view) {
		super.onViewCreated(view);
		
		ImageView iv_Image = (ImageView) view.findViewById(R.id.iv_Image);
		iv_Image.setImageResource(R.drawable.ic_launcher);
		
		Button bt_Rate = (Button) view.findViewById(R.id.bt_Rate);
		Button bt_Cancel = (Button) view.findViewById(R.id.bt_Cancel);
		bt_Rate.setOnClickListener(this);
		bt_Cancel.setOnClickListener(this);
	}
	
	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.bt_Rate) {
			// переход к маркету
			String uri =  activity.getString(R.string.c_app_path);
			// Opens the market with the app path read from the string resource.
			Util.GoToMarketIntent(activity, uri);
		}
		
		hide();
	}
	
	/**
	 * Проверяет, нужно ли вывести окно запроса на голосование
	 * @param activity активити, из которого была вызвана проверка
	 * @param showAtIteraion показывать на итерации запуска
	 */
	public static void CheckAndShowRateDlg(Activity activity, int showAtIteraion) {
		SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(activity);
		int rateCounter = sp.getInt(Util.PREF_RATE_COUNTER, 0);
		rateCounter++;
		
		// The counter is saved only while below `showAtIteraion` + 10. With 3, saves stop at 12;
		// each later call reads 12, computes 13, and does nothing.
		if (rateCounter - 10 < showAtIteraion) {
			SharedPreferences.Editor ed = sp.edit();
			ed.putInt(Util.PREF_RATE_COUNTER, rateCounter);
			ed.commit();
		
			// The dialog appears only on the call that brings the counter to `showAtIteraion`.
			if (rateCounter == showAtIteraion) {
				RateDlg rateDlg = new RateDlg(activity);
				rateDlg.show();
			}
		}
	}
}
