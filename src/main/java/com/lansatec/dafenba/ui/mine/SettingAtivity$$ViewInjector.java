/*
 * Binds the settings screen's exit text, notification, feedback, about and exit-line views to
 * SettingAtivity's fields, and reset clears them to null. Only the exit view is cast, to TextView.
 * The other four are stored as plain View because only their clicks are used.
 */
package com.lansatec.dafenba.ui.mine;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.lansatec.dafenba.R;

public class SettingAtivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final SettingAtivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.exit, "field 'exitTextView'");
    target.exitTextView = (TextView) view;
    view = finder.findRequiredView(source, R.id.tongzhi, "field 'tongzhiView'");
    target.tongzhiView = view;
    view = finder.findRequiredView(source, R.id.feedback, "field 'feedbackView'");
    target.feedbackView = view;
    view = finder.findRequiredView(source, R.id.about, "field 'aboutView'");
    target.aboutView = view;
    view = finder.findRequiredView(source, R.id.exitline, "field 'exitlineView'");
    target.exitlineView = view;
  }

  public static void reset(SettingAtivity target) {
    target.exitTextView = null;
    target.tongzhiView = null;
    target.feedbackView = null;
    target.aboutView = null;
    target.exitlineView = null;
  }
}
