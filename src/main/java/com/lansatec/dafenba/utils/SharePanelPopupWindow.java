/*
 * Full-screen, focusable popup over share_panel. It routes clicks on the four platform buttons and
 * on the surrounding area to one listener, which tells them apart by view id.
 */
package com.lansatec.dafenba.utils;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.lansatec.dafenba.R;

/**
 * 分享面板: 微信好友、朋友圈、新浪微博、QQ空间，点击交给调用者的 OnClickListener，
 * 点击面板外的区域 (whole_layout) 也交给它 (通常是关闭面板)。
 */
public class SharePanelPopupWindow extends PopupWindow {

	public SharePanelPopupWindow(Context context, View.OnClickListener listener) {
		super(LayoutInflater.from(context).inflate(R.layout.share_panel, null),
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
		View view = getContentView();
		int[] ids = { R.id.whole_layout, R.id.wechat, R.id.wechatcircle, R.id.sina, R.id.qzone };
		for (int id : ids) {
			view.findViewById(id).setOnClickListener(listener);
		}
		// On older Android versions a PopupWindow needs a background drawable to react to outside
		// touches and the back key, and a fully transparent one leaves the panel's look unchanged.
		setBackgroundDrawable(new ColorDrawable(0));
		setOutsideTouchable(true);
	}
}
