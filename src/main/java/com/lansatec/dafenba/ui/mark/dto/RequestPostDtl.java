/*
 * User and post ids that getPostDetail sends as userId and postId.
 */
package com.lansatec.dafenba.ui.mark.dto;

public class RequestPostDtl
{

	public long userId;
	public long postId;
}
