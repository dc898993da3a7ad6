/*
 * Holds the views of a chapter_list_item row, looked up once at creation. ChapterAdapter stores it
 * as the view's tag and reads it back for recycled rows; the holder does not set the tag itself.
 */
package com.drabeno.lanmei.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.drabeno.lanmei.R;

class ChapterViewHolder {
	final ChapterAdapter adapter;
	TextView titleText;
	ImageView downloadIcon;
	TextView markText;
	ImageView stateIcon;
	TextView tagText;
	public ChapterViewHolder(ChapterAdapter adapter,View view) {
		this.adapter=adapter;
		titleText = (TextView) view
				.findViewById(R.id.ChapterListTitle);
		downloadIcon = (ImageView) view
				.findViewById(R.id.ChapterListDownloadsign);
		markText = (TextView) view
				.findViewById(R.id.ChapterListMarksign);
		stateIcon = (ImageView) view
				.findViewById(R.id.ChapterListState);
		tagText = (TextView) view.findViewById(R.id.new_book_typename);
	}
}
