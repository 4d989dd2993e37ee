/*
 * Abstract contract that reports the screen width and height as ints.
 */
package com.lansatec.dafenba.framework.manager;

public abstract class JDeviceManager
{
    public abstract int getScreenWidth();
	
	public abstract int getScreenHeight();
}
