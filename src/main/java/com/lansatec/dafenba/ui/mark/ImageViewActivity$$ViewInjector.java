/*
 * Binds the photo view and the progress bar of ImageViewActivity, and reset nulls them again.
 * PhotoClickListener keeps the activity it was created with and forwards a click to its
 * photoClick.
 */
package com.lansatec.dafenba.ui.mark;

import android.view.View;
import android.widget.ProgressBar;

import butterknife.ButterKnife;

import com.lansatec.dafenba.R;

import uk.co.senab.photoview.PhotoView;

public class ImageViewActivity$$ViewInjector
{
  public static void inject(ButterKnife.Finder finder, ImageViewActivity target, Object source)
  {
    // A missing id stops injection with the quoted field name.
    View view = finder.findRequiredView(source, R.id.photoView, "field 'mPhotoView'");
    target.mPhotoView = ((PhotoView)view);
    view = finder.findRequiredView(source, R.id.progress, "field 'mProgressBar'");
    target.mProgressBar = ((ProgressBar)view);
  }

  public static void reset(ImageViewActivity target)
  {
    target.mPhotoView = null;
    target.mProgressBar = null;
  }

  static final class PhotoClickListener
      implements View.OnClickListener
  {
    final ImageViewActivity target;

    PhotoClickListener(ImageViewActivity target)
    {
      this.target = target;
    }

    public void onClick(View view)
    {
      this.target.photoClick();
    }
  }
}
