package com.lansatec.dafenba.ui.mark.dto;

import java.io.Serializable;

/**
 * Sent unchanged by gradeInterface addGrade and updateGrade; sub-grades are Integer, so they may
 * be null.
 */
public class Grade implements Serializable
{
	public long id;
	/**评分用户id**/
	public long userId;
	/**帖子id**/
	public long postId;
	/**评分**/
	public double grade;
	/**评论内容**/
	public String comment;
	/**评分时间**/
	public long createTime;
	/**类型**/
	public int flag;
	/**外型评分**/
	public Integer colorGrade;
	/**身材匹配度**/
	public Integer matchGrade;
	/**尺寸合理度**/
	public Integer sizeGrade;
}
