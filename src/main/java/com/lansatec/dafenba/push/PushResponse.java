/*
 * Carries the server result of a client id registration, as the callback type.
 */
package com.lansatec.dafenba.push;

import com.lansatec.dafenba.dto.Result;

import java.io.Serializable;

public class PushResponse implements Serializable {

	public Result result;

}
