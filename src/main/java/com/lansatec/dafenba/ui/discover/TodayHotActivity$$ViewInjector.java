/*
 * Finds the pull-to-refresh layout and the list view of a TodayHotActivity by resource id in the
 * given source, casts each to its field type and stores it on the activity, while reset sets both
 * fields back to null.
 */
package com.lansatec.dafenba.ui.discover;

import android.view.View;

import butterknife.ButterKnife;

import com.lansatec.dafenba.R;

public class TodayHotActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.lansatec.dafenba.ui.discover.TodayHotActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.ptr_layout, "field 'mPullToRefreshLayout'");
        target.mPullToRefreshLayout =
          (uk.co.senab.actionbarpulltorefresh.library.PullToRefreshLayout) view;

    view = finder.findRequiredView(source, R.id.listview, "field 'mListView'");
        target.mListView =
          (android.widget.ListView) view;

  }

  public static void reset(com.lansatec.dafenba.ui.discover.TodayHotActivity target) {
    target.mPullToRefreshLayout = null;
    target.mListView = null;
  }
}
