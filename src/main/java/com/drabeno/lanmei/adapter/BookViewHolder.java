/*
 * Looks up a book row's cover, name, author, status, info and visit-count views once, when
 * BookListAdapter inflates book_list_item. Recycled rows are then rebound without new lookups. It
 * also keeps a reference to its adapter.
 */
package com.drabeno.lanmei.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.drabeno.lanmei.R;

class BookViewHolder {
	final BookListAdapter adapter;
	ImageView cover;
	TextView nameText;
	TextView authorText;
	TextView statusText;
	TextView infoText;
	TextView visitLabel;

	public BookViewHolder(BookListAdapter adapter, View view) {
		this.adapter = adapter;
		cover = (ImageView) view.findViewById(R.id.bookCover);
		nameText = (TextView) view.findViewById(R.id.bookName);
		authorText = (TextView) view.findViewById(R.id.bookAuthor);
		statusText = (TextView) view.findViewById(R.id.bookStatus);
		infoText = (TextView) view.findViewById(R.id.bookInfo);
		visitLabel = (TextView) view.findViewById(R.id.bookVisitCount);
	}
}
