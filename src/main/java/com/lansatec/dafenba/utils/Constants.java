package com.lansatec.dafenba.utils;

/**
 * 常量
 */
public class Constants {

	/**
	 * 推送消息打开MainActivity时放在Intent里的附加数据（JSON）
	 */
	public static final String EXTRAS = "extras";

	/**
	 * 邀请类型：邀请打分
	 */
	public static final int INVITE_GRADE = 1;

	/**
	 * 邀请类型：邀请建议
	 */
	public static final int INVITE_ADVICE = 2;
}
