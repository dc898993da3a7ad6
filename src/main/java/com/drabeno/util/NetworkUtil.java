/*
 * Returns true only when the application context's ConnectivityManager reports an active network
 * that is connected; no active network gives false.
 */
package com.drabeno.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.drabeno.basic.DrabenoApplication;

/**
 * @功能 网络状态
 */
public class NetworkUtil {

	public static boolean isNetworkAvailable() {
		ConnectivityManager manager = (ConnectivityManager) DrabenoApplication.getContext()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = manager.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}
}
