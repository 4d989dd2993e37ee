/*
 * Binds the six views of an advice row into an AdvicesAdapter.ViewHolder and releases them again.
 * inject looks up each id in the source through the Finder and casts the result to the field's
 * type. reset sets the same six fields back to null.
 */
package com.lansatec.dafenba.ui.mark.adapter;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.lansatec.dafenba.R;
import com.makeramen.RoundedImageView;

public class AdvicesAdapter$ViewHolder$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final AdvicesAdapter.ViewHolder target, Object source) {
    View view;
    // The description string names the target field, so the Finder's error for a missing view says
    // which field could not be bound.
    view = finder.findRequiredView(source, R.id.mine, "field 'mineLayout'");
    target.mineLayout = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.owner, "field 'ownerLayout'");
    target.ownerLayout = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.mine_content, "field 'mineContentView'");
    target.mineContentView = (TextView) view;
    view = finder.findRequiredView(source, R.id.owner_content, "field 'ownerContentView'");
    target.ownerContentView = (TextView) view;
    view = finder.findRequiredView(source, R.id.myAvatar, "field 'myAvatar'");
    target.myAvatar = (RoundedImageView) view;
    view = finder.findRequiredView(source, R.id.userAvatar, "field 'userAvatar'");
    target.userAvatar = (RoundedImageView) view;
  }

  /**
   * Nulling every field drops the holder's references to the row's views.
   */
  public static void reset(AdvicesAdapter.ViewHolder target) {
    target.mineLayout = null;
    target.ownerLayout = null;
    target.mineContentView = null;
    target.ownerContentView = null;
    target.myAvatar = null;
    target.userAvatar = null;
  }
}
