/*
 * Base class for the app's ActionBar pages. A subclass calls configActionBar() after setting its
 * content, which stores the bar and turns on the title and up arrow. A tap on that arrow then
 * reaches onOptionsItemSelected and finishes the page.
 */
package com.lansatec.dafenba;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.view.MenuItem;
import com.lansatec.dafenba.framework.core.JFragmentActivity;

/**
 * 应用内页面的基类：ActionBar显示标题和返回，点返回关闭页面
 */
public abstract class BaseActivity extends JFragmentActivity {

	/**
	 * Null until configActionBar() runs, so subclasses must call it before touching the bar.
	 */
	protected ActionBar mActionBar;

	/**
	 * 设置ActionBar，子类可覆盖后再设置标题或自定义View
	 */
	protected void configActionBar() {
		mActionBar = getSupportActionBar();
		mActionBar.setDisplayShowTitleEnabled(true);
		mActionBar.setDisplayHomeAsUpEnabled(true);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == android.R.id.home) {
			finish();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}
}
