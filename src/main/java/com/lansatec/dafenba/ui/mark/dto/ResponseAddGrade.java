/*
 * Response to adding a grade: status, new id, post, and Decibel points.
 */
package com.lansatec.dafenba.ui.mark.dto;

import com.lansatec.dafenba.dto.Result;

public class ResponseAddGrade
{
	public Result result;
	public Integer id;
	public Post post;
	public Decibel decibel;
	
	public class Decibel{
		public int point;
	}
	
}
