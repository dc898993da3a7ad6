package com.drabeno.config;

/**
 * @功能 应用常量
 */
public class AppConfig {
	/** 微信开放平台的应用 id **/
	public static final String WX_APP_ID = ConfigUtil.getConfig("drabeno.wechat.appId");
}
