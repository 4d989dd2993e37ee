/*
 * Shows the account safety screen, from which the user can go back or open the phone binding
 * screen, AccountBingActivity. Both views share one onClick that switches on view id. Page visits
 * are reported to the analytics agent as AccountSafe.
 */
package com.lansatec.dafenba.ui.mine;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.lansatec.dafenba.BaseActivity;
import com.lansatec.dafenba.R;
import com.umeng.analytics.MobclickAgent;

public class AccountSafeActivity extends BaseActivity implements View.OnClickListener{

    @InjectView(R.id.blackreturn_accountsafe)
    ImageView blackreturnIv;
    @InjectView(R.id.bangding)
    Button bangdingButton;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_accountsafe);
        // Fields must be injected before listeners are attached to them.
        ButterKnife.inject(this);
        blackreturnIv.setOnClickListener(this);
        bangdingButton.setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        MobclickAgent.onPageStart("AccountSafe");
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
        MobclickAgent.onPageEnd("AccountSafe");

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.blackreturn_accountsafe:
                finish();
                break;
            case R.id.bangding:
                // Starts the binding screen on top of this one, so leaving it returns here.
                Intent bindIntent = new Intent(this,AccountBingActivity.class);
                startActivity(bindIntent);
        }
    }
}
