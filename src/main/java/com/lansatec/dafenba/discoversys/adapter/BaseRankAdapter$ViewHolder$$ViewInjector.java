/*
 * Binds the four row views of a BaseRankAdapter ViewHolder (avatar, name, intro text and follow
 * button) from the inflated row view by id, and sets them back to null in reset.
 */
package com.lansatec.dafenba.discoversys.adapter;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.lansatec.dafenba.R;

public class BaseRankAdapter$ViewHolder$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.lansatec.dafenba.discoversys.adapter.BaseRankAdapter.ViewHolder target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.iv_recent_avatar, "field 'mIvAvatar'");
    target.mIvAvatar = (ImageView) view;
    view = finder.findRequiredView(source, R.id.tv_recent_name, "field 'mTvName'");
    target.mTvName = (TextView) view;
    // mIvIntro holds a TextView, bound to the tv_recent_msg view.
    view = finder.findRequiredView(source, R.id.tv_recent_msg, "field 'mIvIntro'");
    target.mIvIntro = (TextView) view;
    // The follow button is cast to Button, so the layout's tv_follow view must be a Button or a
    // subclass of it.
    view = finder.findRequiredView(source, R.id.tv_follow, "field 'mBtnFollow'");
    target.mBtnFollow = (Button) view;
  }

  public static void reset(com.lansatec.dafenba.discoversys.adapter.BaseRankAdapter.ViewHolder target) {
    target.mIvAvatar = null;
    target.mTvName = null;
    target.mIvIntro = null;
    target.mBtnFollow = null;
  }
}
