/*
 * Stands in for the ParallaxScroll library's ParallaxListView (com.lanrolix.parallaxscroll.views),
 * which no registry here serves: a ListView whose parallaxed header scrolls slower than the list.
 */
package com.lanrolix.parallaxscroll.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ListView;

public class ParallaxListView extends ListView {

    /** How far the header moves for each pixel the list scrolls. */
    private static final float PARALLAX_FACTOR = 0.5f;

    private FrameLayout mHeaderFrame;
    private View mParallaxedView;
    private OnScrollListener mClientScrollListener;

    private final OnScrollListener mParallaxScrollListener = new OnScrollListener() {
        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
            if (mClientScrollListener != null) {
                mClientScrollListener.onScrollStateChanged(view, scrollState);
            }
        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            parallaxHeader();
            if (mClientScrollListener != null) {
                mClientScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
            }
        }
    };

    public ParallaxListView(Context context) {
        super(context);
        super.setOnScrollListener(mParallaxScrollListener);
    }

    public ParallaxListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        super.setOnScrollListener(mParallaxScrollListener);
    }

    public ParallaxListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        super.setOnScrollListener(mParallaxScrollListener);
    }

    /** The list keeps its own scroll listener for the parallax and passes every call on to this one. */
    @Override
    public void setOnScrollListener(OnScrollListener l) {
        mClientScrollListener = l;
    }

    /** Adds the view as a header that moves slower than the list, clipped to its own place. */
    public void addParallaxedHeaderView(View v) {
        mHeaderFrame = new FrameLayout(getContext());
        ViewGroup.LayoutParams lp = v.getLayoutParams();
        mHeaderFrame.addView(v, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                lp != null ? lp.height : FrameLayout.LayoutParams.WRAP_CONTENT));
        mParallaxedView = v;
        addHeaderView(mHeaderFrame);
    }

    private void parallaxHeader() {
        if (mParallaxedView == null) {
            return;
        }
        int scrolled = getPaddingTop() - mHeaderFrame.getTop();
        if (mHeaderFrame.getParent() == this && scrolled > 0) {
            // The frame moves with the list; the header inside it gives back part of that move.
            mParallaxedView.setTranslationY(scrolled * (1 - PARALLAX_FACTOR));
        } else {
            mParallaxedView.setTranslationY(0);
        }
    }
}
