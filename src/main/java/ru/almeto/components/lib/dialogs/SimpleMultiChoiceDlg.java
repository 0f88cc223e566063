package ru.almeto.components.lib.dialogs;

import android.content.Context;

import java.util.ArrayList;

/**
 * Диалог для выбора нескольких значений
 */
public class SimpleMultiChoiceDlg<T, K> implements SimpleChoiceDlg.OnSimpleMultiChoiceListener<T> {
	SimpleChoiceDlg<T> dlg;
	K[] objects;
	OnSimpleMultipleChoiceDlgListener curListener;
	
	/**
	 * Создает диалог для множественного выбора значений
	 * @param context контекст приложения
	 * @param titleId идентификатор ресурса заголовка диалога
	 * @param displayValues отображаемые значения для выбора
	 * @param objects объекты для выбора
	 * @param checkedItems флаги для отображения помеченных значений
	 */
	public SimpleMultiChoiceDlg(Context context, int titleId, CharSequence[] displayValues, K[] objects, boolean[] checkedItems) {
		this(context, context.getString(titleId), displayValues, objects, checkedItems);
	}
	
	/**
	 * Создает диалог для множественного выбора значений
	 * @param context контекст приложения
	 * @param title заголовок диалога
	 * @param displayValues отображаемые значения для выбора
	 * @param objects объекты для выбора
	 * @param checkedItems флаги для отображения помеченных значений
	 */
	public SimpleMultiChoiceDlg(Context context, String title, CharSequence[] displayValues, K[] objects, boolean[] checkedItems){
		dlg = new SimpleChoiceDlg<T>(context, title, displayValues, true, checkedItems);
		this.objects = objects;
	}
	
	/**
	 * Отображает диалог для множественного выбора значений
	 * @param listener слушатель диалога
	 * @param obj дополнительные данные для диалога
	 */
	public void show(OnSimpleMultipleChoiceDlgListener listener, T obj) {
		// The dialog calls back this object, which converts indexes to objects before passing them
		// on.
		this.curListener = listener;
		this.dlg.show(this, obj);
	}

	@Override
	public void onMultiChoice(int[] choiceIds, T obj) {
		ArrayList<K> choices = new ArrayList<K>();
		
		for (int i = 0; i < choiceIds.length; i++) {
			// Each index maps back to objects, so objects must match displayValues in length and
			// order.
			choices.add(objects[choiceIds[i]]);
		}
		
		if (this.curListener != null) {
			// The listener gets both the chosen items and the full objects array.
			this.curListener.onMultiChoice(choices, this.objects, obj);
		}
	}
}
