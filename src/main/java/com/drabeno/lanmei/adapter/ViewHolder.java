/*
 * Keeps the five text views of one category row, found once when the row is inflated, so that a
 * recycled row is refilled without calling findViewById again.
 */
package com.drabeno.lanmei.adapter;

import android.view.View;
import android.widget.TextView;

import com.drabeno.lanmei.R;

class ViewHolder {
	final BookSortAdapter adapter;
	TextView numberView;
	TextView typeView;
	TextView bookView1;
	TextView bookView2;
	TextView bookView3;

	public ViewHolder(BookSortAdapter adapter, View convertView) {
		this.adapter = adapter;
		this.numberView = ((TextView) convertView
				.findViewById(R.id.number_view));
		this.typeView = ((TextView) convertView.findViewById(R.id.type_view));
		this.bookView1 = ((TextView) convertView.findViewById(R.id.book_view1));
		this.bookView2 = ((TextView) convertView.findViewById(R.id.book_view2));
		this.bookView3 = ((TextView) convertView.findViewById(R.id.book_view3));
	}
}
