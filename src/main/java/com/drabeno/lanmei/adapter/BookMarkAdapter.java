/*
 * Lists bookmarks, showing the bookmark name and chapter name in each row. Rows are recycled
 * through a BookMarkViewHolder stored as the view tag. removeMark, addMark and addMarks change the
 * list, and each one refreshes the view.
 */
package com.drabeno.lanmei.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.drabeno.basic.DrabenoActivity;
import com.drabeno.entity.BookMarkEntity;
import com.drabeno.lanmei.R;
import com.drabeno.callback.BookItem;

import java.util.ArrayList;

public class BookMarkAdapter extends BaseAdapter {
	ArrayList<BookItem> marks;
	BookMarkAdapter self = this;
	DrabenoActivity activity;

	public BookMarkAdapter(DrabenoActivity activity) {
		marks = new ArrayList<BookItem>();
		self.activity = activity;
	}

	/**
	 * pos must be a valid index, or ArrayList.remove throws before any refresh.
	 */
	public void removeMark(int pos) {
		marks.remove(pos);
		self.notifyDataSetChanged();
	}

	/**
	 * With atHead the mark becomes the first row; otherwise it is appended.
	 */
	public void addMark(BookItem mark, boolean atHead) {
		if (atHead) {
			marks.add(0, mark);
		} else {
			marks.add(mark);
		}
		self.notifyDataSetChanged();
	}

	/**
	 * With atHead the batch goes in front of the existing marks, keeping the batch's own order.
	 */
	public void addMarks(ArrayList<BookMarkEntity> marks, boolean atHead) {
		if (atHead) {
			self.marks.addAll(0, marks);
		} else {
			self.marks.addAll(marks);
		}
		self.notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return marks.size();
	}

	@Override
	public Object getItem(int position) {
		return marks.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view;
		BookMarkViewHolder viewHolder;
		// A new row is inflated and its views are looked up once. A recycled row takes its holder
		// back from the tag set here.
		if (convertView == null) {
			viewHolder = new BookMarkViewHolder();
			view = self.activity.getLayoutInflater().inflate(
					R.layout.mybooks_marksitem, null);
			viewHolder.icon = (ImageView) view.findViewById(R.id.mybooks_marksIcon);
			viewHolder.nameText = (TextView) view
					.findViewById(R.id.mybooks_marksBookName);
			viewHolder.chapterText = (TextView) view
					.findViewById(R.id.mybooks_marksBookChpater);
			view.setTag(viewHolder);
		} else {
			view = convertView;
			viewHolder = (BookMarkViewHolder) view.getTag();
		}

		// Every entry must be a BookMarkEntity, or this cast throws.
		BookMarkEntity mark = (BookMarkEntity) marks.get(position);
		viewHolder.nameText.setText(mark.bookMarkName);
		viewHolder.chapterText.setText(mark.chapterName);
		return view;
	}

}
