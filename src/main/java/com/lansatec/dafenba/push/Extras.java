/*
 * Payload of a push message, parsed from JSON by Gson; type selects its handling.
 */
package com.lansatec.dafenba.push;

import java.io.Serializable;

public class Extras implements Serializable {
	
	public int type;
	public int id;
	public String title;
	public String content;
	public long tgtUserId;
	public long tgtId;
	public long srcUserId;
	public long srcId;
	public int relationship;

}
