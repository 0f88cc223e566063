package ru.almeto.components.lib.dialogs;

import android.app.Activity;
import android.content.Context;
import android.graphics.PixelFormat;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;

import ru.almeto.components.lib.OnEventListener;
import ru.almeto.components.lib.R;

/**
 * Класс с базовой функциональность для диалоговых окон
 */
public class CustomDialog implements View.OnKeyListener {
	/**
	 * Активити, в котором отображается диалоговое окно 
	 */
	protected Activity activity;
	
	/**
	 * Слушатель закрытия диалога
	 */
	private OnEventListener onCloseListener;
	
	/**
	 * Диалог
	 */
	private View dlg;
	/**
	 * Флаг отрисовки диалога
	 */
	private boolean isShown = false;
	
	/**
	 * Объект синхронизации заполнения диалога
	 */
	private Object syncRoot = new Object();
	/**
	 * Макет диалога
	 */
	private int lID = -1;
	/**
	 * Своя стилистика диалога
	 */
	private boolean customStyle;
	
	/**
	 * Вьюшка диалога
	 */
	private View dlgView;
	
	/**
	 * Конструктор диалога
	 * @param activity активити, в котором отображается диалог
	 * @param layoutId идентификатор макета диалога
	 * @param customStyle true если используется своя стилистика диалога
	 */
	public CustomDialog(Activity activity, int layoutId, boolean customStyle) {
		// Builds the content view once in the constructor; onViewCreated runs here, before a
		// subclass constructor body sets its own fields.
		this.activity = activity;
		this.customStyle = customStyle;
		
		LayoutInflater inflater = (LayoutInflater)activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		lID = layoutId;
		dlgView = inflater.inflate(layoutId, null);
		onViewCreated(dlgView);
	}
	
	/**
	 * Конструктор диалога
	 * @param activity активити, в котором отображается диалог
	 * @param layoutId идентификатор макета диалога
	 */
	public CustomDialog(Activity activity, int layoutId) {
		this(activity, layoutId, false);
	}
	
	/**
	 * Устанавливает слушатель закрытия диалога
	 * @param listener слушатель закрытия диалога
	 */
	public void setOnCloseListener(OnEventListener listener) {
		onCloseListener = listener;
	}
	
	/**
	 * Отображает диалог
	 */
	public void show() {
		// isShown guards against adding the same view to the window manager twice.
		synchronized (syncRoot) {
			if (!isShown) {
				// генерация диалога
				if (dlg==null) {
					FrameLayout fl_Dlg;
					// Without a custom style the content sits inside the library frame layout;
					// with it, a bare FrameLayout is the whole window.
					if (!customStyle){
						LayoutInflater inflater = (LayoutInflater)activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
						dlg = inflater.inflate(R.layout.custom_dlg, null);
						fl_Dlg = (FrameLayout)dlg.findViewById(R.id.cd_fl_Dialog);
					} else {
						fl_Dlg = new FrameLayout(activity);
						dlg = fl_Dlg;
					}
					fl_Dlg.setMeasureAllChildren(true);
					fl_Dlg.addView(dlgView);
				}
				
				WindowManager windowManager = activity.getWindowManager();
				WindowManager.LayoutParams params = new WindowManager.LayoutParams();
				params.flags = WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
						| WindowManager.LayoutParams.FLAG_DIM_BEHIND;
				params.dimAmount = 0.7f;
				params.width = WindowManager.LayoutParams.WRAP_CONTENT;
				params.height = WindowManager.LayoutParams.WRAP_CONTENT;
				params.format = PixelFormat.TRANSLUCENT;
				params.gravity = Gravity.CENTER_VERTICAL | Gravity.CENTER_HORIZONTAL;
				// Subclasses may change params here, before the view is added.
				onBeforeShow(params);
				
				// Adding a window to a finishing activity is skipped; isShown stays false.
				if (activity.isFinishing()) return;
				
				// Back key events arrive through this listener; setFocusableInTouchMode lets the
				// view take focus to receive them.
				dlg.setOnKeyListener(this);
				windowManager.addView(dlg, params);
				dlg.setFocusableInTouchMode(true);
				
				isShown = true;
				this.onAfterShow();
			}
		}
	}
	
	/**
	 * Скрывает диалог
	 */
	public void hide() {
		synchronized (syncRoot) {
			if (isShown && dlg!=null) {
				WindowManager windowManager = (WindowManager)activity.getSystemService(Context.WINDOW_SERVICE);
				// Removed immediately rather than asynchronously, so show() can add the same view
				// again right after.
				windowManager.removeViewImmediate(dlg);
				isShown = false;
				
				if (onCloseListener!=null) {
					onCloseListener.OnEvent();
				}
			}
		}
	}
	
	/**
	 * Возвращает признак отрисовки диалога
	 * @return true если диалог отрисован
	 */
	public boolean isDlgShown() {
		return (isShown);
	}

	@Override
	public boolean onKey(View v, int keyCode, KeyEvent ev) {
        // Only the key release of Back closes the dialog; all other keys are reported as handled.
        if (keyCode == KeyEvent.KEYCODE_BACK && ev.getAction() == KeyEvent.ACTION_UP)
        {
            this.onBackPressed();
            return false;
        }
        return true;
    }
	
	/**
	 * Выполняется при нажатии кнопки "Назад"
	 */
	protected void onBackPressed() {
		hide();
	}
	
	/**
	 * Выполняется при создании вьюшки для диалога
	 * @param view вьюшка
	 */
	protected void onViewCreated(View view) {};
	
	/**
	 * Выполняется до отображения диалога
	 * @param wlp параметры для отображения диалога
	 */
	protected void onBeforeShow(WindowManager.LayoutParams wlp) {};

	/**
	 * Выполняется после отображения диалога
	 */
	protected void onAfterShow() {};
}
