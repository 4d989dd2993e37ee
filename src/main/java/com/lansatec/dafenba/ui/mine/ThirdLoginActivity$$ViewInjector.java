package com.lansatec.dafenba.ui.mine;

import android.view.View;
import android.widget.Button;

import butterknife.ButterKnife;

import com.lansatec.dafenba.R;

public class ThirdLoginActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final ThirdLoginActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.returnIv, "field 'weibologin'");
    target.weibologin = (Button) view;
    view = finder.findRequiredView(source, R.id.header, "field 'qqlogin'");
    target.qqlogin = (Button) view;
    view = finder.findRequiredView(source, R.id.listview_province, "field 'weixinglogin'");
    target.weixinglogin = (Button) view;
  }

  public static void reset(ThirdLoginActivity target) {
    target.weibologin = null;
    target.qqlogin = null;
    target.weixinglogin = null;
  }
}
