/*
 * Declares two asynchronous GETs that both request /post/list, differing only in which query
 * parameters the caller puts in the map.
 */
package com.lansatec.dafenba.service.Interface;

import com.lansatec.dafenba.common.bean.http.response.PostListResponse;
import com.lansatec.dafenba.service.CallbackWrapper;

import java.util.Map;

import retrofit.http.GET;
import retrofit.http.QueryMap;

public interface HomePageInterface {
	
	/**
	 * Results are delivered through a CallbackWrapper and are dropped after the wrapper's
	 * container is unregistered.
	 */
	@GET("/post/list")
	void getPostList(@QueryMap Map<String, Object> params,CallbackWrapper<PostListResponse> callback);
	
	/**
	 * 好友发作业列表
	 * */
	@GET("/post/list")
	void postList(@QueryMap Map<String, Object> params,CallbackWrapper<PostListResponse> callback);
}
