/*
 * Backs a three-column bookshelf grid from a list of BookItem entries. Callers change the list
 * through removeItem, replaceItem and addBooks, and each calls notifyDataSetChanged so the grid
 * rebinds. getCount reports more cells than there are books, and getView hides every cell past the
 * real list, so rows stay full. Each returned view carries a tag map with the bound book, which is
 * null for padding cells, and its position, for handlers that read the tag later.
 */
package com.drabeno.lanmei.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.drabeno.entity.BookStownEntity;
import com.drabeno.lanmei.R;
import com.drabeno.callback.BookItem;
import com.drabeno.widget.RemoteImageView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class BookGridAdapter extends BaseAdapter {
	ArrayList<BookItem> books = new ArrayList<BookItem>();
	Activity activity;
	LayoutInflater inflater;
	BookGridAdapter self = this;

	public BookGridAdapter(Activity activity) {
		self.activity = activity;
		self.inflater = LayoutInflater.from(self.activity);
	}

	public void removeItem(int pos) {
		books.remove(pos);
		self.notifyDataSetChanged();
	}

	/**
	 * Removing and then inserting at the same index leaves the replacement at pos with every other
	 * item in place; pos must be a valid index or remove throws.
	 */
	public void replaceItem(int pos, BookItem book) {
		books.remove(pos);
		books.add(pos, book);
		self.notifyDataSetChanged();
	}

	/**
	 * With atHead the whole batch goes in front of the existing items, keeping the batch's own
	 * order.
	 */
	public void addBooks(ArrayList<BookStownEntity> books, boolean atHead) {
		if (atHead) {
			self.books.addAll(0, books);
		} else {
			self.books.addAll(books);
		}
		self.notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		List<BookItem> list = self.books;
		int count = 0;
		if (list == null) {
			count = 0;
		} else {
			// at least nine cells, otherwise padded to full rows of three
			count = list.size();
			if (count <= 9) {
				count = 9;
			} else {
				// Example: 10 books give 10 % 3 = 1, so 3 - 1 = 2 cells are added for 12 in all; 4
				// books are raised to 9 by the branch above.
				if (count % 3 > 0) {
					count += 3 - count % 3;
				}
			}
		}
		return count;
	}

	@Override
	public Object getItem(int position) {
		return books.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.book_grid_item, null);
		}

		FrameLayout bookItem = (FrameLayout) convertView
				.findViewById(R.id.bookStownItem);
		RemoteImageView bookCover = (RemoteImageView) convertView
				.findViewById(R.id.boobStoreCover);
		TextView bookCoverText = (TextView) convertView
				.findViewById(R.id.boobStoreCoverText);
		ImageView bookNotDownload = (ImageView) convertView
				.findViewById(R.id.bookimgCornerNotDownload);
		ImageView bookDownloded = (ImageView) convertView
				.findViewById(R.id.bookimgCornerDownload);
		ImageView bookUpdated = (ImageView) convertView
				.findViewById(R.id.bookimgCornerUpdate);
		ImageView bookAdd = (ImageView) convertView
				.findViewById(R.id.addBookToStown);

		// Padding positions have no entry, so book is null for them and the list is never indexed
		// past its end.
		BookStownEntity book = position < books.size() ? (BookStownEntity) books
				.get(position) : null;

		// Padding cells are hidden rather than removed, so the grid keeps its row shape; both
		// branches set visibility because views are recycled.
		if (position >= books.size()) {
			bookItem.setVisibility(View.GONE);
		} else {
			bookItem.setVisibility(View.VISIBLE);
		}
		// Only a real book rebinds the cover and corner badges. The updated badge (isNew == 1)
		// wins over the download pair, and otherwise isdown > 0 picks the downloaded badge over
		// the not-downloaded one.
		if (book != null) {
			bookCover.setVisibility(View.VISIBLE);
			bookCover.setImageUrl(book.pic);
			bookCoverText.setVisibility(View.GONE);
			if (book.isNew == 1) {
				bookUpdated.setVisibility(View.VISIBLE);
				bookNotDownload.setVisibility(View.GONE);
				bookDownloded.setVisibility(View.GONE);
			} else {
				bookUpdated.setVisibility(View.GONE);
				if (book.isdown > 0) {
					bookNotDownload.setVisibility(View.GONE);
					bookDownloded.setVisibility(View.VISIBLE);
				} else {
					bookNotDownload.setVisibility(View.VISIBLE);
					bookDownloded.setVisibility(View.GONE);
				}
			}

		}
		// A new map is built on every bind, so a recycled view never keeps the previous position's
		// book in its tag.
		HashMap<String, Object> customData = new HashMap<String, Object>();
		customData.put("bookInfo", book);
		customData.put("position", position);
		convertView.setTag(customData);
		return convertView;
	}

}
