/*
 * Accepted by DefineListView.setOnMoreListener, and adds a callback for scroll offsets.
 */
package com.drabeno.widget;

/**
 * DefineListView 的加载更多监听，另带滚动回调
 */
public interface OnMoreListener extends DefineListView.OnMoreListener {
	void onScroll(int left, int top, int oldLeft, int oldTop);
}
