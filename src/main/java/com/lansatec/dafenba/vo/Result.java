/*
 * This serializable status reply holds a message text and a success flag.
 */
package com.lansatec.dafenba.vo;

import java.io.Serializable;

public class Result implements Serializable {
	public String msg;
	public boolean success;
}
