/*
 * Small user record holding an id, a display name and an avatar string.
 */
package com.lansatec.dafenba.ui.mark.dto;

public class RequestUser
{

	public long id;
	public String name;
	public String avatar;
}
