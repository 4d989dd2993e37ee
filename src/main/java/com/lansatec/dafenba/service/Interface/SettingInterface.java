/*
 * Declares the settings API: loading a user's options by a numeric userId query, updating options
 * and submitting feedback. All three calls use plain Callbacks, so they are never gated by
 * CallbackManager.
 */
package com.lansatec.dafenba.service.Interface;

import com.lansatec.dafenba.ui.mine.dto.OptionListDto;
import com.lansatec.dafenba.ui.mine.dto.OptionUpdateDto;
import com.lansatec.dafenba.vo.Feedback;
import com.lansatec.dafenba.vo.ResultDto;

import retrofit.Callback;
import retrofit.http.Body;
import retrofit.http.GET;
import retrofit.http.POST;
import retrofit.http.Query;

public interface SettingInterface {
	/**
	 * 查询打分表选项
	 * */
	
	@GET("/userOption/loadAll")
	public void loadAllOptions(@Query("userId") long userId,Callback<OptionListDto> callback);
	
	/**
	 * Sends the update as a JSON body and answers with a generic ResultDto.
	 */
	@POST("/userOption/update")
	public void updateOption(@Body OptionUpdateDto dto,Callback<ResultDto> callback);
	
	/**
	 * Sends the feedback as a JSON body.
	 */
	@POST("/feedback/add")
	public void feedBackUser(@Body Feedback dto,Callback<ResultDto> callback);
}
