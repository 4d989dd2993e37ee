/*
 * Uploads bytes to UpYun storage with one HTTP PUT per call. The File overload reads the whole
 * file into memory and delegates to the byte overload. That overload builds the bucket path, sends
 * a GMT Date header and Basic credentials, and counts only status 200 as success. A checksum set
 * through setContentMD5 applies to the next upload alone, so set it right before each writeFile
 * call.
 */
package com.lansatec.dafenba.photosys.helper;

import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * 又拍云存储 REST 客户端（UpYun Java SDK 中本程序用到的部分）
 * 上传: PUT <上传地址>/<空间名><路径>，HTTP 基本认证（操作员:密码），可带 Content-MD5 校验。
 * 上传地址默认 http://v0.api.upyun.com，系统属性 dafenba.media 可改指其他主机。
 */
public class UpYun {
	private static final String API_DOMAIN = "http://v0.api.upyun.com";
	private static final String SEPARATOR = "/";

	private String bucketName;
	private String userName;
	private String password;
	/**
	 * Read and cleared while the next request's headers are built, so later uploads carry no
	 * checksum unless it is set again.
	 */
	private String contentMD5;

	public UpYun(String bucketName, String userName, String password) {
		this.bucketName = bucketName;
		this.userName = userName;
		this.password = password;
	}

	/**
	 * 设置下一次上传的 Content-MD5（上传后清空）
	 */
	public void setContentMD5(String md5Value) {
		this.contentMD5 = md5Value;
	}

	public boolean writeFile(String filePath, File file, boolean auto) throws IOException {
		InputStream in = new FileInputStream(file);
		try {
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			byte[] buf = new byte[8192];
			// read() returns -1 at end of file; the whole file is buffered, so its size bounds the
			// memory this upload needs.
			for (int n; (n = in.read(buf)) > 0; ) {
				bytes.write(buf, 0, n);
			}
			return writeFile(filePath, bytes.toByteArray(), auto);
		} finally {
			in.close();
		}
	}

	/**
	 * 上传数据，服务器返回 200 时为成功
	 *
	 * @param auto 是否自动创建父级目录
	 */
	public boolean writeFile(String filePath, byte[] datas, boolean auto) throws IOException {
		// When the dafenba.media system property is set, its value replaces the default host and
		// the formatted path is appended unchanged.
		URL url = new URL(System.getProperty("dafenba.media", API_DOMAIN) + formatPath(filePath));
		HttpURLConnection conn = (HttpURLConnection) url.openConnection();
		try {
			conn.setRequestMethod("PUT");
			conn.setDoOutput(true);
			// Fixed-length mode sends a Content-Length header and stops the connection from
			// buffering the body a second time.
			conn.setFixedLengthStreamingMode(datas.length);
			// The Date header needs English day and month names in GMT, hence Locale.US whatever
			// the device language.
			SimpleDateFormat format = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss 'GMT'", Locale.US);
			format.setTimeZone(TimeZone.getTimeZone("GMT"));
			conn.setRequestProperty("Date", format.format(new Date()));
			conn.setRequestProperty("Authorization", "Basic "
					+ Base64.encodeToString((userName + ":" + password).getBytes("UTF-8"), Base64.NO_WRAP));
			if (contentMD5 != null && contentMD5.length() > 0) {
				conn.setRequestProperty("Content-MD5", contentMD5);
				contentMD5 = null;
			}
			if (auto) {
				conn.setRequestProperty("mkdir", "true");
			}
			OutputStream os = conn.getOutputStream();
			os.write(datas);
			os.close();
			// Any other status, 201 or 204 included, returns false; network failures throw
			// IOException instead.
			return conn.getResponseCode() == 200;
		} finally {
			// Runs even when writing the body or reading the status throws.
			conn.disconnect();
		}
	}

	private String formatPath(String path) {
		// With bucket pics, both path a/b.jpg and path /a/b.jpg give /pics/a/b.jpg.
		return SEPARATOR + bucketName + (path.startsWith(SEPARATOR) ? path : SEPARATOR + path);
	}

	/**
	 * 计算文件的 MD5（32 位小写十六进制）
	 */
	public static String md5(File file) throws IOException {
		InputStream in = new FileInputStream(file);
		try {
			MessageDigest digest = MessageDigest.getInstance("MD5");
			byte[] buf = new byte[8192];
			for (int n; (n = in.read(buf)) > 0; ) {
				digest.update(buf, 0, n);
			}
			StringBuilder hex = new StringBuilder();
			for (byte b : digest.digest()) {
				// b & 0xff turns the signed byte into 0..255 so each byte prints as exactly two
				// hex digits, e.g. byte -1 becomes ff.
				hex.append(String.format("%02x", b & 0xff));
			}
			return hex.toString();
		} catch (NoSuchAlgorithmException e) {
			// MD5 is required on every Java platform, so this only wraps the checked exception.
			throw new IOException(e);
		} finally {
			in.close();
		}
	}
}
