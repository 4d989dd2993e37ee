/*
 * Binds the only view field of AddSuggestion, the img ImageView, through the finder, and reset
 * clears it again; no other view in the layout is bound.
 */
package com.lansatec.dafenba.ui.mark;

import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.lansatec.dafenba.R;

public class AddSuggestion$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final AddSuggestion target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.img, "field 'mImageView'");
    target.mImageView = (ImageView) view;
  }

  public static void reset(AddSuggestion target) {
    target.mImageView = null;
  }
}
