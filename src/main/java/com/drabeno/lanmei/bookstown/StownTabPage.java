/*
 * Lists the books of one category, taking the category id and title from the launching intent. The
 * first page loads in onCreate, and each later page loads when the list asks for more. Every reply
 * appends to the adapter and moves offset forward by the number of books received. A failed
 * request shows the server message and sets footer state 2.
 */
package com.drabeno.lanmei.bookstown;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.drabeno.basic.DrabenoActivity;
import com.drabeno.callback.BookItem;
import com.drabeno.callback.ListCallback;
import com.drabeno.lanmei.R;
import com.drabeno.lanmei.adapter.BookListAdapter;
import com.drabeno.lanmei.adapter.SortMode;
import com.drabeno.service.api.BookApi;
import com.drabeno.widget.DefineListView;

import java.util.ArrayList;

/**
 * 分类书籍列表。extra：categoryName、categoryId、tabIndex
 */
public class StownTabPage extends DrabenoActivity {
	DefineListView listView;
	BookListAdapter adapter;
	int categoryId;
	int offset = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.bookstown_comment_list);
		// A missing categoryId extra gives 0, and 0 is still sent as the category.
		categoryId = getIntent().getIntExtra("categoryId", 0);
		((TextView) findViewById(R.id.header_title)).setText(getIntent().getStringExtra("categoryName"));
		findViewById(R.id.header_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				finish();
			}
		});
		listView = (DefineListView) findViewById(R.id.loading);
		adapter = new BookListAdapter(this, SortMode.Lastupdate);
		listView.setAdapter(adapter);
		listView.setOnMoreListener(new DefineListView.OnMoreListener() {
			@Override
			public void onMore() {
				loadBooks();
			}
		});
		loadBooks();
	}

	void loadBooks() {
		// categoryId is sent as a string, so 12 becomes "12"; offset is where the server should
		// start.
		BookApi.getInstance().getBookList(0, "lastupdate", offset, categoryId + "", new ListCallback() {
			@Override
			public void OnAsynRequestFail(String code, String msg) {
				Toast(msg);
				listView.setFooterState(2);
			}

			@Override
			public void OnGetListDone(ArrayList<BookItem> list) {
				offset += list.size();
				adapter.addBooks(list, false);
				// Fewer than 10 books gives footer state -1 and a full page gives 1, so 10 books
				// leads to one more request when the list asks.
				listView.setFooterState(list.size() < 10 ? -1 : 1);
			}
		});
	}
}
