/*
 * Treats null and the zero-length string alike as empty; a string of spaces is not empty.
 */
package com.drabeno.util;

/**
 * @功能 空串判断
 */
public class StringUtils {
	public static boolean isEmpty(String text) {
		return text == null || text.length() == 0;
	}
}
