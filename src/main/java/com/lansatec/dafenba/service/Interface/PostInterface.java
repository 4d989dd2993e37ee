/*
 * Declares the post API. addPost, getPostDetail and userPostList answer through CallbackWrapper
 * and are dropped once unregistered. deletePost and updatePost use plain Callbacks and always
 * reach the caller.
 */
package com.lansatec.dafenba.service.Interface;

import com.lansatec.dafenba.common.bean.http.request.PostAddRequest;
import com.lansatec.dafenba.common.bean.http.response.PostAddResponse;
import com.lansatec.dafenba.common.bean.http.response.PostDtlResponse;
import com.lansatec.dafenba.service.CallbackWrapper;
import com.lansatec.dafenba.ui.mine.dto.MyPostListDto;
import com.lansatec.dafenba.ui.mine.dto.PostDto;
import com.lansatec.dafenba.vo.ResultDto;

import java.util.Map;

import retrofit.Callback;
import retrofit.http.Body;
import retrofit.http.DELETE;
import retrofit.http.GET;
import retrofit.http.POST;
import retrofit.http.PUT;
import retrofit.http.QueryMap;

public interface PostInterface {

	/**
	 * 新增作业
	 * */
	@POST("/post/add")
	void addPost(@Body PostAddRequest request,CallbackWrapper<PostAddResponse> callback);
	
	/**
	 * 作业详述
	 * */
	@GET("/post/detail")
	void getPostDetail(@QueryMap Map<String, Object> params,CallbackWrapper<PostDtlResponse> callback);
	
	/**
	 * 删除作业
	 * @param params
	 */
	@DELETE("/post/delete")
	void deletePost(@QueryMap Map params, Callback<ResultDto> callback);
	/**
	 * 修改作业
	 * */
	@PUT("/post/update")
	void updatePost(@Body PostDto postDto, Callback<ResultDto> callback);
	
	/**
	 * Lists one user's posts, with the user and paging chosen by the query map.
	 */
	@GET("/post/userPostList")
	void userPostList(@QueryMap Map<String, Object> params,CallbackWrapper<MyPostListDto> callback);
}
