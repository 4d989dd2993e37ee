/*
 * Stands in for the Umeng social SDK (com.umeng.socialize), which no registry here serves.
 * Sign-in through QQ / QZone.
 */
package com.umeng.socialize.sso;

import android.app.Activity;

public class QZoneSsoHandler extends UMSsoHandler {

    private static final int REQUEST_CODE = 5657;

    /**
     * Ignores the app id and key, which the SDK's handler uses.
     */
    public QZoneSsoHandler(Activity activity, String appId, String appKey) {
    }

    @Override
    public int getRequestCode() {
        return REQUEST_CODE;
    }
}
