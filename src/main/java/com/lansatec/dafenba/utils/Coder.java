/*
 * Text encoders: Base64 of the UTF-8 bytes without line breaks, and a SHA-1 digest as lowercase
 * hex.
 */
package com.lansatec.dafenba.utils;

import java.security.MessageDigest;

import android.util.Base64;

/**
 * 密码加密用的编码工具（PasswordHelper）
 */
public class Coder {

	private static final String CHARSET = "UTF-8";

	/**
	 * BASE64编码
	 */
	public static String encryptBASE64(String data) throws Exception {
		return Base64.encodeToString(data.getBytes(CHARSET), Base64.NO_WRAP);
	}

	/**
	 * SHA1摘要，小写十六进制
	 */
	public static String encryptSHA1(String data) throws Exception {
		MessageDigest sha = MessageDigest.getInstance("SHA-1");
		byte[] digest = sha.digest(data.getBytes(CHARSET));
		StringBuilder sb = new StringBuilder();
		for (byte b : digest) {
			// Masking with 0xff makes negative bytes format as two hex digits, so the 20-byte
			// digest always gives 40 characters.
			sb.append(String.format("%02x", b & 0xff));
		}
		return sb.toString();
	}
}
