/*
 * Runs the password-reset screen, which is reached with the mobile number, captcha, user id and
 * name as intent extras. A 60-second countdown on a Handler keeps the resend button disabled.
 * Resending asks the server for a new captcha; submitting checks the code locally, hashes the new
 * password with the name and sends it. Each of the two overloaded retrieveData methods registers
 * its own callback with CallbackManager, and the matching processResult overload handles each
 * reply.
 */
package com.lansatec.dafenba.ui.mine;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.lansatec.dafenba.BaseActivity;
import com.lansatec.dafenba.MainActivity;
import com.lansatec.dafenba.R;
import com.lansatec.dafenba.dto.User;
import com.lansatec.dafenba.helper.PasswordHelper;
import com.lansatec.dafenba.service.CallbackManager;
import com.lansatec.dafenba.service.CallbackWrapper;
import com.lansatec.dafenba.service.DafenbaServiceSupport;
import com.lansatec.dafenba.ui.mine.dto.CaptchaDto;
import com.lansatec.dafenba.ui.mine.dto.ResetpwdDto;
import com.lansatec.dafenba.utils.SharedPreferencesUtils;
import com.lansatec.dafenba.utils.Util;
import com.lansatec.dafenba.vo.ResultDto;
import com.umeng.analytics.MobclickAgent;

import retrofit.RetrofitError;
import retrofit.client.Response;

