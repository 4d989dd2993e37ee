package com.lansatec.dafenba.common.service;

import android.content.Context;

import com.lansatec.dafenba.dto.UserInfo;
import com.lansatec.dafenba.framework.core.JCommonService;

/**
 * 用户相关服务接口
 *
 */
public abstract class UserService extends JCommonService {

	@Override
	public void onCreate() {

	}

	@Override
	public void onDestroy() {

	}

	/**
	 * 登录 处理登录逻辑，登录成功获取用户信息等
	 *
	 * 登陆失败的原因包括初始化失败和真正的登录失败，失败的原因会保存在{@link LoginResult#ERROR}和
	 * {@link LoginResult#ERROR_IN_LOGIN}里
	 *
	 * @param context
	 * @param callback
	 */
	public abstract void login(Context context, LoginCallback callback);

	/**
	 * 退出登录
	 *
	 * @param context
	 */
	public abstract void logout(Context context);

	/**
	 * 是否已经登录
	 *
	 * @return
	 */
	public abstract boolean isLogin();

	/**
	 * 获取当前用户信息
	 *
	 * @return
	 */
	public abstract UserInfo getUser();

	/**
	 * 判断用户是否为当前用户
	 *
	 * @param userId
	 * @return
	 */
	public abstract boolean isMyself(long userId);

	/**
	 * 获取登录的用户id
	 *
	 * @return
	 */
	public abstract long getUserId();

	/**
	 * 是否是达人
	 *
	 * @return
	 */
	public abstract boolean isExpert();

	/**
	 * 显示达人信息
	 *
	 * @param context
	 * @param userId
	 */
	public abstract void showNews(Context context, long userId);

	/**
	 * 登录回调接口
	 */
	public interface LoginCallback {
		/**
		 * 登录后的回调
		 *
		 */
		public void onLogin(LoginResult result);
	}

	/**
	 * 登录结果
	 */
	public final class LoginResult {

		/**
		 * LoginResult is an inner, non-static class, so creating one needs a UserService instance.
		 */
		public static final int ERROR = 400;
		public static final int ERROR_IN_LOGIN = 401;
		public static final int SUCCESS = 200;

		private int mCode;

		/**
		 * Leaves mCode at 0, which matches none of the constants; isSuccess then returns false.
		 */
		public LoginResult() {
		}

		public LoginResult(int code) {
			mCode = code;
		}

		public int getResultCode() {
			return mCode;
		}

		/**
		 * 设置结果代码， 登陆过程中遇到错误的时候 ，设置{@link #ERROR}或者{@link #ERROR_IN_LOGIN},否则{@link #SUCCESS}
		 *
		 * @param code
		 */
		public void setResultCode(int code) {
			mCode = code;
		}

		/**
		 * Only SUCCESS counts; ERROR and ERROR_IN_LOGIN both give false, so use getResultCode to
		 * tell them apart.
		 */
		public boolean isSuccess() {
			return mCode == LoginResult.SUCCESS;
		}
	}
}
