/*
 * Login screen. A username and password login runs through the backend service on a background
 * thread, and social login goes through QZone or Sina Weibo OAuth via the Umeng social service. On
 * tap, the password is encrypted, kept in passwd and sent in a UserDto. When the response arrives,
 * processResult stores the returned account data with that same passwd in shared preferences, then
 * opens MainActivity and closes this screen. mController is shared by both OAuth flows and
 * onActivityResult, which hands SSO results back to the handler registered on its config. Umeng
 * analytics timing starts in onResume and ends in onPause.
 */
package com.lansatec.dafenba.ui.mine;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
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
import com.umeng.socialize.bean.RequestType;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.exception.SocializeException;
import com.umeng.socialize.sso.QZoneSsoHandler;
import com.umeng.socialize.sso.UMSsoHandler;

import java.util.Map;
import java.util.Set;

import retrofit.RetrofitError;
import retrofit.client.Response;

public class LoginActivity extends BaseActivity implements View.OnClickListener {

	@InjectView(R.id.username)
	EditText usernameEditText;

	@InjectView(R.id.pwd)
	EditText pwdEditText;

	@InjectView(R.id.forgetPwd)
	EditText forgetPwdEditText;

	@InjectView(R.id.login)
	Button loginBtn;

	@InjectView(R.id.register)
	Button registerBtn;

	@InjectView(R.id.weibo)
	ImageView weiboImView;

	@InjectView(R.id.qq)
	ImageView qqImView;

	/**
	 * One social service instance is used by both OAuth flows. onActivityResult looks up the SSO
	 * handler that the QQ branch sets on this object's config.
	 */
	UMSocialService mController = UMServiceFactory.getUMSocialService(
			"com.umeng.login", RequestType.SOCIAL);

	static String userId;
	static User user;
	/**
	 * Holds the encrypted password from the latest login tap. onClick sets it before retrieveData
	 * starts, so processResult can store it when the response comes back.
	 */
	private String passwd;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Window features must be requested before any content is added, so this runs ahead of
		// setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.login);
		// Runs after setContentView because the views are looked up in the inflated layout. The
		// listener calls below need these fields to be non-null.
		ButterKnife.inject(this);

