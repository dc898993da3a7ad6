/*
 * Lists a book's chapters for download. Each row is numbered and has a button whose label and
 * colour show whether ContentCache already holds the chapter. Tapping the button hands the chapter
 * and its row view to the hosting DownActivity through DownloadClickListener.
 */
package com.drabeno.lanmei.adapter;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.drabeno.basic.DrabenoActivity;
import com.drabeno.entity.BookChaptersEntity;
import com.drabeno.entity.PageList;
import com.drabeno.lanmei.R;
import com.drabeno.callback.BookItem;
import com.drabeno.util.ContentCache;

import java.util.ArrayList;

public class DownloadAdapter extends BaseAdapter {
	PageList chapters;
	DownloadAdapter self = this;
	/**
	 * The number shown on the first row. Each row shows startIndex + position, so startIndex 51 at
	 * position 4 gives "55、".
	 */
	public int startIndex = 1;
	DrabenoActivity activity;
	LayoutInflater inflater;

	public DownloadAdapter(DrabenoActivity activity) {
		chapters = new PageList();
		self.activity = activity;
		self.inflater = LayoutInflater.from(self.activity);
	}

	public void clearChapters() {
		chapters.clear();
		self.notifyDataSetChanged();
	}

	public void addChapters(ArrayList<BookItem> chapters, boolean atHead) {
		if (atHead) {
			self.chapters.addAll(0, chapters);
		} else {
			self.chapters.addAll(chapters);
		}
		self.notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return chapters.size();
	}

	@Override
	public Object getItem(int position) {
		return chapters.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view;

		BookChaptersEntity chapter = (BookChaptersEntity) chapters
				.get(position);
		// A fresh row is inflated on every bind, so the row view handed to the listener belongs to
		// this chapter alone.
		view = self.inflater.inflate(R.layout.downloads_listitem, null);
		TextView titleText = (TextView) view
				.findViewById(R.id.ChapterListTitle);
		titleText.setText((startIndex + position) + "、" + chapter.chaptername);
		TextView btnText = (TextView) view
				.findViewById(R.id.DownloadchapterDownloadBtn);
		// The button is grey with the download label while the chapter is not cached, and green
		// with the downloaded label once ContentCache reports it.
		if (!ContentCache.isDownloaded(chapter.bid, (int) chapter.chapterid)) {
			btnText.setText("下载");
			btnText.setBackgroundColor(Color.parseColor("#848484"));
		} else {
			btnText.setText("已下载");
			btnText.setBackgroundColor(Color.parseColor("#4B9530"));
		}
		btnText.setOnClickListener(new DownloadClickListener(this, chapter,view));
		return view;
	}

}
