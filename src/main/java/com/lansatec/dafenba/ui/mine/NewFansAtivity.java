/*
 * Shows a three-way choice for option type 3 and sends the user's pick to the server. onCreate
 * binds the views, sets click listeners and marks the current choice from the "msg" extra. Each
 * choice row shows only its own marker, builds an Option with type 3 and opt 1, 2 or 0, adds the
 * user id stored in shared preferences and passes it to retrieveData. retrieveData sends the
 * update from a new thread. processResult reacts only when the server reports failure. Analytics
 * page events are paired in onResume and onPause.
 */
package com.lansatec.dafenba.ui.mine;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.lansatec.dafenba.BaseActivity;
import com.lansatec.dafenba.DafenbaApplication;
import com.lansatec.dafenba.R;
import com.lansatec.dafenba.dto.Option;
import com.lansatec.dafenba.dto.UserInfo;
import com.lansatec.dafenba.service.CallbackWrapper;
import com.lansatec.dafenba.service.DafenbaServiceSupport;
import com.lansatec.dafenba.ui.mine.dto.OptionUpdateDto;
import com.lansatec.dafenba.utils.SharedPreferencesUtils;
import com.lansatec.dafenba.utils.Util;
import com.lansatec.dafenba.vo.ResultDto;
import com.umeng.analytics.MobclickAgent;

import retrofit.RetrofitError;
import retrofit.client.Response;

public class NewFansAtivity extends BaseActivity implements View.OnClickListener {

	@InjectView(R.id.blackreturn_newfansetting)
	ImageView returnIv;
	@InjectView(R.id.allpeopl_notification) View allpeopl_notification;
	@InjectView(R.id.guanzupeop_newfansetting) View guanzupeop_newfansetting;
	@InjectView(R.id.no_newfansetting) View no_newfansetting;
	@InjectView(R.id.shixing_notification_one) ImageView shixing_notification_one;
	@InjectView(R.id.shixing_notification_two) ImageView shixing_notification_two;
	@InjectView(R.id.shixing_notification_three) ImageView shixing_notification_three;
	/**
	 * Used only as the log tag when an update request fails.
	 */
	private String TAG = NewFansAtivity.class.getSimpleName();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_newfans);
		// Injection has to follow setContentView so the ids resolve, and the listeners below need
		// the injected fields to be non-null.
		ButterKnife.inject(this);
		
		returnIv.setOnClickListener(this);
		allpeopl_notification.setOnClickListener(this);
		guanzupeop_newfansetting.setOnClickListener(this);
		no_newfansetting.setOnClickListener(this);
		
		Intent intent = getIntent();
		String msg = intent.getStringExtra("msg");
		// The extra carries the label text that NotificationAtivity's judgeOption produced, so the
		// same three strings are compared here. A null or empty label, which judgeOption returns
		// for an unknown opt, matches no branch and no marker is made visible.
		if ("所有人".equals(msg)) {
			shixing_notification_one.setVisibility(View.VISIBLE);
		} else if ("我关注的人".equals(msg)) {
			shixing_notification_two.setVisibility(View.VISIBLE);
		} else if ("不提醒".equals(msg)) {
			shixing_notification_three.setVisibility(View.VISIBLE);
		}
	}

	@Override
	protected void onResume(){
		super.onResume();
		MobclickAgent.onResume(this);
		// The page name must match the one passed to onPageEnd in onPause so the two events pair
		// up.
		MobclickAgent.onPageStart("NewFansSetting");
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
		MobclickAgent.onPageEnd("NewFansSetting");
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.blackreturn_newfansetting:
			NewFansAtivity.this.finish();
			break;
		// The markers change before the request is sent and are not reverted if it fails. opt 1 is
		// the value judgeOption shows as "所有人".
		case R.id.allpeopl_notification:
			shixing_notification_one.setVisibility(View.VISIBLE);
			shixing_notification_two.setVisibility(View.INVISIBLE);
			shixing_notification_three.setVisibility(View.INVISIBLE);
			Option opt = new Option();
			opt.setType(3);
			opt.setOpt(1);
			UserInfo user = SharedPreferencesUtils.readSharedPreferences(DafenbaApplication.instance.getApplicationContext());
			OptionUpdateDto dto = new OptionUpdateDto();
			dto.userOption = opt;
			dto.userId = Long.valueOf(user.getUserId());
			retrieveData(dto);
			break;
		// opt 2 corresponds to "我关注的人" in judgeOption.
		case R.id.guanzupeop_newfansetting:
			shixing_notification_one.setVisibility(View.INVISIBLE);
			shixing_notification_two.setVisibility(View.VISIBLE);
			shixing_notification_three.setVisibility(View.INVISIBLE);
			Option opt2 = new Option();
			opt2.setType(3);
			opt2.setOpt(2);
			UserInfo user2 = SharedPreferencesUtils.readSharedPreferences(DafenbaApplication.instance.getApplicationContext());
			OptionUpdateDto dto2 = new OptionUpdateDto();
			dto2.userOption = opt2;
			dto2.userId = Long.valueOf(user2.getUserId());
			retrieveData(dto2);
			break;
		// opt 0 corresponds to "不提醒" in judgeOption.
		case R.id.no_newfansetting:
			shixing_notification_one.setVisibility(View.INVISIBLE);
			shixing_notification_two.setVisibility(View.INVISIBLE);
			shixing_notification_three.setVisibility(View.VISIBLE);
			Option opt3 = new Option();
			opt3.setType(3);
			opt3.setOpt(0);
			UserInfo user3 = SharedPreferencesUtils.readSharedPreferences(DafenbaApplication.instance.getApplicationContext());
			OptionUpdateDto dto3 = new OptionUpdateDto();
			dto3.userOption = opt3;
			dto3.userId = Long.valueOf(user3.getUserId());
			retrieveData(dto3);
			break;
		default:
			break;
		}
	}
	
	/**
	 * The callback is built on the calling thread, and the service call runs on a separate thread.
	 * A success goes to processResult, while a failure is only logged.
	 */
	private void retrieveData(final OptionUpdateDto dto) {
		final CallbackWrapper<ResultDto> callback = new CallbackWrapper<ResultDto>(this) {
			@Override
			public void onSuccess(ResultDto result, Response response) {
				NewFansAtivity.this.processResult(result);
			}

			@Override
			public void onFailed(RetrofitError error) {
				Log.e(NewFansAtivity.this.TAG, "failed....");
			}
		};
		new Thread(new Runnable() {
			public void run() {
				// Copies the user id into the option before sending, so the request carries it in
				// both places.
				dto.userOption.setUserId(dto.userId);
				DafenbaServiceSupport.getInstance(NewFansAtivity.this).settingInterface.updateOption(dto, callback);
			}
		}).start();
	}
	
	/**
	 * A successful update gives no feedback. A failed one shows the server's message as a toast.
	 */
	private void processResult(ResultDto result) {
		if (!result.result.success) {
			Util.startToast(result.result.msg);
		}
	}
}
