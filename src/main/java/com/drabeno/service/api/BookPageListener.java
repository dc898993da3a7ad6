/*
 * Bridges ResultListener to ListCallback. A successful item list is wrapped in a new PageList and
 * delivered through OnGetListDone. A failure forwards the state code and message as given, and the
 * callback is used without a null check.
 */
package com.drabeno.service.api;

import com.drabeno.entity.PageList;

import java.util.ArrayList;

import com.drabeno.callback.BookItem;
import com.drabeno.callback.ListCallback;

/**
 * 将返回的列表包装成 PageList 交给回调的监听类
 */
class BookPageListener implements ResultListener {
	private final ListCallback callback;
	final BookApi service;

	BookPageListener(BookApi service, ListCallback callback) {
		this.service = service;
		this.callback = callback;
	}

	/**
	 * 处理失败后的错误
	 * 
	 * @param state
	 * @param msg
	 */
	public void onFail(String state, String msg) {
		callback.OnAsynRequestFail(state, msg);
	}
	
	@Override
	public void onSuccess(ArrayList<BookItem> items) {
		PageList pl=new PageList();
		pl.addAll(items);
		callback.OnGetListDone(pl);
	}
}
