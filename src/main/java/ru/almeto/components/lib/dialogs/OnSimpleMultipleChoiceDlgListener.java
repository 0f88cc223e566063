package ru.almeto.components.lib.dialogs;

import java.util.ArrayList;

/**
 * Интерфейс для слушателя SimpleMultiChoiceDlg
 */
public interface OnSimpleMultipleChoiceDlgListener<T, K> {
	/**
	 * Выполняется после выбора в диалоге
	 * @param items выбранные элементы
	 * @param choices все элементы выбора
	 * @param obj параметр для диалога
	 */
	void onMultiChoice(ArrayList<K> items, K[] choices, T obj);
}
