/*
 * Response to adding a reply: a status Result and the new reply's id.
 */
package com.lansatec.dafenba.ui.mark.dto;

import com.lansatec.dafenba.dto.Result;

public class ResponseAddReply
{

	public Result result;
	/**添加后回复ID**/
	public Integer id;
}
