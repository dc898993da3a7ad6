/*
 * Entry point for user requests: login, user info, server settings, payment and VIP purchase. Each
 * method builds RequestParams and checks network availability first. With a network, it sends the
 * request through HttpClient with a handler that reports to the given callback. Without one, it
 * fails at once with "-1" and a network-error message on the caller's thread. Login goes through
 * loginWithToken, and its LoginHandler stores the user DAO in userDao.
 */
package com.drabeno.service.api;

import com.loopj.android.http.RequestParams;
import com.drabeno.entity.UserEntity;
import com.drabeno.service.db.EntityDao;

import com.drabeno.config.ConfigUtil;
import com.drabeno.callback.BookCallback;
import com.drabeno.callback.CommentCallback;
import com.drabeno.callback.ContentCallback;
import com.drabeno.http.HttpClient;

/**
 * <b>功能描述：</b>处理用户相关的请求，包括登录、用户信息、服务端配置、支付和购买VIP。
 */
public class UserApi {

	/**
	 * 静态对象持有
	 */
	static UserApi instance = null;

	/**
	 * 自身引用
	 */
	public UserApi self = this;

	/**
	 * 用户数据访问
	 */
	public EntityDao<UserEntity> userDao = null;

	public static UserApi getInstance() {
		// Created on first call and reused afterwards.
		if (instance == null) {
			instance = new UserApi();
		}
		return instance;
	}

	/**
	 * 支付宝支付
	 * 
	 * @param uid 用户ID
	 * @param money 金额
	 * @param callback 回调
	 */
	public void payAlipay(int uid, int money, CommentCallback callback) {
		// All values are sent as strings; paytype "1" selects this payment path.
		RequestParams params = new RequestParams();
		params.put("uid", String.valueOf(uid));
		params.put("money", String.valueOf(money));
		params.put("paytype", "1");
		// Without a network, the failure is reported at once and no request is made; a null
		// callback gets nothing.
		if (com.drabeno.util.NetworkUtil.isNetworkAvailable()) {
			HttpClient.postToUrl("http://reader.example/app/zhifu/zfb/alipayapi.php", true, params, new PayAlipayHandler(this, callback));
		} else {
			if (callback != null) {
				callback.OnAsynRequestFail("-1", "网络错误");
			}
		}
	}
	
	/**
	 * 微信支付
	 * 
	 * @param uid 用户ID
	 * @param money 金额
	 * @param callback 回调
	 */
	public void payWechat(int uid, int money,BookCallback callback) {
		RequestParams params = new RequestParams();
		params.put("uid", String.valueOf(uid));
		params.put("money", String.valueOf(money));
		// paytype "2" distinguishes this from payAlipay, and the reply goes to SignResponseHandler
		// and a BookCallback.
		params.put("paytype", "2");
		if (com.drabeno.util.NetworkUtil.isNetworkAvailable()) {
			HttpClient.postToUrl("http://reader.example/app/zhifu/wechatpay/wechatpayapi.php", true, params, new SignResponseHandler(this, callback));
		} else {
			if (callback != null) {
				callback.OnAsynRequestFail("-1", "网络错误");
			}
		}
	}

	/**
	 * 购买vip
	 * 
	 * @param months 购买的月数
	 * @param callback 回调
	 */
	public void buyVip(int months, CommentCallback callback) {
		RequestParams params = new RequestParams();
		// The month count is sent under the key "mouth".
		params.put("mouth", String.valueOf(months));
		if (com.drabeno.util.NetworkUtil.isNetworkAvailable()) {
			HttpClient.post("User/buyVip", true, params, new BuyVipHandler(this, callback));
		} else {
			if (callback != null) {
				callback.OnAsynRequestFail("-1", "网络错误");
			}
		}
	}

	/**
	 * 获取这个用户的详细信息
	 * 
	 * @param callback 回调
	 */
	public void getUserInfo(ContentCallback callback) {
		RequestParams params = new RequestParams();
		if (com.drabeno.util.NetworkUtil.isNetworkAvailable()) {
			// Sent with an empty parameter set; UserInfoHandler handles the reply.
			HttpClient.get("User/getUserInfo", true, params, new UserInfoHandler(this, callback));
		} else {
			if (callback != null) {
				callback.OnAsynRequestFail("-1", "网络错误");
			}
		}
	}

	/**
	 * 获取服务端配置的信息数据
	 * 
	 * @param callback 回调
	 */
	public void getServerSetting(BookCallback callback) {
		RequestParams params = new RequestParams();
		if (com.drabeno.util.NetworkUtil.isNetworkAvailable()) {
			// Uses the same empty-parameter pattern as getUserInfo, with the reply going to
			// ServerSettingHandler.
			HttpClient.get("User/getServerSetting", true, params, new ServerSettingHandler(this, callback));
		} else {
			if (callback != null) {
				callback.OnAsynRequestFail("-1", "网络错误");
			}
		}
	}

	/**
	 * 用户名密码登录
	 * 
	 * @param username 用户名
	 * @param password 密码
	 * @param callback 回调
	 */
	public void login(String username, String password, ContentCallback callback) {
		// Password login is loginWithToken with grant_type "password" and an empty refresh token.
		self.loginWithToken(username, password, "password", "", callback);
	}

	/**
	 * 按指定的授权方式登录
	 * 
	 * @param username 用户名
	 * @param password 密码
	 * @param grant_type 授权方式
	 * @param refresh_token 刷新令牌
	 * @param callback 回调
	 */
	public void loginWithToken(String username, String password, String grant_type, String refresh_token, ContentCallback callback) {
		RequestParams params = new RequestParams();
		params.put("username", username);
		params.put("password", password);
		// Client id, secret and redirect URI are read from ConfigUtil on each call, so config
		// changes take effect on the next login.
		params.put("client_id", ConfigUtil.getConfig("drabeno.oauth2.clientId"));
		params.put("client_secret", ConfigUtil.getConfig("drabeno.oauth2.clientSecret"));
		params.put("redirect_uri", ConfigUtil.getConfig("drabeno.oauth2.redirect_uri"));
		params.put("grant_type", grant_type);
		params.put("refresh_token", refresh_token);
		if (com.drabeno.util.NetworkUtil.isNetworkAvailable()) {
			// Passes false as the second argument where every other request here passes true;
			// LoginHandler saves the returned user.
			HttpClient.post("User/userLogin", false, params, new LoginHandler(this, callback));
		} else {
			if (callback != null) {
				callback.OnAsynRequestFail("-1", "网络错误");
			}
		}
	}
}
