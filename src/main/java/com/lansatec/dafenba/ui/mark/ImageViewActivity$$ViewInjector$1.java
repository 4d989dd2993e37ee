package com.lansatec.dafenba.ui.mark;

import android.view.View;

/**
 * Holds the activity and forwards each click to its photoClick method.
 */
final class ImageViewActivity$$ViewInjector$1
    implements View.OnClickListener
{
  final ImageViewActivity target;

  ImageViewActivity$$ViewInjector$1(ImageViewActivity paramImageViewActivity)
  {
    this.target = paramImageViewActivity;
  }

  public void onClick(View paramView)
  {
    this.target.photoClick();
  }
}
