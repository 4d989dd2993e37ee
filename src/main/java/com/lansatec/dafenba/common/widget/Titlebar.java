/*
 * Title bar that inflates common_widget_titlebar into itself and holds a title text and an
 * optional operation text. Callers set either text by string resource id and control the
 * operation's visibility and click listener. The getters return the TextViews for changes this
 * class does not cover.
 */
package com.lansatec.dafenba.common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lansatec.dafenba.R;

public class Titlebar extends LinearLayout {
	
	private TextView mTvTitle;
	private TextView mTvOperation;

	public Titlebar(Context context) {
		super(context);
		init();
	}
	
	public Titlebar(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}
	
	private void init() {
		// Attaches the layout to this bar before the two lookups; every setter relies on those
		// views being non-null.
		LayoutInflater.from(getContext()).inflate(R.layout.common_widget_titlebar, this);
		mTvTitle = (TextView)findViewById(R.id.common_widget_titlebar_title);
		mTvOperation = (TextView)findViewById(R.id.common_widget_titlebar_operation);
	}
	
	/**
	 * Takes a string resource id; getText keeps any styling in the resource.
	 */
	public void setTitle(int strId) {
		mTvTitle.setText(getContext().getText(strId));
	}
	
	public void setOperation(int strId) {
		mTvOperation.setText(getContext().getText(strId));
	}
	
	/**
	 * Expects View.VISIBLE, INVISIBLE or GONE.
	 */
	public void setOperationVisibility(int visibility) {
		mTvOperation.setVisibility(visibility);
	}
	
	public void setOperationListener(View.OnClickListener listener) {
		mTvOperation.setOnClickListener(listener);
	}
	
	public TextView getTitleView() {
		return mTvTitle;
	}
	
	public TextView getOperationView() {
		return mTvOperation;
	}
}
