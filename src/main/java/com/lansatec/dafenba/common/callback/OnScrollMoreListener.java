/*
 * Callback that ScrollMoreListView calls when the list comes to rest with its last item visible.
 */
package com.lansatec.dafenba.common.callback;

public interface OnScrollMoreListener{
    public abstract void onLoadMore();
}
