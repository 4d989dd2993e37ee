/*
 * Carries a new reply's text, its author and recipient, and the ids it attaches to.
 */
package com.lansatec.dafenba.ui.mark.dto;

public class AddReply
{

	public long postId;
	public long gradeId;
	public long replyId;
	public long adviceId;
	public int type;
	
	/**内容**/
	public String content;
	/**回复人**/
	public RequestUser srcUser;
	/**被回复人**/
	public RequestUser tgtUser;
}
