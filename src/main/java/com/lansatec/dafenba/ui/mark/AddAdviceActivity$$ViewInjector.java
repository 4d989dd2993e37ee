/*
 * Connects the AddAdviceActivity view fields to the add_advice layout: inject looks up each id
 * through the finder and casts it to the field's type, and reset sets all seven fields back to
 * null. If a view under one of these ids has a different class, the cast fails, so layout changes
 * must keep the view types in step with the field declarations.
 */
package com.lansatec.dafenba.ui.mark;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.lansatec.dafenba.R;
import com.makeramen.RoundedImageView;

public class AddAdviceActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final AddAdviceActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.img, "field 'mImageView'");
    target.mImageView = (ImageView) view;
    view = finder.findRequiredView(source, R.id.comment, "field 'mCommentView'");
    target.mCommentView = (TextView) view;
    view = finder.findRequiredView(source, R.id.author_avatar, "field 'authorAvatar'");
    // The author_avatar view must be a RoundedImageView, not a plain ImageView, for this cast to
    // succeed.
    target.authorAvatar = (RoundedImageView) view;
    view = finder.findRequiredView(source, R.id.author_name, "field 'authorName'");
    target.authorName = (TextView) view;
    view = finder.findRequiredView(source, R.id.advice, "field 'adviceView'");
    target.adviceView = (EditText) view;
    view = finder.findRequiredView(source, R.id.buy_url, "field 'buyUrl'");
    target.buyUrl = (EditText) view;
    view = finder.findRequiredView(source, R.id.address, "field 'address'");
    target.address = (EditText) view;
  }

  public static void reset(AddAdviceActivity target) {
    target.mImageView = null;
    target.mCommentView = null;
    target.authorAvatar = null;
    target.authorName = null;
    target.adviceView = null;
    target.buyUrl = null;
    target.address = null;
  }
}
