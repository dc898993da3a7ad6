/*
 * Handles the three buttons of the long-press option sheet, choosing the action by the clicked
 * view's id. Remove opens a confirmation whose buttons do the work. Share opens the system chooser
 * with fixed share text. Download opens DownActivity for the selected book. It relies on the
 * shelf's selectedBook and dialog having been set by the long-press listener before the sheet is
 * shown.
 */
package com.drabeno.lanmei.bookshelf;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.drabeno.lanmei.R;
import com.drabeno.lanmei.down.DownActivity;
import com.drabeno.util.NetworkUtil;
import com.drabeno.widget.ConfirmDialog;

class BookActionClickListener implements View.OnClickListener {
	final BookShelf shelf;

	BookActionClickListener(BookShelf shelf) {
		this.shelf = shelf;
	}

	@Override
	public void onClick(View v) {
		Intent intent;
		switch (v.getId()) {
		case R.id.shelf_remove_book:
			// Nothing is removed here: removal happens only when the confirm button runs
			// RemoveBookClickListener, which then also closes the sheet. Cancel closes only this
			// confirmation and leaves the sheet open.
			final ConfirmDialog confirmDialog = new ConfirmDialog(BookShelf.activity);
			confirmDialog.setCancelListener(new CancelClickListener(this, confirmDialog)).setConfirmListener(new RemoveBookClickListener(this, confirmDialog)).showMessage("您确定移除书架？");
			break;
		case R.id.shelf_gotoshare:
			intent = new Intent(Intent.ACTION_SEND);
			intent.setType("text/*");
			intent.putExtra(Intent.EXTRA_SUBJECT, "Share");
			intent.putExtra(Intent.EXTRA_TEXT, shelf.getString(R.string.share_content));
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			shelf.startActivity(Intent.createChooser(intent,shelf.getString(R.string.share_book)));
			if (shelf.dialog.isShowing()) {
				shelf.dialog.dismiss();
			}
			break;
		case R.id.shelf_gotodown:
			// The sheet closes before the network check, so when offline the user sees only the
			// error message.
			if (shelf.dialog.isShowing()) {
				shelf.dialog.dismiss();
			}

			if (!NetworkUtil.isNetworkAvailable()) {
				shelf.showMessage(BookShelf.activity.getResources().getString(R.string.errmsg_deatil_3));
				return;
			}

			intent = new Intent(BookShelf.activity, DownActivity.class);
			Bundle bundle = new Bundle();
			// The whole entity is passed under the key "bookinfo", which putSerializable allows
			// only because the entity is Serializable.
			bundle.putSerializable("bookinfo", shelf.selectedBook);
			intent.putExtras(bundle);
			shelf.startActivity(intent);
			break;
		default:
			break;
		}
	}
}
