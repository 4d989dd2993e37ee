/*
 * Stands in for the Getui push SDK (com.igexin.sdk), which no registry here serves. A plain
 * stand-in: initialize hands the app's receiver this device's client id the way the SDK does, by a
 * broadcast to the app's package with action "com.igexin.sdk.action." + the manifest's PUSH_APPID
 * and extras action=10002 and clientid. No push ever arrives; tags and feedback are kept nowhere.
 */
package com.igexin.sdk;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.provider.Settings;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class PushManager {

    /** The "action" extra of a client id broadcast. */
    private static final int GET_CLIENTID = 10002;

    private static final PushManager INSTANCE = new PushManager();

    public static PushManager getInstance() {
        return INSTANCE;
    }

    public void initialize(Context context) {
        String appId;
        try {
            appId = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA)
                    .metaData.getString("PUSH_APPID");
        } catch (PackageManager.NameNotFoundException e) {
            throw new IllegalStateException(e);
        }
        Intent intent = new Intent("com.igexin.sdk.action." + appId);
        intent.setPackage(context.getPackageName());
        intent.putExtra("action", GET_CLIENTID);
        // The client id is made on the device from the package name and ANDROID_ID, whereas the
        // Getui SDK gets one assigned by its servers on registering, so here it arrives without
        // any network.
        intent.putExtra("clientid", clientId(context));
        context.sendBroadcast(intent);
    }

    public void setTag(Context context, Tag[] tags) {
    }

    public void sendFeedbackMessage(Context context, String taskid, String messageid, int actionid) {
    }

    /** 32 hex digits, the same each time for this app on this device. */
    private static String clientId(Context context) {
        String device = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        try {
            byte[] digest = MessageDigest.getInstance("MD5")
                    .digest((context.getPackageName() + ":" + device).getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        } catch (java.io.UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }
}
