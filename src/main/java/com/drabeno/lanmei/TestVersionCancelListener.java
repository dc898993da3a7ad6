/*
 * Click listener that dismisses the ConfirmDialog it was built with; onClick does not read the
 * stored activity.
 */
package com.drabeno.lanmei;

import android.view.View;

import com.drabeno.widget.ConfirmDialog;

/**
 * Used as the cancel button of the test-version notice. It only closes the dialog.
 */
class TestVersionCancelListener implements View.OnClickListener {
	final ZhuyeActivity activity;
	private final ConfirmDialog dialog;
	
	TestVersionCancelListener(ZhuyeActivity activity,ConfirmDialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}
	
	@Override
	public void onClick(View v) {
		dialog.dismiss();
	}
}
