/*
 * Shows the about screen: it displays the installed version name and lets the user go back or open
 * the explanation screen. Both taps end in the single onClick, which tells them apart by view id.
 * The back icon is wired through the injection binding, and the explain entry by the listener set
 * in onCreate. onResume and onPause report the page to the analytics agent under the name About.
 */
package com.lansatec.dafenba.ui.mine;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.lansatec.dafenba.BaseActivity;
import com.lansatec.dafenba.R;
import com.lansatec.dafenba.ui.ExplainActivity;
import com.umeng.analytics.MobclickAgent;

public class AboutActivity extends BaseActivity implements View.OnClickListener {
    @InjectView(R.id.returnBlack)
    ImageView returnIv;
    @InjectView(R.id.explain)
    View explainView;
    @InjectView(R.id.version_name)
    TextView versionName;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before any content is set, so this runs ahead of
        // setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
        ButterKnife.inject(this);
        versionName.setText(getVersion());

        explainView.setOnClickListener(this);
    }


    /****
     * 获取当前版本号
     */
    private  String getVersion() {
        PackageInfo packageInfo;
        // This fallback is returned only when the package manager cannot find this app's own
        // package.
        String version="1.0";
        try {
            packageInfo = this.getPackageManager().getPackageInfo(this.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            return version;
        }
        // The versionName recorded for the installed package is returned as is.
        version = packageInfo.versionName;
        return  version;
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        MobclickAgent.onPageStart("About");
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
        MobclickAgent.onPageEnd("About");
    }

    /**
     * One handler serves both routes: the annotation binding for the back icon and the explicit
     * listener on explainView.
     */
    @OnClick(R.id.returnBlack)
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.returnBlack:
                finish();
                break;
            case R.id.explain:
                Intent intent = new Intent(this,ExplainActivity.class);
                startActivity(intent);
                break;
        }
    }
}
