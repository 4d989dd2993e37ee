/*
 * This response wrapper has a single field, which carries the follow check answer.
 */
package com.lansatec.dafenba.vo;

public class ResponseIsFollow {
	public IsFollow result;
}
