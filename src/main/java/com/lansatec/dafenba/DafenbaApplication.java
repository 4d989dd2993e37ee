/*
 * Process-wide application object. It publishes itself in the static instance, lets JApplication
 * run its startup, and then builds one Baidu LocationClient set for GPS, bd09ll coordinates and
 * address lookup. It also offers screen-size helpers read from the current display metrics.
 */
package com.lansatec.dafenba;

import android.content.Context;

import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.lansatec.dafenba.framework.core.JApplication;

/**
 * 应用入口：保存实例，注册服务（JApplication），创建定位客户端
 */
public class DafenbaApplication extends JApplication {

	public static DafenbaApplication instance;

	/**
	 * 百度定位客户端，附近页面使用
	 */
	public LocationClient mLocationClient;

	@Override
	public void onCreate() {
		// Assigned before super.onCreate() so that code reached from the superclass startup that
		// reads instance, for example through getAppContext(), already finds it non-null.
		instance = this;
		super.onCreate();
		// One client for the whole process; pages share this field instead of creating their own,
		// and only the options set here apply.
		mLocationClient = new LocationClient(this);
		LocationClientOption option = new LocationClientOption();
		option.setOpenGps(true);
		option.setCoorType("bd09ll");		// 百度经纬度坐标
		option.setIsNeedAddress(true);
		mLocationClient.setLocOption(option);
	}

	/**
	 * Throws NullPointerException if called before onCreate() has assigned instance.
	 */
	public static Context getAppContext() {
		return instance.getApplicationContext();
	}

	/**
	 * 屏幕宽度（像素）
	 */
	public int getPageWidth() {
		return getResources().getDisplayMetrics().widthPixels;
	}

	/**
	 * 屏幕高度（像素）
	 */
	public int getPageHeight() {
		return getResources().getDisplayMetrics().heightPixels;
	}
}
