/*
 * Binds a news row ViewHolder's two text views and two image views to views found by id in the
 * row, failing through findRequiredView if any is absent. reset sets all four fields back to null.
 * ButterKnife.inject(this, view) in the ViewHolder constructor is what reaches this injector.
 */
package com.lansatec.dafenba.usersys.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.lansatec.dafenba.R;

public class NewsActivity$NewsAdapter$ViewHolder$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final NewsActivity.NewsAdapter.ViewHolder target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.usersys_news_lv_tv_time, "field 'mTvTime'");
    target.mTvTime = (TextView) view;
    view = finder.findRequiredView(source, R.id.usersys_news_lv_tv_msg, "field 'mTvMsg'");
    target.mTvMsg = (TextView) view;
    view = finder.findRequiredView(source, R.id.usersys_news_lv_iv_image, "field 'mIvImage'");
    target.mIvImage = (ImageView) view;
    view = finder.findRequiredView(source, R.id.usersys_news_lv_iv_type, "field 'mIvType'");
    target.mIvType = (ImageView) view;
  }

  public static void reset(NewsActivity.NewsAdapter.ViewHolder target) {
    target.mTvTime = null;
    target.mTvMsg = null;
    target.mIvImage = null;
    target.mIvType = null;
  }
}
