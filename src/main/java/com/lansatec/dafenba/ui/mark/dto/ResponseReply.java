/*
 * A page of PostReply items together with a status Result, a pager and a refresh timestamp.
 */
package com.lansatec.dafenba.ui.mark.dto;

import com.lansatec.dafenba.dto.Pager;
import com.lansatec.dafenba.dto.Result;

import java.util.List;

public class ResponseReply
{
	public Result result;
	public Pager pager;
	public List<PostReply> postReplies;
	public long lastRefreshTime;
}
