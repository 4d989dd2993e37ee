/*
 * Runs the sign-up screen: it checks the typed name and password, hashes the password with the
 * name, and sends a User with a gender code to the server through the service's userInterface. The
 * reply goes from the CallbackWrapper built in retrieveData to processResult. On success,
 * processResult stores the account in shared preferences and opens the main screen. gender and
 * password are fields because the radio listener and processResult read them outside onClick.
 */
package com.lansatec.dafenba.ui.mine;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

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
import com.lansatec.dafenba.ui.mine.dto.UserDto;
import com.lansatec.dafenba.ui.mine.dto.UserResultDto;
import com.lansatec.dafenba.utils.SharedPreferencesUtils;
import com.lansatec.dafenba.utils.Util;
import com.umeng.analytics.MobclickAgent;

import retrofit.RetrofitError;
import retrofit.client.Response;

public class RegisterActivity extends BaseActivity implements View.OnClickListener {
	private boolean flag = true;
	private String TAG = "RegisterActivity";
	@InjectView(R.id.blackreturn_register)
	ImageView blackreturn_register;
	@InjectView(R.id.username)
	EditText usernameEditText;
	@InjectView(R.id.pwd)
	EditText pwdEditText;
	@InjectView(R.id.registerlogin)
	Button rlButton;
	@InjectView(R.id.radiogroup)
	RadioGroup radiogroup;
	private String gender = "男";
	private String password;
	private User user;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The no-title feature is requested before super.onCreate and setContentView, because
		// window features cannot be requested once content has been set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.register);
		// Injection needs the layout to be set already, since the views are looked up in the
		// content view. The listener calls below depend on the injected fields.
		ButterKnife.inject(this);
		rlButton.setOnClickListener(this);
		blackreturn_register.setOnClickListener(this);
		radiogroup
				.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
					public void onCheckedChanged(RadioGroup group, int checkedId) {
						int radioButtonId = group.getCheckedRadioButtonId();
						// 根据ID获取RadioButton的实例
						RadioButton rb = (RadioButton) findViewById(radioButtonId);
						// The checked button's text replaces gender, and onClick compares that
						// text against 男.
						gender = rb.getText().toString();
					}
				});
	}

	@Override
	public void onStop() {
		// Every stop removes this activity from CallbackManager.
		CallbackManager.getInstance().unregister(this);
		super.onStop();
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
		MobclickAgent.onPageStart("Register");
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
		MobclickAgent.onPageEnd("Register");
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.blackreturn_register:
			finish();
			break;
		case R.id.registerlogin:
			String username = usernameEditText.getText().toString();
			String pwd = pwdEditText.getText().toString();
			// Checks run in order: empty name, then empty password, then length. A 5-character
			// password shows the too-short toast and a 33-character one shows the too-long toast,
			// while 6 to 32 characters pass.
			if (username != null && !"".equals(username)) {
				if (pwd != null && !"".equals(pwd)) {
					if(pwd.length()<6){
						Toast.makeText(getApplicationContext(), "密码不能少于6个字符~", Toast.LENGTH_SHORT).show();
						break;
					}
					if(pwd.length()>32){
						Toast.makeText(getApplicationContext(), "密码不能多于32个字符~", Toast.LENGTH_SHORT).show();
						break;
					}
					showLoadingDialog();
					user = new User();
					user.setName(username);
					// The hash is kept in the password field so that processResult can store the
					// same value after the server replies.
					password = PasswordHelper.encryptPwd(username, pwd);
					user.setPassword(password);
					// Gender text 男 maps to 1, and any other radio text maps to 2.
					if (gender.equals("男")) {
						user.setGender(1);
					} else {
						user.setGender(2);
					}
					UserDto userDto = new UserDto();
					userDto.user = user;
					retrieveData(userDto);
				} else {
					Toast.makeText(getApplicationContext(), "密码不能为空~",
							Toast.LENGTH_SHORT).show();
				}
			} else {
				Toast.makeText(getApplicationContext(), "用户名不能为空~",
						Toast.LENGTH_SHORT).show();
			}

			break;
		default:
			break;
		}
	}

	private void retrieveData(final UserDto userDto) {
		final CallbackWrapper<UserResultDto> callback = new CallbackWrapper<UserResultDto>(
				this) {
			@Override
			public void onSuccess(UserResultDto userResultDto, Response response) {
				// Only on success, the avatar of the user sent in the request is copied onto the
				// returned user before it is saved.
				if (userResultDto.result.success) userResultDto.user.setAvatar(userDto.user.getAvatar());
				processResult(userResultDto);
			}

			@Override
			public void onFailed(RetrofitError error) {
				dismissDialog();
				Log.e(TAG, "failed....");
			}
		};
		// The registration call is made from a new thread, and the reply arrives through the
		// wrapper callback built above.
		Thread dataThread = new Thread(new Runnable() {
			@Override
			public void run() {
				showLoadingDialog();
				DafenbaServiceSupport.getInstance(RegisterActivity.this).userInterface
						.registerUser(userDto, callback);
			}
		});
		dataThread.start();
	}

	/**
	 * On success, the returned id, name, source fields, avatar and login token are saved with the
	 * locally hashed password. MainActivity then starts and this screen finishes, so Back does not
	 * return here. On failure, the server's message is shown.
	 */
	private void processResult(UserResultDto result) {
		if (result.result.success) {
			dismissDialog();
			SharedPreferencesUtils.writeSharedPreferences(
					getApplicationContext(), String.valueOf(result.user.getId()),
					result.user.getName(), result.user.getSrcName(),
					result.user.getSource(), result.user.getAvatar(), password,
					"",result.user.getLoginToken());
			Intent intent = new Intent(this, com.lansatec.dafenba.MainActivity.class);
			startActivity(intent);
			finish();
		} else {
			dismissDialog();
			Util.startToast(result.result.msg);
		}
	}
}
