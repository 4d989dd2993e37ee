/*
 * Abstract base for response beans that share one vo Result field.
 */
package com.lansatec.dafenba.common.bean.http.response;

import com.lansatec.dafenba.vo.Result;

import java.io.Serializable;

public abstract class BaseResponse implements Serializable {

	public Result result;
}
