package com.lansatec.dafenba.vo;

/**
 * Carries one follow relation, from the source person to the target person.
 */
public class FollowData {
	/**
	 * source person id
	 */
	public long srcId;
	/**
	 * source person nickname
	 */
	public String srcName;
	/**
	 * target person id
	 */
	public long tgtId;
	/**
	 * target person nickname
	 */
	public String tgtName;
}
