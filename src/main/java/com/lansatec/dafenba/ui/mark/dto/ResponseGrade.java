/*
 * Grade as delivered to the client; unlike Grade, its score is an Integer, and userId is a Long
 * that can be null.
 */
package com.lansatec.dafenba.ui.mark.dto;

import java.io.Serializable;

public class ResponseGrade implements Serializable{
/**评分**/
public Integer grade;
/**评论内容**/
public String comment;
/**评分时间**/
public long createTime;
public Long userId;
public Integer colorGrade;
/**身材匹配度**/
public Integer matchGrade;
/**尺寸合理度**/
public Integer sizeGrade;
public long id;
public long postId;
public int flag;
/**码个数**/
public int replyCount;
}
