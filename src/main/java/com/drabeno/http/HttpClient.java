/*
 * Sends requests through one shared AsyncHttpClient, joining the configured base URL to a relative
 * path. When auth is true, the logged-in user's access_token is added to the params; with no
 * logged-in user or no token, the request goes out without it. get and post are aliases of request
 * and submit, and postToUrl skips the base URL.
 */
package com.drabeno.http;

import com.drabeno.basic.DrabenoApplication;
import com.drabeno.config.ConfigUtil;
import com.drabeno.entity.UserEntity;
import com.drabeno.service.DrabenoService;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

/**
 * @功能 发送接口请求；路径相对于配置中的接口地址，auth 为 true 时附上登录用户的 access_token
 */
public class HttpClient {

	private static final AsyncHttpClient client = new AsyncHttpClient();

	private static String url(String path) {
		// Plain concatenation, so a base ending in "/" plus path "book" gives base/book; no slash
		// is added or removed.
		return ConfigUtil.getConfig("drabeno.api.baseUrl") + path;
	}

	private static RequestParams sign(boolean auth, RequestParams params) {
		if (auth) {
			// The login user is looked up on every signed request, using the application context
			// from DrabenoApplication.
			UserEntity user = DrabenoService.getInstance().getLoginUser(DrabenoApplication.getContext());
			if (user != null && user.access_token != null) {
				// Writes into the caller's params object itself.
				params.put("access_token", user.access_token);
			}
		}
		return params;
	}

	/** GET 请求 **/
	public static void request(String path, boolean auth, RequestParams params, AsyncHttpResponseHandler handler) {
		client.get(url(path), sign(auth, params), handler);
	}

	/** 以表单提交 **/
	public static void submit(String path, boolean auth, RequestParams params, AsyncHttpResponseHandler handler) {
		client.post(url(path), sign(auth, params), handler);
	}

	public static void get(String path, boolean auth, RequestParams params, AsyncHttpResponseHandler handler) {
		request(path, auth, params, handler);
	}

	public static void post(String path, boolean auth, RequestParams params, AsyncHttpResponseHandler handler) {
		submit(path, auth, params, handler);
	}

	/** 发往完整地址 **/
	public static void postToUrl(String url, boolean auth, RequestParams params, AsyncHttpResponseHandler handler) {
		client.post(url, sign(auth, params), handler);
	}
}
