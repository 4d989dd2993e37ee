/*
 * Finds the cancel and send text views and the introduction edit box in the given source, casts
 * each to its field's type on IntroductActivity, and sets all three to null on reset.
 */
package com.lansatec.dafenba.ui.mine;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.lansatec.dafenba.R;

public class IntroductActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.lansatec.dafenba.ui.mine.IntroductActivity target, Object source) {
    View view;
    // Every lookup is required, so the layout must contain all three ids.
    view = finder.findRequiredView(source, R.id.cancel, "field 'cancelTv'");
    target.cancelTv = (TextView) view;
    view = finder.findRequiredView(source, R.id.send, "field 'sendTv'");
    target.sendTv = (TextView) view;
    view = finder.findRequiredView(source, R.id.jianjie_content, "field 'introET'");
    target.introET = (EditText) view;
  }

  public static void reset(com.lansatec.dafenba.ui.mine.IntroductActivity target) {
    target.cancelTv = null;
    target.sendTv = null;
    target.introET = null;
  }
}
