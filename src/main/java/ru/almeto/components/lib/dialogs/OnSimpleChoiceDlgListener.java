package ru.almeto.components.lib.dialogs;

/**
 * Интерфейс для слушателя SimpleChoiceDlg
 */
public interface OnSimpleChoiceDlgListener<T> {
	/**
	 * Выполняется после выбора в диалоге
	 * @param choiceId индекс выбранного элемента
	 * @param obj параметр для диалога
	 */
	void onChoice(int choiceId, T obj);
}
