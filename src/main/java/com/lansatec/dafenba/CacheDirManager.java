/*
 * Lazily created singleton that returns the absolute path of a pic folder. The folder sits under
 * the app's external cache, or under internal cache when external storage is unavailable, and is
 * created on any call that finds it missing.
 */
package com.lansatec.dafenba;

import java.io.File;

import android.content.Context;

/**
 * 缓存目录
 */
public class CacheDirManager {

	private static final String PIC_DIR = "pic";

	private static CacheDirManager mInstance;

	public static synchronized CacheDirManager getInstance() {
		if (mInstance == null) {
			mInstance = new CacheDirManager();
		}
		return mInstance;
	}

	/**
	 * 图片缓存目录（拍照、相册图片的临时文件），不存在时创建
	 */
	public String picDir() {
		Context context = DafenbaApplication.instance.getApplicationContext();
		// getExternalCacheDir() returns null when shared storage is not mounted, which is what the
		// fallback below handles.
		File root = context.getExternalCacheDir();
		if (root == null) {
			root = context.getCacheDir();
		}
		File dir = new File(root, PIC_DIR);
		if (!dir.exists()) {
			dir.mkdirs();
		}
		return dir.getAbsolutePath();
	}
}
