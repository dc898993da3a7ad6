/*
 * Handles the reply to a VIP purchase request. The body is decoded as UTF-8 and parsed as JSON.
 * State 1 passes the server message, or a default one, to OnGetResultDone, and any other state
 * passes msg to OnAsynRequestFail. Network failures and parse errors both report code "-1" with a
 * fixed message.
 */
package com.drabeno.service.api;

import com.drabeno.callback.CommentCallback;
import com.drabeno.http.JsonResponse;

import java.io.UnsupportedEncodingException;

import org.apache.http.Header;
import org.json.JSONObject;

/**
 * 购买 VIP：交出服务端的提示
 */
class BuyVipHandler extends com.loopj.android.http.AsyncHttpResponseHandler {
	private final CommentCallback callback;
	final UserApi owner;

	BuyVipHandler(UserApi owner, CommentCallback callback) {
		super();
		this.owner = owner;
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
				if (callback != null) {
					callback.OnAsynRequestFail("-1", json.getString("msg"));
				}
			} else {
				// If the reply has no msg key, the default success text is sent.
				callback.OnGetResultDone(json.has("msg") ? json.getString("msg") : "购买成功");
			}
		} catch (Exception error) {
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
