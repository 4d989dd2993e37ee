/*
 * Binds a PhotoAdapter row holder's two image views from the row's source view through
 * ButterKnife's finder, and clears them in reset; findRequiredView fails with an error naming the
 * field when an id is missing.
 */
package com.lansatec.dafenba.ui.mine.adapter;

import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.lansatec.dafenba.R;

public class PhotoAdapter$ViewHolder$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final PhotoAdapter.ViewHolder target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.img, "field 'mImageView'");
    target.mImageView = (ImageView) view;
    view = finder.findRequiredView(source, R.id.graded, "field 'mGraded'");
    target.mGraded = (ImageView) view;
  }

  /**
   * Drops both view references so the holder no longer points at the row's views.
   */
  public static void reset(PhotoAdapter.ViewHolder target) {
    target.mImageView = null;
    target.mGraded = null;
  }
}
