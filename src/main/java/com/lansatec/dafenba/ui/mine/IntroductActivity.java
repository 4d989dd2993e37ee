/*
 * Edits a profile introduction. It shows the text passed in the "intro" extra and, on send,
 * returns the edited text to the caller under the key "intr" with RESULT_OK. Cancel finishes
 * without setting a result, so the caller gets the default cancelled result.
 */
package com.lansatec.dafenba.ui.mine;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.lansatec.dafenba.BaseActivity;
import com.lansatec.dafenba.R;
import com.umeng.analytics.MobclickAgent;

public class IntroductActivity extends BaseActivity implements View.OnClickListener {
    @InjectView(R.id.cancel) TextView cancelTv;
    @InjectView(R.id.send) TextView sendTv;
    @InjectView(R.id.jianjie_content) EditText introET;
    String content;

    @Override protected void onCreate(Bundle savedInstanceState) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_jianjie);
        ButterKnife.inject(this);
        cancelTv.setOnClickListener(this);
        sendTv.setOnClickListener(this);
        // A missing extra gives null, which leaves the box empty.
        content = getIntent().getStringExtra("intro");
        introET.setText(content);
    }

    @Override protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override public void onClick(View v) {
        switch (v.getId()) {
            case R.id.send:
                Intent data = new Intent();
                // The result key is "intr", not the "intro" key read in onCreate, so callers must
                // read this one.
                data.putExtra("intr", introET.getText().toString());
                setResult(RESULT_OK, data);
                finish();
                break;
            case R.id.cancel:
                finish();
                break;
        }
    }
}
