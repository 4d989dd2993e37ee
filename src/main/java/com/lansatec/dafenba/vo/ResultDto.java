/*
 * This wraps the dto package's Result, not the Result class in this package.
 */
package com.lansatec.dafenba.vo;

public class ResultDto {
	public com.lansatec.dafenba.dto.Result result;
}
