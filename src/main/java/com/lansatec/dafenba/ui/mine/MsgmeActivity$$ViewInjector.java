/*
 * Binds the seven view fields of MsgmeActivity to their layout views by id and clears them again.
 * The three ImageViews are the check marks for the options. The three rows are kept as plain View
 * because MsgmeActivity only sets click listeners on them.
 */
package com.lansatec.dafenba.ui.mine;

import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.lansatec.dafenba.R;

public class MsgmeActivity$$ViewInjector {
  /**
   * findRequiredView fails with a message naming the field when an id is missing from the layout.
   * The row fields take the found view with no cast, so any view type fits them.
   */
  public static void inject(ButterKnife.Finder finder, final com.lansatec.dafenba.ui.mine.MsgmeActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.blackreturn_msgme, "field 'blackreturnIv'");
    target.blackreturnIv = (ImageView) view;
    view = finder.findRequiredView(source, R.id.shixing_notification_one, "field 'shixing_notification_one'");
    target.shixing_notification_one = (ImageView) view;
    view = finder.findRequiredView(source, R.id.shixing_notification_two, "field 'shixing_notification_two'");
    target.shixing_notification_two = (ImageView) view;
    view = finder.findRequiredView(source, R.id.shixing_notification_three, "field 'shixing_notification_three'");
    target.shixing_notification_three = (ImageView) view;
    view = finder.findRequiredView(source, R.id.allpeopl_notification, "field 'allpeopl_notification'");
    target.allpeopl_notification = view;
    view = finder.findRequiredView(source, R.id.guanzupeop_newfansetting, "field 'guanzupeop_newfansetting'");
    target.guanzupeop_newfansetting = view;
    view = finder.findRequiredView(source, R.id.no_newfansetting, "field 'no_newfansetting'");
    target.no_newfansetting = view;
  }

  /**
   * Nulls the same seven fields that inject set, so the activity stops referencing its views.
   */
  public static void reset(com.lansatec.dafenba.ui.mine.MsgmeActivity target) {
    target.blackreturnIv = null;
    target.shixing_notification_one = null;
    target.shixing_notification_two = null;
    target.shixing_notification_three = null;
    target.allpeopl_notification = null;
    target.guanzupeop_newfansetting = null;
    target.no_newfansetting = null;
  }
}
