/*
 * Shows the phone binding screen with a back icon, a confirm button and a send-code button, all
 * routed to one onClick that switches on view id. Confirming shows a success toast and closes the
 * screen. Page visits are reported to the analytics agent as AccountBind.
 */
package com.lansatec.dafenba.ui.mine;

import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.lansatec.dafenba.BaseActivity;
import com.lansatec.dafenba.R;
import com.lansatec.dafenba.utils.Util;
import com.umeng.analytics.MobclickAgent;

public class AccountBingActivity extends BaseActivity implements View.OnClickListener{
    private String TAG = "AccountBingActivity";
    @InjectView(R.id.blackreturn_accountsafe)
    ImageView blackreturnIv;
    @InjectView(R.id.bangdingok)
    Button bangdingButton;
    @InjectView(R.id.sendcode)
    Button sendCodeButton;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_accountbing);
        // Injection must come before the setOnClickListener calls below, because the fields are
        // null until then.
        ButterKnife.inject(this);

        blackreturnIv.setOnClickListener(this);
        bangdingButton.setOnClickListener(this);
        sendCodeButton.setOnClickListener(this);
    }

    /**
     * onResume and onPause pair their start and end calls under the same page name so the
     * analytics agent can time the visit.
     */
    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        MobclickAgent.onPageStart("AccountBind");
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
        MobclickAgent.onPageEnd("AccountBind");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.blackreturn_accountsafe:
                finish();
                break;
            case R.id.bangdingok:
                Util.startToast("手机绑定成功!");
                finish();
                break;
        }
    }
}
