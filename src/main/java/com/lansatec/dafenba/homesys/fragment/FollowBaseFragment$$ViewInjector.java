/*
 * Binds the list and pull-to-refresh fields of FollowBaseFragment to views looked up by id in a
 * source object, and reset sets them back to null. Each lookup carries a text naming its field,
 * and each result is cast to that field's widget type, so a layout holding another widget type
 * under the same id fails at the cast.
 */
package com.lansatec.dafenba.homesys.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.lansatec.dafenba.R;
import com.lansatec.dafenba.common.widget.ScrollMoreListView;

import uk.co.senab.actionbarpulltorefresh.library.PullToRefreshLayout;

public class FollowBaseFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.lansatec.dafenba.homesys.fragment.FollowBaseFragment target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.homesys_follow_base_lv, "field 'mListView'");
    target.mListView = (ScrollMoreListView) view;
    view = finder.findRequiredView(source, R.id.homesys_follow_base_rl, "field 'mRefreshLayout'");
    target.mRefreshLayout = (PullToRefreshLayout) view;
  }

  public static void reset(com.lansatec.dafenba.homesys.fragment.FollowBaseFragment target) {
    target.mListView = null;
    target.mRefreshLayout = null;
  }
}
