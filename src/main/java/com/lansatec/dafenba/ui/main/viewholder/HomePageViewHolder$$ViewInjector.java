/*
 * Connects the HomePageViewHolder fields to the views of a post cell: inject looks up each id
 * through the finder and casts the result to the field's type, and reset clears the same fields.
 * The distance id is assigned to both distance and distanceView, so the two fields always
 * reference the same TextView.
 */
package com.lansatec.dafenba.ui.main.viewholder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.lansatec.dafenba.R;

public class HomePageViewHolder$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final HomePageViewHolder target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.post_img, "field 'postImage'");
    target.postImage = (ImageView) view;
    view = finder.findRequiredView(source, R.id.distance, "field 'distance' and field 'distanceView'");
    target.distance = (TextView) view;
    target.distanceView = (TextView) view;
    view = finder.findRequiredView(source, R.id.grade_count, "field 'gradeCount'");
    target.gradeCount = (TextView) view;
    view = finder.findRequiredView(source, R.id.comment, "field 'commentView'");
    target.commentView = (TextView) view;
  }

  public static void reset(HomePageViewHolder target) {
    target.postImage = null;
    target.distance = null;
    target.distanceView = null;
    target.gradeCount = null;
    target.commentView = null;
  }
}
