/*
 * Wait dialog drawn from the library's wait layout through CustomDialog. When it is built as
 * cancelable, releasing the back key on its view calls the optional cancel listener and then hides
 * the dialog.
 */
package ru.almeto.components.lib.dialogs;

import android.app.Activity;
import android.view.KeyEvent;
import android.view.View;

import ru.almeto.components.lib.OnEventListener;
import ru.almeto.components.lib.R;

public class WaitDlg extends CustomDialog implements View.OnKeyListener {
	
	private OnEventListener cancelListener = null;
	private boolean isCancelable = false;
	
	public WaitDlg(Activity activity, boolean isCancelable) {
		super(activity, R.layout.wait_dlg, true);
			
		this.isCancelable = isCancelable;
	}
	
	@Override
	protected void onViewCreated(View v) {
		super.onViewCreated(v);
		
		// The key listener is attached to the created view, so back handling starts only once that
		// view exists.
		v.setOnKeyListener(this);
	}
	
	public void setOnCancelListener(OnEventListener listener) {
		this.cancelListener = listener;
	}
	
	@Override
	public boolean onKey(View v, int keyCode, KeyEvent event) {

		if(isCancelable && event.getAction() == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_BACK) {

			if(cancelListener != null) {
				cancelListener.OnEvent();
			}

			hide();
			return false;
		}

		// Every other key event, and the back key when not cancelable, is reported as handled.
		return true;
	}
}
