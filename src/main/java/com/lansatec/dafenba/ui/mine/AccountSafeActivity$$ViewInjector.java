/*
 * Binds AccountSafeActivity's back icon and bind button by id into its fields without attaching
 * listeners; the activity adds those in onCreate. reset nulls both fields again.
 */
package com.lansatec.dafenba.ui.mine;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.lansatec.dafenba.R;

public class AccountSafeActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final AccountSafeActivity target, Object source) {
    View view;
    // findRequiredView fails when the id is missing, so both fields are non-null after inject.
    view = finder.findRequiredView(source, R.id.blackreturn_accountsafe, "field 'blackreturnIv'");
    target.blackreturnIv = (ImageView) view;
    view = finder.findRequiredView(source, R.id.bangding, "field 'bangdingButton'");
    target.bangdingButton = (Button) view;
  }

  public static void reset(AccountSafeActivity target) {
    target.blackreturnIv = null;
    target.bangdingButton = null;
  }
}
