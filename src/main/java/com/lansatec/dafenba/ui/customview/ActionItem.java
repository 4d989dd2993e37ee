/*
 * Holds an item's title, given directly or loaded from a string resource through a Context; the
 * CharSequence overload ignores its Context.
 */
package com.lansatec.dafenba.ui.customview;

import android.content.Context;

public class ActionItem {
	public CharSequence mTitle;

	public ActionItem(CharSequence title) {
		this.mTitle = title;
	}
	public ActionItem(Context context, int titleId) {
		this.mTitle = context.getResources().getText(titleId);
	}
	public ActionItem(Context context, CharSequence title) {
		this.mTitle = title;
	}
}
