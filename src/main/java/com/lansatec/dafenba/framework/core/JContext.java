/*
 * Service registry and screen helper for the app. JServiceInfo pairs are registered once per
 * interface class; the first registration wins and triggers the service's onCreate(). Lookups by
 * interface return the stored instance, cast to whatever type the caller expects.
 */
package com.lansatec.dafenba.framework.core;

import java.util.HashMap;
import java.util.Map;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.DisplayMetrics;

import com.lansatec.dafenba.framework.manager.JServiceManager;
import com.lansatec.dafenba.framework.model.JServiceInfo;

/**
 * 应用上下文：服务注册与查找，屏幕信息
 */
public class JContext implements JServiceManager {

	private Context mContext;
	private Map<Class<? extends JCommonService>, JCommonService> mServices = new HashMap<Class<? extends JCommonService>, JCommonService>();

	public JContext(Context context) {
		mContext = context;
	}

	@Override
	public boolean registerService(JServiceInfo serviceInfo) {
		// A duplicate interface returns false, keeps the existing service, and never calls
		// onCreate() on the new one.
		if (mServices.containsKey(serviceInfo.getServiceInterface())) {
			return false;
		}
		// Stored before onCreate() runs, so a service that looks itself up during its own onCreate
		// finds itself.
		mServices.put(serviceInfo.getServiceInterface(), serviceInfo.getService());
		serviceInfo.getService().onCreate();
		return true;
	}

	@SuppressWarnings("unchecked")
	@Override
	public <T> T getServiceByInterface(Class<? extends JCommonService> serviceInterface) {
		// Unchecked cast: an unregistered interface yields null, and a mismatched target type
		// fails with ClassCastException at the caller's assignment.
		return (T) mServices.get(serviceInterface);
	}

	public int getScreenWidth() {
		DisplayMetrics dm = mContext.getResources().getDisplayMetrics();
		return dm.widthPixels;
	}

	public int getScreenHeight() {
		DisplayMetrics dm = mContext.getResources().getDisplayMetrics();
		return dm.heightPixels;
	}

	public void startActivity(Context context, Intent intent) {
		// Starting an activity from a non-Activity context such as the Application requires
		// FLAG_ACTIVITY_NEW_TASK, or Android throws.
		if (!(context instanceof Activity)) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		context.startActivity(intent);
	}
}
