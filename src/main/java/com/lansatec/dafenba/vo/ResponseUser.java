/*
 * This response pairs one User with this package's Result, which holds a message and a success
 * flag.
 */
package com.lansatec.dafenba.vo;

public class ResponseUser {
	public User user;
	public Result result;
}
