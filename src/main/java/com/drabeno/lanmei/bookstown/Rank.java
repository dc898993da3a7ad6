/*
 * Ranking screen listing books sorted by click count. onCreate binds the list, its network error
 * view and the refresh button, then calls refresh. With no network, refresh shows the error view
 * and a toast; otherwise it hides the view and requests the list from offset. Loading more pages
 * goes through one RankPageListener, created once and reused by the list's more callback.
 */
package com.drabeno.lanmei.bookstown;

import android.os.Bundle;
import android.view.View;

import com.drabeno.basic.DrabenoActivity;
import com.drabeno.lanmei.R;
import com.drabeno.lanmei.adapter.BookListAdapter;
import com.drabeno.lanmei.adapter.SortMode;
import com.drabeno.service.api.BookApi;
import com.drabeno.util.NetworkUtil;
import com.drabeno.widget.DefineListView;

/**
 * 排行榜：按点击量排序的书籍列表，每页 10 本
 */
public class Rank extends DrabenoActivity {
	DefineListView listView;
	View contentView;
	View errorView;
	BookListAdapter rankAdapter;
	/**
	 * Offset of the next page requested; loadRank sends its current value.
	 */
	int offset = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.page_listview);
		listView = (DefineListView) findViewById(R.id.loading);
		contentView = findViewById(R.id.contentView);
		errorView = findViewById(R.id.errorView);
		rankAdapter = new BookListAdapter(this, SortMode.Allvisit);
		listView.setAdapter(rankAdapter);
		final RankPageListener pageListener = new RankPageListener(this);
		listView.setOnMoreListener(new DefineListView.OnMoreListener() {
			@Override
			public void onMore() {
				pageListener.onLoadMore();
			}
		});
		findViewById(R.id.btnRefresh).setOnClickListener(new RankClickListener(this));
		refresh();
	}

	final void refresh() {
		// Checked before every load, so no request is sent while offline.
		if (!NetworkUtil.isNetworkAvailable()) {
			errorView.setVisibility(View.VISIBLE);
			Toast("网络错误");
			return;
		}
		errorView.setVisibility(View.GONE);
		loadRank();
	}

	final void loadRank() {
		// Requests allvisit-sorted books starting at offset; RankLoadCallback handles the reply.
		BookApi.getInstance().getBookList(0, "allvisit", offset, new RankLoadCallback(this));
	}
}
