/*
 * Adapts the async HTTP library's response handler to a two-argument CallBack: true with the body
 * decoded as UTF-8 on success, or false with an empty string on failure. The HTTP status and
 * failure cause are not passed on, so callers only learn that a request failed.
 */
package com.drabeno.http;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import org.apache.http.Header;

import java.io.UnsupportedEncodingException;

/**
 * @功能 把接口的原始返回文本交给 CallBack：成功为 (true, 文本)，失败为 (false, "")
 */
public class AsyncHttpRequest extends AsyncHttpResponseHandler {

	public interface CallBack {
		void execute(boolean status, Object result);
	}

	private final CallBack callBack;

	AsyncHttpRequest(CallBack callBack) {
		this.callBack = callBack;
	}

	/**
	 * 以页面使用的返回格式请求
	 */
	public static void request(String path, boolean auth, RequestParams params, CallBack callBack) {
		// Adds format=callback to the caller's own params object, so a reused RequestParams keeps
		// that entry.
		params.put("format", "callback");
		HttpClient.request(path, auth, params, new AsyncHttpRequest(callBack));
	}

	/**
	 * 不联网时直接以失败回调
	 */
	public static void fail(CallBack callBack) {
		// Runs the callback at once on the calling thread, without any request.
		callBack.execute(false, "");
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
		try {
			callBack.execute(true, new String(responseBody, "UTF-8"));
		} catch (UnsupportedEncodingException e) {
			callBack.execute(false, "");
		}
	}

	@Override
	public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
		callBack.execute(false, "");
	}
}
