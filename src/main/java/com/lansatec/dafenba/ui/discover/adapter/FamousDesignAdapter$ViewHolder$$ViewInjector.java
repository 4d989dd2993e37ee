package com.lansatec.dafenba.ui.discover.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.lansatec.dafenba.R;

/**
 * Binds ViewHolder fields by the ids shown. Each cast must match the layout's widget type; for
 * example, R.id.iv_recent_avatar must be a Button.
 */
public class FamousDesignAdapter$ViewHolder$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.lansatec.dafenba.ui.discover.adapter.FamousDesignAdapter.ViewHolder target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.ok, "field 'avatarImgView'");
        target.avatarImgView =
          (android.widget.ImageView) view;

    view = finder.findRequiredView(source, R.id.comment_count, "field 'nameView'");
        target.nameView =
          (android.widget.TextView) view;

    view = finder.findRequiredView(source, R.id.number, "field 'introView'");
        target.introView =
          (android.widget.TextView) view;

    view = finder.findRequiredView(source, R.id.iv_recent_avatar, "field 'followBtn'");
        target.followBtn =
          (android.widget.Button) view;

  }

  /**
   * Nulls all four bound fields.
   */
  public static void reset(com.lansatec.dafenba.ui.discover.adapter.FamousDesignAdapter.ViewHolder target) {
    target.avatarImgView = null;
    target.nameView = null;
    target.introView = null;
    target.followBtn = null;
  }
}
