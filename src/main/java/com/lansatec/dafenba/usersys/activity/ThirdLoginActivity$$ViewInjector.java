/*
 * Binds the three login buttons of ThirdLoginActivity by layout id and clears them again;
 * findRequiredView is used for each, so a missing view is reported with the field name given in
 * the description string.
 */
package com.lansatec.dafenba.usersys.activity;

import android.view.View;
import android.widget.Button;

import butterknife.ButterKnife;

import com.lansatec.dafenba.R;

public class ThirdLoginActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.lansatec.dafenba.usersys.activity.ThirdLoginActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.weibologin, "field 'weibologin'");
    target.weibologin = (Button) view;
    view = finder.findRequiredView(source, R.id.qqlogin, "field 'qqlogin'");
    target.qqlogin = (Button) view;
    view = finder.findRequiredView(source, R.id.weixinglogin, "field 'weixinglogin'");
    target.weixinglogin = (Button) view;
  }

  /**
   * Nulls exactly the fields inject sets, so the activity keeps no view references after reset.
   */
  public static void reset(com.lansatec.dafenba.usersys.activity.ThirdLoginActivity target) {
    target.weibologin = null;
    target.qqlogin = null;
    target.weixinglogin = null;
  }
}
