/*
 * Stands in for the Umeng update SDK (com.umeng.update), which no registry here serves. A plain
 * stand-in: an update check always finds no update and tells the listener so (status 1), on the
 * main looper as the SDK does.
 */
package com.umeng.update;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class UmengUpdateAgent {

    /** The status the SDK reports when there is no newer version. */
    private static final int STATUS_NO_UPDATE = 1;

    private static UmengUpdateListener sUpdateListener;

    /**
     * Ignored here; in the SDK it decides whether the update dialog pops up on its own.
     */
    public static void setUpdateAutoPopup(boolean autoPopup) {
    }

    public static void setUpdateListener(UmengUpdateListener listener) {
        sUpdateListener = listener;
    }

    public static void update(Context context) {
        final UmengUpdateListener listener = sUpdateListener;
        if (listener == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onUpdateReturned(STATUS_NO_UPDATE, null);
            }
        });
    }

    /** There is never an update to show. */
    public static void showUpdateDialog(Context context, UpdateResponse updateInfo) {
    }
}
