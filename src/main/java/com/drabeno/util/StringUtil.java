/*
 * Cuts text to max characters plus an ellipsis, so ("abcdef", 4) gives "abcd…"; null or short
 * enough text is returned unchanged.
 */
package com.drabeno.util;

/**
 * @功能 字符串截断
 */
public class StringUtil {
	public static String truncate(String text, int max) {
		if (text == null || text.length() <= max) {
			return text;
		}
		return text.substring(0, max) + "…";
	}
}
