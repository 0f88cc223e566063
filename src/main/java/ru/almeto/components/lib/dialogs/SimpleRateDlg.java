package ru.almeto.components.lib.dialogs;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import ru.almeto.components.lib.R;
import ru.almeto.components.lib.Util;

/**
 * Диалог для перехода в магазин
 */
public class SimpleRateDlg implements DialogInterface.OnClickListener {
	/**
	 * Базовый диалог
	 */
	private AlertDialog dlg;
	/**
	 * Контекст для выполнения перехода
	 */
	private Context context;
	/**
	 * Путь приложения в магазине
	 */
	private String path;
	
	/**
	 * Создает диалог для перехода в магазин
	 * @param context контекст приложения
	 */
	public SimpleRateDlg(Context context) {
		// Defaults come from library resources; the positive button uses the rate title text.
		this(context, 
				R.drawable.ic_launcher, 
				context.getResources().getString(R.string.rate_text),
				context.getResources().getString(R.string.rate_title),
				context.getResources().getString(R.string.c_app_path));
	}
	
	/**
	 * Создает диалог для перехода в магазин
	 * @param context контекст приложения
	 * @param imgResId идентификатор ресурса изображения
	 * @param text текст сообщения
	 * @param title заголовок диалога
	 * @param path путь приложения в магазине
	 */
	public SimpleRateDlg(Context context, int imgResId, String text, String title, String path) {
		this.context = context;
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle(title);
		LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View v = inflater.inflate(R.layout.simple_rate_form, null);
		ImageView iv_Image = (ImageView) v.findViewById(R.id.iv_Image);
		TextView tv_Text = (TextView) v.findViewById(R.id.tv_Text);
		iv_Image.setImageResource(imgResId);
		tv_Text.setText(text);
		builder.setView(v);
		builder.setPositiveButton(R.string.rate_title, this);
		builder.setNegativeButton(android.R.string.cancel, null);
		this.path = path;
		this.dlg = builder.create();
	}
	
	/**
	 * Отображает диалог
	 */
	public void show() {
		if (this.dlg != null) {
			this.dlg.show();
		}
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// Only the positive button has this listener, so any call opens the market.
		Util.GoToMarketIntent(this.context, this.path);
	}
	
	/**
	 * Проверяет, нужно ли выводить запрос на голосование
	 * @param context контекст приложения
	 * @param showAtIteraion показывать на N-ой итерации
	 */
	public static void CheckAndShowRateDlg(Context context, int showAtIteraion) {
		SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
		int rateCounter = sp.getInt(Util.PREF_RATE_COUNTER, 0);
		rateCounter++;
		
		// The counter is saved only until ten launches past showAtIteraion; for showAtIteraion 3
		// the last stored value is 12.
		if (rateCounter - 10 < showAtIteraion) {
			SharedPreferences.Editor ed = sp.edit();
			ed.putInt(Util.PREF_RATE_COUNTER, rateCounter);
			ed.commit();
		
			// The dialog is shown once, on the launch where the counter equals showAtIteraion.
			if (rateCounter == showAtIteraion) {
				SimpleRateDlg srd = new SimpleRateDlg(context);
				srd.show();
			}
		}
	}
}
