/*
 * Shows a banner gallery as the list header and a paged book list below it. onCreate wires the
 * views, then starts two requests at once. loadBanners fills the gallery and, only when slides
 * come back, sets autoScroll and starts RecommendAutoScrollTask on its own thread. loadRecommend
 * asks for the page starting at offset, and bindData appends pageList to the adapter and advances
 * offset. Reaching the end of the list calls RecommendPageListener.onLoadMore, and onDestroy
 * clears autoScroll.
 */
package com.drabeno.lanmei.bookstown;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Gallery;
import android.widget.RadioButton;

import com.drabeno.basic.DrabenoActivity;
import com.drabeno.callback.BookItem;
import com.drabeno.callback.ListCallback;
import com.drabeno.entity.PageList;
import com.drabeno.lanmei.R;
import com.drabeno.lanmei.adapter.BookListAdapter;
import com.drabeno.lanmei.adapter.SlideGalleryAdapter;
import com.drabeno.lanmei.adapter.SortMode;
import com.drabeno.service.api.BookApi;
import com.drabeno.widget.DefineListView;

import java.util.ArrayList;

/**
 * 推荐：顶部轮播图（每 5 秒换一张，三个圆点跟随），下面是推荐书籍列表，每页 10 本
 */
public class Recommend extends DrabenoActivity {
	Recommend self = this;
	DefineListView listView;
	View contentView;
	Gallery gallery;
	RadioButton[] indicators;
	SlideGalleryAdapter bannerAdapter;
	BookListAdapter recommendAdapter;
	PageList pageList;
	boolean loaded;
	boolean autoScroll;
	int tickCount = 1;
	int offset = 0;
	Handler scrollHandler;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.page_listview);
		scrollHandler = new RecommendScrollHandler(this);
		listView = (DefineListView) findViewById(R.id.loading);
		contentView = findViewById(R.id.contentView);
		View bannerView = getLayoutInflater().inflate(R.layout.adapter_gallery, null);
		gallery = (Gallery) bannerView.findViewById(R.id.gallery);
		gallery.setOnItemClickListener(new RecommendItemClickListener(this));
		gallery.setOnItemSelectedListener(new RecommendItemSelectedListener(this));
		// The three radio buttons are the indicator dots of the banner layout; indexes 0 to 2
		// follow their order in the layout.
		indicators = new RadioButton[] { (RadioButton) bannerView.findViewById(R.id.indicate_radio1),
				(RadioButton) bannerView.findViewById(R.id.indicate_radio2),
				(RadioButton) bannerView.findViewById(R.id.indicate_radio3) };
		listView.addHeaderView(bannerView);
		recommendAdapter = new BookListAdapter(this, SortMode.Toptime);
		listView.setAdapter(recommendAdapter);
		final RecommendPageListener pageListener = new RecommendPageListener(this);
		listView.setOnMoreListener(new DefineListView.OnMoreListener() {
			@Override
			public void onMore() {
				pageListener.onLoadMore();
			}
		});
		loadBanners();
		loadRecommend();
	}

	void loadBanners() {
		BookApi.getInstance().getSlideList(new ListCallback() {
			@Override
			public void OnAsynRequestFail(String code, String msg) {
			}

			@Override
			public void OnGetListDone(ArrayList<BookItem> list) {
				// An empty slide list leaves the gallery without an adapter and starts no scroll
				// thread.
				if (list.size() > 0) {
					bannerAdapter = new SlideGalleryAdapter(self, (PageList) list);
					gallery.setAdapter(bannerAdapter);
					autoScroll = true;
					new Thread(new RecommendAutoScrollTask(self)).start();
				}
			}
		});
	}

	void loadRecommend() {
		BookApi.getInstance().getBookList(1, "toptime", offset, new RecommendLoadCallback(this));
	}

	void bindData() {
		listView.setVisibility(View.VISIBLE);
		contentView.setVisibility(View.GONE);
		// offset counts the books received so far: after a first page of 10 it is 10, and the next
		// loadRecommend asks from there.
		offset += pageList.size();
		recommendAdapter.addBooks(pageList, false);
		// A page shorter than 10 gets footer state -1 and a full page gets state 1; for example 7
		// books gives -1.
		listView.setFooterState(pageList.size() < 10 ? -1 : 1);
	}

	@Override
	protected void onDestroy() {
		autoScroll = false;
		super.onDestroy();
	}
}
