/*
 * Stands in for the Umeng social SDK (com.umeng.socialize), which no registry here serves.
 * The activity WeChat starts with its answer (the app's wxapi.WXEntryActivity extends it). The
 * stand-in talks to no WeChat app, so there is no answer to take: it closes at once.
 */
package com.umeng.socialize.weixin.view;

import android.app.Activity;
import android.os.Bundle;

public class WXCallbackActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finish();
    }
}
