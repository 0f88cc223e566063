package ru.almeto.components.lib.dialogs;

/**
 * Интерфейс для слушателя SimpleEditDlg
 */
public interface OnSimpleEditDlgListener<T> {
	/**
	 * Выполняется после ввода данных в диалог
	 * @param val значение, введенное в диалог
	 * @param obj параметр для диалога
	 */
	void onEdit(String val, T obj);
}
