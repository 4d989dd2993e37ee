/*
 * Declares a synchronous Retrofit call that returns the server time.
 */
package com.lansatec.dafenba.service.Interface;

import com.lansatec.dafenba.dto.ServerTime;

import retrofit.http.GET;

public interface UtilInterface {
    @GET("/util/time")
	public ServerTime getTime(); 
}
