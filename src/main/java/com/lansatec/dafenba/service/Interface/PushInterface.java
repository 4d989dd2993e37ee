/*
 * Declares the single call that posts a Push object as JSON, with the result gated by a
 * CallbackWrapper.
 */
package com.lansatec.dafenba.service.Interface;

import com.lansatec.dafenba.push.Push;
import com.lansatec.dafenba.push.PushResponse;
import com.lansatec.dafenba.service.CallbackWrapper;

import retrofit.http.Body;
import retrofit.http.POST;

public interface PushInterface {

	/**
	 * The Push object is serialized by the shared Gson converter.
	 */
	@POST("/push/add")
	void addClientId(@Body Push data ,CallbackWrapper<PushResponse> callback);
}