		registerBtn.setOnClickListener(this);
		loginBtn.setOnClickListener(this);
		// The forget-password field is used as a tappable link: clicks open ForgetPwdActivity, and
		// its cursor is hidden here and again in onResume.
		forgetPwdEditText.setOnClickListener(this);
		forgetPwdEditText.setCursorVisible(false);
		weiboImView.setOnClickListener(this);
		qqImView.setOnClickListener(this);

		

	}

	@Override
	public void onStop() {
		// Releases whatever CallbackManager holds for this activity once the screen stops.
		CallbackManager.getInstance().unregister(this);
		super.onStop();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Starts the Umeng session timing and the "Login" page. onPause ends both under the same
		// page name.
		MobclickAgent.onResume(this); // 统计时长
		forgetPwdEditText.setCursorVisible(false); // 隐藏光标
		MobclickAgent.onPageStart("Login");
	}
	 /**
	  * Closes the analytics session and page opened in onResume. The page names must match for the
	  * time on this screen to be counted.
	  */
	 protected void onPause() {
       super.onPause();
     MobclickAgent.onPause(this);
     MobclickAgent.onPageEnd("Login");

		}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		// A QZone SSO handler is built on each tap and added both to the social SDK and to
		// mController's config. The config copy is what onActivityResult finds when the SSO app
		// returns.
		case R.id.qq:
			/* 设置QQ */
			QZoneSsoHandler qZoneSsoHandler = new QZoneSsoHandler(this,
					"YOUR_QQ_APP_ID", // 清单文件中配置的AppId
					"YOUR_QQ_APP_KEY"); // 清单文件中配置的AppKey
		
			// 添加QZone平台
			qZoneSsoHandler.addToSocialSDK();
			mController.getConfig().setSsoHandler(qZoneSsoHandler);
			mController.doOauthVerify(this, SHARE_MEDIA.QZONE,
					new SocializeListeners.UMAuthListener() {
						@Override
						public void onStart(SHARE_MEDIA platform) {
						}

						@Override
						public void onError(SocializeException e,
								SHARE_MEDIA platform) {
						}

						@Override
						public void onComplete(Bundle value,
								SHARE_MEDIA platform) {
							// Success here only means the bundle carries a non-empty uid. Either
							// way this branch just shows a toast, and no account is saved and no
							// screen is opened.
							if (value != null
									&& !TextUtils.isEmpty(value.getString("uid"))) {
								Toast.makeText(LoginActivity.this, "授权成功.",
										Toast.LENGTH_SHORT).show();
							} else {
								Toast.makeText(LoginActivity.this, "授权失败",
										Toast.LENGTH_SHORT).show();
							}
						}

						@Override
						public void onCancel(SHARE_MEDIA platform) {
						}
					});
			break;
		case R.id.forgetPwd:
			Intent forgetPwdIntent = new Intent(this, ForgetPwdActivity.class);
			startActivity(forgetPwdIntent);
			break;
		case R.id.register:
			Intent intent = new Intent(this, RegisterActivity.class);
			startActivity(intent);
			break;
		// Checks run in order: an empty username shows the first toast and stops, and only a
		// non-empty username reaches the password check. Nothing is sent unless both fields are
		// non-empty.
		case R.id.login:
			String userName = usernameEditText.getText().toString();
			String password = pwdEditText.getText().toString();
			Log.d("=username=", userName);
			if (userName == null || "".equals(userName)) {
				Toast.makeText(getApplicationContext(), "用户名不能为空~",
						Toast.LENGTH_SHORT).show();
			} else if (password == null || "".equals(password)) {
				Toast.makeText(getApplicationContext(), "密码不能为空~",
						Toast.LENGTH_SHORT).show();
			} else {
				user = new User();
				user.setName(userName);
				// The password is encrypted together with the username, so the same password under
				// another name gives a different value. The result is sent in the request and also
				// kept in passwd for storing after a successful login.
				passwd = PasswordHelper.encryptPwd(userName, password);
				user.setPassword(passwd);
				
				UserDto userDto = new UserDto();
				userDto.user = user;
				
				retrieveData(userDto);
			}
			break;
		// 微博登陆授权
		case R.id.weibo:
			// Weibo login runs in two steps: OAuth first, then, only when the bundle has a
			// non-empty uid, a profile fetch for the same platform. A missing uid shows the
			// failure toast and skips the fetch.
			mController.doOauthVerify(this, SHARE_MEDIA.SINA,
					new SocializeListeners.UMAuthListener() {
						@Override
						public void onStart(SHARE_MEDIA platform) {
						}

						@Override
						public void onError(SocializeException e,
								SHARE_MEDIA platform) {
						}

						@Override
						public void onComplete(Bundle value,
								SHARE_MEDIA platform) {
							if (value != null
									&& !TextUtils.isEmpty(value.getString("uid"))) {
								mController.getPlatformInfo(LoginActivity.this,
										SHARE_MEDIA.SINA,
										new SocializeListeners.UMDataListener() {
											@Override
											public void onStart() {
											}

											@Override
											public void onComplete(int status,
													Map<String, Object> info) {
												// Only a 200 status with a non-null map continues.
												// Any other status is logged and the user stays on
												// this screen.
												if (status == 200 && info != null) {
													StringBuilder sb = new StringBuilder();
													Set<String> keys = info
															.keySet();
													User user = new User();
													// Walks every returned key, writing each "key=value"
													// pair into sb for the log and copying the five
													// known profile keys into the local User.
													for (String key : keys) {
														sb.append(key
																+ "="
																+ info.get(
																		key)
																		.toString()
																+ "\r\n");
														if(key.equals("location")){
															user.setAddress(info.get(key).toString());
														}
														if(key.equals("description")){
															user.setIntro(info.get(key).toString());
														}
														// Any value other than "1" maps to 2. For example,
														// "1" gives gender 1 and "0" gives 2.
														if(key.equals("gender")){
															if(info.get(key).toString().equals("1")){
																user.setGender(1);
															}else{
																user.setGender(2);
															}
														}
														if(key.equals("screen_name")){
															user.setName(info.get(key).toString());
														}
														if(key.equals("profile_image_url")){
															user.setAvatar(info.get(key).toString());
														}
													}
													Log.d("TestData",
															sb.toString());
													// 授权成功后，跳到主页
													Intent loginIntent = new Intent(
															LoginActivity.this,
															MainActivity.class);
													// After a successful profile fetch, MainActivity is
													// opened and this screen is finished.
													startActivity(loginIntent);
													finish();
												} else {
													Log.d("TestData", "发生错误："
															+ status);
												}
											}
										});
							} else {
								Toast.makeText(LoginActivity.this, "授权失败",
										Toast.LENGTH_SHORT).show();
							}
						}

						@Override
						public void onCancel(SHARE_MEDIA platform) {
						}
					});
			break;

		}

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		/**使用SSO授权必须添加如下代码 */
		UMSsoHandler ssoHandler = mController.getConfig().getSsoHandler(
				requestCode);
		// The SSO handler is looked up by requestCode. A null result means no handler matches, so
		// the activity result is left to the default handling.
		if (ssoHandler != null) {
			ssoHandler.authorizeCallBack(requestCode, resultCode, data);
		}
	}

	public boolean onKeyUp(int keyCode, KeyEvent event) {
		// The back key opens MainActivity, closes this screen and consumes the event. All other keys
		// go to the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			Intent intent = new Intent(this, MainActivity.class);
			startActivity(intent);
			finish();
			return true;
		}
		return super.onKeyUp(keyCode, event);
	}

	private String TAG = "LoginActivity";

	/**
	 * The loading dialog is shown before the request thread starts. It is dismissed in
	 * processResult on success and in onFailed on failure. The service call runs on a new thread
	 * so the click handler returns at once.
	 */
	private void retrieveData(final UserDto userDto) {
		showLoadingDialog();
		final CallbackWrapper<UserResultDto> callback = new CallbackWrapper<UserResultDto>(
				LoginActivity.this) {
			@Override
			public void onSuccess(UserResultDto userResultDto, Response response) {
				processResult(userResultDto);
			}

			@Override
			public void onFailed(RetrofitError retrofitError) {
				// On a network failure the dialog is closed, a retry toast is shown and the user
				// stays on the login screen with their input intact.
				dismissDialog();
				Log.e(TAG, "failed....");
				Util.startToast("网络原因,请稍后再试~");
			}
		};
		new Thread(new Runnable() {

			@Override
			public void run() {
				DafenbaServiceSupport.getInstance(LoginActivity.this).userInterface.loginUser(userDto, callback);

			}
		}).start();
	}

	private Integer mBackcount = 0;

	/**
	 * Saves the returned id, names, source, avatar and login token together with the encrypted passwd
	 * from the tap, not a value from the server.
	 */
	private void processResult(UserResultDto userResultDto) {
		dismissDialog();
		// On success, the numeric id is stored as text (id 42 becomes "42") and MainActivity
		// replaces this screen. On failure, the server's msg is shown and the screen stays open.
		if (userResultDto.result.success) {
			//写入配置文件
			SharedPreferencesUtils.writeSharedPreferences(getApplicationContext(), userResultDto.user.getId()+"", userResultDto.user.getName(), userResultDto.user.getSrcName(), userResultDto.user.getSource(), userResultDto.user.getAvatar(),passwd,"",userResultDto.user.getLoginToken());
			Intent loginIntent = new Intent(this, MainActivity.class);
			startActivity(loginIntent);
			finish();
		} else {
			Util.startToast(userResultDto.result.msg);
		}

	}

}
