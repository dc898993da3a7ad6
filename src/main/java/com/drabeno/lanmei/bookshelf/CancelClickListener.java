/*
 * Closes the removal confirmation without changing anything, and leaves the option sheet behind it
 * open.
 */
package com.drabeno.lanmei.bookshelf;

import android.view.View;

import com.drabeno.widget.ConfirmDialog;

class CancelClickListener implements View.OnClickListener {
	final BookActionClickListener parent;

	private final ConfirmDialog dialog;

	CancelClickListener(BookActionClickListener parent, ConfirmDialog dialog) {
		this.parent = parent;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
	}
}
