/*
 * Binds three views found in the source to MarkActivity's list, bottom-bar and pull-to-refresh
 * fields, and routes list item clicks to its onItemClick; reset clears the same fields.
 */
package com.lansatec.dafenba.ui.mark;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import butterknife.ButterKnife;

import com.lansatec.dafenba.R;

import uk.co.senab.actionbarpulltorefresh.library.PullToRefreshLayout;

public class MarkActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.lansatec.dafenba.ui.mark.MarkActivity target, Object source) {
    View view;
    // The description names the field and method that need this view, for the error raised when
    // the id is missing.
    view = finder.findRequiredView(source, R.id.list_view, "field 'mListView' and method 'onItemClick'");
    target.mListView = (ListView) view;
    ((AdapterView<?>) view).setOnItemClickListener(
      new AdapterView.OnItemClickListener() {
        @Override public void onItemClick(
          AdapterView<?> p0,
          View p1,
          int p2,
          long p3
        ) {
          // Only the raw position is passed on, and it counts list header views.
          target.onItemClick(p2);
        }
      });
    view = finder.findRequiredView(source, R.id.bottom_item, "field 'mPageBottomView'");
    target.mPageBottomView = view;
    view = finder.findRequiredView(source, R.id.ptr_layout, "field 'mPullToRefreshLayout'");
    target.mPullToRefreshLayout = (PullToRefreshLayout) view;
  }

  public static void reset(com.lansatec.dafenba.ui.mark.MarkActivity target) {
    target.mListView = null;
    target.mPageBottomView = null;
    target.mPullToRefreshLayout = null;
  }
}
