/*
 * Runs the settings screen: each row opens its own activity, and both exit views share one
 * confirmation dialog. The dialog's positive button logs the user out through the UserService
 * found in the application context. Listeners are attached after injection, and the action bar
 * title is set from the setting string.
 */
package com.lansatec.dafenba.ui.mine;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.lansatec.dafenba.BaseActivity;
import com.lansatec.dafenba.R;
import com.lansatec.dafenba.common.service.UserService;
import com.lansatec.dafenba.framework.core.JApplication;
import com.umeng.analytics.MobclickAgent;

public class SettingAtivity extends BaseActivity implements View.OnClickListener {
	@InjectView(R.id.exit)
	TextView exitTextView;
	@InjectView(R.id.tongzhi)
	View tongzhiView;
	@InjectView(R.id.feedback)
	View feedbackView;
	@InjectView(R.id.about)
	View aboutView;
	@InjectView(R.id.exitline)
	View exitlineView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.setting);
		ButterKnife.inject(this);
		exitTextView.setOnClickListener(this);
		tongzhiView.setOnClickListener(this);
		feedbackView.setOnClickListener(this);
		aboutView.setOnClickListener(this);
		exitlineView.setOnClickListener(this);
		configActionBar();
	}

	@Override
	protected void configActionBar() {
		super.configActionBar();
		// The base setup runs first, and then only the title is replaced.
		mActionBar.setTitle(this.getResources().getString(R.string.setting));
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Page start and end are reported in onResume and onPause, so the Setting page is timed
		// only while it is visible.
		MobclickAgent.onResume(this);
		MobclickAgent.onPageStart("Setting");
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
		MobclickAgent.onPageEnd("Setting");
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tongzhi:// 通知消息
			Intent notificationIntent = new Intent(SettingAtivity.this,
					NotificationAtivity.class);
			startActivity(notificationIntent);
			break;
		case R.id.feedback:
			Intent feedbackIntent = new Intent(SettingAtivity.this,
					FeedBackActivity.class);
			startActivity(feedbackIntent);
			break;
		case R.id.about:// 关于我们
			Intent aboutIntent = new Intent(SettingAtivity.this, AboutActivity.class);
			startActivity(aboutIntent);
			break;
		// Both exit views fall through to the same dialog branch.
		case R.id.exit:// 退出登录
		case R.id.exitline:
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setIcon(android.R.drawable.ic_dialog_info);
			builder.setTitle(R.string.app_menu_surelogout);
			builder.setMessage("确定要退出吗?");
			// This second setTitle replaces the one from R.string.app_menu_surelogout, so the
			// dialog shows 提示.
			builder.setTitle("提示");
			builder.setPositiveButton("确认",
					new android.content.DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							// The dialog is dismissed before logout, and logout is given this
							// activity.
							dialog.dismiss();
							UserService userService = JApplication
									.getJContext().getServiceByInterface(
											UserService.class);
							userService.logout(SettingAtivity.this);

						}
					});

			// Cancel only closes the dialog and leaves the session unchanged.
			builder.setNegativeButton("取消",
					new android.content.DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					});
			builder.create().show();
			break;
		default:
			break;
		}
	}
}
