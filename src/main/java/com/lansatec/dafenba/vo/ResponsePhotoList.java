package com.lansatec.dafenba.vo;

import java.util.List;

public class ResponsePhotoList {
	public List<Post> posts;
	public Pager pager;
	public com.lansatec.dafenba.dto.Result result;
	/**
	 * you need to return this param to server in every request, set to latest
	 * time when you first request
	 */
	public Long lastRefreshTime;
	
	public int postCount;
}
