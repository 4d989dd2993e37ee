/*
 * Binds the five views of the register screen to RegisterActivity's package-visible fields, and
 * clears them again. inject looks up each id in source through the finder and casts the view to
 * the field's widget type. reset nulls the same five fields, so it pairs with inject.
 */
package com.lansatec.dafenba.ui.mine;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioGroup;

import butterknife.ButterKnife;

import com.lansatec.dafenba.R;

public class RegisterActivity$$ViewInjector {
  /**
   * Views are bound in a fixed order. findRequiredView throws when an id is absent from source,
   * and its message names the quoted field.
   */
  public static void inject(ButterKnife.Finder finder, final RegisterActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.blackreturn_register, "field 'blackreturn_register'");
    target.blackreturn_register = (ImageView) view;
    view = finder.findRequiredView(source, R.id.username, "field 'usernameEditText'");
    target.usernameEditText = (EditText) view;
    view = finder.findRequiredView(source, R.id.pwd, "field 'pwdEditText'");
    target.pwdEditText = (EditText) view;
    view = finder.findRequiredView(source, R.id.registerlogin, "field 'rlButton'");
    target.rlButton = (Button) view;
    view = finder.findRequiredView(source, R.id.radiogroup, "field 'radiogroup'");
    target.radiogroup = (RadioGroup) view;
  }

  public static void reset(RegisterActivity target) {
    target.blackreturn_register = null;
    target.usernameEditText = null;
    target.pwdEditText = null;
    target.rlButton = null;
    target.radiogroup = null;
  }
}
