/*
 * Looks up the message fragment's pull-to-refresh layout and list view by resource id in a source
 * view, casts each to its field's type and stores it on the target. reset nulls both fields again.
 */
package com.lansatec.dafenba.ui.msg;

import android.view.View;
import android.widget.ListView;

import butterknife.ButterKnife;

import com.lansatec.dafenba.R;

import uk.co.senab.actionbarpulltorefresh.library.PullToRefreshLayout;

public class MsgFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.lansatec.dafenba.ui.msg.MsgFragment target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.ptr_layout, "field 'mPullToRefreshLayout'");
    target.mPullToRefreshLayout = (PullToRefreshLayout) view;
    view = finder.findRequiredView(source, R.id.pull_list_view, "field 'listView'");
    target.listView = (ListView) view;
  }

  public static void reset(com.lansatec.dafenba.ui.msg.MsgFragment target) {
    target.mPullToRefreshLayout = null;
    target.listView = null;
  }
}
