/*
 * Tracks which Retrofit callbacks are still live, grouped by the object that created them
 * (normally a service), so that late responses can be ignored. registerCallback files a callback's
 * hashCode under a string key built from the container's class and hashCode.
 * unregister(CallbackWrapper) removes that hashCode from every group, and unregister(Object) drops
 * a whole group at once. isUnRegistered scans all groups, which is what CallbackWrapper checks
 * before forwarding a result. One instance is shared through getInstance.
 */
package com.lansatec.dafenba.service;

import android.util.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit.Callback;

public class CallbackManager {
	 /**
	  * Tag used for the warning logged when a container that was never registered is unregistered.
	  */
	 private static final String TAG = "CallbackManager";
	    private static CallbackManager callbackManager;
	    /**
	     * 用于记录注册的Service和Callback
	     * map 的结构为：<String(Container), List<Integer>（Callback）>
	     */
	    private Map<String, List<Integer>> map = new HashMap<>();

	    private CallbackManager() {

	    }

	    /**
	     * Creates the shared instance on the first call and returns that same instance on every
	     * later call.
	     */
	    public static CallbackManager getInstance() {
	        if (callbackManager == null) {
	            callbackManager = new CallbackManager();
	        }

	        return callbackManager;
	    }

	    /**
	     * 注册Callback
	     *
	     * @param container 容器类，一般写Service，也总是传入Service
	     * @param callback
	     */
	    public void registerCallback(Object container, Callback callback) {
	        List<Integer> callbacks = getCallbackList(container);
	        // Appends without checking for duplicates, so registering the same callback twice
	        // under one container stores its key twice.
	        callbacks.add(getCallbackKey(callback)); //将callback的hashCode作为key存储
	    }

	    /**
	     * 注销Callback
	     *
	     * @param callback 需要注销的callback
	     */
	    public void unregister(CallbackWrapper callback) {
	        if (callback != null) {
	            // The key is boxed as an Integer, so the remove call below uses
	            // List.remove(Object) and removes a matching element rather than an index; it
	            // drops only the first occurrence in each group.
	            Integer value = getCallbackKey(callback);
	            for (List<Integer> callbacks : map.values()) {
	                callbacks.remove(value);
	            }
	        }
	    }

	    /**
	     * 注销Service
	     *
	     * @param container Service
	     */
	    public void unregister(Object container) {
	        if (container != null) {
	            String value = getContainerKey(container);
	            List<Integer> callbacks = map.remove(value);
	            // Unregistering an unknown container only logs a warning; nothing is thrown and
	            // the map is unchanged.
	            if (callbacks == null)
	                Log.w(TAG, " groupid =" + value + "  unregister failed  -- not registed");
	        }
	    }

	    /**
	     * 判断Callback是否被注册
	     *
	     * @param callback 需要判断注册情况的cabback
	     * @return true if the callback not registered else false
	     */
	    public boolean isUnRegistered(Callback callback) {
	        boolean found = false;
	        int value = getCallbackKey(callback);
	        for (List<Integer> callbacks : map.values()) {
	            if (callbacks.contains(value)) {
	                found = true;
	                break;
	            }
	        }

	        // Returns true when no group holds the key, which includes the case where the map is
	        // empty.
	        return !found;
	    }

	    /**
	     * Returns the container's existing group, or on its first registration creates an empty
	     * synchronized list and stores it under the container key.
	     */
	    private List<Integer> getCallbackList(Object container) {
	        List<Integer> callback;
	        if (containerExists(container)) {
	            callback = map.get(getContainerKey(container));
	        } else {
	            callback = Collections.synchronizedList(new ArrayList<Integer>());
	            map.put(getContainerKey(container), callback);
	        }

	        return callback;
	    }

	    /**
	     * 根据obj返回key（hashCode）
	     *
	     * @param obj 必须为Callback
	     * @return key
	     */
	    private Integer getCallbackKey(Object obj) {
	        return obj.hashCode();
	    }

	    /**
	     * 根据container返回key（类名_hashCode）
	     *
	     * @param container 一般是Service
	     * @return key
	     */
	    private String getContainerKey(Object container) {
	        // Class.toString adds a "class " prefix, so a service class com.x.MyService whose
	        // hashCode is 12345 gets the key "class com.x.MyService_12345"; a null container
	        // throws NullPointerException here.
	        return container.getClass() + "_" + container.hashCode();
	    }

	    private boolean containerExists(Object container) {
	        return map.get(getContainerKey(container)) != null;
	    }
}
