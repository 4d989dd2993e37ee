/*
 * Declares the friend API: following and unfollowing, friend and invitation lists, follow status
 * and counts. All of these calls use plain Retrofit Callbacks, so responses reach the caller
 * whether or not anything has been unregistered in CallbackManager. Both list and listData request
 * /friend/list but parse the same response into different types.
 */
package com.lansatec.dafenba.service.Interface;

import com.lansatec.dafenba.ui.mine.dto.CountDto;
import com.lansatec.dafenba.ui.mine.dto.ListFollowDto;
import com.lansatec.dafenba.vo.FollowData;
import com.lansatec.dafenba.vo.ResponseIsFollow;
import com.lansatec.dafenba.vo.ResponseUserList;
import com.lansatec.dafenba.vo.ResultDto;

import java.util.Map;

import retrofit.Callback;
import retrofit.http.Body;
import retrofit.http.DELETE;
import retrofit.http.GET;
import retrofit.http.POST;
import retrofit.http.QueryMap;

/**
 * Proxy obtained through DafenbaServiceSupport.friendInterface.
 */
public interface FriendInterface {

	/**
	 * 关注好友
	 * 
	 * @param data
	 */
	@POST("/friend/follow")
	void followFriend(@Body FollowData data, Callback<ResultDto> callback);

	/**
	 * Takes a raw Map, so its entries are sent as query parameters on the DELETE without any type
	 * checking of keys or values.
	 */
	@DELETE("/friend/deleteFollow")
	void deleteFriend(@QueryMap Map params, Callback<ResultDto> callback);
	
	/**
	 * 好友列表
	 */
	@GET("/friend/list")
	void list(@QueryMap Map<String, Object> params,Callback<ResponseUserList> callback);
	
	/**
	 * 邀请好友列表
	 */
	@GET("/friend/invite")
	void invitationList(@QueryMap Map<String, Object> params,Callback<ResponseUserList> callback);
	
	/**
	 * 是否已关注
	 */
	@GET("/friend/isFollow")
	void isFollow(@QueryMap Map<String, Object> params,Callback<ResponseIsFollow> callback);
	
	/**
	 * 个人中心的好友数量
	 * */
	@GET("/friend/count")
	void count(@QueryMap Map<String, Object> params,Callback<CountDto> callback);
	
	/**
	 * 发现好友的列表
	 * */
	@GET("/friend/list")
	void listData(@QueryMap Map<String, Object> params,Callback<ListFollowDto> callback);
	
}
