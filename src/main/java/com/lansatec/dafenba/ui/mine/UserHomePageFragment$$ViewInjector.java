/*
 * Binds the views of a user home page layout to the fields of a UserHomePageFragment and wires
 * click handlers to its methods; it can also clear those fields again. inject looks up each view
 * by id in source through the ButterKnife finder. For each view it either casts the view to the
 * field's declared type and stores it, or sets an OnClickListener that forwards to a no-argument
 * method on target, or does both. reset nulls every field that inject assigned. The fragment calls
 * ButterKnife.inject in onViewCreated, so these fields are null before that point.
 */
package com.lansatec.dafenba.ui.mine;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.lansatec.dafenba.R;
import com.makeramen.RoundedImageView;

public class UserHomePageFragment$$ViewInjector {
  /**
   * Binds twenty fields and nine click handlers in one pass. target is final so the anonymous
   * listeners can call back into it. source is the root view passed in by the fragment, and the
   * finder decides how ids are looked up inside it. Every lookup is required, so a layout that
   * lacks any of these ids makes the call fail at the first missing one, and all later fields stay
   * unbound.
   */
  public static void inject(final ButterKnife.Finder finder, final UserHomePageFragment target, Object source) {
    View view;
    // The third argument only says what the view is for. findRequiredView puts it into the error
    // it raises when R.id.homepage is absent.
    view = finder.findRequiredView(source, R.id.homepage, "field 'mHomePageLayout'");
    // The cast throws ClassCastException if the layout declares a different widget type under this
    // id. Every later cast follows the same rule.
    target.mHomePageLayout = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.avatar, "field 'mAvatarView'");
    target.mAvatarView = (RoundedImageView) view;
    view = finder.findRequiredView(source, R.id.name, "field 'mNameView'");
    target.mNameView = (TextView) view;
    view = finder.findRequiredView(source, R.id.location, "field 'mLocation'");
    target.mLocation = (TextView) view;
    view = finder.findRequiredView(source, R.id.gender, "field 'mGenderView'");
    target.mGenderView = (ImageView) view;
    view = finder.findRequiredView(source, R.id.experts, "field 'mExpertsView'");
    target.mExpertsView = (ImageView) view;
    view = finder.findRequiredView(source, R.id.intro, "field 'mIntro'");
    target.mIntro = (TextView) view;
    // This id both fills a field and takes a click handler, so the same view object serves both
    // purposes.
    view = finder.findRequiredView(source, R.id.editProfile, "field 'mEditLayout' and method 'editUserProfile'");
    target.mEditLayout = (LinearLayout) view;
    // The listener ignores the clicked view p0 and calls editUserProfile on target, which it holds
    // for as long as the listener lives.
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.editUserProfile();
        }
      });
    view = finder.findRequiredView(source, R.id.follow, "field 'mFollowView' and method 'followOrUnFollow'");
    target.mFollowView = (TextView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.followOrUnFollow();
        }
      });
    view = finder.findRequiredView(source, R.id.follow_icon, "field 'followIcon'");
    target.followIcon = (ImageView) view;
    view = finder.findRequiredView(source, R.id.followAndMsg, "field 'mFollowAndMsgLayout'");
    target.mFollowAndMsgLayout = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.gallery_title, "field 'mGalleryTitle'");
    target.mGalleryTitle = (TextView) view;
    view = finder.findRequiredView(source, R.id.gallary_show, "field 'galleryShowLayout'");
    target.galleryShowLayout = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.user_gallary_show_icon, "field 'gallaryShowIcon'");
    target.gallaryShowIcon = (ImageView) view;
    view = finder.findRequiredView(source, R.id.honor_title, "field 'mHonorTitle'");
    target.mHonorTitle = (TextView) view;
    view = finder.findRequiredView(source, R.id.following_title, "field 'mFollowingTitle'");
    target.mFollowingTitle = (TextView) view;
    view = finder.findRequiredView(source, R.id.follower_title, "field 'mFollowerTitle'");
    target.mFollowerTitle = (TextView) view;
    view = finder.findRequiredView(source, R.id.favorite_title, "field 'mFavoriteTitle'");
    target.mFavoriteTitle = (TextView) view;
    view = finder.findRequiredView(source, R.id.activity_title, "field 'mActivityTitle'");
    target.mActivityTitle = (TextView) view;
    view = finder.findRequiredView(source, R.id.activity, "field 'mActivity' and method 'showNews'");
    target.mActivity = (LinearLayout) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.showNews();
        }
      });
    // From here on the ids only get click handlers. No field of target holds these six views, so
    // reset has nothing to clear for them.
    view = finder.findRequiredView(source, R.id.msg, "method 'msg'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.msg();
        }
      });
    view = finder.findRequiredView(source, R.id.gallery, "method 'viewUserGallery'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.viewUserGallery();
        }
      });
    view = finder.findRequiredView(source, R.id.gradelist, "method 'viewGradeList'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.viewGradeList();
        }
      });
    view = finder.findRequiredView(source, R.id.honor, "method 'viewUserHonor'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.viewUserHonor();
        }
      });
    view = finder.findRequiredView(source, R.id.followinglist, "method 'viewFollowList'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.viewFollowList();
        }
      });
    view = finder.findRequiredView(source, R.id.followerlist, "method 'viewFollowerList'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.viewFollowerList();
        }
      });
  }

  /**
   * Nulls the same twenty fields that inject set, dropping the fragment's references to the view
   * tree. Click listeners already attached to those views are not removed here.
   */
  public static void reset(UserHomePageFragment target) {
    target.mHomePageLayout = null;
    target.mAvatarView = null;
    target.mNameView = null;
    target.mLocation = null;
    target.mGenderView = null;
    target.mExpertsView = null;
    target.mIntro = null;
    target.mEditLayout = null;
    target.mFollowView = null;
    target.followIcon = null;
    target.mFollowAndMsgLayout = null;
    target.mGalleryTitle = null;
    target.galleryShowLayout = null;
    target.gallaryShowIcon = null;
    target.mHonorTitle = null;
    target.mFollowingTitle = null;
    target.mFollowerTitle = null;
    target.mFavoriteTitle = null;
    target.mActivityTitle = null;
    target.mActivity = null;
  }
}
