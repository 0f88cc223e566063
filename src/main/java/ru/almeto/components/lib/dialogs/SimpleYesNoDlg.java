/*
 * Wraps a platform AlertDialog that is built once in the constructor, with this object as the
 * click handler for each button whose label is not null. show stores the caller's listener and
 * payload, then displays the dialog. onClick turns the pressed platform button into YES, NO or
 * NEUTRAL and passes that code and the stored payload back. Because listener and payload are
 * replaced on every show, a reused dialog reports to whoever showed it last.
 */
package ru.almeto.components.lib.dialogs;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

// Простой диалог типа ДА/НЕТ
public class SimpleYesNoDlg<T> implements DialogInterface.OnClickListener {

	/**
	 * Codes passed to the listener in place of the platform BUTTON_* constants.
	 */
	public static final int YES = 1;
	public static final int NO = 2;
	public static final int NEUTRAL = 3;

	private AlertDialog dlg;
	
	private OnSimpleYesNoDlgListener<T> listener;
	
	// Object, содержащий данные для перехода в обработчик onClick
	private T obj;
	
	public SimpleYesNoDlg(Context context, int title, int message) {
		this(context, title, context.getString(message));
	}
	
	public SimpleYesNoDlg(Context context, int title, String message) {

		// Passes null for the neutral label, so this overload gives only yes and no buttons with
		// the platform's stock labels.
		this(context, title, message, 
				context.getString(android.R.string.yes),
				null,
				context.getString(android.R.string.no));
	}
	
	public SimpleYesNoDlg(Context context, int title, int message,
			int strPosButton,
			int strNeutralButton,
			int strNegButton) {
		
		// Every resource id here goes through getString, so no button can be left out through this
		// overload.
		this(context, title, context.getString(message),
				context.getString(strPosButton),
				context.getString(strNeutralButton),
				context.getString(strNegButton));
				
	}

	public SimpleYesNoDlg(Context context, int title, String message, 
			String strPosButton,
			String strNeutralButton,
			String strNegButton) {

		AlertDialog.Builder dlgB = new AlertDialog.Builder(context);
		dlgB.setTitle(title);
		dlgB.setMessage(message);
		// A null label leaves that button out of the dialog.
		if(strPosButton != null) {
			dlgB.setPositiveButton(strPosButton, this); 
		}
		if(strNegButton != null) {
			dlgB.setNegativeButton(strNegButton, this);
		}
		if(strNeutralButton != null) {
			dlgB.setNeutralButton(strNeutralButton, this);
		}
		
		dlg = dlgB.create();
		
	}
	
	public void show(OnSimpleYesNoDlgListener<T> listener, T obj) {
		if(dlg != null) {
			this.listener = listener;
			this.obj = obj;
			dlg.show();
		}
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		
		if(which == DialogInterface.BUTTON_POSITIVE) {
			if(listener != null) {
				listener.onClick(YES, obj);
			}
		} else if(which == DialogInterface.BUTTON_NEGATIVE) {
			if(listener != null) {
				listener.onClick(NO, obj);
			}
		} else if(which == DialogInterface.BUTTON_NEUTRAL) {
			if(listener != null) {
				listener.onClick(NEUTRAL, obj);
			}
		}
		
	}
}
