/*
 * Receives every page index SwitchLayout snaps to, including one past the last.
 */
package com.drabeno.widget;

/**
 * SwitchLayout 翻页监听
 */
public interface OnViewChangeListener {
	void onViewChange(int page);
}
