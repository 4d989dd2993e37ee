package com.lansatec.dafenba.vo;

/**
 * Sent back wrapped in ResponseIsFollow as its result field.
 */
public class IsFollow {
	/**
	 * if srcId follows tgtId return true
	 */
	public boolean followed;
}
