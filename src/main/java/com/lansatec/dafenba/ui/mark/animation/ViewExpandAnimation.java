/*
 * Animates a view's layout height between 0 and its measured content height over 300 ms. It
 * expands when the view starts out not VISIBLE and collapses otherwise. The constructor already
 * sets height 0 and VISIBLE for an expand, so the animation should be built right before it
 * starts.
 */
package com.lansatec.dafenba.ui.mark.animation;

import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Transformation;

/**
 * 展开/收起动画: 视图不可见时从 0 展开到其内容高度，可见时收起到 0 后置为 GONE。
 * 同一个类既用于展开也用于收起，由开始时视图的可见性决定方向。
 */
public class ViewExpandAnimation extends Animation {

    private View mAnimationView;

    private ViewGroup.LayoutParams mLayoutParams;

    private int mStart;

    private int mEnd;

    private boolean mIsVisibleAfter;

    private boolean mWasEndedAlready = false;

    public ViewExpandAnimation(View view) {
        setDuration(300);
        mAnimationView = view;
        mLayoutParams = view.getLayoutParams();
        mIsVisibleAfter = view.getVisibility() != View.VISIBLE;
        View parent = (View) view.getParent();
        int widthSpec = parent != null && parent.getWidth() > 0
                ? View.MeasureSpec.makeMeasureSpec(parent.getWidth(), View.MeasureSpec.EXACTLY)
                : View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        // Measuring at the parent's exact width with unbounded height gives the full wrapped
        // content height. Without a laid-out parent, the width is unbounded too.
        view.measure(widthSpec, View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        if (mIsVisibleAfter) {
            mStart = 0;
            mEnd = view.getMeasuredHeight();
            mLayoutParams.height = 0;
            view.setVisibility(View.VISIBLE);
        } else {
            mStart = view.getHeight();
            mEnd = 0;
        }
    }

    @Override
    protected void applyTransformation(float interpolatedTime, Transformation t) {
        super.applyTransformation(interpolatedTime, t);
        if (interpolatedTime < 1.0f) {
            // mLayoutParams is the view's own params object, so requestLayout picks up the change.
            // For example, expanding to 200 at time 0.25 sets 50, and collapsing from 200 at 0.75
            // sets 200 + (int) (-150) = 50.
            mLayoutParams.height = mStart + (int) ((mEnd - mStart) * interpolatedTime);
            mAnimationView.requestLayout();
        } else if (!mWasEndedAlready) {
            mLayoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            if (!mIsVisibleAfter) {
                mAnimationView.setVisibility(View.GONE);
            }
            mAnimationView.requestLayout();
            mWasEndedAlready = true;
        }
    }
}
