/*
 * Formats a date and time in the default locale using DateFormat style constants, for example
 * DateFormat.SHORT for both.
 */
package com.drabeno.util;

import java.text.DateFormat;
import java.util.Date;

/**
 * @功能 日期格式
 */
public class DateUtil {
	/**
	 * dateStyle 与 timeStyle 为 DateFormat 的样式
	 */
	public static String formatDate(Date date, int dateStyle, int timeStyle) {
		return DateFormat.getDateTimeInstance(dateStyle, timeStyle).format(date);
	}
}
