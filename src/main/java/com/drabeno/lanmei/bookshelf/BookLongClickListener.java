/*
 * Opens a bottom option sheet for a long-pressed shelf cell. It records the selected book and
 * position on the shelf in the same way as a tap, then fills the sheet with cover, name, author
 * and status, and labels the download button by whether the book has been downloaded. The three
 * action buttons all share the shelf's BookActionClickListener. The new dialog is stored in
 * shelf.dialog so that the action handlers can dismiss it.
 */
package com.drabeno.lanmei.bookshelf;

import android.app.Dialog;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.TextView;

import com.drabeno.entity.BookStownEntity;
import com.drabeno.lanmei.R;
import com.drabeno.util.TimeUtil;
import com.drabeno.widget.RemoteImageView;

import java.util.HashMap;

class BookLongClickListener implements AdapterView.OnItemLongClickListener {
	final BookShelf shelf;

	BookLongClickListener(BookShelf shelf) {
		this.shelf = shelf;
	}

	@SuppressWarnings("unchecked")
	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
		HashMap<String, Object> tag = (HashMap<String, Object>) view.getTag();
		shelf.selectedBook = (BookStownEntity) tag.get("bookInfo");
		shelf.selectedPosition = (Integer) tag.get("position");
		// Returning false reports the long press as unhandled when the cell has no book.
		if (shelf.selectedBook == null) {
			return false;
		}

		View dialogView = BookShelf.activity.getLayoutInflater().inflate(R.layout.a_bookoption, null);

		TextView shelfBookTitle = (TextView) dialogView.findViewById(R.id.shelf_option_title);
		RemoteImageView shelfImageView = (RemoteImageView) dialogView.findViewById(R.id.shelf_imageview);
		TextView shelfBookName = (TextView) dialogView.findViewById(R.id.shelf_book_name);
		TextView shelfBookAuthor = (TextView) dialogView.findViewById(R.id.shelf_book_author);
		TextView shelfChapters = (TextView) dialogView.findViewById(R.id.shelf_book_chapterstotal);
		TextView shelfRemoveBook = (TextView) dialogView.findViewById(R.id.shelf_remove_book);
		TextView shelfGotoShare = (TextView) dialogView.findViewById(R.id.shelf_gotoshare);
		TextView shelfGotodown = (TextView) dialogView.findViewById(R.id.shelf_gotodown);

		shelfImageView.setImageUrl(shelf.selectedBook.pic);
		shelfBookName.setText(shelf.selectedBook.bookname);
		shelfBookAuthor.setText("作者:" + shelf.selectedBook.author);

		if (shelf.selectedBook.fullflag == 1) {
			shelfChapters.setText("状态:" + "全本" + "(" + shelf.selectedBook.chapters + "章节)");
		} else {
			// lastupdate is multiplied by a long 1000 so the product cannot overflow int. For
			// example, 1500000000 seconds becomes 1500000000000 ms, well past the int limit.
			shelfChapters.setText("状态:" + "连载中" + "(更新时间-" + TimeUtil.formatTime(shelf.selectedBook.lastupdate * 1000L) + ")");
		}

		// A book with a positive isdown count gets the sync label instead of the download label;
		// the same click handler serves both.
		if (shelf.selectedBook.isdown > 0) {
			shelfGotodown.setText("同步图书");
		} else {
			shelfGotodown.setText("下载图书");
		}

		shelfRemoveBook.setOnClickListener(shelf.clickListener);
		shelfGotoShare.setOnClickListener(shelf.clickListener);
		shelfGotodown.setOnClickListener(shelf.clickListener);

		// A fresh dialog is built on every long press and replaces the earlier shelf.dialog
		// reference.
		shelf.dialog = new Dialog(BookShelf.activity, R.style.transparent_dialog);
		shelf.dialog.setContentView(dialogView);
		shelf.dialog.setCanceledOnTouchOutside(true);

		// full-width option sheet anchored at the bottom of the screen
		Window window = shelf.dialog.getWindow();
		window.setLayout(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		window.setGravity(Gravity.BOTTOM);
		shelf.dialog.show();

		// Consuming the long press keeps it from also being delivered as an item click.
		return true;
	}
}
