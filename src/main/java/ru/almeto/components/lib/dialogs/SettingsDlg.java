package ru.almeto.components.lib.dialogs;

import android.app.Activity;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import java.util.List;

import ru.almeto.components.lib.R;
import ru.almeto.components.lib.settings.Setting;
import ru.almeto.components.lib.views.SettingsView;

/**
 * Диалог для отображения настроек
 */
public class SettingsDlg extends CustomDialog implements View.OnClickListener {
	/**
	 * Список настроек для диалога
	 */
	private List<Setting> settings;
	/**
	 * Вьюшка для отображения настроек
	 */
	private SettingsView sv_Settings;
	/**
	 * Заголовок диалога
	 */
	private String title;
	/**
	 * TextView для отображения заголовка
	 */
	private TextView tv_Title;
	
	/**
	 * Создает диалог для отображения настроечной формы
	 * @param activity активити, из которого вызывается диалог
	 * @param settings список настроек для отображения в диалоге
	 */
	public SettingsDlg(Activity activity, List<Setting> settings) {
		this(activity, activity.getResources().getString(R.string.s_title), settings);
	}
	
	/**
	 * Создает диалог для отображения настроечной формы
	 * @param activity активити, из которого вызывается диалог
	 * @param title заголовок диалога
	 * @param settings список настроек для отображения в диалоге
	 */
	public SettingsDlg(Activity activity, String title, List<Setting> settings) {
		// The base constructor calls onViewCreated before title and settings are assigned, so they
		// are only read later in onBeforeShow.
		super(activity, R.layout.settings_form);
		this.settings = settings;
		this.title = title;
	}

	@Override
	protected void onViewCreated(View view) {
		super.onViewCreated(view);
		
		sv_Settings = (SettingsView) view.findViewById(R.id.sf_sv_Settings);
		Button bt_Ok = (Button) view.findViewById(R.id.sf_bt_OK);
		tv_Title = (TextView) view.findViewById(R.id.sf_tv_Title);
		bt_Ok.setOnClickListener(this);
	}
	
	@Override
	protected void onBeforeShow(WindowManager.LayoutParams wlp) {
		super.onBeforeShow(wlp);
		
		tv_Title.setText(title);
		
		// Settings are added on the first show only; a dialog shown again keeps their views.
		if (sv_Settings.getChildCount() == 0) {
			for (Setting setting: settings) {
				sv_Settings.addSetting(setting);
			}
		}
		
		// конфигурация расположения и размеров
		Display display = ((WindowManager) this.activity.getSystemService(Activity.WINDOW_SERVICE)).getDefaultDisplay();
		int width = (int) (display.getWidth() * 0.85);
		int height = (int) (display.getHeight() * 0.85);
		
		// Width is 85% of the smaller screen side; on a 1080x1920 display that is 918 pixels.
		wlp.width = height < width ? height : width;
		wlp.height = WindowManager.LayoutParams.WRAP_CONTENT;
	}
	
	@Override
	public void onClick(View v) {
		hide();
	}
}
