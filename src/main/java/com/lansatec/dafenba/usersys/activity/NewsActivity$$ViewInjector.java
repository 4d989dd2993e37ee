/*
 * Binds NewsActivity's list and pull-to-refresh fields to the views with those ids inside source.
 * reset clears both fields so the activity no longer holds the views.
 */
package com.lansatec.dafenba.usersys.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.lansatec.dafenba.R;
import com.lansatec.dafenba.common.widget.ScrollMoreListView;

import uk.co.senab.actionbarpulltorefresh.library.PullToRefreshLayout;

public class NewsActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final NewsActivity target, Object source) {
    View view;
    // The description string names the field in the error findRequiredView raises when the view is
    // missing.
    view = finder.findRequiredView(source, R.id.usersys_news_lv, "field 'mListView'");
    target.mListView = (ScrollMoreListView) view;
    view = finder.findRequiredView(source, R.id.usersys_news_rl, "field 'mRefreshLayout'");
    target.mRefreshLayout = (PullToRefreshLayout) view;
  }

  public static void reset(NewsActivity target) {
    target.mListView = null;
    target.mRefreshLayout = null;
  }
}
