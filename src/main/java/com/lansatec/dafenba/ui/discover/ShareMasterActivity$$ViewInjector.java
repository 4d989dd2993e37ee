/*
 * Looks up the pull-to-refresh layout and the list view by id under source and stores them in
 * ShareMasterActivity's fields; findRequiredView fails when either id is absent, and reset sets
 * both fields back to null.
 */
package com.lansatec.dafenba.ui.discover;

import android.view.View;
import android.widget.ListView;

import butterknife.ButterKnife;

import com.lansatec.dafenba.R;

import uk.co.senab.actionbarpulltorefresh.library.PullToRefreshLayout;

public class ShareMasterActivity$$ViewInjector {
  /**
   * The fields are assigned directly, so they must not be private in the target class.
   */
  public static void inject(ButterKnife.Finder finder, final com.lansatec.dafenba.ui.discover.ShareMasterActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.ptr_layout, "field 'mPullToRefreshLayout'");
    target.mPullToRefreshLayout = (PullToRefreshLayout) view;
    view = finder.findRequiredView(source, R.id.pull_list_view, "field 'pull_list_view'");
    target.pull_list_view = (ListView) view;
  }

  public static void reset(com.lansatec.dafenba.ui.discover.ShareMasterActivity target) {
    target.mPullToRefreshLayout = null;
    target.pull_list_view = null;
  }
}
