/*
 * Drives an endlessly scrolling slide gallery. getCount reports Integer.MAX_VALUE and every
 * position is folded onto the real slides with position % realCount. Slides come either from a
 * PageList passed in, or from JSON, where each object becomes a BookStownEntity whose slide field
 * holds the image URL. getView loads that URL through ImageLoader.
 */
package com.drabeno.lanmei.adapter;

import org.json.JSONArray;
import org.json.JSONObject;
import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;

import com.drabeno.basic.DrabenoApplication;
import com.drabeno.entity.BookStownEntity;
import com.drabeno.entity.PageList;
import com.drabeno.lanmei.R;
import com.drabeno.util.ImageLoader;
import com.drabeno.util.LoadMode;

public class SlideGalleryAdapter extends BaseAdapter {
	PageList pages;
	SlideGalleryAdapter self = this;
	public boolean cacheImages = true;
	// 实际长度
	private int realCount = 0;
	Activity activity;
	private ImageLoader imageLoader;

	public SlideGalleryAdapter(Activity activity, PageList pages) {
		self.pages = new PageList();
		self.activity = activity;
		// The caller's list is kept by reference, and realCount is fixed from its size at this
		// moment.
		self.pages = pages;
		self.realCount = pages.size();

		imageLoader = new ImageLoader(
				DrabenoApplication.getContext().getResources()
						.getDrawable(R.drawable.nomal_pic));
		imageLoader.setLoadMode(LoadMode.CORRECT);
	}

	/**
	 * 由页面取回的轮播图 JSON 生成
	 */
	public SlideGalleryAdapter(Activity activity, JSONArray list) {
		// Chaining with an empty list leaves realCount at 0, so it is recomputed below once the
		// slides are added.
		this(activity, new PageList());
		for (int i = 0; i < list.length(); i++) {
			JSONObject slide = list.optJSONObject(i);
			BookStownEntity entity = new BookStownEntity(slide);
			// The slide image URL is kept apart from the entity's other fields; getView loads this
			// value, not the cover.
			entity.slide = slide.optString("slide");
			self.pages.add(entity);
		}
		// Without this, realCount would stay 0 from the chained constructor.
		self.realCount = pages.size();
	}

	public BookStownEntity getEntityAt(int position) {
		// Example: with 3 slides, position 7 gives 7 % 3 = 1, the second slide. At least one slide
		// is needed, because a realCount of 0 makes the modulo throw ArithmeticException.
		return (BookStownEntity) pages.get(position
				% self.realCount);
	}

	@Override
	public int getCount() {
		// endless count so the gallery wraps around the slides
		return Integer.MAX_VALUE;
	}

	@Override
	public Object getItem(int position) {
		return getEntityAt(position);
	}

	@Override
	public long getItemId(int position) {
		return position % realCount;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ImageView imageView;
		if (convertView == null) {
			imageView = new ImageView(self.activity);
			imageView.setLayoutParams(new Gallery.LayoutParams(
					android.view.ViewGroup.LayoutParams.FILL_PARENT,
					android.view.ViewGroup.LayoutParams.FILL_PARENT));
			imageView.setScaleType(ImageView.ScaleType.FIT_XY);
		} else {
			imageView = (ImageView) convertView;
		}

		BookStownEntity book = (BookStownEntity) pages.get(position
				% self.realCount);

		// cacheImages is passed unchanged to the loader with each slide URL.
		imageLoader.loadImage(book.slide, self.cacheImages, imageView);
		return imageView;
	}
}
