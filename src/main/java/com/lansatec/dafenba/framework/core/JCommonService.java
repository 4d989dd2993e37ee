/*
 * Abstract base that declares the create and destroy hooks every subclass must implement.
 */
package com.lansatec.dafenba.framework.core;

public abstract class JCommonService {
    public abstract void onCreate();

    public abstract void onDestroy();

}
