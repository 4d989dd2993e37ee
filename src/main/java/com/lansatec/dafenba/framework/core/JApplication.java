/*
 * Application base class that sets up app-wide state when the process starts. onCreate stores the
 * instance and a JContext in static fields, then registers one implementation each of the user,
 * post and discover services, keyed by their abstract class. Activities reach the services through
 * the static getters.
 */
package com.lansatec.dafenba.framework.core;

import android.app.Application;

import com.lansatec.dafenba.common.service.DiscoverService;
import com.lansatec.dafenba.common.service.PostService;
import com.lansatec.dafenba.common.service.UserService;
import com.lansatec.dafenba.discoversys.service.DiscoverServiceImpl;
import com.lansatec.dafenba.framework.model.JServiceInfo;
import com.lansatec.dafenba.postsys.service.PostServiceImpl;
import com.lansatec.dafenba.usersys.service.UserServiceImpl;

public abstract class JApplication extends Application{

	private static JApplication mApplication;
	private static JContext mJContext;
	
	@Override
	public void onCreate() {
		super.onCreate();
		// Both static fields stay null until this runs, so getInstance and getJContext return null
		// if called before the application is created.
		mApplication = this;
		mJContext = new JContext(getApplicationContext());
        // Registration must come after the JContext is built; subclasses that override onCreate
        // must call super, or no services are registered.
        mJContext.registerService(JServiceInfo.createServiceInfo(UserService.class, new UserServiceImpl()));
        mJContext.registerService(JServiceInfo.createServiceInfo(PostService.class, new PostServiceImpl()));
        mJContext.registerService(JServiceInfo.createServiceInfo(DiscoverService.class, new DiscoverServiceImpl()));

	}
	public static JApplication getInstance() {
		return mApplication;
	}
	
	public static JContext getJContext(){
		return mJContext;
	}

}
