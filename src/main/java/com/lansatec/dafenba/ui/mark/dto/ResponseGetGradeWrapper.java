/*
 * Grade detail: a ResponseGrade with its vo User and an Advice.
 */
package com.lansatec.dafenba.ui.mark.dto;

import com.lansatec.dafenba.vo.User;

import java.io.Serializable;

public class ResponseGetGradeWrapper implements Serializable
{

	public User user;
	public ResponseGrade grade;
	public Advice advice;
}
