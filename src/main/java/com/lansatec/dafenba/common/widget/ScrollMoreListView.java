/*
 * ListView that reports two things through listeners: reaching the bottom, once per load, and the
 * first clear vertical swipe of each touch gesture. Load-more comes from its own OnScrollListener,
 * which calls onLoadMore when scrolling stops with the last item visible and then stays blocked
 * until onFinishLoadMore is called. Swipes come from its own OnTouchListener, which measures each
 * move from the last down or re-anchor point against the system touch slop. Both listeners are
 * installed in init, so a caller that sets its own scroll or touch listener replaces them.
 */
package com.lansatec.dafenba.common.widget;

import android.content.Context;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.AbsListView;
import android.widget.ListView;

import com.lansatec.dafenba.common.callback.OnFlingListener;
import com.lansatec.dafenba.common.callback.OnScrollMoreListener;

/**
 * 滚动到底部加载更多的 ListView
 * 带有监听向上或向下滑动ListView的接口
 *
 */
public class ScrollMoreListView extends ListView {
	
	/**
	 * Set when onLoadMore fires and cleared only by onFinishLoadMore; if the owner never calls it,
	 * no further load-more is reported.
	 */
	private boolean mIsLoadMore = false;
	/**
	 * When false, reaching the bottom reports nothing; toggling it does not clear a pending load.
	 */
	private boolean mIsEnableLoadMore = true;
	
	private OnScrollMoreListener mScrollMoreListener;
	
	private OnFlingListener mFlingListener;
	/**
	 * Anchor point for swipe detection, reset on each ACTION_DOWN.
	 */
	private PointF mLastMovePoint = new PointF(); 
	/**
	 * True once a swipe has been reported in the current gesture, so each gesture reports at most
	 * one.
	 */
	private boolean mIsFlinged = false;
	private int mMinTouchSlop;
	
	public ScrollMoreListView(Context context) {
		super(context);
		
		init();
	}
	
	public ScrollMoreListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		
		init();
	}
	
	public ScrollMoreListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		
		init();
	}
	
	private void init() {
		// Minimum finger travel, in pixels for this display, before a move counts as a swipe.
		mMinTouchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop(); 
		
		setOnScrollListener(new OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				switch (scrollState) {
				case OnScrollListener.SCROLL_STATE_IDLE:
					// Checked only when scrolling comes to rest. Example: with 20 rows the last
					// visible position must reach 19, so stopping with row 19 on screen reports
					// once.
					if (view.getLastVisiblePosition() >= view.getCount() - 1 && !mIsLoadMore && mIsEnableLoadMore) {
						// Set before calling out, so another idle state that arrives during the
						// load does not report again.
						mIsLoadMore = true;
						
						if (mScrollMoreListener != null) {
							mScrollMoreListener.onLoadMore();
						}
					}
					break;

				default:
					break;
				}
				
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
			}
		});
		
		setOnTouchListener(new OnTouchListener() {	  
            @Override  
            public boolean onTouch(View v, MotionEvent event) {  
            	// With no fling listener nothing is tracked, and the list handles touches as
            	// usual.
            	if (mFlingListener != null) {
	                switch (event.getAction()) {  
	                    case MotionEvent.ACTION_DOWN: {  
	                    	mIsFlinged = false;
	                        mLastMovePoint.set(event.getX(), event.getY());  
	                    }  
	                    break;  
	  
	                    case MotionEvent.ACTION_MOVE: {  
	                    	// Proceeds once travel on either axis reaches the slop. Example: with
	                    	// a slop of 8 and a down at y=100, a move to y=105 is ignored, while a
	                    	// move to y=110 with little sideways travel calls onFlingDown.
	                    	if (!mIsFlinged && (Math.abs(event.getY() - mLastMovePoint.y) >= mMinTouchSlop || 
	                    			Math.abs(event.getX() - mLastMovePoint.x) >= mMinTouchSlop)) {
	                    		// Only mostly vertical travel reports a swipe; mostly horizontal
	                    		// travel reports nothing.
	                    		if (Math.abs(event.getY() - mLastMovePoint.y) > Math.abs(event.getX() - mLastMovePoint.x)) {
		                    		// A finger moving down the screen (growing y) calls
		                    		// onFlingDown, and moving up calls onFlingUp.
		                    		if (event.getY() > mLastMovePoint.y) {
		                    			mIsFlinged = true;
		                    			mFlingListener.onFlingDown();
		                    		} else if (event.getY() < mLastMovePoint.y) {
		                    			mIsFlinged = true;
		                    			mFlingListener.onFlingUp();
		                    		}
	                    		}
	                    		
	                    		// Re-anchors after travel past the slop, so a sideways drift
	                    		// followed by a vertical swipe is measured from where the drift
	                    		// ended.
	                    		mLastMovePoint.set(event.getX(), event.getY());
	                    	}
	                    }  
	                    break; 
	                    
	                }
            	}
  
                // Never consumes the event, so the ListView still scrolls and handles clicks.
                return false;
            }  
        });  
	}
	
	public void setOnScrollMoreListener(OnScrollMoreListener scrollMoreListener) {
		mScrollMoreListener = scrollMoreListener;
	}
	
	public void setOnFlingListener(OnFlingListener flingListener) {
		mFlingListener = flingListener;
	}
	
	/**
	 * Must be called after each load so that the next time the bottom is reached it reports again.
	 */
	public void onFinishLoadMore() {
		mIsLoadMore = false;
	}
	
	public void enableLoadMore(boolean enable) {
		mIsEnableLoadMore = enable;
	}
}
