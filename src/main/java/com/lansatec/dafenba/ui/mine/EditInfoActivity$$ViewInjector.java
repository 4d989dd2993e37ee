/*
 * Binds the views of an EditInfoActivity's profile-editing layout to its fields, and clears them
 * again. inject looks up each view by resource id through the Butter Knife finder, casts it where
 * the field has a widget type, and assigns it. reset nulls the same seventeen fields. inject needs
 * the layout to be set on the source already, and reset drops the view references once they are no
 * longer needed.
 */
package com.lansatec.dafenba.ui.mine;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.lansatec.dafenba.R;

public class EditInfoActivity$$ViewInjector {
  /**
   * findRequiredView does not return null for a missing id; the quoted description names the field
   * in the error it raises instead. Fields declared as plain View (placeView, jianjieView,
   * sexchoiceView, birthdayView, headTop) are assigned without a cast.
   */
  public static void inject(ButterKnife.Finder finder, final EditInfoActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.nickname, "field 'nickNameTv'");
    target.nickNameTv = (TextView) view;
    view = finder.findRequiredView(source, R.id.place, "field 'placeEdit'");
    target.placeEdit = (EditText) view;
    view = finder.findRequiredView(source, R.id.placeView, "field 'placeView'");
    target.placeView = view;
    view = finder.findRequiredView(source, R.id.jianjie, "field 'jianjieView'");
    target.jianjieView = view;
    // Same lookup as the others, with the cast applied inline instead of through the shared view
    // variable.
    target.introductTv = (TextView) finder.findRequiredView(source, R.id.introduct, "field 'introductTv'");
    view = finder.findRequiredView(source, R.id.sexchoice, "field 'sexchoiceView'");
    target.sexchoiceView = view;
    target.sexTv = (TextView) finder.findRequiredView(source, R.id.sex, "field 'sexTv'");
    view = finder.findRequiredView(source, R.id.birthdayview, "field 'birthdayView'");
    target.birthdayView = view;
    target.birthdayTv = (TextView) finder.findRequiredView(source, R.id.birthday, "field 'birthdayTv'");
    view = finder.findRequiredView(source, R.id.height, "field 'heightEditText'");
    target.heightEditText = (EditText) view;
    view = finder.findRequiredView(source, R.id.weight, "field 'weightEditText'");
    target.weightEditText = (EditText) view;
    view = finder.findRequiredView(source, R.id.email, "field 'emailText'");
    target.emailText = (EditText) view;
    view = finder.findRequiredView(source, R.id.weixin, "field 'weixinText'");
    target.weixinText = (EditText) view;
    view = finder.findRequiredView(source, R.id.qq, "field 'qqText'");
    target.qqText = (EditText) view;
    view = finder.findRequiredView(source, R.id.myweibo, "field 'myweiboEditText'");
    target.myweiboEditText = (EditText) view;
    view = finder.findRequiredView(source, R.id.head, "field 'headView'");
    target.headView = (ImageView) view;
    view = finder.findRequiredView(source, R.id.headTop, "field 'headTop'");
    target.headTop = view;
  }

  /**
   * Nulls exactly the fields inject assigns, in the same order, so the two lists must be kept in
   * step when a binding is added.
   */
  public static void reset(EditInfoActivity target) {
    target.nickNameTv = null;
    target.placeEdit = null;
    target.placeView = null;
    target.jianjieView = null;
    target.introductTv = null;
    target.sexchoiceView = null;
    target.sexTv = null;
    target.birthdayView = null;
    target.birthdayTv = null;
    target.heightEditText = null;
    target.weightEditText = null;
    target.emailText = null;
    target.weixinText = null;
    target.qqText = null;
    target.myweiboEditText = null;
    target.headView = null;
    target.headTop = null;
  }
}
