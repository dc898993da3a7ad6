/*
 * Carries out a confirmed removal. It drops the selected cell from the grid and clears the book's
 * on-shelf and downloaded flags. It then writes the entity back, clears the content cache for its
 * bid, and closes the option sheet.
 */
package com.drabeno.lanmei.bookshelf;

import android.view.View;

import com.drabeno.entity.BookStownEntity;
import com.drabeno.service.db.EntityDao;
import com.drabeno.util.ContentCache;
import com.drabeno.widget.ConfirmDialog;

class RemoveBookClickListener implements View.OnClickListener {
	final BookActionClickListener parent;

	private final ConfirmDialog dialog;

	RemoveBookClickListener(BookActionClickListener parent, ConfirmDialog dialog) {
		this.parent = parent;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();

		// The position is the one recorded at long press, which still refers to the grid cell
		// shown in the sheet.
		parent.shelf.adapter.removeItem(parent.shelf.selectedPosition);
		EntityDao<BookStownEntity> entityDao = new EntityDao<BookStownEntity>(BookShelf.activity, BookStownEntity.class);
		// The database row is kept and only flagged, so the next shelf load, which queries isAdd =
		// 1, leaves it out.
		parent.shelf.selectedBook.isAdd = 0;
		parent.shelf.selectedBook.isdown = 0;
		entityDao.update(parent.shelf.selectedBook);
		ContentCache.clearCache(parent.shelf.selectedBook.bid);
		if (parent.shelf.dialog.isShowing()) {
			parent.shelf.dialog.dismiss();
		}
	}
}
