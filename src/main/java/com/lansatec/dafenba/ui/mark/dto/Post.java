/*
 * Post summary holding its id, comment text, first image path, average grade and grade count.
 */
package com.lansatec.dafenba.ui.mark.dto;

import java.io.Serializable;

public class Post implements Serializable
{
	/**帖子id**/
	public Long id;
	/**帖子评论内容**/
	public String comment;
	/**首张图片路径**/
	public String pic;
	/**平均分**/
	public double avgGrade;
	/**已评分数**/
	public Integer gradeCount;
}
