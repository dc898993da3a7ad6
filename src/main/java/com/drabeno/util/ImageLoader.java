/*
 * Loads images over HTTP into ImageViews, using one AsyncHttpClient and one bitmap cache shared by
 * all instances. loadImage tags the view with the URL and serves a cached bitmap at once when
 * allowed. Otherwise it shows the placeholder and fetches the image. In CORRECT mode the decoded
 * reply is shown only if the view still carries the same tag.
 */
package com.drabeno.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;

import org.apache.http.Header;

import java.util.HashMap;

/**
 * @功能 异步加载网络图片；加载前和失败时显示占位图，无占位图时保留视图原有的图
 */
public class ImageLoader {

	private static final AsyncHttpClient client = new AsyncHttpClient();
	private static final HashMap<String, Bitmap> cache = new HashMap<String, Bitmap>();

	private final Drawable placeholder;
	private LoadMode loadMode = LoadMode.CORRECT;

	public ImageLoader() {
		this(null);
	}

	public ImageLoader(Drawable placeholder) {
		this.placeholder = placeholder;
	}

	public void setLoadMode(LoadMode loadMode) {
		this.loadMode = loadMode;
	}

	/**
	 * useCache 为 true 时复用已下载的图片
	 */
	public void loadImage(final String url, final boolean useCache, final ImageView view) {
		// The tag is set first, even for an empty URL, so an earlier request for the same view no
		// longer matches.
		view.setTag(url);
		if (url == null || url.length() == 0) {
			if (placeholder != null) view.setImageDrawable(placeholder);
			return;
		}
		if (useCache && cache.containsKey(url)) {
			view.setImageBitmap(cache.get(url));
			return;
		}
		if (placeholder != null) view.setImageDrawable(placeholder);
		client.get(url, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] body) {
				Bitmap bitmap = BitmapFactory.decodeByteArray(body, 0, body.length);
				// Bytes that do not decode as an image leave the view unchanged and are not
				// cached.
				if (bitmap == null) {
					return;
				}
				if (useCache) {
					cache.put(url, bitmap);
				}
				// A view reused for another URL in the meantime has a different tag, so a late
				// image is dropped instead of being shown in the wrong row.
				if (loadMode != LoadMode.CORRECT || url.equals(view.getTag())) {
					view.setImageBitmap(bitmap);
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] body, Throwable error) {
			}
		});
	}
}
