/*
 * Handles a user-info reply. On state 1 it builds a UserEntity from data, carrying over the token
 * fields of the user who is logged in. It stores the entity in the local table in place of any row
 * with the same uid, makes it the login user and hands it to OnGetOneDone. Other states pass the
 * server msg to OnAsynRequestFail. Transport and parse errors, including database errors thrown
 * while saving, report code "-1" with a fixed message.
 */
package com.drabeno.service.api;

import com.drabeno.callback.ContentCallback;
import com.drabeno.http.JsonResponse;
import com.drabeno.basic.DrabenoApplication;
import com.drabeno.entity.UserEntity;
import com.drabeno.service.DrabenoService;
import com.drabeno.service.db.EntityDao;

import java.io.UnsupportedEncodingException;

import org.apache.http.Header;
import org.json.JSONObject;

/**
 * 用户信息：保存并替换当前登录用户，保留登录令牌
 */
class UserInfoHandler extends com.loopj.android.http.AsyncHttpResponseHandler {
	private final ContentCallback callback;
	final UserApi owner;

	UserInfoHandler(UserApi owner, ContentCallback callback) {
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
				JSONObject userData = json.getJSONObject("data");
				UserEntity current = DrabenoService.getInstance().getLoginUser(DrabenoApplication.getContext());
				// Token fields come from the stored login user so they carry over to the new
				// entity; with no one logged in, the entity is built without them.
				if (current != null) {
					userData.put("access_token", current.access_token);
					userData.put("expires_in", current.expires_in);
					userData.put("scope", current.scope);
					userData.put("refresh_token", current.refresh_token);
				}
				userData.put("islogin", "1");
				UserEntity entity = new UserEntity(userData);
				// A new DAO is made for each reply and kept on owner; its constructor also creates
				// the user table if it is missing.
				owner.userDao = new EntityDao<>(UserEntity.class);
				// Earlier rows with this uid are deleted first; save then inserts or updates
				// depending on the entity's id.
				owner.userDao.delete("uid=" + entity.uid);
				owner.userDao.save(entity);
				// The login user is switched only after the row is stored; an exception in the
				// steps above skips this and the success callback.
				DrabenoService.getInstance().setLoginUser(entity);
				callback.OnGetOneDone(entity);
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
