/*
 * Settings screen for who may send private messages: everyone, people the user follows, or nobody.
 * The starting check mark comes from the "msg" intent extra. Each row tap moves the check mark at
 * once and sends an Option of type 1 with opt 1, 2 or 0, together with the stored user id, to
 * settingInterface.updateOption on a background thread. A success reply is silent, a failure reply
 * shows the server message, and a network failure is only logged; in every case the check mark
 * stays where the tap put it.
 */
package com.lansatec.dafenba.ui.mine;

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

public class MsgmeActivity extends BaseActivity implements View.OnClickListener {
	/**
	 * The three shixing_notification_* images are mutually exclusive check marks. Each row tap
	 * makes exactly one visible.
	 */
	@InjectView(R.id.blackreturn_msgme)
	ImageView blackreturnIv;
	@InjectView(R.id.shixing_notification_one)
	ImageView shixing_notification_one;
	@InjectView(R.id.shixing_notification_two)
	ImageView shixing_notification_two;
	@InjectView(R.id.shixing_notification_three)
	ImageView shixing_notification_three;
	@InjectView(R.id.allpeopl_notification)
	View allpeopl_notification;
	@InjectView(R.id.guanzupeop_newfansetting)
	View guanzupeop_newfansetting;
	@InjectView(R.id.no_newfansetting)
	View no_newfansetting;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ativity_msgme);
		ButterKnife.inject(this);

		blackreturnIv.setOnClickListener(this);
		allpeopl_notification.setOnClickListener(this);
		guanzupeop_newfansetting.setOnClickListener(this);
		no_newfansetting.setOnClickListener(this);
		
		// The extra must equal one of the three labels exactly. A null or different value leaves
		// all three marks at their layout visibility.
		String msg = getIntent().getStringExtra("msg");
		if ("所有人".equals(msg)) {
			shixing_notification_one.setVisibility(View.VISIBLE);
		} else if ("我关注的人".equals(msg)) {
			shixing_notification_two.setVisibility(View.VISIBLE);
		} else if("不提醒".equals(msg)) {
			shixing_notification_three.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Starts the analytics timing for the "PrivateMsg" page. onPause ends it under the same name.
	 */
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this); // 统计时长
		MobclickAgent.onPageStart("PrivateMsg");
	}

	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
		MobclickAgent.onPageEnd("PrivateMsg");
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// 私信设置
		case R.id.allpeopl_notification:
			// The check mark moves before the request is sent and is not reverted if the update
			// fails.
			shixing_notification_one.setVisibility(View.VISIBLE);
			shixing_notification_two.setVisibility(View.INVISIBLE);
			shixing_notification_three.setVisibility(View.INVISIBLE);
			
			Option option = new Option();
			// 类型:1-私信设置,2-新粉丝提醒,3-声音设置
			option.setType(1);
			// 设置:(私信设置:1-所有人,2-我关注的人),(新粉丝:0-不提醒，1-提醒),(声音:1-震动,0-无声音)
			option.setOpt(1);
			// Each tap reads the stored user info again. A null or non-numeric stored id makes
			// Long.valueOf throw a NumberFormatException before any request is sent.
			final UserInfo userInfo = SharedPreferencesUtils
					.readSharedPreferences(DafenbaApplication.instance
							.getApplicationContext());
			final OptionUpdateDto optionUpdateDto = new OptionUpdateDto();
			optionUpdateDto.userOption = option;
			optionUpdateDto.userId = Long.valueOf(userInfo.getUserId());
			retrieveData(optionUpdateDto);
			
			break;
		// 关注的人
		case R.id.guanzupeop_newfansetting:
			shixing_notification_one.setVisibility(View.INVISIBLE);
			shixing_notification_two.setVisibility(View.VISIBLE);
			shixing_notification_three.setVisibility(View.INVISIBLE);
			
			Option optionTwo = new Option();
			// 类型:1-私信设置,2-新粉丝提醒,3-声音设置
			optionTwo.setType(1);
			// 设置:(私信设置:1-所有人,2-我关注的人),(新粉丝:0-不提醒，1-提醒),(声音:1-震动,0-无声音)
			optionTwo.setOpt(2);
			final UserInfo userInfotwo = SharedPreferencesUtils
					.readSharedPreferences(DafenbaApplication.instance
							.getApplicationContext());
			final OptionUpdateDto optionUpdateDtoTwo = new OptionUpdateDto();
			optionUpdateDtoTwo.userOption = optionTwo;
			optionUpdateDtoTwo.userId = Long.valueOf(userInfotwo.getUserId());
			retrieveData(optionUpdateDtoTwo);
			
			break;
		// 不提醒
		case R.id.no_newfansetting:
			shixing_notification_one.setVisibility(View.INVISIBLE);
			shixing_notification_two.setVisibility(View.INVISIBLE);
			shixing_notification_three.setVisibility(View.VISIBLE);
			
			Option optionThree = new Option();
			// 类型:1-私信设置,2-新粉丝提醒,3-声音设置
			optionThree.setType(1);
			// 设置:(私信设置:1-所有人,2-我关注的人),(新粉丝:0-不提醒，1-提醒),(声音:1-震动,0-无声音)
			optionThree.setOpt(0);
			final UserInfo userInfoThree = SharedPreferencesUtils
					.readSharedPreferences(DafenbaApplication.instance
							.getApplicationContext());
			final OptionUpdateDto optionUpdateDtoThree = new OptionUpdateDto();
			optionUpdateDtoThree.userOption = optionThree;
			optionUpdateDtoThree.userId = Long.valueOf(userInfoThree.getUserId());
			retrieveData(optionUpdateDtoThree);
			
			break;
		
		// 退出
		case R.id.blackreturn_msgme:
			// The back image closes the screen without sending anything.
			finish();
			break;
		}
	}

	private String TAG = "MsgmeActivity";

	/**
	 * The request runs on a new thread, so the click returns immediately. The callback passes
	 * replies to processResult, while a network failure is only logged with no message to the
	 * user.
	 */
	private void retrieveData(final OptionUpdateDto optionUpdateDto) {
		final CallbackWrapper<ResultDto> callback = new CallbackWrapper<ResultDto>(
				MsgmeActivity.this) {
			@Override
			public void onSuccess(ResultDto resultDto, Response response) {
				processResult(resultDto);
			}

			@Override
			public void onFailed(RetrofitError retrofitError) {
				Log.e(TAG, "failed....");
			}
		};
		new Thread(new Runnable() {
			@Override
			public void run() {
				// Copies the id into the option itself just before sending, so the request carries
				// it both on the DTO and inside userOption.
				optionUpdateDto.userOption.setUserId(optionUpdateDto.userId);
				DafenbaServiceSupport.getInstance(MsgmeActivity.this).settingInterface.updateOption(optionUpdateDto,callback);
			}
		}).start();
	}

	private void processResult(ResultDto resultDto) {
		// A successful update shows nothing. Only a failed result surfaces, as a toast with the
		// server's msg.
		if (!resultDto.result.success) {
			Util.startToast(resultDto.result.msg);
		}
	}

}
