/*
 * Declares the reply API: adding a reply and listing replies for an advice or a grade. Every call
 * is gated by a CallbackWrapper.
 */
package com.lansatec.dafenba.service.Interface;

import com.lansatec.dafenba.service.CallbackWrapper;
import com.lansatec.dafenba.ui.mark.dto.AddReply;
import com.lansatec.dafenba.ui.mark.dto.ResponseAddReply;
import com.lansatec.dafenba.ui.mark.dto.ResponseReply;

import java.util.Map;

import retrofit.http.Body;
import retrofit.http.GET;
import retrofit.http.POST;
import retrofit.http.QueryMap;

public interface ReplyInterface {

	/**
	 * The AddReply object is sent as the JSON body.
	 */
	@POST("/reply/add")
	void addReply(@Body AddReply addReply,CallbackWrapper<ResponseAddReply> callback);
	
	/**
	 * Lists the replies under an advice, selected by the query map.
	 */
	@GET("/reply/advice_reply_list")
	void getAdviceReplyList(@QueryMap Map<String, Object> params,CallbackWrapper<ResponseReply> callback);
	
	/**
	 * Same response type as the advice list, but a different path.
	 */
	@GET("/reply/grade_reply_list")
	void getGradeReplyList(@QueryMap Map<String, Object> params,CallbackWrapper<ResponseReply> callback);
	
}
