/*
 * Stores the application context on create so static helpers such as ConfigUtil and HttpClient can
 * reach it; getContext returns null before onCreate runs.
 */
package com.drabeno.basic;

import android.app.Application;
import android.content.Context;

/**
 * @功能 应用入口，保存全局 Context
 */
public class DrabenoApplication extends Application {

	private static Context context;

	@Override
	public void onCreate() {
		super.onCreate();
		context = getApplicationContext();
	}

	public static Context getContext() {
		return context;
	}
}
