/*
 * Finds the eight row views of a DafenMasterAdapter.ViewHolder by resource id inside the given row
 * view, casts each to its field type and stores it on the holder, while reset clears all of them
 * to null. Each lookup passes a field description that findRequiredView reports when the id is
 * absent from the row layout, so a missing view fails at binding time rather than later when the
 * field is used.
 */
package com.lansatec.dafenba.ui.discover.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.lansatec.dafenba.R;

public class DafenMasterAdapter$ViewHolder$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.lansatec.dafenba.ui.discover.adapter.DafenMasterAdapter.ViewHolder target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.number, "field 'numberView'");
        target.numberView =
          (android.widget.TextView) view;

    view = finder.findRequiredView(source, R.id.iv_recent_avatar, "field 'avatarImgView'");
        target.avatarImgView =
          (android.widget.ImageView) view;

    view = finder.findRequiredView(source, R.id.tv_recent_name, "field 'nameView'");
        target.nameView =
          (android.widget.TextView) view;

    view = finder.findRequiredView(source, R.id.tv_recent_msg, "field 'introView'");
        target.introView =
          (android.widget.TextView) view;

    view = finder.findRequiredView(source, R.id.tv_follow, "field 'followBtn'");
        target.followBtn =
          (android.widget.Button) view;

    view = finder.findRequiredView(source, R.id.dafenamountcount, "field 'countView'");
        target.countView =
          (android.widget.TextView) view;

    // Both the count icon and the count view are bound as ImageView, so the row layout must
    // declare them as image views or the cast fails.
    view = finder.findRequiredView(source, R.id.dafen_count_icon, "field 'gradeCountIcon'");
        target.gradeCountIcon =
          (android.widget.ImageView) view;

    view = finder.findRequiredView(source, R.id.dafen_count, "field 'gradeCount'");
        target.gradeCount =
          (android.widget.ImageView) view;

  }

  /**
   * Drops every view reference so the holder no longer keeps the row's views.
   */
  public static void reset(com.lansatec.dafenba.ui.discover.adapter.DafenMasterAdapter.ViewHolder target) {
    target.numberView = null;
    target.avatarImgView = null;
    target.nameView = null;
    target.introView = null;
    target.followBtn = null;
    target.countView = null;
    target.gradeCountIcon = null;
    target.gradeCount = null;
  }
}
