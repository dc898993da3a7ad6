/*
 * Receives book detail responses requested by the shelf. When the server's chapter count for a
 * book is higher than the stored count, the callback marks that shelf book as new and replaces its
 * grid item so the cell redraws.
 */
package com.drabeno.lanmei.bookshelf;

import com.drabeno.callback.BookCallback;
import com.drabeno.entity.BookStownEntity;

import org.json.JSONException;
import org.json.JSONObject;

class ChapterUpdateCallback implements BookCallback {
	final BookShelf shelf;

	ChapterUpdateCallback(BookShelf shelf) {
		this.shelf = shelf;
	}

	@Override
	public void OnAsynRequestFail(String code, String msg) {
	}

	@Override
	public void OnGetJsonDone(Object result) {
		// The result must be a JSONObject with integer "bid" and "chapters"; a missing key ends in
		// the catch below without changing anything.
		JSONObject json = (JSONObject) result;
		try {
			int bid = json.getInt("bid");
			int chapters = json.getInt("chapters");
			// flag the shelf entry when the server reports more chapters than stored locally
			for (int i = 0; i < shelf.books.size(); i++) {
				BookStownEntity book = shelf.books.get(i);
				// Only a strictly larger count marks the book: stored 120 and server 125 sets
				// isNew, while 125 against 125 leaves it unchanged.
				if (book.bid == bid && chapters > book.chapters) {
					book.isNew = 1;
					shelf.adapter.replaceItem(i, book);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

}
