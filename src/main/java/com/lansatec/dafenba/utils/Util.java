/*
 * Static helpers shared across the app. They raise a toast from any thread, build full photo and
 * avatar URLs from stored names, convert dp to pixels, show modal progress and alert dialogs, pick
 * random indices and strip surrogate characters from EditText input. The only shared state is the
 * static formatter and one Random instance.
 */
package com.lansatec.dafenba.utils;

import java.text.DecimalFormat;
import java.util.Random;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.Toast;

import com.lansatec.dafenba.DafenbaApplication;
import com.lansatec.dafenba.photosys.helper.UpYunPicUtil;

/**
 * 通用工具
 */
public class Util {

	/**
	 * 平均分的显示格式
	 */
	public static DecimalFormat dataFormat = new DecimalFormat("0.0");

	private static final Random RANDOM = new Random();

	/**
	 * 短提示，任何线程都可调用
	 */
	public static void startToast(final String msg) {
		// Posting to the main looper lets network threads call this. The application context means
		// no Activity has to stay alive for the toast.
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				Toast.makeText(DafenbaApplication.instance.getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
			}
		});
	}

	/**
	 * 照片的完整地址；已是完整地址（第三方）时原样返回
	 */
	public static String getFullImageUrlByName(String picName) {
		// Null and empty both give an empty string here, whereas the avatar variant returns null.
		if (TextUtils.isEmpty(picName)) {
			return "";
		}
		if (picName.startsWith("http")) {
			return picName;
		}
		return UpYunPicUtil.POST_URL + picName;
	}

	/**
	 * 头像的完整地址；已是完整地址（第三方头像）时原样返回，空名返回null
	 * (调用者用 TextUtils.isEmpty 判断，或直接交给 Picasso：Picasso 接受 null，不接受空串)
	 */
	public static String getFullAvatarUrlByName(String avatarName) {
		if (TextUtils.isEmpty(avatarName)) {
			return null;
		}
		if (avatarName.startsWith("http")) {
			return avatarName;
		}
		return UpYunPicUtil.AVATART_URL + avatarName;
	}

	public static int dip2px(Context context, float dpValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		// Adding 0.5 before truncating rounds to the nearest pixel, e.g. 3dp at density 1.5 gives
		// 4.5 + 0.5 = 5 instead of 4.
		return (int) (dpValue * scale + 0.5f);
	}

	public static int getScreenWidth(Context context) {
		return context.getResources().getDisplayMetrics().widthPixels;
	}

	public static ProgressDialog showProgressDialog(Context context, String msg) {
		ProgressDialog dialog = new ProgressDialog(context);
		dialog.setMessage(msg);
		dialog.setCanceledOnTouchOutside(false);
		dialog.show();
		return dialog;
	}

	/**
	 * 处理结束，关闭进度框
	 */
	public static void processCompleted(ProgressDialog dialog, boolean isProcessing) {
		// Checking for null and isShowing makes repeat calls, or calls after the dialog already
		// closed, do nothing.
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
	}

	/**
	 * 提示框，确定后执行listener
	 */
	public static void showDialog(Context context, String msg, DialogInterface.OnClickListener listener) {
		new AlertDialog.Builder(context)
				.setMessage(msg)
				.setCancelable(false)
				.setPositiveButton("确定", listener)
				.show();
	}

	/**
	 * [0, n) 的随机数
	 */
	public static int getRandomPos(int n) {
		// n must be positive; Random.nextInt throws IllegalArgumentException for zero or less.
		return RANDOM.nextInt(n);
	}

	/**
	 * 过滤输入中的emoji表情
	 */
	public static void setEmoji(Context context, EditText editText) {
		InputFilter[] old = editText.getFilters();
		// The new filter is appended after the existing ones, so limits already set on the field,
		// such as a maximum length, stay in force.
		InputFilter[] filters = new InputFilter[old.length + 1];
		System.arraycopy(old, 0, filters, 0, old.length);
		filters[old.length] = new InputFilter() {
			@Override
			public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
				StringBuilder sb = new StringBuilder();
				boolean changed = false;
				for (int i = start; i < end; i++) {
					char c = source.charAt(i);
					// Every UTF-16 surrogate is dropped, which removes all characters outside the
					// Basic Multilingual Plane, most emoji among them. For example, "a😀b" arrives
					// as a, two surrogates and b, and becomes "ab".
					if (Character.isSurrogate(c)) {
						changed = true;
					} else {
						sb.append(c);
					}
				}
				// Returning null leaves the input untouched, so text without surrogates keeps its
				// spans; only changed input is replaced by a plain string.
				return changed ? sb.toString() : null;
			}
		};
		editText.setFilters(filters);
	}
}
