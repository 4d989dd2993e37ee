/*
 * Immutable pairing of a service interface class with the object registered under it. It is built
 * only through createServiceInfo() and read by JContext.registerService(), which keys its map on
 * the class and calls onCreate() on the object.
 */
package com.lansatec.dafenba.framework.model;

import com.lansatec.dafenba.framework.core.JCommonService;

/**
 * 服务接口与其实现
 */
public class JServiceInfo {

	private Class<? extends JCommonService> mServiceInterface;
	private JCommonService mService;

	private JServiceInfo(Class<? extends JCommonService> serviceInterface, JCommonService service) {
		mServiceInterface = serviceInterface;
		mService = service;
	}

	public static JServiceInfo createServiceInfo(Class<? extends JCommonService> serviceInterface, JCommonService service) {
		return new JServiceInfo(serviceInterface, service);
	}

	public Class<? extends JCommonService> getServiceInterface() {
		return mServiceInterface;
	}

	public JCommonService getService() {
		return mService;
	}
}
