/*
 * Binds the get-code button, the mobile number field and the back image of the password reset
 * screen onto ForgetPwdActivity's fields, and clears them again on reset.
 */
package com.lansatec.dafenba.ui.mine;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.lansatec.dafenba.R;

public class ForgetPwdActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.lansatec.dafenba.ui.mine.ForgetPwdActivity target, Object source) {
    View view;
    // Lookups run in field order and each one is required, so a missing id stops injection with an
    // error quoting the field name and leaves the later fields unset.
    view = finder.findRequiredView(source, R.id.getcode, "field 'gcodeButton'");
    target.gcodeButton = (Button) view;
    view = finder.findRequiredView(source, R.id.mobileno, "field 'mobilenoEditText'");
    target.mobilenoEditText = (EditText) view;
    view = finder.findRequiredView(source, R.id.blackreturn_resetmima, "field 'blackreturn_resetmima'");
    target.blackreturn_resetmima = (ImageView) view;
  }

  public static void reset(com.lansatec.dafenba.ui.mine.ForgetPwdActivity target) {
    target.gcodeButton = null;
    target.mobilenoEditText = null;
    target.blackreturn_resetmima = null;
  }
}
