/*
 * Finds the six required views of DiscoverFragment in source: two plain views, three text views
 * and an image view. Each one is cast into its matching field. reset sets all six fields back to
 * null so the fragment no longer holds them.
 */
package com.lansatec.dafenba.ui.discover;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.lansatec.dafenba.R;

public class DiscoverFragment$$ViewInjector {
  /**
   * Each lookup uses findRequiredView, so a missing id fails at binding, and the quoted string
   * names the field in that failure.
   */
  public static void inject(ButterKnife.Finder finder, final com.lansatec.dafenba.ui.discover.DiscoverFragment target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.sharems, "field 'sharemsView'");
    target.sharemsView = view;
    view = finder.findRequiredView(source, R.id.dafenms, "field 'dafenmsView'");
    target.dafenmsView = view;
    view = finder.findRequiredView(source, R.id.todayhot, "field 'todayhotView'");
    target.todayhotView = (TextView) view;
    view = finder.findRequiredView(source, R.id.tuijian, "field 'tuijianIv'");
    target.tuijianIv = (ImageView) view;
    view = finder.findRequiredView(source, R.id.fuhao, "field 'fuhaoTv'");
    target.fuhaoTv = (TextView) view;
    view = finder.findRequiredView(source, R.id.clothdapei, "field 'clothdapeiTv'");
    target.clothdapeiTv = (TextView) view;
  }

  public static void reset(com.lansatec.dafenba.ui.discover.DiscoverFragment target) {
    target.sharemsView = null;
    target.dafenmsView = null;
    target.todayhotView = null;
    target.tuijianIv = null;
    target.fuhaoTv = null;
    target.clothdapeiTv = null;
  }
}
