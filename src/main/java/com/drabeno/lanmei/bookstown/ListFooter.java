/*
 * Controls one TextView used as a list footer. showMore makes it a clickable load-more control,
 * showEnd shows it disabled so further clicks are ignored, and hide removes it from the layout.
 * The click listener is set once, in the constructor.
 */
package com.drabeno.lanmei.bookstown;

import android.view.View;
import android.widget.TextView;

/**
 * 阅读页列表的底部：更多、到底或隐藏
 */
class ListFooter {
	final TextView view;

	ListFooter(TextView view, View.OnClickListener moreListener) {
		this.view = view;
		view.setOnClickListener(moreListener);
	}

	void showMore() {
		view.setVisibility(View.VISIBLE);
		view.setText("加载更多");
		view.setEnabled(true);
	}

	void showEnd() {
		view.setVisibility(View.VISIBLE);
		view.setText("已到最后");
		view.setEnabled(false);
	}

	void hide() {
		view.setVisibility(View.GONE);
	}
}
