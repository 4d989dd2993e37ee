/*
 * Shows the user's notification settings: three rows labelled by option types 1 to 3 and an on/off
 * toggle for option type 4. Each onResume loads all options for the stored user on a worker thread
 * behind a loading dialog. The OptionListDto overload of processResult then fills the labels
 * through judgeOption, sets the toggle and soundOff, and saves the whole result as JSON in shared
 * preferences. Tapping a row opens its detail screen with the row's label as the "msg" extra.
 * Tapping the toggle flips it and sends an update through the OptionUpdateDto overload of
 * retrieveData. onStop unregisters the activity from CallbackManager.
 */
package com.lansatec.dafenba.ui.mine;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.lansatec.dafenba.BaseActivity;
import com.lansatec.dafenba.DafenbaApplication;
import com.lansatec.dafenba.R;
import com.lansatec.dafenba.dto.Option;
import com.lansatec.dafenba.dto.UserInfo;
import com.lansatec.dafenba.service.CallbackManager;
import com.lansatec.dafenba.service.CallbackWrapper;
import com.lansatec.dafenba.service.DafenbaServiceSupport;
import com.lansatec.dafenba.ui.mine.dto.OptionListDto;
import com.lansatec.dafenba.ui.mine.dto.OptionUpdateDto;
import com.lansatec.dafenba.utils.SharedPreferencesUtils;
import com.lansatec.dafenba.utils.Util;
import com.lansatec.dafenba.vo.ResultDto;
import com.umeng.analytics.MobclickAgent;

import retrofit.RetrofitError;
import retrofit.client.Response;

public class NotificationAtivity extends BaseActivity implements View.OnClickListener {
	@InjectView(R.id.blackreturn_notification) ImageView returnIv;
	@InjectView(R.id.mine_notification) View mine_notification;
	@InjectView(R.id.fenxi_notification) View fenxi_notification;
	@InjectView(R.id.newfans_notification) View newfans_notification;
	@InjectView(R.id.shixing_notification) ImageView shixing_notification;
	
	@InjectView(R.id.my) TextView myTV;
	@InjectView(R.id.anly) TextView anlyTV;
	@InjectView(R.id.newfans) TextView newfansTV;
	
	/**
	 * Tracks the toggle icon: true goes with the close drawable and false with the open one. It is
	 * set both by a server load and by a tap, and the tap branch reads it to decide which way to
	 * flip.
	 */
	private boolean soundOff = false;
	
	private String TAG = NotificationAtivity.class.getSimpleName();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Android requires window features to be requested before content is added, so this call
		// comes before setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_tongzhi);
		ButterKnife.inject(this);
		
		returnIv.setOnClickListener(this);
		mine_notification.setOnClickListener(this);
		fenxi_notification.setOnClickListener(this);
		newfans_notification.setOnClickListener(this);
		shixing_notification.setOnClickListener(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		UserInfo user = SharedPreferencesUtils.readSharedPreferences(DafenbaApplication.instance.getApplicationContext());
		// Reloading on every resume refreshes the labels when the user comes back from a detail
		// screen.
		retrieveData(user.getUserId());
		MobclickAgent.onResume(this);
		MobclickAgent.onPageStart("NotificationSetting");
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
		MobclickAgent.onPageEnd("NotificationSetting");
	}
	
