/*
 * Holds one photo post as a mutable bean: the picture reference and its pixel size, the comment,
 * the average grade and how many grades it got, a distance, the creation time, the owning user and
 * a flag code. It is Serializable and no field is transient, so every instance field, including
 * the User, goes into its serialized form.
 */
package com.lansatec.dafenba.vo;

import java.io.Serializable;

public class Post implements Serializable{
	/**
	 * These flag codes for the flag field match the 19 and 27 values listed in the comment on
	 * RequestPost.flag.
	 */
	public static final int FLAG_GRADE=19;
	public static final int FLAG_SHOW=27;
	private long id;
	private String pic;
	private String comment;
	private double avgGrade;
	private int gradeCount;
	private int picW;
	private int picH;
	private double distance;
	private User user;
	private long createTime;
	private int flag;

	public User getUser() {
		return user;
	}

	public void setUser(User user) {
		this.user = user;
	}

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public String getPic() {
		return pic;
	}

	public void setPic(String pic) {
		this.pic = pic;
	}

	public String getComment() {
		return comment;
	}

	public void setComment(String comment) {
		this.comment = comment;
	}

	public double getAvgGrade() {
		return avgGrade;
	}

	public void setAvgGrade(double avgGrade) {
		this.avgGrade = avgGrade;
	}
  
	public int getGradeCount() {
		return gradeCount;
	}

	public void setGradeCount(int gradeCount) {
		this.gradeCount = gradeCount;
	}
	
	public int getPicH() {
		return picH;
	}

	public void setPicH(int picH) {
		this.picH = picH;
	}

	public int getPicW() {
		return picW;
	}

	public void setPicW(int picW) {
		this.picW = picW;
	}

	public double getDistance() {
		return distance;
	}

	public void setDistance(double distance) {
		this.distance = distance;
	}

	public long getCreateTime() {
		return createTime;
	}

	/**
	 * This setter is named setCreatedTime, yet it writes createTime, the field that getCreateTime
	 * returns.
	 */
	public void setCreatedTime(long createdTime) {
		this.createTime = createdTime;
	}

	public void setFlag(int flag) {
		this.flag = flag;
	}
    public int getFlag() {
		return flag;
	}
}
