/*
 * Declares the asynchronous Retrofit calls under /advice for adding, reading, deleting and
 * inviting. Each call answers through a CallbackWrapper, so its result is dropped if the wrapper
 * or its container has been unregistered by the time the response arrives.
 */
package com.lansatec.dafenba.service.Interface;

import com.lansatec.dafenba.service.CallbackWrapper;
import com.lansatec.dafenba.ui.mark.dto.RequestAdvice;
import com.lansatec.dafenba.ui.mark.dto.ResponsAdviceDetail;
import com.lansatec.dafenba.ui.mark.dto.ResponseAdvice;
import com.lansatec.dafenba.ui.mark.dto.ResponseDelete;
import com.lansatec.dafenba.ui.mark.dto.ResponseInvite;

import java.util.Map;

import retrofit.http.Body;
import retrofit.http.DELETE;
import retrofit.http.GET;
import retrofit.http.POST;
import retrofit.http.QueryMap;

/**
 * Proxy obtained through DafenbaServiceSupport.adviceInterface.
 */
public interface AdviceInterface {

	/**
	 * 添加反馈及邀请朋友
	 *@param advice RequestAdvice 
	 *@param callback CallbackWrapper<ResponseAdvice>
	 *  */ 
	@POST("/advice/add")
	void addAddvice(@Body RequestAdvice advice,CallbackWrapper<ResponseAdvice> callback);
	
	/**
	 * 获取评论详情
	 *@param  Map<String, Object> params 
	 *@param callback CallbackWrapper<ResponsAdviceDetail>
	 *  */ 
	@GET("/advice/detail")
	void getAdvice(@QueryMap Map<String, Object> params,CallbackWrapper<ResponsAdviceDetail> callback);
	
	/**
	 * 删除评论
	 *@param  Map<String, Object> params 
	 *@param callback CallbackWrapper<ResponseDelete>
	 *  */ 
	@DELETE("/advice/delete")
	void delete(@QueryMap Map<String, Object> params,CallbackWrapper<ResponseDelete> callback);
	/**
	 * Unlike getAdvice and delete, this call sends its map as a JSON request body rather than as
	 * query parameters.
	 */
	@POST("/advice/invite")
	void invite(@Body Map<String, Object> params,CallbackWrapper<ResponseInvite> callback);
}
