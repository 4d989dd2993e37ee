/*
 * Declares one call that posts a Share object as JSON and answers through a CallbackWrapper.
 */
package com.lansatec.dafenba.service.Interface;

import com.lansatec.dafenba.dto.Share;
import com.lansatec.dafenba.service.CallbackWrapper;
import com.lansatec.dafenba.vo.ResultDto;

import retrofit.http.Body;
import retrofit.http.POST;

public interface SnsInterface {
	
	/**
	 * The result is ignored if the wrapper's container was unregistered before the response
	 * arrived.
	 */
	@POST("/sns/share")
	void share(@Body Share share, CallbackWrapper<ResultDto> callback);

}
