/*
 * Binds each UserMarkAdapter.ViewHolder field to its view in a row by resource id, and clears
 * those fields again in reset. findRequiredView fails with the quoted field name when an id is
 * absent, so the row layout must contain all six ids.
 */
package com.lansatec.dafenba.postsys.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.lansatec.dafenba.R;
import com.makeramen.RoundedImageView;

public class UserMarkAdapter$ViewHolder$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final UserMarkAdapter.ViewHolder target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.comment_header, "field 'commentHeader'");
    target.commentHeader = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.userAvatar, "field 'avatarImgView'");
    target.avatarImgView = (RoundedImageView) view;
    view = finder.findRequiredView(source, R.id.userName, "field 'nameTextView'");
    target.nameTextView = (TextView) view;
    view = finder.findRequiredView(source, R.id.comment, "field 'commentTextView'");
    target.commentTextView = (TextView) view;
    view = finder.findRequiredView(source, R.id.dateTime, "field 'timeTextView'");
    target.timeTextView = (TextView) view;
    view = finder.findRequiredView(source, R.id.replyCount, "field 'replyCountTextView'");
    target.replyCountTextView = (TextView) view;
  }

  /**
   * Sets every bound field back to null, so the holder no longer refers to the row's views.
   */
  public static void reset(UserMarkAdapter.ViewHolder target) {
    target.commentHeader = null;
    target.avatarImgView = null;
    target.nameTextView = null;
    target.commentTextView = null;
    target.timeTextView = null;
    target.replyCountTextView = null;
  }
}
