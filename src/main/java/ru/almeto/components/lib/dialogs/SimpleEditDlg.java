package ru.almeto.components.lib.dialogs;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import ru.almeto.components.lib.R;

/**
 * Простой диалог для ввода данных
 */
public class SimpleEditDlg<T> implements DialogInterface.OnClickListener {
	/**
	 * Базовый диалог
	 */
	private AlertDialog dlg;
	/**
	 * Текстовое поле для ввода данных в диалог
	 */
	private EditText et_Text;
	/**
	 * Слушатель изменений
	 */
	private OnSimpleEditDlgListener<T> listener;
	/**
	 * Дополнительные данные
	 */
	private T obj;
	
	/**
	 * Создает простой диалог для ввода данных
	 * @param context контекст приложения
	 * @param titleId идентификатор ресурса заголовка диалога 
	 * @param hintId идентификатор ресурса подсказки для ввода данных
	 */
	public SimpleEditDlg(Context context, int titleId, int hintId) {
		this(context, titleId, hintId, EditorInfo.TYPE_CLASS_TEXT);
	}
	
	/**
	 * Создает простой диалог для ввода данных
	 * @param context контекст приложения
	 * @param titleId идентификатор ресурса заголовка диалога 
	 * @param hintId идентификатор ресурса подсказки для ввода данных
	 * @param inputType тип для ввода в диалог
	 */
	public SimpleEditDlg(Context context, int titleId, int hintId, int inputType) {
		this(context, titleId, hintId, inputType, true); 
	}

	/**
	 * Создает простой диалог для ввода данных
	 * @param context контекст приложения
	 * @param titleId идентификатор ресурса заголовка диалога 
	 * @param hintId идентификатор ресурса подсказки для ввода данных
	 * @param inputType тип для ввода в диалог
	 * @param showCancel флаг для отображения кнопки "Отмена"
	 */
	public SimpleEditDlg(Context context, int titleId, int hintId, int inputType, boolean showCancel) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle(titleId);
		LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// The layout must contain csef_et_Text.
		View v = inflater.inflate(R.layout.simple_edit_form, null);
		this.et_Text = (EditText) v.findViewById(R.id.csef_et_Text);
		this.et_Text.setHint(hintId);
		this.et_Text.setInputType(inputType);
		builder.setView(v);
		builder.setPositiveButton(android.R.string.ok, this);
		
		if (showCancel) {
			builder.setNegativeButton(android.R.string.cancel, null);
		}
		
		this.dlg = builder.create();
	}
	
	/**
	 * Отображает диалог
	 * @param listener слушатель событий
	 * @param obj дополнительные данные
	 */
	public void show(OnSimpleEditDlgListener<T> listener, T obj) {
		if (this.dlg != null) {
			// Listener and extra data are stored only when the dialog exists.
			this.listener = listener;
			this.obj = obj;
			this.dlg.show();
		}
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// Only OK reports the text; Cancel has no handler and just closes.
		if (which == DialogInterface.BUTTON_POSITIVE) {
			if (this.listener != null && this.et_Text != null) {
				this.listener.onEdit(this.et_Text.getText().toString(), this.obj);
			}
		}
	}
}
