/*
 * Binds an InviteViewHolder's avatar, name, introduction and checkbox fields to the views with
 * matching ids under source. reset sets all four back to null.
 */
package com.lansatec.dafenba.ui.mark.viewholder;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.lansatec.dafenba.R;

public class InviteViewHolder$$ViewInjector {
  /**
   * Each lookup fails with the quoted description if the id is missing, and each cast fails if the
   * view has a different widget type.
   */
  public static void inject(ButterKnife.Finder finder, InviteViewHolder target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.user_avatar, "field 'mImageView'");
    target.mImageView = (ImageView) view;
    view = finder.findRequiredView(source, R.id.name, "field 'nameText'");
    target.nameText = (TextView) view;
    view = finder.findRequiredView(source, R.id.introduce, "field 'introduceText'");
    target.introduceText = (TextView) view;
    view = finder.findRequiredView(source, R.id.chkbox, "field 'inviteChk'");
    target.inviteChk = (CheckBox) view;
  }

  public static void reset(InviteViewHolder target) {
    target.mImageView = null;
    target.nameText = null;
    target.introduceText = null;
    target.inviteChk = null;
  }
}
