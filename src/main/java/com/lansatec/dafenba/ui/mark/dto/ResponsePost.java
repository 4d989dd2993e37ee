/*
 * One list entry that combines a grade, its user, an advice and a post.
 */
package com.lansatec.dafenba.ui.mark.dto;

import com.lansatec.dafenba.dto.User;

import java.io.Serializable;

public class ResponsePost implements Serializable {
	public Grade grade;
	public User user;
	public Advice advice;
	public Post post;
}
