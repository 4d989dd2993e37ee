/*
 * Callback for a vertical swipe on ScrollMoreListView, reported at most once per touch gesture.
 */
package com.lansatec.dafenba.common.callback;

public interface OnFlingListener{
    public abstract void onFlingDown();

    public abstract void onFlingUp();
}
