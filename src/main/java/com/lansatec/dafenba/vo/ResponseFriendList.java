package com.lansatec.dafenba.vo;

import java.util.ArrayList;
import java.util.List;

public class ResponseFriendList {
	public List<ResponseUser> users;
	public com.lansatec.dafenba.dto.Result result;
	/**
	 * you need to return this param to server in every request, set to latest
	 * time when you first request
	 */
	public long lastRefreshTime;
	public com.lansatec.dafenba.dto.Pager pager;
	
	/**
	 * users starts as an empty list rather than null, so callers can add or iterate directly.
	 */
	public ResponseFriendList(){
		users = new ArrayList<ResponseUser>();
	}

}
