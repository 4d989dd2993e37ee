/*
 * Stands in for the Umeng social SDK (com.umeng.socialize), which no registry here serves.
 * A platform's single-sign-on handler. The stand-in signs in without starting the platform's app,
 * so no authorisation result ever comes back to authorizeCallBack.
 */
package com.umeng.socialize.sso;

import android.content.Intent;

public abstract class UMSsoHandler {

    /** Adds the platform to those the SDK offers; the stand-in offers every platform already. */
    public void addToSocialSDK() {
    }

    /** The request code the platform's authorisation activity answers with. */
    public abstract int getRequestCode();

    /** Takes the authorisation activity's result. */
    public void authorizeCallBack(int requestCode, int resultCode, Intent data) {
    }
}
