/*
 * Pairs a user id with the AddReply that the user sends.
 */
package com.lansatec.dafenba.ui.mark.dto;

public class RequestAddReply
{
	public long userId;
	public AddReply reply;
}
