/*
 * Looks up the two required views of DafenMasterActivity in source, the pull-to-refresh layout and
 * the list, and stores each cast into the matching activity field. reset sets both fields back to
 * null, so the activity stops holding those views.
 */
package com.lansatec.dafenba.ui.discover;

import android.view.View;
import android.widget.ListView;

import butterknife.ButterKnife;

import com.lansatec.dafenba.R;

import uk.co.senab.actionbarpulltorefresh.library.PullToRefreshLayout;

public class DafenMasterActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.lansatec.dafenba.ui.discover.DafenMasterActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.ptr_layout, "field 'mPullToRefreshLayout'");
    target.mPullToRefreshLayout = (PullToRefreshLayout) view;
    view = finder.findRequiredView(source, R.id.pull_list_view, "field 'pull_list_view'");
    target.pull_list_view = (ListView) view;
  }

  public static void reset(com.lansatec.dafenba.ui.discover.DafenMasterActivity target) {
    target.mPullToRefreshLayout = null;
    target.pull_list_view = null;
  }
}
