/*
 * Abstract service for opening discovery screens; the JCommonService lifecycle hooks are empty, so
 * subclasses only supply the two screen-opening methods.
 */
package com.lansatec.dafenba.common.service;

import android.content.Context;

import com.lansatec.dafenba.framework.core.JCommonService;

public abstract class DiscoverService extends JCommonService {
	
	@Override
	public void onCreate() {
		
	}

	@Override
	public void onDestroy() {
		
	}
	
	/**
	 * 显示发现页面
	 * @param context
	 */
	public abstract void showMyInterest(Context context);
	
	/**
	 * 显示大牌设计页面
	 * @param context
	 */
	public abstract void showFamousDesign(Context context);
}
