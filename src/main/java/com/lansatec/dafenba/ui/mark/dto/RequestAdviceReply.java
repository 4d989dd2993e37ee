/*
 * Query for one page of advice replies; AdviceModelImpl reads pager, so it must be set.
 */
package com.lansatec.dafenba.ui.mark.dto;

import com.lansatec.dafenba.dto.Pager;

public class RequestAdviceReply
{
	/**
	 * 当前用户id
	 */
	public long srcUserId;
	/**
	 * 当前允许查看用户id
	 */
	public long tgtUserid;
	/**
	 * 作品id
	 */
	public long tgtId;
	public Pager pager;
	
	public long lastRefreshTime;
}
