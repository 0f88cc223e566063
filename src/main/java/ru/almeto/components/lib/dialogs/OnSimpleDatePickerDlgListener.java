package ru.almeto.components.lib.dialogs;

import java.util.Calendar;

/**
 * Интерфейс для слушателя SimpleDatePickerDlg
 */
public interface OnSimpleDatePickerDlgListener<T> {
	/**
	 * Выполняется после установки даты в диалоге
	 * @param date выбранная дата
	 * @param obj параметр для диалога
	 */
	void onDateSet(Calendar date, T obj);
}
