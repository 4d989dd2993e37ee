/*
 * Static help page. It sets its layout, lets BaseActivity configure the ActionBar, then sets its
 * own title, and reports its visibility to Umeng under the page name Explain.
 */
package com.lansatec.dafenba.ui;

import android.os.Bundle;

import com.lansatec.dafenba.BaseActivity;
import com.lansatec.dafenba.R;
import com.umeng.analytics.MobclickAgent;

/**
 * 使用说明：从“关于”页打开的静态说明页面，文字在 R.string.explain_content。
 */
public class ExplainActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_explain);
        // Must run before setTitle, since it is what assigns mActionBar.
        configActionBar();
        mActionBar.setTitle(R.string.explain_title);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        MobclickAgent.onPageStart("Explain");
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
        MobclickAgent.onPageEnd("Explain");
    }
}
