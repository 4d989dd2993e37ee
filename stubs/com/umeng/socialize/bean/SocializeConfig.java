/*
 * Stands in for the Umeng social SDK (com.umeng.socialize), which no registry here serves.
 * The service's configuration: the SSO handlers set for sign-in, found again by request code.
 */
package com.umeng.socialize.bean;

import android.util.SparseArray;

import com.umeng.socialize.sso.UMSsoHandler;

public class SocializeConfig {

    private final SparseArray<UMSsoHandler> mSsoHandlers = new SparseArray<UMSsoHandler>();

    public void setSsoHandler(UMSsoHandler handler) {
        mSsoHandlers.put(handler.getRequestCode(), handler);
    }

    /** The handler whose authorisation activity answers with this request code, or null. */
    public UMSsoHandler getSsoHandler(int requestCode) {
        return mSsoHandlers.get(requestCode);
    }
}
