/*
 * View that draws one prepared bitmap at its top-left and turns taps into page turns on its
 * ReadBook. Lifting a finger on the right half calls nextPage, and anywhere else calls prevPage.
 * Every touch event is consumed, so parent views never receive them.
 */
package com.drabeno.lanmei.bookstown;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.MotionEvent;
import android.view.View;

/**
 * 阅读页：显示当前页的图片，点右半边翻到下一页，点左半边翻回上一页
 */
class PageWidget extends View {
	final ReadBook reader;
	boolean needsReload;
	boolean resetScroll;
	boolean needsRedraw;
	private Bitmap currentBitmap;

	PageWidget(Context context, ReadBook reader) {
		super(context);
		this.reader = reader;
	}

	/** 只画当前页，next 不用 **/
	void setBitmaps(Bitmap current, Bitmap next) {
		currentBitmap = current;
	}

	void refresh() {
		// Clears the flag before invalidate, which only schedules onDraw.
		needsRedraw = false;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// Nothing is drawn until setBitmaps supplies a bitmap.
		if (currentBitmap != null) {
			canvas.drawBitmap(currentBitmap, 0, 0, null);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_UP) {
			// getWidth() / 2 is integer division, so on a 721-pixel view a tap at x 360.5 counts
			// as the right half.
			if (event.getX() > getWidth() / 2) {
				reader.nextPage();
			} else {
				reader.prevPage();
			}
		}
		return true;
	}
}
