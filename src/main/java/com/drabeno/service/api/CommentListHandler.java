/*
 * Converts the comment list response into a PageList of CommentEntity items for a ListCallback.
 * The UTF-8 body must carry state 1. Each comments element is then read field by field, with a
 * default used for any missing key, so partial items still go into the list. A non-1 state
 * forwards the server's msg, and parse or transport errors report "-1" with a generic message.
 */
package com.drabeno.service.api;

import com.drabeno.entity.CommentEntity;
import com.drabeno.entity.PageList;

import java.io.UnsupportedEncodingException;
import java.util.Date;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONObject;

import com.drabeno.callback.ListCallback;
import com.drabeno.http.JsonResponse;

/**
 * 评论列表获取
 */
class CommentListHandler extends com.loopj.android.http.AsyncHttpResponseHandler {
	private final ListCallback callback;
	final BookApi service;

	CommentListHandler(BookApi service, ListCallback callback) {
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
				// 检查返回数据
				PageList pl = new PageList();
				// An absent or null comments array gives an empty list rather than an error.
				if (json.has("comments") && !json.isNull("comments")) {
					JSONArray arr = json.getJSONArray("comments");
					for (int i = 0; i < arr.length(); i++) {
						CommentEntity entity = new CommentEntity();
						JSONObject comment = arr.getJSONObject(i);
						entity.bid = comment.has("bid") ? comment.getInt("bid") : 0;
						entity.content = comment.has("content") ? comment.getString("content") : "";
						entity.title = comment.has("title") ? comment.getString("title") : "";
						// A missing posttime falls back to the current time in whole seconds, e.g.
						// a millisecond clock of 1,500,250 gives 1500.
						entity.posttime = comment.has("posttime") ? comment.getInt("posttime")
								: new Date().getTime() / 1000;
						// size is read as a long, unlike the int fields around it.
						entity.size = comment.has("size") ? comment.getLong("size") : 0;
						entity.uid = comment.has("uid") ? comment.getInt("uid") : 0;
						entity.username = comment.has("username") ? comment.getString("username") : "";
						pl.add(entity);
					}
				}
				callback.OnGetListDone(pl);
			}
		} catch (Exception error) {
			// Prints the stack trace before reporting, which the other handlers in this package do
			// not do.
			error.printStackTrace();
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
