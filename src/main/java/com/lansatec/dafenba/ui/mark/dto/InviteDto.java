/*
 * Pairs a post id with an integer type in one serializable object.
 */
package com.lansatec.dafenba.ui.mark.dto;

import java.io.Serializable;

public class InviteDto implements Serializable
{

	public long postId;
	public int type;
}
