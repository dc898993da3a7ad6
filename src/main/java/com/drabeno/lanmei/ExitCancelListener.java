/*
 * Cancel handler for the exit confirmation raised by the back key: it only dismisses the dialog,
 * so the activity keeps running.
 */
package com.drabeno.lanmei;

import android.view.View;

import com.drabeno.widget.ConfirmDialog;

class ExitCancelListener implements View.OnClickListener {
	final ZhuyeActivity activity;
	private final ConfirmDialog dialog;
	
	ExitCancelListener(ZhuyeActivity activity,ConfirmDialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}
	
	@Override
	public void onClick(View v) {
		dialog.dismiss();
	}
}
