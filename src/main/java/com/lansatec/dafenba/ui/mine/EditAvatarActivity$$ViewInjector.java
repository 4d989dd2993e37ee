/*
 * Binds the avatar image view and the two buttons of EditAvatarActivity from its source by id, and
 * nulls all three fields on reset.
 */
package com.lansatec.dafenba.ui.mine;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.lansatec.dafenba.R;

public class EditAvatarActivity$$ViewInjector {
  /**
   * Every lookup is required, so a layout lacking any of the three ids fails here with the quoted
   * field name.
   */
  public static void inject(ButterKnife.Finder finder, final EditAvatarActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.head, "field 'headIv'");
    target.headIv = (ImageView) view;
    view = finder.findRequiredView(source, R.id.photo, "field 'photoIv'");
    target.photoIv = (Button) view;
    view = finder.findRequiredView(source, R.id.picture, "field 'pictureIv'");
    target.pictureIv = (Button) view;
  }

  public static void reset(EditAvatarActivity target) {
    target.headIv = null;
    target.photoIv = null;
    target.pictureIv = null;
  }
}
