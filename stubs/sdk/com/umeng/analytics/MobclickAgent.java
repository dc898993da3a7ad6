package com.umeng.analytics;

import android.content.Context;

/**
 * Stand-in for the analytics SDK (not served by any registry): it sends nothing and only keeps the
 * session setting and whether a screen is being tracked.
 */
public class MobclickAgent {
	public static long sessionContinueMillis;
	public static boolean tracking;

	public static void setSessionContinueMillis(long millis) {
		sessionContinueMillis = millis;
	}

	/**
	 * Only sets a flag; the real agent records session data.
	 */
	public static void onResume(Context context) {
		tracking = true;
	}

	public static void onPause(Context context) {
		tracking = false;
	}
}
