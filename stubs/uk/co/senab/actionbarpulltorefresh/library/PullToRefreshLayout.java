/*
 * Stands in for ActionBar-PullToRefresh (uk.co.senab.actionbarpulltorefresh.library), which no
 * registry here serves: a FrameLayout whose pullable children start a refresh when pulled down
 * from their top, and which shows a header view while it is refreshing.
 */
package uk.co.senab.actionbarpulltorefresh.library;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import java.util.ArrayList;
import java.util.List;

import uk.co.senab.actionbarpulltorefresh.library.listeners.OnRefreshListener;

public class PullToRefreshLayout extends FrameLayout {

    /** Fraction of the pulled view's height a pull must cover to start a refresh. */
    private static final float REFRESH_SCROLL_DISTANCE = 0.5f;

    private final List<View> mPullableViews = new ArrayList<View>();
    private final int mTouchSlop;

    private OnRefreshListener mRefreshListener;
    private DefaultHeaderTransformer mHeaderTransformer;
    private View mHeaderView;
    private boolean mRefreshing;

    /** The pullable view the current gesture started on, while it may still become a pull. */
    private View mPullView;
    private boolean mPulling;
    private float mInitialX, mInitialY;

    public PullToRefreshLayout(Context context) {
        this(context, null);
    }

    public PullToRefreshLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PullToRefreshLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    /** Called by ActionBarPullToRefresh.SetupWizard.setup. */
    void setup(Activity activity, boolean allChildrenArePullable, OnRefreshListener listener) {
        mRefreshListener = listener;
        mPullableViews.clear();
        if (allChildrenArePullable) {
            for (int i = 0; i < getChildCount(); i++) {
                if (getChildAt(i) != mHeaderView) {
                    mPullableViews.add(getChildAt(i));
                }
            }
        }
        if (mHeaderView == null) {
            mHeaderTransformer = createHeaderTransformer();
            mHeaderView = createHeaderView(activity);
            mHeaderView.setVisibility(View.GONE);
            // The header sits inside this layout, at its top over the content, where the library
            // places it over the action bar in the window's decor view.
            addView(mHeaderView, new LayoutParams(LayoutParams.MATCH_PARENT,
                    LayoutParams.WRAP_CONTENT, Gravity.TOP));
            mHeaderTransformer.onViewCreated(activity, mHeaderView);
        }
        if (mRefreshing) {
            mHeaderTransformer.showHeaderView();
        }
    }

    /** The transformer that styles, shows and hides the header. Subclasses may supply their own. */
    protected DefaultHeaderTransformer createHeaderTransformer() {
        return new DefaultHeaderTransformer();
    }

    /** The header shown at the top while refreshing: a progress bar. Subclasses may inflate their own. */
    protected View createHeaderView(Activity activity) {
        LinearLayout header = new LinearLayout(activity);
        header.setGravity(Gravity.CENTER);
        header.addView(new ProgressBar(activity));
        return header;
    }

    public final boolean isRefreshing() {
        return mRefreshing;
    }

    /** Shows (true) or hides (false) the refreshing state, without calling the listener. */
    public final void setRefreshing(boolean refreshing) {
        if (mRefreshing == refreshing) {
            return;
        }
        mRefreshing = refreshing;
        if (mHeaderTransformer != null) {
            if (refreshing) {
                mHeaderTransformer.showHeaderView();
            } else {
                mHeaderTransformer.hideHeaderView();
            }
        }
    }

    /** Ends the refresh: hides the header. */
    public final void setRefreshComplete() {
        setRefreshing(false);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        return onPullEvent(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        onPullEvent(event);
        return mPullView != null || mPulling;
    }

    /** Follows a gesture; true while it is a pull (the layout then takes the touch events). */
    private boolean onPullEvent(MotionEvent event) {
        if (mRefreshListener == null) {
            return false;
        }
        final float x = event.getX(), y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mPulling = false;
                mPullView = mRefreshing ? null : findReadyPullableView(x, y);
                mInitialX = x;
                mInitialY = y;
                break;
            case MotionEvent.ACTION_MOVE:
                if (mPullView == null) {
                    break;
                }
                final float dx = x - mInitialX, dy = y - mInitialY;
                // Unlike the library, which shows the header and reports pull progress as soon as
                // a pull starts, nothing shows here until the refresh itself begins.
                if (!mPulling) {
                    if (dy > mTouchSlop && dy > Math.abs(dx)) {
                        mPulling = true;
                    } else if (Math.abs(dy) > mTouchSlop || Math.abs(dx) > mTouchSlop) {
                        // A scroll or a sideways move: not a pull.
                        mPullView = null;
                        break;
                    }
                }
                if (mPulling && !mRefreshing
                        && dy >= mPullView.getHeight() * REFRESH_SCROLL_DISTANCE) {
                    setRefreshing(true);
                    mRefreshListener.onRefreshStarted(mPullView);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                final boolean wasPulling = mPulling;
                mPulling = false;
                mPullView = null;
                return wasPulling;
        }
        return mPulling;
    }

    /** The pullable view under (x, y) if it is scrolled to its top, else null. */
    private View findReadyPullableView(float x, float y) {
        Rect hit = new Rect();
        for (View view : mPullableViews) {
            if (view.getParent() != this || view.getVisibility() != View.VISIBLE) {
                continue;
            }
            view.getHitRect(hit);
            if (hit.contains((int) x, (int) y)
                    && isScrolledToTop(view, x - view.getLeft(), y - view.getTop())) {
                return view;
            }
        }
        return null;
    }

    /** True if neither the view nor any descendant under (x, y) can scroll further up. */
    private static boolean isScrolledToTop(View view, float x, float y) {
        // Readiness comes from canScrollVertically on the view and on the child under the touch,
        // where the library asks a delegate chosen by the view's type.
        if (view.canScrollVertically(-1)) {
            return false;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            final float gx = x + group.getScrollX(), gy = y + group.getScrollY();
            Rect hit = new Rect();
            for (int i = group.getChildCount() - 1; i >= 0; i--) {
                View child = group.getChildAt(i);
                child.getHitRect(hit);
                if (child.getVisibility() == View.VISIBLE && hit.contains((int) gx, (int) gy)) {
                    return isScrolledToTop(child, gx - child.getLeft(), gy - child.getTop());
                }
            }
        }
        return true;
    }
}
