/*
 * Stands in for the Umeng social SDK (com.umeng.socialize), which no registry here serves.
 * The listeners of sign-in, profile and share calls.
 */
package com.umeng.socialize.controller.listener;

import android.os.Bundle;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.exception.SocializeException;

import java.util.Map;

public class SocializeListeners {

    public interface UMAuthListener {
        void onStart(SHARE_MEDIA platform);

        void onError(SocializeException e, SHARE_MEDIA platform);

        /** value holds the platform's "uid". */
        void onComplete(Bundle value, SHARE_MEDIA platform);

        void onCancel(SHARE_MEDIA platform);
    }

    public interface UMDataListener {
        void onStart();

        /** status 200 with the user's profile. */
        void onComplete(int status, Map<String, Object> info);
    }

    public interface SnsPostListener {
        void onStart();

        /** eCode is StatusCode.ST_CODE_SUCCESSED when the share went out. */
        void onComplete(SHARE_MEDIA platform, int eCode, SocializeEntity entity);
    }
}
