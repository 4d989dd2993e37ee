package com.lansatec.dafenba.vo;

public class RequestPost {
	/**
	 * This is the dto Pager, not the Pager class in this package.
	 */
	public com.lansatec.dafenba.dto.Pager pager;
	/**
	 * user current location
	 */
	public double longitude;
	public double latitude;
	public int gender;

	/**
	 * last refresh time set to latest time when you first request, negative if
	 * need load more
	 */
	public long lastRefreshTime;
	/**
	 * current user id
	 */
	public long userId;
	public int type;
	
	public int nearByType;
	
	public int flag;//1表示有显示，19表示win跳转过来的查看，27表示digg跳转过来的查看
}
