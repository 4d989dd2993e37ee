/*
 * Binds the feedback screen's send and cancel text views and its content edit box from the given
 * source onto the activity's fields, and sets those fields back to null on reset.
 */
package com.lansatec.dafenba.ui.mine;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.lansatec.dafenba.R;

public class FeedBackActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.lansatec.dafenba.ui.mine.FeedBackActivity target, Object source) {
    View view;
    // Each lookup requires the view to exist, and the quoted string names the field in the error
    // raised when it is missing.
    view = finder.findRequiredView(source, R.id.send, "field 'sendTv'");
    target.sendTv = (TextView) view;
    view = finder.findRequiredView(source, R.id.cancel, "field 'cancelTv'");
    target.cancelTv = (TextView) view;
    view = finder.findRequiredView(source, R.id.feedback_content, "field 'feedbackEditText'");
    target.feedbackEditText = (EditText) view;
  }

  public static void reset(com.lansatec.dafenba.ui.mine.FeedBackActivity target) {
    target.sendTv = null;
    target.cancelTv = null;
    target.feedbackEditText = null;
  }
}
