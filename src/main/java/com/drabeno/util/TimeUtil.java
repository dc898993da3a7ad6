/*
 * Formats epoch milliseconds as a yyyy-MM-dd HH:mm string in the default time zone, with a new
 * formatter each call.
 */
package com.drabeno.util;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * @功能 时间格式
 */
public class TimeUtil {
	/** 毫秒转为 年-月-日 时:分 **/
	public static String formatTime(long millis) {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(millis));
	}
}
