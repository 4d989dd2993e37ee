/*
 * Shows one system announcement. onCreate sets the action bar title, inflates the layout and binds
 * the two text views, then fills them from the SystemMsg passed as the "obj" intent extra.
 */
package com.lansatec.dafenba.ui.msg;

import android.os.Bundle;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.lansatec.dafenba.BaseActivity;
import com.lansatec.dafenba.R;
import com.lansatec.dafenba.dto.SystemMsg;
import com.umeng.analytics.MobclickAgent;

public class SystemMsgActivity extends BaseActivity {
	@InjectView(R.id.title)TextView titleView;
	@InjectView(R.id.content)TextView contentView;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		configActionBar();
		setContentView(R.layout.system_msg);
		ButterKnife.inject(this);
		// The intent must carry a SystemMsg under "obj"; without extras or that entry, this line
		// or the next throws.
		SystemMsg m = (SystemMsg) getIntent().getExtras().get("obj");
		titleView.setText(m.title);
		contentView.setText(m.content);
	}
	@Override
	protected void configActionBar() {
		super.configActionBar();
		mActionBar.setTitle("系统公告");
	}
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}
}
