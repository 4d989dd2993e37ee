/*
 * Null-tolerant string checks. Blank means null or only whitespace after trim(), and contains()
 * returns false rather than throwing when either argument is null.
 */
package com.lansatec.dafenba.framework.util;

/**
 * 字符串工具
 */
public class JStringUtils {

	public static boolean isBlank(String str) {
		return str == null || str.trim().length() == 0;
	}

	public static boolean isNotBlank(String str) {
		return !isBlank(str);
	}

	public static boolean contains(String str, String searchStr) {
		if (str == null || searchStr == null) {
			return false;
		}
		return str.indexOf(searchStr) >= 0;
	}
}
