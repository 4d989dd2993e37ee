/*
 * Binds each view field of a ShareMasterAdapter row holder to its child view in a row, and clears
 * the same fields again. inject looks up every id through the ButterKnife finder and casts the
 * view to the field's type. reset sets all eight fields back to null.
 */
package com.lansatec.dafenba.ui.discover.adapter;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.lansatec.dafenba.R;

public class ShareMasterAdapter$ViewHolder$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, ShareMasterAdapter.ViewHolder target, Object source) {
    View view;
    // The quoted text names the field in the error that findRequiredView raises when source has no
    // view with this id, so a missing view fails while binding.
    view = finder.findRequiredView(source, R.id.number, "field 'numberView'");
    target.numberView = (TextView) view;
    view = finder.findRequiredView(source, R.id.iv_recent_avatar, "field 'avatarImgView'");
    target.avatarImgView = (ImageView) view;
    view = finder.findRequiredView(source, R.id.tv_recent_name, "field 'nameView'");
    target.nameView = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_recent_msg, "field 'introView'");
    target.introView = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_follow, "field 'followBtn'");
    target.followBtn = (Button) view;
    view = finder.findRequiredView(source, R.id.shareamountcount, "field 'countView'");
    target.countView = (TextView) view;
    view = finder.findRequiredView(source, R.id.share_count_icon, "field 'shareCountIconView'");
    target.shareCountIconView = (ImageView) view;
    view = finder.findRequiredView(source, R.id.share_count, "field 'shareCountView'");
    // Each cast must match the widget in the layout. share_count is bound as an ImageView, so a
    // different widget there throws ClassCastException.
    target.shareCountView = (ImageView) view;
  }

  public static void reset(ShareMasterAdapter.ViewHolder target) {
    target.numberView = null;
    target.avatarImgView = null;
    target.nameView = null;
    target.introView = null;
    target.followBtn = null;
    target.countView = null;
    target.shareCountIconView = null;
    target.shareCountView = null;
  }
}
