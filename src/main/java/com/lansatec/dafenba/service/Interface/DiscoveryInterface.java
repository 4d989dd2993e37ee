/*
 * Declares one asynchronous GET whose query comes from a map and whose result goes to a plain,
 * ungated Callback.
 */
package com.lansatec.dafenba.service.Interface;

import com.lansatec.dafenba.ui.mine.dto.DiscoveryDto;

import java.util.Map;

import retrofit.Callback;
import retrofit.http.GET;
import retrofit.http.QueryMap;

public interface DiscoveryInterface {
	/**
	 * Because this is a plain Callback, CallbackManager registration does not affect delivery.
	 */
	@GET("/discovery/list")
	public void discoveryList(@QueryMap Map<String, Object> params,Callback<DiscoveryDto> callback);
}
