/*
 * Holds a single Grade, wrapped as one request object.
 */
package com.lansatec.dafenba.ui.mark.dto;

public class RequestAddGrade
{
	public Grade grade;
}
