/*
 * Opens the reader for a tapped shelf cell. It reads the cell's tag map, keeps the book and its
 * position on the shelf as the current selection, and passes the book's id, name and chapter count
 * to ReadBook as extras.
 */
package com.drabeno.lanmei.bookshelf;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.drabeno.entity.BookStownEntity;
import com.drabeno.lanmei.bookstown.ReadBook;

import java.util.HashMap;

class BookItemClickListener implements AdapterView.OnItemClickListener {
	final BookShelf shelf;

	BookItemClickListener(BookShelf shelf) {
		this.shelf = shelf;
	}

	@SuppressWarnings("unchecked")
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Each grid cell's tag must be a HashMap holding "bookInfo" and "position", or the casts
		// below fail.
		HashMap<String, Object> tag = (HashMap<String, Object>) view.getTag();
		shelf.selectedBook = (BookStownEntity) tag.get("bookInfo");
		shelf.selectedPosition = (Integer) tag.get("position");
		// Cells that carry no book still set the selection, but open nothing.
		if (shelf.selectedBook != null) {
			Intent intent = new Intent(BookShelf.activity, ReadBook.class);
			intent.putExtra("isAddBook", 1);
			intent.putExtra("bid", shelf.selectedBook.bid);
			intent.putExtra("bookname", shelf.selectedBook.bookname);
			intent.putExtra("chapters", shelf.selectedBook.chapters);
			BookShelf.activity.startActivity(intent);
		}
	}
}
