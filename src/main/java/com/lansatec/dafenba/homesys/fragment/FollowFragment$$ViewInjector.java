/*
 * Binds FollowFragment's switch-button group: inject looks up the required view by id in source
 * and stores it in mVgSwitchButton, with the finder failing if the view is absent; reset sets that
 * field back to null.
 */
package com.lansatec.dafenba.homesys.fragment;

import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;

import com.lansatec.dafenba.R;

public class FollowFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.lansatec.dafenba.homesys.fragment.FollowFragment target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.homesys_follow_layout_switchbutton, "field 'mVgSwitchButton'");
    target.mVgSwitchButton = (ViewGroup) view;
  }

  public static void reset(com.lansatec.dafenba.homesys.fragment.FollowFragment target) {
    target.mVgSwitchButton = null;
  }
}
