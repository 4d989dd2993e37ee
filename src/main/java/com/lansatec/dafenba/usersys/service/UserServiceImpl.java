/*
 * Implements the user service on top of SharedPreferencesUtils. Login state, id and expert flag
 * are all read from stored preferences on every call, through the application context. login opens
 * ThirdLoginActivity and parks the callback; finishLogin later reports success or failure
 * depending on whether a user has been saved by then. logout clears the stored user and brings
 * MainActivity to the top.
 */
package com.lansatec.dafenba.usersys.service;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.lansatec.dafenba.MainActivity;
import com.lansatec.dafenba.common.service.UserService;
import com.lansatec.dafenba.dto.UserInfo;
import com.lansatec.dafenba.framework.core.JApplication;
import com.lansatec.dafenba.usersys.activity.NewsActivity;
import com.lansatec.dafenba.usersys.activity.ThirdLoginActivity;
import com.lansatec.dafenba.utils.SharedPreferencesUtils;

/**
 * 用户服务：登录（第三方登录页面）、退出、当前用户信息
 */
public class UserServiceImpl extends UserService {

	/**
	 * 1 为达人
	 */
	private static final int TAG_EXPERT = 1;

	/**
	 * Only one pending login is held. A second login before finishLogin replaces the first
	 * callback, which is then never called.
	 */
	private LoginCallback mLoginCallback;

	/**
	 * 打开登录页面，登录页面结束时回调callback
	 */
	@Override
	public void login(Context context, LoginCallback callback) {
		mLoginCallback = callback;
		Intent intent = new Intent(context, ThirdLoginActivity.class);
		JApplication.getJContext().startActivity(context, intent);
	}

	/**
	 * 登录页面打开；结果在finishLogin时交给callback
	 */
	public void startLogin(Activity activity) {
	}

	/**
	 * 登录页面结束，把结果交给login时的callback
	 */
	public void finishLogin() {
		// The field is cleared before the call, so a callback that starts a new login keeps its
		// new callback, and a repeated finishLogin does nothing.
		LoginCallback callback = mLoginCallback;
		mLoginCallback = null;
		if (callback != null) {
			callback.onLogin(new LoginResult(isLogin() ? LoginResult.SUCCESS : LoginResult.ERROR_IN_LOGIN));
		}
	}

	/**
	 * 保存登录用户
	 */
	public void saveUser(Context context, String userId, String name, String srcName, int source, String avatar,
			String password, String email, String loginToken, int tag) {
		// The user fields and the expert tag are written in two separate commits.
		SharedPreferencesUtils.writeSharedPreferences(context, userId, name, srcName, source, avatar, password, email,
				loginToken);
		SharedPreferencesUtils.writeTag(context, tag);
	}

	/**
	 * 清除登录用户，回到首页（MainActivity.onNewIntent重置各个tab）
	 */
	@Override
	public void logout(Context context) {
		SharedPreferencesUtils.clearUser(context);
		Intent intent = new Intent(context, MainActivity.class);
		// NEW_TASK lets a non-Activity context start the activity, and CLEAR_TOP removes any
		// activities above an existing MainActivity.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
		context.startActivity(intent);
	}

	@Override
	public boolean isLogin() {
		return getUser() != null;
	}

	@Override
	public UserInfo getUser() {
		return SharedPreferencesUtils.readSharedPreferences(getContext());
	}

	@Override
	public boolean isMyself(long userId) {
		// getUserId returns 0 when logged out, so the login check keeps isMyself(0) false in that
		// state.
		return isLogin() && getUserId() == userId;
	}

	@Override
	public long getUserId() {
		return SharedPreferencesUtils.getUserId(getContext());
	}

	@Override
	public boolean isExpert() {
		UserInfo user = getUser();
		return user != null && user.getTag() == TAG_EXPERT;
	}

	/**
	 * 打开用户动态
	 */
	@Override
	public void showNews(Context context, long userId) {
		Intent intent = new Intent(context, NewsActivity.class);
		intent.putExtra("user_id", userId);
		JApplication.getJContext().startActivity(context, intent);
	}

	private Context getContext() {
		return JApplication.getInstance().getApplicationContext();
	}
}
