/*
 * Declares the notification and message API: three notification lists that differ only in path, a
 * mark-as-read call and message listing and sending. All calls use plain Callbacks, so their
 * results are never filtered through CallbackManager.
 */
package com.lansatec.dafenba.service.Interface;

import com.lansatec.dafenba.ui.mine.dto.MessagesListDto;
import com.lansatec.dafenba.ui.msg.dto.NotificationListDto;
import com.lansatec.dafenba.vo.ResultDto;

import java.util.Map;

import retrofit.Callback;
import retrofit.http.Body;
import retrofit.http.GET;
import retrofit.http.POST;
import retrofit.http.PUT;
import retrofit.http.QueryMap;

public interface MessageInterface {
	/** 通知消息列表  我发出的和我收到的合并，并按时间顺序排序*/
	@GET("/notification/list")
	void notificationList(@QueryMap Map<String, Object> params,Callback<NotificationListDto> callback);
	/** 我收到的通知消息列表 */
	@GET("/notification/listFromHis")
	void notificationlistFromHis(@QueryMap Map<String, Object> params,Callback<NotificationListDto> callback);
	/** 我发出的通知消息列表*/
	@GET("/notification/listFromMe")
	void notificationlistFromMe(@QueryMap Map<String, Object> params,Callback<NotificationListDto> callback);

	/**
	 * 标记未读消息为读消息
	 * 
	 * @param params
	 */
	@PUT("/notification/read")
	void readNotification(@Body Map<String,Object> params,Callback<ResultDto> callback);
	
	/**
	 * Lists messages using query parameters taken from the map.
	 */
	@GET("/message/list")
	void messageList(@QueryMap Map<String, Object> params,Callback<MessagesListDto> callback);
	
	/**
	 * Takes a raw Map that is serialized as the JSON body of the new message.
	 */
	@POST("/message/add")
	void addMessage(@Body Map params,Callback<ResultDto> callback);
}
