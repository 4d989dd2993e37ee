/*
 * Binds the new-fans setting screen's views to the fields of NewFansAtivity and clears them again.
 * inject looks up each of seven layout ids in the source with findRequiredView and stores the
 * result in the matching field, casting four of them to ImageView. reset nulls the same seven
 * fields.
 */
package com.lansatec.dafenba.ui.mine;

import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.lansatec.dafenba.R;

public class NewFansAtivity$$ViewInjector {
  /**
   * The source must already hold the inflated layout. findRequiredView fails on any missing id,
   * and the quoted field name appears in its error message.
   */
  public static void inject(ButterKnife.Finder finder, final com.lansatec.dafenba.ui.mine.NewFansAtivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.blackreturn_newfansetting, "field 'returnIv'");
    target.returnIv = (ImageView) view;
    view = finder.findRequiredView(source, R.id.allpeopl_notification, "field 'allpeopl_notification'");
    target.allpeopl_notification = view;
    view = finder.findRequiredView(source, R.id.guanzupeop_newfansetting, "field 'guanzupeop_newfansetting'");
    target.guanzupeop_newfansetting = view;
    view = finder.findRequiredView(source, R.id.no_newfansetting, "field 'no_newfansetting'");
    target.no_newfansetting = view;
    view = finder.findRequiredView(source, R.id.shixing_notification_one, "field 'shixing_notification_one'");
    target.shixing_notification_one = (ImageView) view;
    view = finder.findRequiredView(source, R.id.shixing_notification_two, "field 'shixing_notification_two'");
    target.shixing_notification_two = (ImageView) view;
    view = finder.findRequiredView(source, R.id.shixing_notification_three, "field 'shixing_notification_three'");
    target.shixing_notification_three = (ImageView) view;
  }

  /**
   * Clears exactly the fields that inject sets, so the activity no longer holds the views.
   */
  public static void reset(com.lansatec.dafenba.ui.mine.NewFansAtivity target) {
    target.returnIv = null;
    target.allpeopl_notification = null;
    target.guanzupeop_newfansetting = null;
    target.no_newfansetting = null;
    target.shixing_notification_one = null;
    target.shixing_notification_two = null;
    target.shixing_notification_three = null;
  }
}
