/*
 * Abstract getters for channel and device id strings, plus a debuggable flag that can be read and
 * set.
 */
package com.lansatec.dafenba.framework.manager;

public abstract class JAppInfoManager
{
	public abstract boolean isDebuggable();
	
	public abstract void setDebuggable(boolean debuggable);
	
	public abstract String getChannleId();
	
	public abstract String getDeviceId();
}
