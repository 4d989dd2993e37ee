package com.lansatec.dafenba.vo;

import java.util.List;

/**
 * Unlike ResponseFriendList, pager and result here are this package's own types.
 */
public class ResponseUserList {
	public List<User> users;
	public Result result;
	/**
	 * you need to return this param to server in every request, set to latest
	 * time when you first request
	 */
	public long lastRefreshTime;
	public Pager pager;
}
