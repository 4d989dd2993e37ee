/*
 * Response to a delete call that holds only a status Result.
 */
package com.lansatec.dafenba.ui.mark.dto;

import com.lansatec.dafenba.dto.Result;

public class ResponseDelete
{

	public Result result;
}
