/*
 * Writes a throwable's full stack trace at error level under one shared log tag, doing nothing for
 * null.
 */
package com.lansatec.dafenba.framework.util;

import android.util.Log;

/**
 * 日志工具
 */
public class JLog {

	private static final String TAG = "dafenba";

	public static void printStackTraceAndMore(Throwable e) {
		if (e != null) {
			Log.e(TAG, Log.getStackTraceString(e));
		}
	}
}
