/*
 * Binds MainActivity's tab host and tab widget fields from a view source. inject finds each
 * required view by platform id and casts it, and reset clears both fields.
 */
package com.lansatec.dafenba;

import android.support.v4.app.FragmentTabHost;
import android.view.View;
import android.widget.TabWidget;

import butterknife.ButterKnife;

public class MainActivity$$ViewInjector {
  public static void inject(final ButterKnife.Finder finder, final MainActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, android.R.id.tabhost, "field 'mTabhost'");
    target.mTabhost = (FragmentTabHost) view;
    view = finder.findRequiredView(source, android.R.id.tabs, "field 'mTabWidget'");
    target.mTabWidget = (TabWidget) view;
  }

  public static void reset(MainActivity target) {
    target.mTabhost = null;
    target.mTabWidget = null;
  }
}
