/*
 * Shows one list row per book category: the rank (position plus one), the category name and up to
 * three book titles from the category's JSON book array. Entries live in one PageList that every
 * mutator changes before calling notifyDataSetChanged, so the list redraws from the new contents.
 * addEntries prepends or appends a batch of callback items, initData wraps raw category JSON into
 * entities, and clear empties the list. getView recycles row views through a ViewHolder stored as
 * the view's tag.
 */
package com.drabeno.lanmei.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.drabeno.callback.BookItem;
import com.drabeno.entity.BookSortEntity;
import com.drabeno.entity.PageList;
import com.drabeno.lanmei.R;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BookSortAdapter extends BaseAdapter {

	/**
	 * Alias of this, so calls such as self.notifyDataSetChanged() act on this same adapter.
	 */
	BookSortAdapter self = this;
	PageList pages = new PageList();
	Activity activity;
	LayoutInflater inflater;
	
	public BookSortAdapter(Activity activity) {
		this.activity = activity;
		this.inflater = LayoutInflater.from(activity);
	}

	public BookItem getEntry(int position) {
		return pages.get(position);
	}

	public void clear() {
		pages.clear();
		self.notifyDataSetChanged();
	}

	public void addEntries(ArrayList<BookItem> entries, boolean isFirstPage) {
		// A first-page batch goes in at index 0, ahead of what is already held; any later batch
		// goes on the end. Holding [C, D], a first page [A, B] gives [A, B, C, D].
		if (isFirstPage)
			pages.addAll(0, entries);
		else
			pages.addAll(entries);
		self.notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return pages.size();
	}

	@Override
	public Object getItem(int position) {
		return pages.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The row's position doubles as its id, so ids are not stable across inserts at the front.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		// Each entry must be a BookSortEntity here, whatever BookItem type the other methods
		// accept, or the cast fails.
		BookSortEntity book =  (BookSortEntity) pages.get(position);
		ViewHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.a_book_sort_item, null);
			holder = new ViewHolder(self, convertView);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// The int sum is taken before the string is appended, so position 4 shows "5", not "41".
		holder.numberView.setText(position + 1+"");
		holder.typeView.setText(book.typename);
		JSONArray books =book.books;
		// A recycled row may still show an earlier category's titles in the slots this one leaves unused.
		holder.bookView2.setVisibility(View.GONE);
		holder.bookView3.setVisibility(View.GONE);
		if(books!=null && books.length()>0) {
			// only the first three book names of the category are shown
			for (int i = 0 ; i < books.length(); i ++ ) {
				try {
					JSONObject b =  books.getJSONObject(i);
					if (i == 0) {
						holder.bookView1.setVisibility(View.VISIBLE);
						holder.bookView1.setText(b.getString("bookname"));
					} 
					if (i == 1) {
						holder.bookView2.setVisibility(View.VISIBLE);
						holder.bookView2.setText(b.getString("bookname"));
					}
					if (i == 2) {
						holder.bookView3.setVisibility(View.VISIBLE);
						holder.bookView3.setText(b.getString("bookname"));
					}
					
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		} else {
			// With a null or empty array the first slot shows a notice in place of a title, and
			// the other two stay hidden.
			holder.bookView1.setVisibility(View.VISIBLE);
			holder.bookView1.setText("此分类还没有图书");
		}
		
		// Storing the holder is what lets a later call find it on a recycled view through getTag.
		convertView.setTag(holder);

		return convertView;
	}


	/**
	 * 追加页面取回的分类 JSON
	 */
	public void initData(JSONArray list) {
		// Appends every element and never clears first, so calling it twice shows each category
		// twice.
		for (int i = 0; i < list.length(); i++) {
			pages.add(new BookSortEntity(list.optJSONObject(i)));
		}
		self.notifyDataSetChanged();
	}
}
