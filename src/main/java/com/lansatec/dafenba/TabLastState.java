/*
 * Mutable scroll state that HomePageTabUtil.hideOrShowTab reads and updates between calls.
 */
package com.lansatec.dafenba;

public class TabLastState {
	public int mLastFirstVisibleItem;
	public boolean mIsScrollingUp;
	public boolean mLastIsScrollingUp;
}
