package ru.almeto.components.lib.dialogs;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import java.util.ArrayList;

/**
 * Диалог для выбора из списка значений или нескольких значений 
 */
public class SimpleChoiceDlg<T> implements DialogInterface.OnClickListener, DialogInterface.OnMultiChoiceClickListener {
	/**
	 * Базовый диалог
	 */
	private AlertDialog dlg;
	/**
	 * Слушатель выбора одного значения
	 */
	private OnSimpleChoiceDlgListener<T> listener;
	/**
	 * Слушатель выбора нескольких значений
	 */
	private OnSimpleMultiChoiceListener<T> mcListener;
	/**
	 * Признак мультивыбора
	 */
	private boolean isMultiChoice = false;
	/**
	 * Выбранные значения (при множественном выборе)
	 */
	private ArrayList<Integer> selectedItems;
	/**
	 * Дополнительные данные
	 */
	private T obj;
	
	/**
	 * Конструктор диалога множественного выбора
	 * @param context контекст приложения
	 * @param title заголовок диалога
	 * @param items отображаемые значения
	 * @param multiChoice признак множественого выбора
	 * @param checkedItems заранее выбранные значения при множественном выборе
	 */
	public SimpleChoiceDlg(Context context, String title, CharSequence[] items, boolean multiChoice, boolean[] checkedItems) {
		// In multi-choice mode checkedItems must be non-null and as long as items.
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		
		builder.setTitle(title);
		
		if (multiChoice) {
			builder.setMultiChoiceItems(items, checkedItems, this);
			builder.setPositiveButton(android.R.string.ok, this);
			builder.setNegativeButton(android.R.string.cancel, null);
			
			this.isMultiChoice = true;
			// selectedItems starts from the pre-checked indexes so that an untouched OK returns
			// them.
			this.selectedItems = new ArrayList<Integer>();
			
			for (int i = 0; i < checkedItems.length; i++) {
				if (checkedItems[i]) {
					this.selectedItems.add(i);
				}
			}
		} else {
			builder.setItems(items, this);
		}
		
		this.dlg = builder.create();
	}
	
	/**
	 * Конструктор диалога выбора значений из списка
	 * @param context контекст приложения
	 * @param titleId идентификатор ресурса заголовка диалога
	 * @param items отображаемые значения
	 */
	public SimpleChoiceDlg(Context context, int titleId, CharSequence[] items) {
		this(context, context.getResources().getString(titleId), items);
	}
	
	/**
	 * Конструктор диалога выбора значений из списка
	 * @param context контекст приложения
	 * @param title заголовок диалога
	 * @param items отображаемые значения
	 */
	public SimpleChoiceDlg(Context context, String title, CharSequence[] items) {
		this(context, title, items, false, null);
	}
	
	/**
	 * Отображает диалог выбора значения из списка
	 * @param listener слушатель диалога
	 * @param obj дополнительные данные
	 */
	public void show(Object listener, T obj) {
		// The listener type picks which callback is used; any other object leaves both listeners
		// unchanged.
		if (listener instanceof OnSimpleChoiceDlgListener<?>) {
			this.listener = (OnSimpleChoiceDlgListener<T>) listener;
		} else if (listener instanceof OnSimpleMultiChoiceListener<?>) {
			this.mcListener = (OnSimpleMultiChoiceListener<T>) listener;
		}
		
		this.show(obj);
	}
	
	private void show(T obj) {
		if (this.dlg != null) {			
			this.obj = obj;
			this.dlg.show();
		}
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// In single-choice mode a tap delivers the item index as which, which is never
		// BUTTON_POSITIVE, so it falls to the else branch.
		if (which == DialogInterface.BUTTON_POSITIVE) {
			if (this.isMultiChoice && this.mcListener != null) {
				// вернуть выбор нескольких значений
				int[] res = new int[this.selectedItems.size()];
				
				for (int i = 0; i < res.length; i++) {
					res[i] = this.selectedItems.get(i);
				}
				
				// Indexes are passed in the order they were checked, not in list order.
				this.mcListener.onMultiChoice(res, this.obj);
			}
		} else {
			if (!this.isMultiChoice && this.listener != null) {
				// вернуть выбор значения
				this.listener.onChoice(which, this.obj);
			}
		}
	}

	@Override
	public void onClick(DialogInterface dialog, int which, boolean isChecked) {
		// Keeps selectedItems as a duplicate-free set of checked indexes; remove takes an Integer
		// so it deletes the value, not the position.
		if (isChecked) {
			if (!this.selectedItems.contains(which)) {
				this.selectedItems.add(Integer.valueOf(which));
			}
		} else if (this.selectedItems.contains(which)) {
			this.selectedItems.remove(Integer.valueOf(which));
		}
	}
	
	public interface OnSimpleMultiChoiceListener<T> {
		/**
		 * Выполняется после выбора в диалоге
		 * @param choiceIds индексы выбранных элементов
		 * @param obj параметр для диалога
		 */
		void onMultiChoice(int[] choiceIds, T obj);
	}
}