	@Override
	public void onStop() {
        //接口回掉反注册
		CallbackManager.getInstance().unregister(this);
		super.onStop();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.blackreturn_notification:
			NotificationAtivity.this.finish();
			break;
		case R.id.mine_notification:
			Intent intent1 = new Intent(this, MsgmeActivity.class);
			// The detail screen compares this text with the labels from judgeOption to mark the
			// current choice, so the label must already have been set by a load.
			intent1.putExtra("msg", myTV.getText().toString());
			startActivity(intent1);
			break;
		case R.id.fenxi_notification:
			Intent intent2 = new Intent(this, AnlyseAtivity.class);
			intent2.putExtra("msg", anlyTV.getText().toString());
			startActivity(intent2);
			break;
		case R.id.newfans_notification:
			Intent intent3 = new Intent(this, NewFansAtivity.class);
			intent3.putExtra("msg", newfansTV.getText().toString());
			startActivity(intent3);
			break;
		case R.id.shixing_notification:
			// Flips the toggle: if it was off, switch it on and send opt 1; otherwise switch it
			// off and send opt 0. The icon and soundOff change before the server replies.
			if (soundOff) {
				shixing_notification.setImageResource(R.drawable.open);
				soundOff = false;
				Option opt = new Option();
				opt.setType(4);
				opt.setOpt(1);
				UserInfo user = SharedPreferencesUtils.readSharedPreferences(DafenbaApplication.instance.getApplicationContext());
				OptionUpdateDto dto = new OptionUpdateDto();
				dto.userOption = opt;
				dto.userId = Long.valueOf(user.getUserId());
				retrieveData(dto);
			} else {
				shixing_notification.setImageResource(R.drawable.close);
				soundOff = true;
				Option opt = new Option();
				opt.setType(4);
				opt.setOpt(0);
				UserInfo user = SharedPreferencesUtils.readSharedPreferences(DafenbaApplication.instance.getApplicationContext());
				OptionUpdateDto dto = new OptionUpdateDto();
				dto.userOption = opt;
				dto.userId = Long.valueOf(user.getUserId());
				retrieveData(dto);
			}
			break;
		default:
			break;
		}
	}
	
	/**
	 * This overload loads every option. The loading dialog shown here is dismissed either by
	 * processResult or by onFailed.
	 */
	private void retrieveData(final long userId) {
		showLoadingDialog();
		final CallbackWrapper<OptionListDto> callback = new CallbackWrapper<OptionListDto>(this) {
			@Override
			public void onSuccess(OptionListDto result, Response response) {
				NotificationAtivity.this.processResult(result);
			}

			@Override
			public void onFailed(RetrofitError error) {
				// On failure only the dialog goes away. Labels and the toggle keep whatever they
				// showed before.
				NotificationAtivity.this.dismissDialog();
			}
		};
		new Thread(new Runnable() {
			public void run() {
				DafenbaServiceSupport.getInstance(NotificationAtivity.this).settingInterface.loadAllOptions(userId, callback);
			}
		}).start();
	}
	
	private void processResult(OptionListDto result) {
		dismissDialog();
		if (result.result.success) {
			// With no stored options, every row defaults to opt 1 ("所有人") and the toggle to on.
			if (result.options == null) {
				myTV.setText(judgeOption(1));
				anlyTV.setText(judgeOption(1));
				newfansTV.setText(judgeOption(1));
				shixing_notification.setImageResource(R.drawable.open);
				soundOff = false;
			} else {
				// Each entry's type selects the control it updates, and unknown types are ignored.
				// If a type appears twice, the later entry wins. For example, type 4 with opt 0
				// gives the close icon and soundOff true, while any other opt gives open and
				// false.
				for (int i = 0; i < result.options.size(); i++) {
					switch (result.options.get(i).getType()) {
					case 1:
						myTV.setText(judgeOption(result.options.get(i).getOpt()));
						break;
					case 2:
						anlyTV.setText(judgeOption(result.options.get(i).getOpt()));
						break;
					case 3:
						newfansTV.setText(judgeOption(result.options.get(i).getOpt()));
						break;
					case 4:
						if (result.options.get(i).getOpt() == 0) {
							shixing_notification.setImageResource(R.drawable.close);
							soundOff = true;
						} else {
							shixing_notification.setImageResource(R.drawable.open);
							soundOff = false;
						}
						break;
					default:
						break;
					}
				}
			}
			// The full response, including its result status, is serialized and stored, not just
			// the options list.
			Gson gson = new GsonBuilder().create();
			String optionStr = gson.toJson(result);
			SharedPreferencesUtils.storeOptions(this, optionStr);
		} else {
			Util.startToast(result.result.msg);
		}
	}
	
	/**
	 * Maps an opt value to the label shown in the rows: 0 to "不提醒", 1 to "所有人" and 2 to "我关注的人".
	 * Any other value gives an empty string, which the detail screen matches to no choice.
	 */
	public String judgeOption(int opt) {
		String msg = "";
		switch (opt) {
		case 0:
			msg = "不提醒";
			break;
		case 1:
			msg = "所有人";
			break;
		case 2:
			msg = "我关注的人";
			break;
		default:
			break;
		}
		return msg;
	}
	
	/**
	 * Sends one option update from a new thread. On failure the toggle icon and soundOff stay flipped,
	 * so they can disagree with the server.
	 */
	private void retrieveData(final OptionUpdateDto dto) {
		final CallbackWrapper<ResultDto> callback = new CallbackWrapper<ResultDto>(this) {
			@Override
			public void onSuccess(ResultDto result, Response response) {
				NotificationAtivity.this.processResult(result);
			}

			@Override
			public void onFailed(RetrofitError error) {
				Log.e(NotificationAtivity.this.TAG, "failed....");
			}
		};
		new Thread(new Runnable() {
			public void run() {
				// The request runs off the UI thread. The result goes through the ResultDto
				// overload of processResult.
				DafenbaServiceSupport.getInstance(NotificationAtivity.this).settingInterface.updateOption(dto, callback);
			}
		}).start();
	}
	
	/**
	 * A success is only logged. A failure shows the server's message, and the toggle keeps its
	 * flipped state.
	 */
	private void processResult(ResultDto result) {
		if (result.result.success) {
			Log.e(TAG, "success....");
		} else {
			Util.startToast(result.result.msg);
		}
	}
}
