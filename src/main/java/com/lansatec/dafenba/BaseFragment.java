/*
 * Base fragment that turns on options menu callbacks and keeps the host activity as mContext in
 * onCreate. Subclasses call configActionbar once attached, which switches the shared action bar to
 * a plain title with no custom view, home icon or logo.
 */
package com.lansatec.dafenba;

import android.content.Context;
import android.os.Bundle;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockFragment;

public abstract class BaseFragment extends SherlockFragment {

	protected Context mContext;
	protected ActionBar mActionBar;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setHasOptionsMenu(true);
		mContext = getSherlockActivity();
	}

	public void configActionbar() {
		mActionBar = getSherlockActivity().getSupportActionBar();
		mActionBar.setDisplayShowCustomEnabled(false);
		mActionBar.setDisplayShowHomeEnabled(false);
		mActionBar.setDisplayShowTitleEnabled(true);
		mActionBar.setDisplayUseLogoEnabled(false);

	}

}
