/*
 * Response to an invite, holding nothing but a status Result.
 */
package com.lansatec.dafenba.ui.mark.dto;

import com.lansatec.dafenba.dto.Result;

public class ResponseInvite
{

	public Result result;
}
