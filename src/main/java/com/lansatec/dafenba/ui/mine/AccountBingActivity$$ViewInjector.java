/*
 * Binds AccountBingActivity's back icon, confirm button and send-code button by id into its
 * fields. It attaches no listeners, because the activity sets them itself in onCreate. reset nulls
 * the same three fields.
 */
package com.lansatec.dafenba.ui.mine;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.lansatec.dafenba.R;

public class AccountBingActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final AccountBingActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.blackreturn_accountsafe, "field 'blackreturnIv'");
    target.blackreturnIv = (ImageView) view;
    view = finder.findRequiredView(source, R.id.bangdingok, "field 'bangdingButton'");
    target.bangdingButton = (Button) view;
    view = finder.findRequiredView(source, R.id.sendcode, "field 'sendCodeButton'");
    target.sendCodeButton = (Button) view;
  }

  public static void reset(AccountBingActivity target) {
    target.blackreturnIv = null;
    target.bangdingButton = null;
    target.sendCodeButton = null;
  }
}
