/*
 * This is an empty subclass, so all behavior comes unchanged from Umeng's WXCallbackActivity.
 */
package com.lansatec.dafenba.wxapi;

import com.umeng.socialize.weixin.view.WXCallbackActivity;

public class WXEntryActivity extends WXCallbackActivity {
}
