/*
 * Binds the ten fields of an OthersMarkViewHolder to the views with matching ids under source.
 * reset sets all of them back to null. Unlike the header injector, it attaches no click listeners.
 */
package com.lansatec.dafenba.ui.mark.viewholder;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.lansatec.dafenba.R;
import com.makeramen.RoundedImageView;

public class OthersMarkViewHolder$$ViewInjector {
  /**
   * findRequiredView fails with the quoted description if an id is missing, and each cast fails if
   * the view has a different widget type.
   */
  public static void inject(ButterKnife.Finder finder, OthersMarkViewHolder target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.userAvatar, "field 'userAvatar'");
    target.userAvatar = (RoundedImageView) view;
    view = finder.findRequiredView(source, R.id.score, "field 'score'");
    target.score = (TextView) view;
    view = finder.findRequiredView(source, R.id.userName, "field 'userName'");
    target.userName = (TextView) view;
    view = finder.findRequiredView(source, R.id.dateTime, "field 'dateTime'");
    target.dateTime = (TextView) view;
    view = finder.findRequiredView(source, R.id.content, "field 'content'");
    target.content = (TextView) view;
    view = finder.findRequiredView(source, R.id.replyButton, "field 'replyButton'");
    target.replyButton = (TextView) view;
    view = finder.findRequiredView(source, R.id.replyList, "field 'replyListLayout'");
    target.replyListLayout = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.privateSuggestButton, "field 'privateSuggestButton'");
    target.privateSuggestButton = (TextView) view;
    view = finder.findRequiredView(source, R.id.divider, "field 'dividerView'");
    // The divider is stored as a plain View without a cast, so any widget type in the layout is
    // accepted.
    target.dividerView = view;
    view = finder.findRequiredView(source, R.id.share, "field 'share'");
    target.share = (ImageView) view;
  }

  /**
   * Clears only the references; the views themselves are left untouched.
   */
  public static void reset(OthersMarkViewHolder target) {
    target.userAvatar = null;
    target.score = null;
    target.userName = null;
    target.dateTime = null;
    target.content = null;
    target.replyButton = null;
    target.replyListLayout = null;
    target.privateSuggestButton = null;
    target.dividerView = null;
    target.share = null;
  }
}
