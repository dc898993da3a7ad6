/*
 * Binds chapter rows whose look and click target depend on two public modes set by the hosting
 * screen. viewMode picks the styling and which activity handles a click through
 * ChapterClickListener, and selectMode == 1 shows the state icon. Download state is read from
 * ContentCache on every bind, so rows follow the cache without the chapter data being reloaded.
 * Chapters come in through addChapters or initData and are emptied by clearChapters.
 */
package com.drabeno.lanmei.adapter;

import org.json.JSONObject;
import org.json.JSONArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.drabeno.basic.DrabenoActivity;
import com.drabeno.entity.BookChaptersEntity;
import com.drabeno.entity.PageList;
import com.drabeno.lanmei.R;
import com.drabeno.callback.BookItem;
import com.drabeno.util.ContentCache;

import java.util.ArrayList;

public class ChapterAdapter extends BaseAdapter {
	PageList chapters;
	ChapterAdapter self = this;
	DrabenoActivity activity;
	LayoutInflater inflater;

	public ChapterAdapter(DrabenoActivity activity) {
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

	/**
	 * viewMode 0 shows the download icon with a white title, and any other value shows the mark
	 * label with a black title; 0, 1 and 2 also choose the click handler. selectMode 1 shows the
	 * state icon.
	 */
	public int viewMode = 0;
	public int selectMode = 0;

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ChapterViewHolder viewHolder;

		// Every entry must be a BookChaptersEntity, or this cast throws.
		BookChaptersEntity chapter = (BookChaptersEntity) chapters.get(position);
		if (convertView == null) {
			convertView = self.inflater.inflate(R.layout.chapter_list_item, null);
			viewHolder = new ChapterViewHolder(this, convertView);
		} else {
			viewHolder = (ChapterViewHolder) convertView.getTag();
		}
		viewHolder.titleText.setText(chapter.chaptername);
		if (self.selectMode == 1) {
			viewHolder.stateIcon.setVisibility(View.VISIBLE);
		} else {
			viewHolder.stateIcon.setVisibility(View.GONE);
		}
		// The state icon gets icon_vip_channel_in only when the chapter is unpaid (isbuy == 0) and
		// not in the cache. The image is set even while the icon is hidden, so it is already
		// correct when selectMode turns it on.
		if (chapter.isbuy == 0
				&& !ContentCache.isDownloaded(chapter.bid, (int) chapter.chapterid)) {
			viewHolder.stateIcon.setImageResource(R.drawable.icon_vip_channel_in);
		} else {
			viewHolder.stateIcon.setImageResource(R.drawable.icon_vip_channel);
		}
		// Both branches set the title colour and mark visibility, because a recycled holder keeps
		// whatever the previous row set.
		if (self.viewMode == 0) {
			if (!ContentCache.isDownloaded(chapter.bid, (int) chapter.chapterid)) {
				viewHolder.downloadIcon.setImageResource(R.drawable.icon_download_none);
			} else {
				viewHolder.downloadIcon.setImageResource(R.drawable.icon_download_finished);
			}
			viewHolder.titleText.setTextColor(self.activity.getResources().getColor(R.color.white));
			viewHolder.markText.setVisibility(View.GONE);
		} else {
			viewHolder.markText.setVisibility(View.VISIBLE);
			viewHolder.titleText.setTextColor(self.activity.getResources().getColor(R.color.black));
		}
		// The tag is set on every bind, so a newly inflated view also carries its holder when it
		// is recycled later. The listener is rebuilt so it holds this row's chapter.
		convertView.setOnClickListener(new ChapterClickListener(this,chapter));
		convertView.setTag(viewHolder);
		return convertView;
	}


	/**
	 * 追加页面取回的章节 JSON
	 */
	public void initData(JSONArray list) {
		for (int i = 0; i < list.length(); i++) {
			JSONObject chapter = list.optJSONObject(i);
			// The bid passed to the factory is read from each chapter object itself.
			self.chapters.add(BookChaptersEntity.makeBookChaptersEntity(chapter, chapter.optInt("bid")));
		}
		self.notifyDataSetChanged();
	}
}
