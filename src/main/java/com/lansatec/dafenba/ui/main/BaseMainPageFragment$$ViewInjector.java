/*
 * Binds the fragment's grid, pull-to-refresh layout and scroll-to-top image from the given source,
 * and sends grid item clicks to clickStaggeredView. Each lookup is required, so a layout without
 * one of these ids fails during inject and the failure names the field. reset clears the same
 * three fields.
 */
package com.lansatec.dafenba.ui.main;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.etsy.android.grid.StaggeredGridView;
import com.lansatec.dafenba.R;

import uk.co.senab.actionbarpulltorefresh.library.PullToRefreshLayout;

public class BaseMainPageFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final BaseMainPageFragment target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.staggeredview, "field 'mStaggeredGridView' and method 'clickStaggeredView'");
    target.mStaggeredGridView = (StaggeredGridView) view;
    ((AdapterView<?>) view).setOnItemClickListener(
      new AdapterView.OnItemClickListener() {
        public void onItemClick(
          AdapterView<?> p0,
          View p1,
          int p2,
          long p3
        ) {
          // Only the clicked position is passed on. The adapter view, the row view and the row id
          // are dropped.
          target.clickStaggeredView(p2);
        }
      });
    view = finder.findRequiredView(source, R.id.ptr_layout, "field 'mPullToRefreshLayout'");
    target.mPullToRefreshLayout = (PullToRefreshLayout) view;
    view = finder.findRequiredView(source, R.id.gototop, "field 'goToTop'");
    target.goToTop = (ImageView) view;
  }

  /**
   * Undoes inject by nulling the fields. The click listener stays on the grid view.
   */
  public static void reset(BaseMainPageFragment target) {
    target.mStaggeredGridView = null;
    target.mPullToRefreshLayout = null;
    target.goToTop = null;
  }
}
