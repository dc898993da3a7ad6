/*
 * Contract for list requests: onFail receives a state code and message, onSuccess receives the
 * items.
 */
package com.drabeno.service.api;

import java.util.ArrayList;

import com.drabeno.callback.BookItem;

/**
 * 列表请求结果的监听接口
 */
interface ResultListener {
	public void onFail(String state, String msg);
	public void onSuccess(ArrayList<BookItem> items);
}
