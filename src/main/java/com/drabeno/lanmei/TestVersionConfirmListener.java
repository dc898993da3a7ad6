/*
 * Holds the activity and dialog it is built with; onClick uses only the dialog, and the activity
 * field is left for package code to read.
 */
package com.drabeno.lanmei;

import android.view.View;

import com.drabeno.widget.ConfirmDialog;

/**
 * Used as the confirm button of the test-version notice. It only closes the dialog, the same as
 * the cancel side.
 */
class TestVersionConfirmListener implements View.OnClickListener {
	final ZhuyeActivity activity;
	private final ConfirmDialog dialog;
	
	TestVersionConfirmListener(ZhuyeActivity activity,ConfirmDialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}
	
	@Override
	public void onClick(View v) {
		dialog.dismiss();
	}
}
