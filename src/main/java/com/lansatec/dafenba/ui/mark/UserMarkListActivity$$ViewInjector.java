/*
 * Binds the list view, pull-to-refresh layout and progress bar of UserMarkListActivity by view id
 * from the given source into the activity's fields. It also routes the list's item click and
 * long-click to the activity's handlers. reset nulls the three fields again.
 */
package com.lansatec.dafenba.ui.mark;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.ProgressBar;

import butterknife.ButterKnife;

import com.lansatec.dafenba.R;

import uk.co.senab.actionbarpulltorefresh.library.PullToRefreshLayout;

public class UserMarkListActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.lansatec.dafenba.ui.mark.UserMarkListActivity target, Object source) {
    View view;
    // findRequiredView fails with this description if the list view is absent, so the text names
    // every binding that depends on it.
    view = finder.findRequiredView(source, R.id.list_view, "field 'mListView', method 'onListItemClick', and method 'onListItemLongClick'");
    target.mListView = (ListView) view;
    ((AdapterView<?>) view).setOnItemClickListener(
      new AdapterView.OnItemClickListener() {
        @Override public void onItemClick(
          AdapterView<?> p0,
          View p1,
          int p2,
          long p3
        ) {
          // Only the position is passed on; the parent, row view and row id are dropped.
          target.onListItemClick(p2);
        }
      });
    ((AdapterView<?>) view).setOnItemLongClickListener(
      new AdapterView.OnItemLongClickListener() {
        @Override public boolean onItemLongClick(
          AdapterView<?> p0,
          View p1,
          int p2,
          long p3
        ) {
          // The handler's boolean decides whether the long press is consumed.
          return target.onListItemLongClick(p2);
        }
      });
    view = finder.findRequiredView(source, R.id.ptr_layout, "field 'mPtrLayout'");
    target.mPtrLayout = (PullToRefreshLayout) view;
    view = finder.findRequiredView(source, R.id.progress, "field 'mProgressBar'");
    target.mProgressBar = (ProgressBar) view;
  }

  public static void reset(com.lansatec.dafenba.ui.mark.UserMarkListActivity target) {
    target.mListView = null;
    target.mPtrLayout = null;
    target.mProgressBar = null;
  }
}
