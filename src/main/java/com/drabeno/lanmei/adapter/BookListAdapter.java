/*
 * Renders book rows from a PageList and shows a visit-count label only when the sort mode is
 * Allvisit. Rows reuse their views through a BookViewHolder kept in the view tag. Each bind
 * attaches a fresh BookClickListener that opens the detail screen for that row's book. Data
 * arrives through addBooks, or through initData, which wraps each JSON object in a
 * BookStownEntity; clear empties the list.
 */
package com.drabeno.lanmei.adapter;

import org.json.JSONArray;
import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.drabeno.entity.BookStownEntity;
import com.drabeno.entity.PageList;
import com.drabeno.lanmei.R;
import com.drabeno.callback.BookItem;
import com.drabeno.util.ImageLoader;
import com.drabeno.util.LoadMode;
import com.drabeno.util.TimeUtil;

import java.util.ArrayList;

public class BookListAdapter extends BaseAdapter {
	PageList books = new PageList();
	BookListAdapter self = this;
	/**
	 * Passed unchanged to ImageLoader.loadImage together with each row's cover URL.
	 */
	public boolean showCover = true;
	Activity activity;
	LayoutInflater inflater;
	private SortMode sortMode;
	private ImageLoader imageLoader;
	PageList extraBooks = new PageList();

	public BookListAdapter(Activity activity, SortMode sortMode) {
		self.activity = activity;
		self.inflater = LayoutInflater.from(self.activity);
		self.sortMode = sortMode;
		imageLoader = new ImageLoader();
		imageLoader.setLoadMode(LoadMode.CORRECT);
	}

	public void clear() {
		self.books.clear();
		self.notifyDataSetChanged();
	}

	public void addBooks(ArrayList<BookItem> books, boolean atHead) {
		if (atHead) {
			self.books.addAll(0, books);
		} else {
			self.books.addAll(books);
		}
		self.notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return books.size();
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

		// Every entry must be a BookStownEntity, or this cast throws.
		BookStownEntity book = (BookStownEntity) books.get(position);
		BookViewHolder viewHolder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.book_list_item, null);
			viewHolder = new BookViewHolder(this, convertView);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (BookViewHolder) convertView.getTag();
		}
		// Visibility is set on both branches because a recycled holder may still carry the
		// previous row's state.
		if (self.sortMode == SortMode.Allvisit) {
			viewHolder.visitLabel.setVisibility(View.VISIBLE);
		} else {
			viewHolder.visitLabel.setVisibility(View.GONE);
		}

		imageLoader.loadImage(book.pic, self.showCover, viewHolder.cover);

		viewHolder.nameText.setText(book.bookname);
		viewHolder.authorText.setText(book.author);
		// fullflag == 1 shows the chapter count, and any other value shows the last update time.
		// lastupdate is scaled from seconds with 1000L so the product is a long; for example
		// 1,700,000,000 × 1000 would overflow an int.
		if (book.fullflag == 1) {
			viewHolder.statusText.setText("全本");
			viewHolder.infoText.setText("章节数：" + book.chapters);
		} else {
			viewHolder.statusText.setText("连载中");
			viewHolder.infoText.setText("更新时间："
					+ TimeUtil.formatTime(book.lastupdate * 1000L));
		}

		// The listener is replaced on every bind, so a recycled row opens its current book and not
		// the one it first showed.
		convertView.setOnClickListener(new BookClickListener(this, book));
		return convertView;

	}

	/**
	 * 追加页面取回的书籍 JSON
	 */
	public void initData(JSONArray list) {
		// Appends after the existing items; an empty array only triggers a refresh.
		for (int i = 0; i < list.length(); i++) {
			self.books.add(new BookStownEntity(list.optJSONObject(i)));
		}
		self.notifyDataSetChanged();
	}
}
