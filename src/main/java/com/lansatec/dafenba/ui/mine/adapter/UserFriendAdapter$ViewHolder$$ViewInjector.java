/*
 * Binds the five views of a UserFriendAdapter row holder (avatar, name, identity label, expert
 * badge and relationship icon) from the row's source view. Each id is looked up with
 * findRequiredView, which fails with an error naming the field if the layout lacks it. reset nulls
 * the same five fields.
 */
package com.lansatec.dafenba.ui.mine.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.lansatec.dafenba.R;

public class UserFriendAdapter$ViewHolder$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final UserFriendAdapter.ViewHolder target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.avatar, "field 'avatarImg'");
    target.avatarImg = (ImageView) view;
    view = finder.findRequiredView(source, R.id.userName, "field 'userNameView'");
    target.userNameView = (TextView) view;
    view = finder.findRequiredView(source, R.id.identity, "field 'identityView'");
    target.identityView = (TextView) view;
    view = finder.findRequiredView(source, R.id.experts, "field 'expertsView'");
    target.expertsView = (ImageView) view;
    view = finder.findRequiredView(source, R.id.relationship, "field 'relationShipView'");
    target.relationShipView = (ImageView) view;
  }

  /**
   * Drops every view reference so the holder keeps no views from the row.
   */
  public static void reset(UserFriendAdapter.ViewHolder target) {
    target.avatarImg = null;
    target.userNameView = null;
    target.identityView = null;
    target.expertsView = null;
    target.relationShipView = null;
  }
}
