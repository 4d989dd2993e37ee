/*
 * Binds the views of a MainPageFragment found in a source through a ButterKnife Finder, casting
 * each one into the matching fragment field. It also wires the three tab labels so that a click
 * calls the fragment's matching show method. reset sets the same five fields back to null so the
 * fragment no longer holds its views.
 */
package com.lansatec.dafenba.ui.main;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.lansatec.dafenba.R;
import com.viewpagerindicator.UnderlinePageIndicator;

public class MainPageFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final MainPageFragment target, Object source) {
    View view;
    // The text after the id names the field, and for the tabs the method as well, for the error
    // raised when the view is not found in source.
    view = finder.findRequiredView(source, R.id.indicator, "field 'mIndicator'");
    target.mIndicator = (UnderlinePageIndicator) view;
    view = finder.findRequiredView(source, R.id.view_pager, "field 'mViewPager'");
    target.mViewPager = (ViewPager) view;
    view = finder.findRequiredView(source, R.id.recommend, "field 'mRecommendTextView' and method 'showRecommend'");
    target.mRecommendTextView = (TextView) view;
    // The listener ignores the clicked view and calls showRecommend on the captured target, which
    // is final so the anonymous class can capture it.
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
          View p0
        ) {
          target.showRecommend();
        }
      });
    view = finder.findRequiredView(source, R.id.nearby, "field 'mNearByTextVew' and method 'showNearby'");
    target.mNearByTextVew = (TextView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
          View p0
        ) {
          target.showNearby();
        }
      });
    view = finder.findRequiredView(source, R.id.follow, "field 'mFollowTextView' and method 'ShowFollow'");
    target.mFollowTextView = (TextView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
          View p0
        ) {
          target.ShowFollow();
        }
      });
  }

  public static void reset(MainPageFragment target) {
    target.mIndicator = null;
    target.mViewPager = null;
    target.mRecommendTextView = null;
    target.mNearByTextVew = null;
    target.mFollowTextView = null;
  }
}
