/*
 * Binds PhotoDetailActivity's list and pull-to-refresh views from a given source, and routes the
 * list's item clicks to the activity's goToReplyList with the clicked position; reset sets both
 * fields back to null.
 */
package com.lansatec.dafenba.postsys.activity;

import android.view.View;
import android.widget.AdapterView;

import butterknife.ButterKnife;

import com.lansatec.dafenba.R;
import com.lansatec.dafenba.ui.widget.pulltorefresh.PullToRefreshLayout;
import com.nirhart.parallaxscroll.views.ParallaxListView;

public class PhotoDetailActivity$$ViewInjector {
  /**
   * Each findRequiredView call looks up one id; its description string names the field or method
   * it serves, and ButterKnife uses that text when the view is missing.
   */
  public static void inject(ButterKnife.Finder finder, final com.lansatec.dafenba.postsys.activity.PhotoDetailActivity target, Object source) {
    View view;
    //look for res id in R class for the supplied source using given view info(which would include rid, and view name)
    view = finder.findRequiredView(source, R.id.list_view, "field 'listView' and method 'goToReplyList'");
    target.listView = (com.nirhart.parallaxscroll.views.ParallaxListView) view;
    ((android.widget.AdapterView<?>) view).setOnItemClickListener(
      new android.widget.AdapterView.OnItemClickListener() {
        @Override public void onItemClick(
          android.widget.AdapterView<?> p0,
          android.view.View p1,
          int p2,
          long p3
        ) {
          // Only the raw position is passed on. It still counts the header views, which
          // goToReplyList subtracts.
          target.goToReplyList(p2);
        }
      });
    view = finder.findRequiredView(source, R.id.ptr_layout, "field 'ptrRefreshLayout'");
    target.ptrRefreshLayout = (com.lansatec.dafenba.ui.widget.pulltorefresh.PullToRefreshLayout) view;
  }

  public static void reset(com.lansatec.dafenba.postsys.activity.PhotoDetailActivity target) {
    target.listView = null;
    target.ptrRefreshLayout = null;
  }
}
