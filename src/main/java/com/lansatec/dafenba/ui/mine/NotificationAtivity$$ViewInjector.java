/*
 * Binds the notification settings screen's views to the fields of NotificationAtivity and clears
 * them again. inject looks up eight layout ids in the source with findRequiredView and assigns
 * them, casting the return button and the toggle to ImageView and the three labels to TextView.
 * reset nulls the same eight fields.
 */
package com.lansatec.dafenba.ui.mine;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.lansatec.dafenba.R;

public class NotificationAtivity$$ViewInjector {
  /**
   * Requires the layout to be set on the source first. findRequiredView fails on a missing id, and
   * the quoted field name is used in its error message.
   */
  public static void inject(ButterKnife.Finder finder, final com.lansatec.dafenba.ui.mine.NotificationAtivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.blackreturn_notification, "field 'returnIv'");
    target.returnIv = (ImageView) view;
    view = finder.findRequiredView(source, R.id.mine_notification, "field 'mine_notification'");
    target.mine_notification = view;
    view = finder.findRequiredView(source, R.id.fenxi_notification, "field 'fenxi_notification'");
    target.fenxi_notification = view;
    view = finder.findRequiredView(source, R.id.newfans_notification, "field 'newfans_notification'");
    target.newfans_notification = view;
    view = finder.findRequiredView(source, R.id.shixing_notification, "field 'shixing_notification'");
    target.shixing_notification = (ImageView) view;
    view = finder.findRequiredView(source, R.id.my, "field 'myTV'");
    target.myTV = (TextView) view;
    view = finder.findRequiredView(source, R.id.anly, "field 'anlyTV'");
    target.anlyTV = (TextView) view;
    view = finder.findRequiredView(source, R.id.newfans, "field 'newfansTV'");
    target.newfansTV = (TextView) view;
  }

  /**
   * Nulls every field that inject assigned, in the same order.
   */
  public static void reset(com.lansatec.dafenba.ui.mine.NotificationAtivity target) {
    target.returnIv = null;
    target.mine_notification = null;
    target.fenxi_notification = null;
    target.newfans_notification = null;
    target.shixing_notification = null;
    target.myTV = null;
    target.anlyTV = null;
    target.newfansTV = null;
  }
}
