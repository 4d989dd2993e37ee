/*
 * Bundles an advice with two users, an author and a post; the post type is
 * com.lansatec.dafenba.dto.Post.
 */
package com.lansatec.dafenba.ui.mark.dto;

import com.lansatec.dafenba.dto.User;

import java.io.Serializable;

public class AdviceWrapper implements Serializable
{

	public Advice advice;
	public User srcUser;
	public User tgtUser;
	public com.lansatec.dafenba.dto.Post post;
	public User author;
}
