/*
 * Handles the book detail response. It decodes the body as UTF-8 and checks that state equals 1.
 * It then hands only the nested book object to a BookCallback through OnGetJsonDone. A non-1 state
 * sends the server's msg, while a missing or null book, a parse error or a transport failure all
 * report "-1" with a generic message.
 */
package com.drabeno.service.api;

import java.io.UnsupportedEncodingException;

import org.apache.http.Header;
import org.json.JSONObject;

import com.drabeno.callback.BookCallback;
import com.drabeno.http.JsonResponse;

/**
 * 书籍详情的处理方式
 */
class BookDetailHandler extends com.loopj.android.http.AsyncHttpResponseHandler {
	private final BookCallback callback;
	final BookApi service;

	BookDetailHandler(BookApi service, BookCallback callback) {
		super();
		this.service = service;
		this.callback = callback;
	}

	@Override
	public void onStart() {
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
		try {
			handleResponse(new String(responseBody, "UTF-8"));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
		handleError(error);
	}

	/**
	 * 处理成功后返回的数据
	 * 
	 * @param message
	 */
	public void handleResponse(String message) {
		try {
			JsonResponse rs = new JsonResponse(message);
			JSONObject json = rs.getJson();

			// 出现了异常
			if (json.getInt("state") != 1) {
				// Only the server-error branch checks for null; the other branches call the
				// callback directly, so it must be non-null.
				if (callback != null) {
					callback.OnAsynRequestFail("-1", json.getString("msg"));
				}
			} else {

				// 检查返回数据
				if (json.has("book") && !json.isNull("book")) {
					// Only the inner book object is passed on, not the envelope with state.
					callback.OnGetJsonDone(json.getJSONObject("book"));
				} else {
					callback.OnAsynRequestFail("-1", "访问数据失败");
				}
			}
		} catch (Exception error) {
			// A JSON error, such as a missing state key, reaches this line and is reported the
			// same way as a network failure.
			callback.OnAsynRequestFail("-1", "访问数据失败");
		}
	}

	/**
	 * 处理失败后的错误
	 * 
	 * @param error
	 */
	public void handleError(Throwable error) {
		callback.OnAsynRequestFail("-1", "访问数据失败");
	}
}
