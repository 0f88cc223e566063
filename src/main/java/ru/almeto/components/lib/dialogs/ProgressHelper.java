package ru.almeto.components.lib.dialogs;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Handler;

/**
 * Вспомогательный класс для реализации ProgressDialog
 */
public class ProgressHelper {
	/**
	 * Прогресс-диалог
	 */
	private ProgressDialog pDlg;
	/**
	 * Обработчик в UI потоке
	 */
	private Handler uiThreadHelper = new Handler();
	/**
	 * Текущий прогресс
	 */
	private int curProgress = 0;
	/**
	 * Сообщение для прогресс-диалога
	 */
	private String msg;
	/**
	 * Контекст выполнения
	 */
	private Context context;
	/**
	 * Активный ProgressHelper
	 */
	private static ProgressHelper activeHelper;
	
	/**
	 * Конструктор ProgressHelper
	 * @param context контекст исполнения
	 * @param cancelable разрешение прерывания
	 * @param max максимум показателей прогресса
	 * @param msg сообщение
	 */
	private ProgressHelper(Context context, boolean cancelable, int max, String msg) {
		this.context = context;
		pDlg = new ProgressDialog(context);
		pDlg.setCancelable(cancelable);
		pDlg.setMax(max);
		this.msg = msg;
		pDlg.setMessage(msg);
		// Progress starts at zero and the default maximum is 100.
		pDlg.setProgress(this.curProgress);
		pDlg.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		pDlg.show();
	}
	
	/*
	 * Установка максимума показателей в UI потоке
	 */
	private void postMaxAct(final int max) {
		Runnable r = new Runnable() {
			public void run() {
				pDlg.setMax(max);
			}
		};
		
		// Updates are posted to the Handler created with this object, so they can be called from a
		// worker thread; the helper must be created on the UI thread.
		uiThreadHelper.post(r);
	}
	
	/*
	 * Установка текущего показателя в UI потоке
	 */
	private void postProgressAct(final int progress) {
		Runnable r = new Runnable() {
			public void run() {
				pDlg.setProgress(progress);
			}
		};
		
		uiThreadHelper.post(r);
	}
	
	/*
	 * Скрытие прогресс-диалога
	 */
	private void hideDlg() {
		Runnable r = new Runnable() {
			public void run() {
				pDlg.dismiss();
			}
		};
		
		uiThreadHelper.post(r);
	}
	
	/**
	 * Отображение прогресс-диалога
	 * @param context контекст выполнения
	 * @param cancelable разрешение прерывания
	 * @param messageId идентификатор ресурса сообщения 
	 */
	public static void show(Context context, boolean cancelable, int messageId) {
		show(context, cancelable, 100, messageId);
	}
	
	/**
	 * Отображение прогресс-диалога
	 * @param context контекст исполнения
	 * @param cancelable разрешение прерывания
	 * @param max максимум показателей прогресса
	 * @param messageId идентификатор ресурса сообщения
	 */
	public static void show(Context context, boolean cancelable, int max, int messageId) {
		show(context, cancelable, max, context.getString(messageId));
	}
	
	/**
	 * Отображение прогресс-диалога
	 * @param context контекст исполнения
	 * @param cancelable разрешение прерывания
	 * @param max максимум показателей прогресса
	 * @param msg сообщение
	 */
	public static void show(Context context, boolean cancelable, int max, String msg) {
		// Showing a new dialog dismisses the previous one first.
		if (activeHelper != null) {
			activeHelper.hideDlg();
		}
		
		activeHelper = new ProgressHelper(context, cancelable, max, msg);
	}
	
	/**
	 * Постинг максимума показателей в UI поток
	 * @param max максимум показателей
	 */
	public static void postMax(int max) {
		// Throws if called before any show().
		activeHelper.postMaxAct(max);
	}
	
	/**
	 * Постинг текущего показателя в UI поток
	 * @param progress текущий показатель
	 */
	public static void postProgress(int progress) {
		activeHelper.postProgressAct(progress);
	}
	
	/**
	 * Закрытие прогресс-диалога
	 */
	public static void hide() {
		activeHelper.hideDlg();
	}
}
