/*
 * Binds the OrderByPhotoActivity list view and pull-to-refresh layout to the views with the
 * matching ids inside the given source, and clears both fields again in reset.
 */
package com.lansatec.dafenba.discoversys.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.lansatec.dafenba.R;
import com.lansatec.dafenba.common.widget.ScrollMoreListView;

import uk.co.senab.actionbarpulltorefresh.library.PullToRefreshLayout;

public class OrderByPhotoActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.lansatec.dafenba.discoversys.activity.OrderByPhotoActivity target, Object source) {
    View view;
    // findRequiredView fails if the id is missing, and the quoted field description names the
    // field in that failure, so a layout without this id cannot leave mListView null silently.
    view = finder.findRequiredView(source, R.id.discoversys_orderbyphoto_lv, "field 'mListView'");
    target.mListView = (ScrollMoreListView) view;
    view = finder.findRequiredView(source, R.id.discoverysys_orderbyphoto_rl, "field 'mRefreshLayout'");
    target.mRefreshLayout = (PullToRefreshLayout) view;
  }

  /**
   * After reset, both fields are null until inject runs again.
   */
  public static void reset(com.lansatec.dafenba.discoversys.activity.OrderByPhotoActivity target) {
    target.mListView = null;
    target.mRefreshLayout = null;
  }
}
