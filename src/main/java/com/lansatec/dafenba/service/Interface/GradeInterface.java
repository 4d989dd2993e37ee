/*
 * Declares the grade API: adding, updating, deleting grades and analyses, details, lists,
 * invitations and the user's own list. Every call answers through a CallbackWrapper, so a response
 * is ignored once its wrapper or container is unregistered. Grade objects are sent as JSON bodies
 * through the shared Gson converter.
 */
package com.lansatec.dafenba.service.Interface;

import com.lansatec.dafenba.common.bean.http.response.GradeListResponse;
import com.lansatec.dafenba.service.CallbackWrapper;
import com.lansatec.dafenba.ui.mark.dto.Grade;
import com.lansatec.dafenba.ui.mark.dto.ResponseAddGrade;
import com.lansatec.dafenba.ui.mark.dto.ResponseDelete;
import com.lansatec.dafenba.ui.mark.dto.ResponseGetGradeWrapper;
import com.lansatec.dafenba.ui.mark.dto.ResponseInvite;
import com.lansatec.dafenba.ui.mark.dto.ResponseMyPostList;

import java.util.Map;

import retrofit.http.Body;
import retrofit.http.DELETE;
import retrofit.http.GET;
import retrofit.http.POST;
import retrofit.http.PUT;
import retrofit.http.QueryMap;

public interface GradeInterface {
	
	/**
	 * The Grade is serialized as JSON, with any Date fields formatted as yyyy-MM-dd.
	 */
	@POST("/grade/add")
	void addGrade(@Body Grade grade,CallbackWrapper<ResponseAddGrade> callback);
	/**
	 * 修改打分记录（不包括解析）
	 * */
	@PUT("/grade/update")
	void updateGrade(@Body Grade grade,CallbackWrapper<ResponseAddGrade> callback);
	
	/**
	 * The record to delete is identified by query parameters taken from the map.
	 */
	@DELETE("/grade/delete")
	void deleteGrade(@QueryMap Map<String, Object> params,CallbackWrapper<ResponseDelete> callback);

	/**
	 * Removes only the analysis part of a grade, which updateGrade leaves out.
	 */
	@DELETE("/grade/deleteAnalysis")
	void deleteAnalysis(@QueryMap Map<String, Object> params,CallbackWrapper<ResponseDelete> callback);

	/**
	 * The response arrives in a wrapper type and goes to the wrapper's onSuccess.
	 */
	@GET("/grade/detail")
	void getGradeDetail(@QueryMap Map<String, Object> params,CallbackWrapper<ResponseGetGradeWrapper> callback);

	/**
	 * Lists grades for a post, selected by the query map.
	 */
	@GET("/grade/listForPost")
	void getGradeList(@QueryMap Map<String, Object> params,CallbackWrapper<GradeListResponse> callback);

	/**
	 * Sends the map as a JSON body rather than as query parameters.
	 */
	@POST("/grade/invite")
	void invite(@Body Map<String,Object> params,CallbackWrapper<ResponseInvite> callback);

	/**
	 * The path is /grade/listForMine, even though the method name and response type refer to
	 * posts.
	 */
	@GET("/grade/listForMine")
	void myPostList(@QueryMap Map<String, Object> params,CallbackWrapper<ResponseMyPostList> callback);

}
