/*
 * Binds the avatar and content views of a reply row into a ReplyCommentListAdapter.ViewHolder with
 * inject, failing through the Finder if either id is missing, and nulls both fields again in
 * reset.
 */
package com.lansatec.dafenba.ui.mark.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.lansatec.dafenba.R;
import com.makeramen.RoundedImageView;

public class ReplyCommentListAdapter$ViewHolder$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final ReplyCommentListAdapter.ViewHolder target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.userAvatar, "field 'avatarImageView'");
    target.avatarImageView = (RoundedImageView) view;
    view = finder.findRequiredView(source, R.id.content, "field 'contentView'");
    target.contentView = (TextView) view;
  }

  public static void reset(ReplyCommentListAdapter.ViewHolder target) {
    target.avatarImageView = null;
    target.contentView = null;
  }
}
