/*
 * Binds a MsgAdapter.ViewHolder to a row view. inject looks up five views by id in source through
 * the ButterKnife finder and casts each into its field, and reset sets those fields back to null.
 * findRequiredView fails when an id is absent, and its last argument names the field in that
 * failure.
 */
package com.lansatec.dafenba.ui.msg.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.lansatec.dafenba.R;

public class MsgAdapter$ViewHolder$$ViewInjector
{
  public static void inject(ButterKnife.Finder finder, MsgAdapter.ViewHolder target, Object source)
  {
    View notifIconView = finder.findRequiredView(source, R.id.notifiction_icon, "field 'notifIcon'");
    target.notifIcon = ((ImageView)notifIconView);
    View avatarView = finder.findRequiredView(source, R.id.iv_recent_avatar, "field 'iv_icon'");
    target.iv_icon = ((ImageView)avatarView);
    View nameView = finder.findRequiredView(source, R.id.tv_recent_name, "field 'tv_name'");
    target.tv_name = ((TextView)nameView);
    View msgView = finder.findRequiredView(source, R.id.tv_recent_msg, "field 'tv_msg'");
    target.tv_msg = ((TextView)msgView);
    View timeView = finder.findRequiredView(source, R.id.tv_recent_time, "field 'tv_time'");
    target.tv_time = ((TextView)timeView);
  }

  public static void reset(MsgAdapter.ViewHolder target)
  {
    target.notifIcon = null;
    target.iv_icon = null;
    target.tv_name = null;
    target.tv_msg = null;
    target.tv_time = null;
  }
}
