/*
 * Binds the pull-to-refresh layout and list view of DecibelEventActivity from its source by id,
 * casting each to its field type, and nulls both fields on reset.
 */
package com.lansatec.dafenba.ui.mine;

import android.view.View;
import android.widget.ListView;

import butterknife.ButterKnife;

import com.lansatec.dafenba.R;

import uk.co.senab.actionbarpulltorefresh.library.PullToRefreshLayout;

public class DecibelEventActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final DecibelEventActivity target, Object source) {
    View view;
    // A required lookup fails instead of yielding null when the id is absent; the quoted text
    // names the field in that failure.
    view = finder.findRequiredView(source, R.id.ptr_layout, "field 'mPullToRefreshLayout'");
    target.mPullToRefreshLayout = (PullToRefreshLayout) view;
    view = finder.findRequiredView(source, R.id.pull_list_view, "field 'pull_list_view'");
    target.pull_list_view = (ListView) view;
  }

  public static void reset(DecibelEventActivity target) {
    target.mPullToRefreshLayout = null;
    target.pull_list_view = null;
  }
}
