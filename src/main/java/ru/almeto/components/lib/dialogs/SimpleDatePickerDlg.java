package ru.almeto.components.lib.dialogs;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.Context;
import android.widget.DatePicker;

import java.util.Calendar;

/**
 * Диалог для выбора даты 
 */
public class SimpleDatePickerDlg<T> implements DatePickerDialog.OnDateSetListener {
	/**
	 * Базовый диалог
	 */
	private AlertDialog dlg;
	/**
	 * Слушатель диалога
	 */
	private OnSimpleDatePickerDlgListener<T> listener;
	/**
	 * Дополнительные данные 
	 */
	private T obj;

	/**
	 * Конструктор диалога выбора даты
	 * @param context контекст приложения
	 * @param titleId идентификатор названия диалога
	 * @param date дата для отображения по умолчанию
	 */
	public SimpleDatePickerDlg(Context context, int titleId, Calendar date) {
		this.dlg = new DatePickerDialog(context, this, date.get(Calendar.YEAR), 
				date.get(Calendar.MONTH), date.get(Calendar.DATE));
		this.dlg.setTitle(titleId);
	}

	/**
	 * Отображение диалога выбора даты
	 * @param listener слушатель диалога
	 * @param obj дополнительные данные
	 */
	public void show(OnSimpleDatePickerDlgListener<T> listener, T obj) {
		this.listener = listener;
		this.obj = obj;
		
		if (this.dlg != null) {
			this.dlg.show();
		}
	}

	@Override
	public void onDateSet(DatePicker view, int year, int monthOfYear,
			int dayOfMonth) {
		if (this.listener != null) {
			// The returned date keeps the current time of day; only year, month and day are set.
			Calendar date = Calendar.getInstance();
			date.set(Calendar.YEAR, year);
			date.set(Calendar.MONTH, monthOfYear);
			date.set(Calendar.DATE, dayOfMonth);
			
			this.listener.onDateSet(date, this.obj);
		}
	}
}
