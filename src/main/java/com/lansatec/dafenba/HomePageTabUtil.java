/*
 * Works out list scroll direction from the first visible item. When a touched scroll reverses, it
 * tells MainActivity through EventBus to show or hide its tab bar.
 */
package com.lansatec.dafenba;

import de.greenrobot.event.EventBus;

public class HomePageTabUtil {

	static boolean isScrollingUp = false;

	public static TabLastState hideOrShowTab(int currentFirstVisibleItem,
			TabLastState tabLastState, Boolean touched) {
		// Example: last 5 and current 3 sets scrolling up; equal positions keep the previous
		// direction.
		if (currentFirstVisibleItem > tabLastState.mLastFirstVisibleItem) {
			tabLastState.mIsScrollingUp = false;
		} else if (currentFirstVisibleItem < tabLastState.mLastFirstVisibleItem) {
			tabLastState.mIsScrollingUp = true;
		}
		isScrollingUp = tabLastState.mIsScrollingUp;
		if (tabLastState.mLastIsScrollingUp != tabLastState.mIsScrollingUp && touched) {
			EventBus.getDefault().post(new MainActivity.MainActivityInterface() {

				@Override
				public boolean isShowTab() {
					// Reads the static field when called, so it gives the latest direction rather
					// than the one at post time.
					return isScrollingUp;
				}
			});
		}
		tabLastState.mLastIsScrollingUp = tabLastState.mIsScrollingUp;
		tabLastState.mLastFirstVisibleItem = currentFirstVisibleItem;
		return tabLastState;
	}
}
