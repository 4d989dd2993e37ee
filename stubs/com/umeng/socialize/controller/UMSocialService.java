/*
 * Stands in for the Umeng social SDK (com.umeng.socialize), which no registry here serves.
 * A plain stand-in for the sign-in and share service: sign-in is authorised at once with a uid
 * that is stable for the platform and this device, the profile is one made up from the platform
 * and that uid with the keys each platform's answer carries, and every share succeeds. Listeners
 * hear onStart at once and the answer later on the main looper, as with the SDK.
 */
package com.umeng.socialize.controller;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeConfig;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.bean.StatusCode;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.media.UMImage;

import java.util.HashMap;
import java.util.Map;

public class UMSocialService {

    private static final int STATUS_OK = 200;

    private final SocializeConfig mConfig = new SocializeConfig();
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());

    public SocializeConfig getConfig() {
        return mConfig;
    }

    /** Authorises the app on the platform; the Bundle holds the platform's "uid". */
    public void doOauthVerify(Context context, final SHARE_MEDIA platform,
            final SocializeListeners.UMAuthListener listener) {
        final Bundle value = new Bundle();
        // No platform app is started, and neither onError nor onCancel is ever called, unlike the
        // SDK, which reports a failed sign-in or a user who backs out.
        value.putString("uid", uid(context, platform));
        listener.onStart(platform);
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.onComplete(value, platform);
            }
        });
    }

    /** Answers status 200 with the signed-in user's profile on the platform. */
    public void getPlatformInfo(Context context, SHARE_MEDIA platform,
            final SocializeListeners.UMDataListener listener) {
        final Map<String, Object> info = profile(context, platform);
        listener.onStart();
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.onComplete(STATUS_OK, info);
            }
        });
    }

    /** The text of the next share. The stand-in posts nowhere, so it keeps nothing. */
    public void setShareContent(String content) {
    }

    /** The image of the next share; kept no more than the text. */
    public void setShareMedia(UMImage image) {
    }

    /** Shares the content set before to the platform; it always goes out. */
    public void postShare(Context context, final SHARE_MEDIA platform,
            final SocializeListeners.SnsPostListener listener) {
        listener.onStart();
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.onComplete(platform, StatusCode.ST_CODE_SUCCESSED, new SocializeEntity());
            }
        });
    }

    /** A numeric uid, the same each time for this platform on this device. */
    private static String uid(Context context, SHARE_MEDIA platform) {
        String device = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        // The mask keeps the hash between 0 and 4294967295, so uids run from 1000000000 to
        // 5294967295; a missing ANDROID_ID joins as the text null.
        long hash = (platform.name() + ":" + device).hashCode() & 0xffffffffL;
        return String.valueOf(1000000000L + hash);
    }

    /** The profile with the keys the platform's answer carries (QQ gives gender as text, WeChat uses its own names). */
    private static Map<String, Object> profile(Context context, SHARE_MEDIA platform) {
        String uid = uid(context, platform);
        // Avatar URLs are built on a base read from the system property dafenba.media, not fetched
        // from the platform as the SDK does.
        String avatarBase = System.getProperty("dafenba.media", "http://media.example") + "/avatar/";
        Map<String, Object> info = new HashMap<String, Object>();
        switch (platform) {
            case SINA:
                info.put("uid", uid);
                info.put("screen_name", "weibo_user_" + uid);
                info.put("profile_image_url", avatarBase + "weibo_" + uid + ".jpg");
                info.put("gender", 1);
                info.put("location", "北京");
                info.put("description", "weibo_user_" + uid);
                info.put("access_token", "weibo_token_" + uid);
                break;
            case QZONE:
                info.put("uid", uid);
                info.put("screen_name", "qq_user_" + uid);
                info.put("profile_image_url", avatarBase + "qq_" + uid + ".jpg");
                info.put("gender", "男");
                info.put("access_token", "qq_token_" + uid);
                break;
            default:
                info.put("unionid", uid);
                info.put("openid", "openid_" + uid);
                info.put("nickname", "weixin_user_" + uid);
                info.put("headimgurl", avatarBase + "weixin_" + uid + ".jpg");
                info.put("sex", 1);
                break;
        }
        return info;
    }
}