@SuppressLint("NewApi")
@TargetApi(Build.VERSION_CODES.GINGERBREAD)
public class ResetPwdActivity extends BaseActivity implements View.OnClickListener {
	@InjectView(R.id.resetpwd)
	Button resetPwdBtn;
	@InjectView(R.id.newGetCode)
	Button newGetCodeBtn;
	@InjectView(R.id.blackreturn_res)
	ImageView blackreturn_resetmima;
	@InjectView(R.id.code)
	EditText codeEditText;
	@InjectView(R.id.newpwd)
	EditText newPwdEditText;
	private String userId;
	private String mobileno;
	private String getcode;
	private String name;
	private long count = 60;
	private boolean run = false;
	/**
	 * Each tick lowers count and reposts itself one second later. Starting from 60, the button
	 * reads 59s after one second and 0s after sixty seconds. On the next tick, with count at 0,
	 * the button is re-enabled and the chain stops. Setting run to false also stops the chain at
	 * its next tick.
	 */
	private Runnable task = new Runnable() {
		public void run() {
			if (run) {
				if (count <= 0) {
					run = false;
					newGetCodeBtn.setEnabled(true);
					newGetCodeBtn.setText("重新获取验证码");
				} else {
					count--;
					newGetCodeBtn.setText("重新获取验证码 (" + count + "s)");
					handler.postDelayed(this, 1000);
				}

			}
		}
	};
	private String TAG = "ResetPwdActivity";
	/**
	 * callback carries the reset reply and forgetPwdcallback carries the captcha reply. Each hands
	 * its result to the processResult overload for that type.
	 */
	private CallbackWrapper<ResultDto> callback = new CallbackWrapper<ResultDto>(
			this) {
		@Override
		public void onSuccess(ResultDto result, Response response) {
			processResult(result);
		}

		@Override
		public void onFailed(RetrofitError error) {
			Log.e(TAG, "failed....");
		}
	};
	private CallbackWrapper<CaptchaDto> forgetPwdcallback = new CallbackWrapper<CaptchaDto>(
			this) {
		@Override
		public void onSuccess(CaptchaDto result, Response response) {
			processResult(result);
		}

		@Override
		public void onFailed(RetrofitError error) {
			dismissDialog();
			Log.e(TAG, "failed....");
		}
	};
	private String newPwd = "";
	private Handler handler = new Handler();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.resetpwdcode);
		ButterKnife.inject(this);
		resetPwdBtn.setOnClickListener(this);
		newGetCodeBtn.setOnClickListener(this);
		// 验证码由短信发到手机，重置时由服务器核对；60秒后重新获取验证码按钮才可操作
		mobileno = getIntent().getStringExtra("mobile");
		getcode = getIntent().getStringExtra("captcha");
		userId = getIntent().getStringExtra("userId");
		name = getIntent().getStringExtra("name");
		// run must be true before the first post, otherwise the task returns without rescheduling
		// itself.
		run = true;
		handler.postDelayed(task, 1000);
		newGetCodeBtn.setEnabled(false);

	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	public void onStop() {
		super.onStop();
		CallbackManager.getInstance().unregister(this);
		MobclickAgent.onPageStart("ResetPwd");
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
		MobclickAgent.onPageEnd("ResetPwd");
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.blackreturn_res:
			finish();
			break;
		case R.id.resetpwd:
			String code = codeEditText.getText().toString();
			newPwd = newPwdEditText.getText().toString();
			if (code != null && !code.equals("")) {
				if (newPwd != null && !newPwd.equals("")) {
					// The local comparison is skipped when no captcha is known. The server still
					// receives the typed code and makes the check.
					if (getcode != null && !code.equals(getcode)) {
						Util.startToast("验证码错误");

					} else {
						if (newPwd.length() < 6) {
							Util.startToast("密码不能少于6位!");
							break;
						}
						if (newPwd.length() > 32) {
							Util.startToast("密码不能大于32位!");

							break;
						}
						User user = new User();
						user.setId(Integer.valueOf(userId));
						user.setName(name);
						// newPwd is overwritten with its hash, so processResult stores the hashed
						// value rather than the typed text.
						newPwd = PasswordHelper.encryptPwd(name, newPwd);
						user.setPassword(newPwd);
						ResetpwdDto resetpwdDto = new ResetpwdDto();
						resetpwdDto.user = user;
						resetpwdDto.captcha = code;
						retrieveData(resetpwdDto);
					}
				} else {
					Util.startToast("请输入新密码");
				}
			} else {
				Util.startToast("请输入你收到的验证码");
			}
			break;
		case R.id.newGetCode:
			// The enabled check stops repeat taps during a countdown from starting a second
			// request. count is reset to 60 before the task is reposted.
			if (newGetCodeBtn.isEnabled()) {
				run = true;
				count = 60;
				Util.startToast("验证码已发送!");
				handler.postDelayed(task, 1000);
				newGetCodeBtn.setEnabled(false);
				retrieveData(mobileno);
			}
			break;
		}
	}

	/**
	 * The callback is registered with CallbackManager for this activity before the request is
	 * sent, and onStop later unregisters the activity.
	 */
	private void retrieveData(ResetpwdDto resetpwdDto) {
		showLoadingDialog();
		CallbackManager.getInstance().registerCallback(this, callback);
		DafenbaServiceSupport.getInstance(this).userInterface.resetPwdUser(
				resetpwdDto, callback);
	}

	/**
	 * On success, the user id, name and hashed password are saved, with empty, zero or null values
	 * for the other entries. MainActivity then opens and this screen finishes. Otherwise the
	 * server's message is toasted.
	 */
	private void processResult(ResultDto result) {
		dismissDialog();
		if (result.result.success) {
			SharedPreferencesUtils.writeSharedPreferences(
					getApplicationContext(),
			userId, name, "", 0, "", newPwd, null,null);
			Util.startToast("密码重置成功!");
			Intent intent = new Intent(this, com.lansatec.dafenba.MainActivity.class);
			startActivity(intent);
			finish();
		} else {
			Util.startToast(result.result.msg);
		}
	}

	private void retrieveData(String mobile) {
		showLoadingDialog();
		CallbackManager.getInstance().registerCallback(this, forgetPwdcallback);
		DafenbaServiceSupport.getInstance(this).userInterface.sendCaptcha(
				mobile, forgetPwdcallback);
	}

	/**
	 * A successful reply replaces getcode, so the next submit compares the typed code with the
	 * newest captcha.
	 */
	private void processResult(CaptchaDto captchaDto) {
		dismissDialog();
		if (captchaDto.result.success) {
			getcode = captchaDto.captcha;
		} else {
			Util.startToast(captchaDto.result.msg);
		}
	}

}
