/*
 * Query for a page of grade replies; getReplyMarkList sends its ids and pager, not type.
 */
package com.lansatec.dafenba.ui.mark.dto;

import com.lansatec.dafenba.dto.Pager;

public class RequestGradeReply
{
	public long userId;
	public long postId;
	public Pager pager;
	/**回复类型**/
	public Integer type;
	/**对码用户id**/
	public long tgtId;
	public long lastRefreshTime;
}
