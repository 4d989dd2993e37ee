/*
 * Response to adding advice, carrying a status Result and an integer id.
 */
package com.lansatec.dafenba.ui.mark.dto;

import com.lansatec.dafenba.dto.Result;

public class ResponseAdvice
{
	public Result result;
	public Integer id;
}
