/*
 * Binds a HeaderViewHolder to the views of its header layout and wires that layout's click targets
 * to the holder's methods. inject looks up each id under the given source, casts the view to the
 * field's type and assigns it. Where an id also carries a click handler, it attaches a listener
 * that calls the matching holder method. reset sets every bound field back to null, but the
 * listeners stay on the views. inject must run before any holder method reads a field.
 */
package com.lansatec.dafenba.ui.mark.viewholder;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.lansatec.dafenba.R;
import com.makeramen.RoundedImageView;

public class HeaderViewHolder$$ViewInjector {
  /**
   * target is final because each anonymous listener captures it and calls back into the same
   * holder. findRequiredView fails with the quoted description when the id is absent under source.
   * The casts fail if the layout declares a different widget type for that id.
   */
  public static void inject(ButterKnife.Finder finder, final HeaderViewHolder target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.contentWrapper, "field 'contentWrapperLayout'");
    target.contentWrapperLayout = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.cover, "field 'mImageView'");
    target.mImageView = (ImageView) view;
    view = finder.findRequiredView(source, R.id.comment, "field 'mCommentTextView'");
    target.mCommentTextView = (TextView) view;
    view = finder.findRequiredView(source, R.id.dateTime, "field 'dateTime'");
    target.dateTime = (TextView) view;
    // The avatar is both a bound field and a click target, so one lookup serves both purposes.
    view = finder.findRequiredView(source, R.id.userAvatar, "field 'mUserAvatarView' and method 'goToHomePage'");
    target.mUserAvatarView = (RoundedImageView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(View p0) {
          target.goToHomePage();
        }
      });
    view = finder.findRequiredView(source, R.id.userName, "field 'mUseName'");
    target.mUseName = (TextView) view;
    view = finder.findRequiredView(source, R.id.scoreResults, "field 'mScoreResultView'");
    target.mScoreResultView = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.progress_bar, "field 'mProgressBar'");
    target.mProgressBar = (ProgressBar) view;
    view = finder.findRequiredView(source, R.id.dashboard_layout, "field 'dashboardLayout'");
    target.dashboardLayout = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.my_mark_layout, "field 'myMarkLayout'");
    target.myMarkLayout = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.advice_count_layout, "field 'adviceCountLayout'");
    target.adviceCountLayout = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.myMark, "field 'myMark'");
    target.myMark = (TextView) view;
    view = finder.findRequiredView(source, R.id.markAvg, "field 'markAvg'");
    target.markAvg = (TextView) view;
    view = finder.findRequiredView(source, R.id.markCount, "field 'markCount'");
    target.markCount = (TextView) view;
    view = finder.findRequiredView(source, R.id.advice_count, "field 'adviceCount'");
    target.adviceCount = (TextView) view;
    // The detail header and the slide button (bound further down) call two different holder
    // methods, but both of those methods toggle the same detail content.
    view = finder.findRequiredView(source, R.id.detail_header, "field 'detailHeaderLayout' and method 'showOrHideDetailContent'");
    target.detailHeaderLayout = (FrameLayout) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(View p0) {
          target.showOrHideDetailContent();
        }
      });
    view = finder.findRequiredView(source, R.id.match_grade_icon, "field 'matchGradeICon'");
    target.matchGradeICon = (ImageView) view;
    view = finder.findRequiredView(source, R.id.match_grade, "field 'matchGrade'");
    target.matchGrade = (TextView) view;
    view = finder.findRequiredView(source, R.id.size_grade_icon, "field 'sizeGradeIcon'");
    target.sizeGradeIcon = (ImageView) view;
    view = finder.findRequiredView(source, R.id.size_grade, "field 'sizeGrade'");
    target.sizeGrade = (TextView) view;
    view = finder.findRequiredView(source, R.id.color_grade_icon, "field 'colorGradeIcon'");
    target.colorGradeIcon = (ImageView) view;
    view = finder.findRequiredView(source, R.id.color_grade, "field 'colorGrade'");
    target.colorGrade = (TextView) view;
    view = finder.findRequiredView(source, R.id.analysis_icon, "field 'analysisIcon'");
    target.analysisIcon = (ImageView) view;
    view = finder.findRequiredView(source, R.id.analysised_icon, "field 'analysisedIcon'");
    target.analysisedIcon = (ImageView) view;
    view = finder.findRequiredView(source, R.id.detail, "field 'detailLayout'");
    target.detailLayout = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.detailContent, "field 'detailContent'");
    target.detailContent = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.slideUpDownButton, "field 'slideUpDownBtn' and method 'showOrHideDetailContent1'");
    target.slideUpDownBtn = (ImageButton) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(View p0) {
          target.showOrHideDetailContent1();
        }
      });
    view = finder.findRequiredView(source, R.id.detail_name, "field 'detailNameView'");
    target.detailNameView = (TextView) view;
    view = finder.findRequiredView(source, R.id.detail_brand, "field 'detailBrandView'");
    target.detailBrandView = (TextView) view;
    view = finder.findRequiredView(source, R.id.detail_texture, "field 'detailTextureView'");
    target.detailTextureView = (TextView) view;
    view = finder.findRequiredView(source, R.id.detail_buy_url, "field 'detailBuyUrl'");
    target.detailBuyUrl = (TextView) view;
    view = finder.findRequiredView(source, R.id.othersMarkListTitle, "field 'othersMarkListTitle'");
    target.othersMarkListTitle = (TextView) view;
    view = finder.findRequiredView(source, R.id.detail_high_light, "field 'detailHighlight'");
    target.detailHighlight = (TextView) view;
    // The match, color, size and analysis views have no field. They are looked up only to take a
    // listener, and the clicked view is passed on as the popup anchor.
    view = finder.findRequiredView(source, R.id.match, "method 'showMatchPopup'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(View view) {
          target.showMatchPopup(view);
        }
      });
    view = finder.findRequiredView(source, R.id.color, "method 'showColorPopup'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(View view) {
          target.showColorPopup(view);
        }
      });
    view = finder.findRequiredView(source, R.id.size, "method 'showSizePopup'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(View view) {
          target.showSizePopup(view);
        }
      });
    view = finder.findRequiredView(source, R.id.analysis, "method 'inputAnalysis'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(View view) {
          target.inputAnalysis(view);
        }
      });
  }

  /**
   * Only the fields assigned in inject are cleared; analysisInputView is not cleared. The click
   * listeners remain attached, so a click after reset can still reach the holder.
   */
  public static void reset(HeaderViewHolder target) {
    target.contentWrapperLayout = null;
    target.mImageView = null;
    target.mCommentTextView = null;
    target.dateTime = null;
    target.mUserAvatarView = null;
    target.mUseName = null;
    target.mScoreResultView = null;
    target.mProgressBar = null;
    target.dashboardLayout = null;
    target.myMarkLayout = null;
    target.adviceCountLayout = null;
    target.myMark = null;
    target.markAvg = null;
    target.markCount = null;
    target.adviceCount = null;
    target.detailHeaderLayout = null;
    target.matchGradeICon = null;
    target.matchGrade = null;
    target.sizeGradeIcon = null;
    target.sizeGrade = null;
    target.colorGradeIcon = null;
    target.colorGrade = null;
    target.analysisIcon = null;
    target.analysisedIcon = null;
    target.detailLayout = null;
    target.detailContent = null;
    target.slideUpDownBtn = null;
    target.detailNameView = null;
    target.detailBrandView = null;
    target.detailTextureView = null;
    target.detailBuyUrl = null;
    target.othersMarkListTitle = null;
    target.detailHighlight = null;
  }
}
