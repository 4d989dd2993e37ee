/*
 * Copies the five required views of a rank-list row into a UserRankListAdapter.ViewHolder, and
 * clears them again. inject looks each view up by resource id in source and casts it to the
 * field's widget type. reset nulls the same fields, so the holder lets go of its views.
 */
package com.lansatec.dafenba.ui.mark.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.lansatec.dafenba.R;

public class UserRankListAdapter$ViewHolder$$ViewInjector {
  /**
   * Each lookup is "required", and its text names the field for the error raised when no view has
   * that id.
   */
  public static void inject(ButterKnife.Finder finder, final UserRankListAdapter.ViewHolder target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.img, "field 'imageView'");
    target.imageView = (ImageView) view;
    view = finder.findRequiredView(source, R.id.grade, "field 'gradeView'");
    target.gradeView = (TextView) view;
    view = finder.findRequiredView(source, R.id.grade_time, "field 'gradeTime'");
    target.gradeTime = (TextView) view;
    view = finder.findRequiredView(source, R.id.grade_comment, "field 'gradeComment'");
    target.gradeComment = (TextView) view;
    view = finder.findRequiredView(source, R.id.grade_advice, "field 'gradeAdvice'");
    target.gradeAdvice = (TextView) view;
  }

  public static void reset(UserRankListAdapter.ViewHolder target) {
    target.imageView = null;
    target.gradeView = null;
    target.gradeTime = null;
    target.gradeComment = null;
    target.gradeAdvice = null;
  }
}
