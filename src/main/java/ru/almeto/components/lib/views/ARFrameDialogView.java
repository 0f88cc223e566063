/*
 * Dialog-style frame view whose ok() and cancel() first run the subclass hook onSave() or
 * onCancel(), then call every OnDialogResultListener in the list, in list order.
 */
package ru.almeto.components.lib.views;

import android.content.Context;
import android.util.AttributeSet;

import java.util.ArrayList;

import ru.almeto.components.lib.OnDialogResultListener;

public abstract class ARFrameDialogView extends ARFrameView
{
	ArrayList<OnDialogResultListener> listeners = new ArrayList<OnDialogResultListener>();
	
	protected ARFrameDialogView(Context context) {
		super(context);
	}

	protected ARFrameDialogView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	protected ARFrameDialogView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	
	
	/**
	 * The hook runs before any listener, so listeners already see whatever onSave() stored.
	 */
	public void ok()
	{
		onSave();
		for (int i=0; i<listeners.size(); i++)
			listeners.get(i).onOK();
	}
	
	public void cancel()
	{
		onCancel();
		for (int i=0; i<listeners.size(); i++)
			listeners.get(i).onCancel();
	}
	
	
	protected void onSave() {}
	protected void onCancel() {}
	
	
}
