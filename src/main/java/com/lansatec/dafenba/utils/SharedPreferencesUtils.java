/*
 * Keeps small local state in one private SharedPreferences file: the logged-in user, the last
 * location, per-screen refresh times, push options as JSON, and comment drafts. A user counts as
 * logged in exactly when a non-empty userId string is stored, so getUserId and UserServiceImpl all
 * follow that one key. Every write uses commit(), which writes synchronously, and its result is
 * ignored.
 */
package com.lansatec.dafenba.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.lansatec.dafenba.dto.UserInfo;

/**
 * 本地存储：登录用户、位置、刷新时间、推送选项、未提交的评论
 */
public class SharedPreferencesUtils {

	private static final String PREFS_NAME = "dafenba";

	/**
	 * The user id is stored as a string and parsed back to a long on read.
	 */
	private static final String KEY_USER_ID = "userId";
	private static final String KEY_NAME = "name";
	private static final String KEY_SRC_NAME = "srcName";
	private static final String KEY_SOURCE = "source";
	private static final String KEY_AVATAR = "avatar";
	private static final String KEY_PASSWORD = "password";
	private static final String KEY_EMAIL = "email";
	private static final String KEY_LOGIN_TOKEN = "loginToken";
	private static final String KEY_TAG = "tag";

	private static final String KEY_LONGITUDE = "longitude";
	private static final String KEY_LATITUDE = "latitude";
	private static final String KEY_OPTIONS = "options";
	/**
	 * Prefix for refresh times, with the caller's key appended; for example, key "home" is stored
	 * as "lastRefresh_home".
	 */
	private static final String KEY_LAST_REFRESH = "lastRefresh_";

	private static SharedPreferences getPreferences(Context context) {
		return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
	}

	/**
	 * 保存登录用户
	 */
	public static void writeSharedPreferences(Context context, String userId, String name, String srcName, int source,
			String avatar, String password, String email, String loginToken) {
		// All user fields go into one edit, so they are written together. The tag is written
		// separately by writeTag.
		getPreferences(context).edit()
				.putString(KEY_USER_ID, userId)
				.putString(KEY_NAME, name)
				.putString(KEY_SRC_NAME, srcName)
				.putInt(KEY_SOURCE, source)
				.putString(KEY_AVATAR, avatar)
				.putString(KEY_PASSWORD, password)
				.putString(KEY_EMAIL, email)
				.putString(KEY_LOGIN_TOKEN, loginToken)
				.commit();
	}

	/**
	 * 保存登录用户是否为达人
	 */
	public static void writeTag(Context context, int tag) {
		getPreferences(context).edit().putInt(KEY_TAG, tag).commit();
	}

	/**
	 * 读取登录用户，未登录时返回null
	 */
	public static UserInfo readSharedPreferences(Context context) {
		SharedPreferences sp = getPreferences(context);
		String userId = sp.getString(KEY_USER_ID, null);
		// A missing or empty id means logged out, and the other fields are read only when an id is
		// present.
		if (userId == null || userId.length() == 0) {
			return null;
		}
		UserInfo userInfo = new UserInfo();
		// Long.valueOf throws NumberFormatException if the stored id is not a decimal number.
		userInfo.setUserId(Long.valueOf(userId));
		userInfo.setName(sp.getString(KEY_NAME, null));
		userInfo.setSrcName(sp.getString(KEY_SRC_NAME, null));
		userInfo.setSource(sp.getInt(KEY_SOURCE, 0));
		userInfo.setAvatar(sp.getString(KEY_AVATAR, null));
		userInfo.setPassword(sp.getString(KEY_PASSWORD, null));
		userInfo.setEmail(sp.getString(KEY_EMAIL, null));
		userInfo.setLoginToken(sp.getString(KEY_LOGIN_TOKEN, null));
		// A missing int reads as 0, so a user saved without writeTag gets tag 0.
		userInfo.setTag(sp.getInt(KEY_TAG, 0));
		return userInfo;
	}

	/**
	 * 登录用户的id，未登录时为0
	 */
	public static long getUserId(Context context) {
		UserInfo userInfo = readSharedPreferences(context);
		return userInfo == null ? 0 : userInfo.getUserId();
	}

	/**
	 * 清除登录用户
	 */
	public static void clearUser(Context context) {
		// Removes exactly the keys written by writeSharedPreferences and writeTag, so location,
		// refresh times, options and drafts survive logout.
		getPreferences(context).edit()
				.remove(KEY_USER_ID)
				.remove(KEY_NAME)
				.remove(KEY_SRC_NAME)
				.remove(KEY_SOURCE)
				.remove(KEY_AVATAR)
				.remove(KEY_PASSWORD)
				.remove(KEY_EMAIL)
				.remove(KEY_LOGIN_TOKEN)
				.remove(KEY_TAG)
				.commit();
	}

	/**
	 * 保存位置：经度、纬度
	 */
	public static void storeLocation(Context context, double longitude, double latitude) {
		// The doubles are stored as strings via String.valueOf, and readLocation returns them as
		// strings.
		getPreferences(context).edit()
				.putString(KEY_LONGITUDE, String.valueOf(longitude))
				.putString(KEY_LATITUDE, String.valueOf(latitude))
				.commit();
	}

	/**
	 * 读取位置 {经度, 纬度}，未定位时为 {"0", "0"}
	 */
	public static String[] readLocation(Context context) {
		SharedPreferences sp = getPreferences(context);
		return new String[] { sp.getString(KEY_LONGITUDE, "0"), sp.getString(KEY_LATITUDE, "0") };
	}

	public static void writeLastRefreshPreference(Context context, String key, long lastRefreshTime) {
		getPreferences(context).edit().putLong(KEY_LAST_REFRESH + key, lastRefreshTime).commit();
	}

	public static long readLastRefreshPreference(Context context, String key) {
		// Returns 0 when nothing has been stored for this key.
		return getPreferences(context).getLong(KEY_LAST_REFRESH + key, 0);
	}

	/**
	 * 保存推送选项（OptionListDto的JSON）
	 */
	public static void storeOptions(Context context, String options) {
		getPreferences(context).edit().putString(KEY_OPTIONS, options).commit();
	}

	public static String readOptions(Context context) {
		return getPreferences(context).getString(KEY_OPTIONS, null);
	}

	/**
	 * 未提交的评论草稿
	 */
	public static void storeComment(Context context, String key, String comment) {
		// The caller's key is used unprefixed in the same file, so it must not equal any of the
		// fixed keys above.
		getPreferences(context).edit().putString(key, comment).commit();
	}

	public static String readComment(Context context, String key) {
		return getPreferences(context).getString(key, null);
	}

	public static void clearComment(Context context, String key) {
		getPreferences(context).edit().remove(key).commit();
	}
}
