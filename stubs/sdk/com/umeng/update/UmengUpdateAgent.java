package com.umeng.update;

import android.content.Context;

/**
 * Stand-in for the update SDK (not served by any registry): no update server exists here, so an
 * update check only counts that it was asked for.
 */
public class UmengUpdateAgent {
	public static boolean updateOnlyWifi = true;
	public static int checks;

	public static void setUpdateOnlyWifi(boolean onlyWifi) {
		updateOnlyWifi = onlyWifi;
	}

	/**
	 * Counts only; the real agent asks an update server.
	 */
	public static void update(Context context) {
		checks++;
	}
}
