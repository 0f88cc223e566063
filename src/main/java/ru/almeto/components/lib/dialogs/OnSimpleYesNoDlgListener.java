package ru.almeto.components.lib.dialogs;

/**
 * Интерфейс для слушателя SimpleYesNoDlg
 */
public interface OnSimpleYesNoDlgListener<T> {
	/**
	 * Выполняется после нажатия на кнопку диалога
	 * @param choice номер нажатой кнопки (Yes или No)
	 * @param obj параметр для диалога
	 */
	void onClick(int choice, T obj);
}
