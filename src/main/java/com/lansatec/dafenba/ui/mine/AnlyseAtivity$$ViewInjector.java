/*
 * Binds AnlyseAtivity's back icon, three check-mark images and three option rows by id into its
 * fields, and leaves listeners to the activity. The rows are stored as plain View since only their
 * clicks are used, while the marks stay ImageView. reset nulls all seven fields.
 */
package com.lansatec.dafenba.ui.mine;

import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.lansatec.dafenba.R;

public class AnlyseAtivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final AnlyseAtivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.blackreturn_anlyse, "field 'blackreturnIv'");
    target.blackreturnIv = (ImageView) view;
    // The mark images pair with the rows bound below by suffix: one with allpeopl_anlyse, two with
    // guanzupeop_anlyse and three with no_anlyse, which is how the activity's onClick toggles
    // them.
    view = finder.findRequiredView(source, R.id.shixing_notification_one, "field 'shixing_notification_one'");
    target.shixing_notification_one = (ImageView) view;
    view = finder.findRequiredView(source, R.id.shixing_notification_two, "field 'shixing_notification_two'");
    target.shixing_notification_two = (ImageView) view;
    view = finder.findRequiredView(source, R.id.shixing_notification_three, "field 'shixing_notification_three'");
    target.shixing_notification_three = (ImageView) view;
    view = finder.findRequiredView(source, R.id.allpeopl_anlyse, "field 'allpeopl_anlyse'");
    target.allpeopl_anlyse = view;
    view = finder.findRequiredView(source, R.id.guanzupeop_anlyse, "field 'guanzupeop_anlyse'");
    target.guanzupeop_anlyse = view;
    view = finder.findRequiredView(source, R.id.no_anlyse, "field 'no_anlyse'");
    target.no_anlyse = view;
  }

  public static void reset(AnlyseAtivity target) {
    target.blackreturnIv = null;
    target.shixing_notification_one = null;
    target.shixing_notification_two = null;
    target.shixing_notification_three = null;
    target.allpeopl_anlyse = null;
    target.guanzupeop_anlyse = null;
    target.no_anlyse = null;
  }
}
