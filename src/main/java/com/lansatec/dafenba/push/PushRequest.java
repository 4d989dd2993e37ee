/*
 * Wraps a single Push record in a serializable request object.
 */
package com.lansatec.dafenba.push;

import java.io.Serializable;

public class PushRequest implements Serializable{

	public Push push;
	
}
