/*
 * Opens the book detail screen for one list row: on click it serializes the row's BookStownEntity
 * into a Bundle under "bookDetail" and starts BookDetail from the owning BookListAdapter's
 * activity.
 */
package com.drabeno.lanmei.adapter;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.drabeno.entity.BookStownEntity;
import com.drabeno.lanmei.bookstown.BookDetail;

class BookClickListener implements View.OnClickListener {
	final BookListAdapter adapter;
	private final BookStownEntity entity;

	BookClickListener(BookListAdapter adapter, BookStownEntity baseEntity) {
		this.adapter = adapter;
		entity = baseEntity;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(adapter.activity, BookDetail.class);
		Bundle bundle = new Bundle();
		bundle.putSerializable("bookDetail", this.entity);
		intent.putExtras(bundle);
		adapter.activity.startActivity(intent);
	}
}
