/*
 * Confirm handler for the exit dialog: it dismisses the dialog, finishes the main activity, then
 * ends the whole process with exit status 0.
 */
package com.drabeno.lanmei;

import android.view.View;

import com.drabeno.widget.ConfirmDialog;

class ExitConfirmListener implements View.OnClickListener {
	final ZhuyeActivity activity;
	private final ConfirmDialog dialog;
	
	ExitConfirmListener(ZhuyeActivity activity,ConfirmDialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}
	
	@Override
	public void onClick(View v) {
		dialog.dismiss();
		activity.finish();
		System.exit(0);
	}
}
