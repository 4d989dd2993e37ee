/*
 * Binds the five views of the reset-password screen to ResetPwdActivity's fields, and clears them
 * again. inject finds each id in source through the finder and casts it to the field's Button,
 * ImageView or EditText type. reset sets the same five fields to null.
 */
package com.lansatec.dafenba.ui.mine;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.lansatec.dafenba.R;

public class ResetPwdActivity$$ViewInjector {
  /**
   * Lookups run in declaration order. findRequiredView throws on a missing id, and its message
   * carries the quoted field name.
   */
  public static void inject(ButterKnife.Finder finder, final ResetPwdActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.resetpwd, "field 'resetPwdBtn'");
    target.resetPwdBtn = (Button) view;
    view = finder.findRequiredView(source, R.id.newGetCode, "field 'newGetCodeBtn'");
    target.newGetCodeBtn = (Button) view;
    view = finder.findRequiredView(source, R.id.blackreturn_res, "field 'blackreturn_resetmima'");
    target.blackreturn_resetmima = (ImageView) view;
    view = finder.findRequiredView(source, R.id.code, "field 'codeEditText'");
    target.codeEditText = (EditText) view;
    view = finder.findRequiredView(source, R.id.newpwd, "field 'newPwdEditText'");
    target.newPwdEditText = (EditText) view;
  }

  public static void reset(ResetPwdActivity target) {
    target.resetPwdBtn = null;
    target.newGetCodeBtn = null;
    target.blackreturn_resetmima = null;
    target.codeEditText = null;
    target.newPwdEditText = null;
  }
}
