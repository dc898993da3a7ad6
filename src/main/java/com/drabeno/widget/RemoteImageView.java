/*
 * An ImageView that passes each URL to its own ImageLoader, which is built with the nomal_pic
 * drawable as its default image.
 */
package com.drabeno.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.drabeno.lanmei.R;
import com.drabeno.util.ImageLoader;

/**
 * 显示网络图片的 ImageView，无地址或加载失败时显示默认图
 */
public class RemoteImageView extends ImageView {

	private final ImageLoader loader;

	public RemoteImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		loader = new ImageLoader(context.getResources().getDrawable(R.drawable.nomal_pic));
	}

	public void setImageUrl(String url) {
		loader.loadImage(url, true, this);
	}
}
