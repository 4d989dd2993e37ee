/*
 * Formats times for display using Locale.CHINA patterns. getSmartDate takes a millisecond Date,
 * while the other helpers take server seconds and multiply them by 1000.
 */
package com.lansatec.dafenba.utils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 日期工具，服务器时间以秒为单位
 */
public class DateUtil {

	private static final long MINUTE = 60 * 1000L;
	private static final long HOUR = 60 * MINUTE;

	/**
	 * 友好时间：刚刚、N分钟前、N小时前、昨天、月-日、年-月-日
	 */
	public static String getSmartDate(Date date) {
		long now = System.currentTimeMillis();
		long diff = now - date.getTime();
		// A future date gives a negative diff and also shows as just now.
		if (diff < MINUTE) {
			return "刚刚";
		}
		if (diff < HOUR) {
			return diff / MINUTE + "分钟前";
		}
		Calendar today = Calendar.getInstance();
		today.setTimeInMillis(now);
		// Midnight today separates hours-ago from yesterday. The minute check runs first, so at
		// 00:20 a time of 23:50 the previous day still shows as 30 minutes ago.
		today.set(Calendar.HOUR_OF_DAY, 0);
		today.set(Calendar.MINUTE, 0);
		today.set(Calendar.SECOND, 0);
		today.set(Calendar.MILLISECOND, 0);
		if (date.getTime() >= today.getTimeInMillis()) {
			// Integer division truncates, so 5.5 hours ago shows as 5.
			return diff / HOUR + "小时前";
		}
		if (date.getTime() >= today.getTimeInMillis() - 24 * HOUR) {
			return "昨天 " + new SimpleDateFormat("HH:mm", Locale.CHINA).format(date);
		}
		Calendar cal = Calendar.getInstance();
		cal.setTime(date);
		// Past yesterday, a date in the same calendar year keeps month, day and time; any other
		// date shows only the full date.
		if (cal.get(Calendar.YEAR) == today.get(Calendar.YEAR)) {
			return new SimpleDateFormat("MM-dd HH:mm", Locale.CHINA).format(date);
		}
		return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(date);
	}

	/**
	 * 秒转为日期字符串
	 */
	public static String seconds2Date(long seconds) {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(new Date(seconds * 1000L));
	}

	/**
	 * 秒转为私信的时间字符串
	 */
	public static String getDate(long seconds) {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date(seconds * 1000L));
	}

	/**
	 * 当前时间戳（秒）
	 */
	public static String getTsStr() {
		return String.valueOf(System.currentTimeMillis() / 1000L);
	}
}
