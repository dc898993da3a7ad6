/*
 * Finishes a login request by parsing the user data, saving it locally and marking it as the
 * current user. A state-1 response's data object has its nested token fields copied to the top
 * level before a UserEntity is built from it. The existing row for that uid is deleted and the new
 * one saved through a DAO stored on UserApi, then DrabenoService is given the user and the
 * callback gets it. Every exception in this chain becomes a single "-1" failure.
 */
package com.drabeno.service.api;

import com.drabeno.entity.UserEntity;
import com.drabeno.service.DrabenoService;
import com.drabeno.service.db.EntityDao;

import java.io.UnsupportedEncodingException;

import org.apache.http.Header;
import org.json.JSONObject;

import com.drabeno.callback.ContentCallback;
import com.drabeno.http.JsonResponse;

/**
 * 登录 Handler
 */
class LoginHandler extends com.loopj.android.http.AsyncHttpResponseHandler {
	private final ContentCallback callback;
	final UserApi owner;

	LoginHandler(UserApi owner, ContentCallback callback) {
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
				// If data is absent, entity stays null and the uid access below throws, so the
				// catch reports the failure.
				UserEntity entity = null;
				if (json.has("data") && !json.isNull("data")) {
					JSONObject userData = json.getJSONObject("data");
					// Copies the four token values from the nested token object to the top level
					// so UserEntity can read them from the same object; a missing key throws and
					// fails the login.
					userData.put("access_token", userData.getJSONObject("token").getString("access_token"));
					userData.put("expires_in", userData.getJSONObject("token").getString("expires_in"));
					userData.put("scope", userData.getJSONObject("token").getString("scope"));
					userData.put("refresh_token", userData.getJSONObject("token").getString("refresh_token"));
					// Stored as the string "1", marking this saved row as the logged-in user.
					userData.put("islogin", "1");
					entity = new UserEntity(userData);
				}
				// A new DAO is created on each login and kept in UserApi.userDao for later use.
				owner.userDao = new EntityDao<>(UserEntity.class);
				// Deleting by uid before saving keeps one stored row per user when the same
				// account logs in again.
				owner.userDao.delete("uid=" + entity.uid);
				owner.userDao.save(entity);
				// The in-memory login user is set only after the database save succeeds, so a save
				// error leaves it unchanged.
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
