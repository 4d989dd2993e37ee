/*
 * Stores the list view and pull-to-refresh layout found in the source onto a FollowerActivity, and
 * sets both to null on reset.
 */
package com.lansatec.dafenba.ui.mine;

import android.view.View;
import android.widget.ListView;

import butterknife.ButterKnife;

import com.lansatec.dafenba.R;
import com.lansatec.dafenba.ui.widget.pulltorefresh.PullToRefreshLayout;

public class FollowerActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.lansatec.dafenba.ui.mine.FollowerActivity target, Object source) {
    View view;
    // Each lookup is required, so a missing id ends injection with an error quoting the field
    // name.
    view = finder.findRequiredView(source, R.id.list_view, "field 'listView'");
    target.listView = (ListView) view;
    view = finder.findRequiredView(source, R.id.ptr_layout, "field 'mPtrRefreshLayout'");
    target.mPtrRefreshLayout = (PullToRefreshLayout) view;
  }

  public static void reset(com.lansatec.dafenba.ui.mine.FollowerActivity target) {
    target.listView = null;
    target.mPtrRefreshLayout = null;
  }
}
