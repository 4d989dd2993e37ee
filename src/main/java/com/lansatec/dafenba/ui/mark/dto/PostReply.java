package com.lansatec.dafenba.ui.mark.dto;

import com.lansatec.dafenba.vo.User;

/**
 * One entry of ResponseReply.postReplies; its users are vo.User, not dto.User.
 */
public class PostReply
{
 
	public long id;
	public long gradeId;
	/**作评人（被回复人）回复id，有值时 使用**/
	public long replyId;
	//使用回复时 取回复人User
	public User srcUser;
	/**回复类型**/
	public int type;
	/**被回复人**/
	public User tgtUser;
	public long postId;
	/**回复内容**/
	public String content;
	/**回复时间**/
	public long createTime;
	
	/**建议id**/
	public long adviceId;
}
