/*
 * Shows a fixed array of drawable resource IDs in a Gallery, each one as the background of an
 * ImageView. A selection drawable is laid over the position stored in selected.
 */
package com.drabeno.lanmei.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;

import com.drabeno.lanmei.R;

public class ImageGalleryAdapter extends BaseAdapter {
	private Context context;
	private int[] imageIds;
	/**
	 * -1 means no item is selected.
	 */
	public int selected = -1;

	public ImageGalleryAdapter(int[] imageIds, Context c) {
		this.imageIds = imageIds;
		context = c;
	}

	public int getCount() {
		return imageIds.length;
	}

	public Object getItem(int position) {
		return imageIds[position];
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		ImageView imageView;
		if (convertView == null) {
			imageView = new ImageView(context);
			imageView.setLayoutParams(new Gallery.LayoutParams(
					ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
			imageView.setScaleType(ImageView.ScaleType.FIT_XY);
		} else {
			imageView = (ImageView) convertView;
		}

		// The picture goes in the background, so the foreground image slot stays free for the
		// selection overlay.
		imageView.setBackgroundResource(imageIds[position]);
		if (selected != -1 && selected == position) {
			imageView.setImageResource(R.drawable.new_item_select);
		} else {
			// Clearing the foreground stops a recycled view from keeping the overlay of another
			// position.
			imageView.setImageDrawable(null);
		}
		return imageView;
	}
}
