/*
 * Binds the seven view fields of LoginActivity to their layout views by id and clears them again.
 * inject looks up each view in source, casts it to the field's type and stores it on target, and
 * reset sets the same seven fields back to null.
 */
package com.lansatec.dafenba.ui.mine;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.lansatec.dafenba.R;

public class LoginActivity$$ViewInjector {
  /**
   * findRequiredView fails with a message naming the field if the id is absent, so every field
   * here must exist in the layout. Each view is cast to the field's own type, and a mismatched
   * view type fails at the cast.
   */
  public static void inject(ButterKnife.Finder finder, final com.lansatec.dafenba.ui.mine.LoginActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.username, "field 'usernameEditText'");
    target.usernameEditText = (EditText) view;
    view = finder.findRequiredView(source, R.id.pwd, "field 'pwdEditText'");
    target.pwdEditText = (EditText) view;
    view = finder.findRequiredView(source, R.id.forgetPwd, "field 'forgetPwdEditText'");
    target.forgetPwdEditText = (EditText) view;
    view = finder.findRequiredView(source, R.id.login, "field 'loginBtn'");
    target.loginBtn = (Button) view;
    view = finder.findRequiredView(source, R.id.register, "field 'registerBtn'");
    target.registerBtn = (Button) view;
    view = finder.findRequiredView(source, R.id.weibo, "field 'weiboImView'");
    target.weiboImView = (ImageView) view;
    view = finder.findRequiredView(source, R.id.qq, "field 'qqImView'");
    target.qqImView = (ImageView) view;
  }

  /**
   * Clears exactly the fields that inject set, so the activity stops holding references to its
   * views.
   */
  public static void reset(com.lansatec.dafenba.ui.mine.LoginActivity target) {
    target.usernameEditText = null;
    target.pwdEditText = null;
    target.forgetPwdEditText = null;
    target.loginBtn = null;
    target.registerBtn = null;
    target.weiboImView = null;
    target.qqImView = null;
  }
}
