/*
 * Stands in for ActionBar-PullToRefresh (uk.co.senab.actionbarpulltorefresh.library), which no
 * registry here serves: the listener a PullToRefreshLayout calls when a pull starts a refresh.
 */
package uk.co.senab.actionbarpulltorefresh.library.listeners;

import android.view.View;

public interface OnRefreshListener {

    /**
     * Called when the user pulls the given pullable view down far enough to start a refresh.
     */
    void onRefreshStarted(View view);
}
