/*
 * Stands in for the Umeng social SDK (com.umeng.socialize), which no registry here serves.
 * Sign-in and sharing through WeChat.
 */
package com.umeng.socialize.weixin.controller;

import android.content.Context;

import com.umeng.socialize.sso.UMSsoHandler;

public class UMWXHandler extends UMSsoHandler {

    private static final int REQUEST_CODE = 10086;

    /**
     * Ignores the app id and secret, which the SDK's handler uses.
     */
    public UMWXHandler(Context context, String appId, String appSecret) {
    }

    @Override
    public int getRequestCode() {
        return REQUEST_CODE;
    }
}
