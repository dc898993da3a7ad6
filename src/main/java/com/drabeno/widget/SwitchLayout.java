/*
 * Lays its children side by side, each one view width wide, and shows page n by scrolling to n
 * widths. It takes over a gesture once the finger moves more than 10 px sideways. On release it
 * moves one page if the move was more than a quarter of the width. A left swipe on the last page
 * does not scroll but still reports getChildCount() to the listener.
 */
package com.drabeno.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

/**
 * 横向翻页容器：每个子视图一页，左右滑动超过四分之一宽度翻页；在最后一页继续左滑时报告页码 getChildCount()
 */
public class SwitchLayout extends ViewGroup {

	private OnViewChangeListener listener;
	private int currentScreen;
	private float downX;

	public SwitchLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setOnViewChangeListener(OnViewChangeListener listener) {
		this.listener = listener;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		for (int i = 0; i < getChildCount(); i++) {
			getChildAt(i).measure(widthMeasureSpec, heightMeasureSpec);
		}
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int width = r - l;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			child.layout(i * width, 0, (i + 1) * width, b - t);
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			downX = event.getX();
		}
		// Taps and small moves stay with the children.
		return event.getAction() == MotionEvent.ACTION_MOVE && Math.abs(event.getX() - downX) > 10;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			downX = event.getX();
			break;
		case MotionEvent.ACTION_UP:
			float dx = event.getX() - downX;
			// Example: width 400 gives a quarter of 100, and a swipe from x 390 to 10 gives dx
			// -380, so the next page shows. The floor of 1 keeps the threshold positive when the
			// width is under 4.
			int quarter = Math.max(getWidth() / 4, 1);
			if (dx < -quarter) {
				snapToScreen(currentScreen + 1);
			} else if (dx > quarter && currentScreen > 0) {
				snapToScreen(currentScreen - 1);
			}
			break;
		}
		// Always consuming keeps the rest of the gesture coming here.
		return true;
	}

	private void snapToScreen(int screen) {
		if (screen < getChildCount()) {
			currentScreen = screen;
			scrollTo(screen * getWidth(), 0);
		}
		if (listener != null) {
			listener.onViewChange(screen);
		}
	}
}
