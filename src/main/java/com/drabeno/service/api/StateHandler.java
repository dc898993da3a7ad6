/*
 * Handles requests whose reply carries only a status. The UTF-8 body is parsed, and a state of 1
 * is reported to a CommentCallback through OnGetResultDone as a string. Any other state reports
 * the server's msg, and parse or transport errors report "-1" with a generic message.
 */
package com.drabeno.service.api;

import java.io.UnsupportedEncodingException;

import org.apache.http.Header;
import org.json.JSONObject;

import com.drabeno.callback.CommentCallback;
import com.drabeno.http.JsonResponse;

/**
 * 只返回状态的请求的处理
 */
class StateHandler extends com.loopj.android.http.AsyncHttpResponseHandler {
	private final CommentCallback callback;
	final BookApi service;

	StateHandler(BookApi service, CommentCallback callback) {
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
				// Only this branch checks the callback for null.
				if (callback != null) {
					callback.OnAsynRequestFail("-1", json.getString("msg"));
				}
			} else {
				// This branch is reached only when state is 1, so the string passed is always "1".
				callback.OnGetResultDone("" + json.getInt("state"));
			}
		} catch (Exception error) {
			// Includes a missing state key, which makes getInt throw.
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
