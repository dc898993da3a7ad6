/*
 * Called by MyListView once per released pull, until onRefreshComplete.
 */
package com.drabeno.widget;

/**
 * 下拉刷新监听
 */
public interface OnRefreshListener {
	void onRefresh();
}
