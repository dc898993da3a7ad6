/*
 * Callbacks for a scroll container: one asks for the next page, one reports scroll offsets.
 */
package com.drabeno.widget;

/**
 * 加载下一页监听
 */
public interface OnLoadMoreListener {
	void onLoadMore();

	void onScrollChanged(int left, int top, int oldLeft, int oldTop);
}
