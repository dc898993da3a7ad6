/*
 * A ListView with a hidden header row for subclasses and a footer whose footerState drives paging.
 * Tapping the footer, or the list stopping with its last row in view, calls loadMore, which acts
 * only in state 1 or 2 with a listener set: it switches to 0 and calls onMore. The owner reports
 * back through onLoadComplete, FooterNoMore or setFooterState(2); until then state 0 ignores new
 * triggers, so only one page is requested at a time.
 */
package com.drabeno.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

/**
 * 带一个头部和“加载更多”底部的列表。底部状态：0 加载中，1 可加载更多，-1 没有更多，2 加载失败可重试
 */
public class DefineListView extends ListView {

	public static interface OnMoreListener {
		void onMore();
	}

	protected final TextView headerView;
	protected final TextView footerView;
	private OnMoreListener moreListener;
	private int footerState = 1;

	public DefineListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		headerView = new TextView(context);
		headerView.setGravity(Gravity.CENTER);
		headerView.setVisibility(View.GONE);
		// Not selectable, so taps on the header give no item click.
		addHeaderView(headerView, null, false);
		footerView = new TextView(context);
		footerView.setGravity(Gravity.CENTER);
		footerView.setPadding(0, 20, 0, 20);
		footerView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				loadMore();
			}
		});
		addFooterView(footerView, null, false);
		setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// getCount includes the header and footer, so the last visible position reaching
				// getCount() - 1 means the footer row is on screen.
				if (scrollState == SCROLL_STATE_IDLE && getLastVisiblePosition() >= getCount() - 1) {
					loadMore();
				}
			}

			@Override
			public void onScroll(AbsListView view, int first, int visible, int total) {
			}
		});
		// Gives the footer its first text; the field already holds 1.
		setFooterState(1);
	}

	public void setOnMoreListener(OnMoreListener listener) {
		moreListener = listener;
	}

	private void loadMore() {
		if ((footerState == 1 || footerState == 2) && moreListener != null) {
			setFooterState(0);
			moreListener.onMore();
		}
	}

	public void setFooterState(int state) {
		footerState = state;
		switch (state) {
		case 0:
			footerView.setText("加载中...");
			break;
		case 1:
			footerView.setText("点击加载更多");
			break;
		case 2:
			footerView.setText("加载失败，点击重试");
			break;
		// Any state other than 0, 1 and 2 shows the no-more text, and loadMore then ignores
		// triggers.
		default:
			footerView.setText("没有更多");
			break;
		}
	}

	/** 本页已加载，还有下一页 **/
	public void onLoadComplete() {
		setFooterState(1);
	}

	/** 已到最后一页 **/
	public void FooterNoMore() {
		setFooterState(-1);
	}
}
