/*
 * Stands in for the Umeng analytics SDK (com.umeng.analytics.MobclickAgent), which no registry here
 * serves. A plain stand-in: it accepts the app's calls and records nothing.
 */
package com.umeng.analytics;

import android.content.Context;

public class MobclickAgent {

    public static void setDebugMode(boolean debug) {
    }

    public static void openActivityDurationTrack(boolean track) {
    }

    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }

    public static void onPageStart(String pageName) {
    }

    public static void onPageEnd(String pageName) {
    }

    public static void reportError(Context context, Throwable error) {
    }
}
