/*
 * Body that registers a push client id with the logged-in user id and platform.
 */
package com.lansatec.dafenba.push;

import java.io.Serializable;

public class Push implements Serializable {

	public String pushId;
	public long userId;
	public Integer platform;
	
}
