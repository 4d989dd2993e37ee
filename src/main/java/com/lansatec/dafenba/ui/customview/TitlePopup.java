/*
 * Dropdown menu shown under an anchor view. Callers add ActionItems, set a listener, and call
 * show() each time, which rebuilds one white, centered TextView per item from the current list. A
 * tap dismisses the popup and then calls the listener with the item and its index.
 */
package com.lansatec.dafenba.ui.customview;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * 标题栏下拉菜单: 一列ActionItem, 点击一项后回调并关闭. show时高亮当前选中项(-1为无).
 */
public class TitlePopup extends PopupWindow {
	private Context mContext;
	private LinearLayout mList;
	private List<ActionItem> mActionItems = new ArrayList<ActionItem>();
	private OnItemOnClickListener mItemOnClickListener;

	public interface OnItemOnClickListener {
		public void onItemClick(ActionItem item, int position);
	}

	public TitlePopup(Context context, int width, int height) {
		super(context);
		mContext = context;
		setWidth(width);
		setHeight(height);
		// Focusable together with a background drawable lets a touch outside or the back key
		// dismiss the popup.
		setFocusable(true);
		setTouchable(true);
		setOutsideTouchable(true);
		setBackgroundDrawable(new ColorDrawable(Color.DKGRAY));
		mList = new LinearLayout(context);
		mList.setOrientation(LinearLayout.VERTICAL);
		setContentView(mList);
	}

	public void setItemOnClickListener(OnItemOnClickListener listener) {
		mItemOnClickListener = listener;
	}

	public void addAction(ActionItem action) {
		mActionItems.add(action);
	}

	public void show(View anchor, int selectedPos) {
		// Rows are rebuilt on every show(), so items added since the last show appear next time
		// and the old rows with their listeners are dropped.
		mList.removeAllViews();
		// 12dp in pixels, e.g. 36 px at density 3.0; rows get twice that on the left and right.
		int padding = (int) (12 * mContext.getResources().getDisplayMetrics().density);
		for (int i = 0; i < mActionItems.size(); i++) {
			// Copied into a final local so each click handler keeps its own row index rather than
			// the loop's last value.
			final int position = i;
			TextView item = new TextView(mContext);
			item.setText(mActionItems.get(i).mTitle);
			item.setGravity(Gravity.CENTER);
			item.setPadding(padding * 2, padding, padding * 2, padding);
			item.setTextColor(Color.WHITE);
			// A selectedPos outside 0..size-1, such as -1, highlights no row.
			item.setSelected(i == selectedPos);
			item.setBackgroundColor(i == selectedPos ? Color.GRAY : Color.TRANSPARENT);
			item.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Dismissed first, so the popup is already closed when the listener runs.
					dismiss();
					if (mItemOnClickListener != null) {
						mItemOnClickListener.onItemClick(mActionItems.get(position), position);
					}
				}
			});
			mList.addView(item);
		}
		showAsDropDown(anchor);
	}
}
