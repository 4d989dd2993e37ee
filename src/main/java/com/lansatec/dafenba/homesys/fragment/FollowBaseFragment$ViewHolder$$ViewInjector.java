/*
 * Binds the count text, picture and bottom group of a FollowBaseFragment row holder to views
 * looked up by id in a row view, and reset sets all three back to null. ButterKnife.inject(this,
 * view) in the holder's constructor reaches this class, and each result is cast to the field's
 * type, so a row layout must contain all three ids with matching widget types.
 */
package com.lansatec.dafenba.homesys.fragment;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.lansatec.dafenba.R;

public class FollowBaseFragment$ViewHolder$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.lansatec.dafenba.homesys.fragment.FollowBaseFragment.ViewHolder target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.homesys_follow_base_lv_tv_count, "field 'mTvCount'");
    target.mTvCount = (TextView) view;
    view = finder.findRequiredView(source, R.id.homesys_follow_base_lv_iv_pic, "field 'mIvPic'");
    target.mIvPic = (ImageView) view;
    view = finder.findRequiredView(source, R.id.homesys_follow_base_lv_layut_bottom, "field 'mVgBottom'");
    target.mVgBottom = (ViewGroup) view;
  }

  public static void reset(com.lansatec.dafenba.homesys.fragment.FollowBaseFragment.ViewHolder target) {
    target.mTvCount = null;
    target.mIvPic = null;
    target.mVgBottom = null;
  }
}
