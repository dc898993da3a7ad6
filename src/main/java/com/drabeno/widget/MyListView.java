/*
 * Adds pull-to-refresh to DefineListView's header. A touch that starts while the first row is
 * visible records downY; a move more than 80 px below it shows the release prompt, and lifting
 * past that point starts one refresh. refreshing blocks another until onRefreshComplete hides the
 * header again.
 */
package com.drabeno.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * 可下拉刷新的 DefineListView：列表在顶部时下拉超过 80 像素并松手即刷新
 */
public class MyListView extends DefineListView {

	/**
	 * The setter takes the top-level OnRefreshListener, so this nested type and the top-level one
	 * both work.
	 */
	public static interface OnRefreshListener extends com.drabeno.widget.OnRefreshListener {
	}

	private static final int PULL_DISTANCE = 80;

	private com.drabeno.widget.OnRefreshListener refreshListener;
	/**
	 * Stored only; nothing in this class reads it.
	 */
	private int mode;
	/**
	 * -1 means no pull is armed: either the touch began with the first row off screen or the last
	 * gesture has ended.
	 */
	private float downY = -1;
	private boolean refreshing;

	public MyListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/** 列表模式，由页面设定 **/
	public void setMode(int mode) {
		this.mode = mode;
	}

	public void setonRefreshListener(com.drabeno.widget.OnRefreshListener listener) {
		refreshListener = listener;
	}

	/** 行先接到按下，列表只在拖动后才拦截，故在此也记下起点 **/
	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			downY = getFirstVisiblePosition() == 0 ? event.getY() : -1;
		}
		return super.onInterceptTouchEvent(event);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			downY = getFirstVisiblePosition() == 0 ? event.getY() : -1;
			break;
		case MotionEvent.ACTION_MOVE:
			// Example: down at y=100, then a move to 181 is 81 past the start and shows the
			// prompt, while 180 is not enough.
			if (downY >= 0 && event.getY() - downY > PULL_DISTANCE) {
				headerView.setText("松开刷新");
				headerView.setVisibility(View.VISIBLE);
			}
			break;
		case MotionEvent.ACTION_UP:
			if (downY >= 0 && event.getY() - downY > PULL_DISTANCE && refreshListener != null && !refreshing) {
				refreshing = true;
				headerView.setText("正在刷新...");
				headerView.setVisibility(View.VISIBLE);
				// 底部转为加载中，松手后列表停下时不再加载更多；刷新的回复再设定底部
				setFooterState(0);
				refreshListener.onRefresh();
			}
			downY = -1;
			break;
		}
		return super.onTouchEvent(event);
	}

	/** 刷新结束，收起头部 **/
	public void onRefreshComplete() {
		refreshing = false;
		headerView.setVisibility(View.GONE);
	}

	/**
	 * Sets state -1 first, so loadMore stays off, then replaces the default text.
	 */
	public void FooterNoMore(String text) {
		FooterNoMore();
		footerView.setText(text);
	}
}
