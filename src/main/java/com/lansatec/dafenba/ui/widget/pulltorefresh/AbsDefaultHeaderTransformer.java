/*
 * Adapts the pull-to-refresh library's default header for devices below the library's own minimum
 * API level, using Sherlock action bar theme attributes and view animations instead. Each
 * overridden method compares the device's SDK level with the parent's minimum and either delegates
 * or runs its own fallback. That minimum is read through super, so the value 7 returned here does
 * not affect those checks. onViewCreated must run first, since it loads the fade animations that
 * showHeaderView and hideHeaderView use. An animated hide defers the GONE state and onReset to
 * AnimationCallback.
 */
package com.lansatec.dafenba.ui.widget.pulltorefresh;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.lansatec.dafenba.R;

import uk.co.senab.actionbarpulltorefresh.library.DefaultHeaderTransformer;

public class AbsDefaultHeaderTransformer extends DefaultHeaderTransformer {


    /**
     * Loaded in onViewCreated and null before then. Either may stay null, in which case show and
     * hide switch visibility with no animation.
     */
    private Animation mHeaderInAnimation, mHeaderOutAnimation;

    @Override
    public void onViewCreated(Activity activity, View headerView) {
        super.onViewCreated(activity, headerView);
        mHeaderInAnimation = AnimationUtils.loadAnimation(activity, R.anim.fade_in);
        mHeaderOutAnimation = AnimationUtils.loadAnimation(activity, R.anim.fade_out);
        // Only the out animation gets the listener, because only hiding has work to do after the
        // animation ends.
        if (mHeaderOutAnimation != null || mHeaderInAnimation != null) {
            AnimationCallback callback = new AnimationCallback();
            if (mHeaderOutAnimation != null) {
                mHeaderOutAnimation.setAnimationListener(callback);
            }
        }
    }

    @Override
    protected Drawable getActionBarBackground(Context context) {
        Drawable actionBarBackground;
        // Below the parent's minimum, the background is read from the theme's actionBarStyle
        // through the Sherlock styleable, taking the drawable at index 2.
        if (Build.VERSION.SDK_INT >= super.getMinimumApiLevel()) {
            actionBarBackground = super.getActionBarBackground(context);
        } else {
            TypedArray abStyle = obtainStyledAttrsFromThemeAttr(context, R.attr.actionBarStyle,
                    R.styleable.SherlockActionBar);
            try {
                actionBarBackground = abStyle.getDrawable(2);
            } finally {
                // Recycling in finally returns the TypedArray to the framework even if reading the
                // drawable throws.
                abStyle.recycle();
            }
        }
        return actionBarBackground;
    }

    @Override
    protected int getActionBarSize(Context context) {
        int actionBarSize;
        if (Build.VERSION.SDK_INT >= super.getMinimumApiLevel()) {
            actionBarSize = super.getActionBarSize(context);
        } else {
            // Reads the size from the context's theme; if the attribute is absent the size is 0.
            TypedArray values = context.obtainStyledAttributes(R.styleable.SherlockTheme);
            try {
                actionBarSize = values.getDimensionPixelSize(R.styleable.SherlockTheme_actionBarSize, 0);
            } finally {
                values.recycle();
            }
        }
        return actionBarSize;
    }

    @Override
    protected int getActionBarTitleStyle(Context context) {
        int actionBarTitleStyle;
        if (Build.VERSION.SDK_INT >= super.getMinimumApiLevel()) {
            actionBarTitleStyle = super.getActionBarTitleStyle(context);
        } else {
            TypedArray abStyle = obtainStyledAttrsFromThemeAttr(context, R.attr.actionBarStyle,
                    R.styleable.SherlockActionBar);
            try {
                // Takes the resource at index 0 of the Sherlock action bar style, or 0 when none
                // is set.
                actionBarTitleStyle = abStyle.getResourceId(0, 0);
            } finally {
                abStyle.recycle();
            }
        }
        return actionBarTitleStyle;
    }

    @Override
    public boolean showHeaderView() {
        boolean changeVis;
        if (Build.VERSION.SDK_INT >= super.getMinimumApiLevel()) {
            changeVis = super.showHeaderView();
        } else {
            final View headerView = getHeaderView();
            // Returns true only when the header actually changes; a missing header or one already
            // VISIBLE gives false and starts no animation.
            changeVis = headerView != null && headerView.getVisibility() != View.VISIBLE;
            if (changeVis) {
                if (mHeaderInAnimation != null) {
                    headerView.startAnimation(mHeaderInAnimation);
                }
                headerView.setVisibility(View.VISIBLE);
            }
        }
        return changeVis;
    }

    @Override
    public boolean hideHeaderView() {
        boolean changeVis;
        if (Build.VERSION.SDK_INT >= super.getMinimumApiLevel()) {
            changeVis = super.hideHeaderView();
        } else {
            final View headerView = getHeaderView();
            // With an out animation the view stays visible until AnimationCallback hides it, so a
            // second call before the fade ends passes this check again and restarts the fade.
            changeVis = headerView != null && headerView.getVisibility() != View.GONE;
            if (changeVis) {
                if (mHeaderOutAnimation != null) {
                    headerView.startAnimation(mHeaderOutAnimation);
                } else {
                    headerView.setVisibility(View.GONE);
                    onReset(); // If we're not animating, reset now
                }
            }
        }
        return changeVis;
    }

    @Override
    public void onRefreshMinimized() {
        if (Build.VERSION.SDK_INT >= super.getMinimumApiLevel()) {
            super.onRefreshMinimized();
        } else {
            // The fallback loads a fresh fade_out on each call and hides ptr_content at once. A
            // ViewGroup still draws a child whose animation is running, so the fade plays and the
            // content stays INVISIBLE afterwards.
            View contentLayout = getHeaderView().findViewById(R.id.ptr_content);
            if (contentLayout != null) {
                // Fade out content layout
                Animation fadeOut = AnimationUtils.loadAnimation(contentLayout.getContext(), R.anim.fade_out);
                contentLayout.startAnimation(fadeOut);
                contentLayout.setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * Callers of this method on this object see 7; the version checks above bypass it by calling
     * super.getMinimumApiLevel().
     */
    @Override
    protected int getMinimumApiLevel() {
        return 7;
    }

    /**
     * Finishes an animated hide; onViewCreated attaches it only to mHeaderOutAnimation.
     */
    class AnimationCallback implements Animation.AnimationListener {

        @Override
        public void onAnimationStart(Animation animation) {
        }

        @Override
        public void onAnimationEnd(Animation animation) {
            // The identity check ignores any other animation. When the out fade ends, the header
            // goes GONE and onReset runs, matching the non-animated branch of hideHeaderView.
            if (animation == mHeaderOutAnimation) {
                // If we're hiding the Header...
                View headerView = getHeaderView();
                if (headerView != null) {
                    headerView.setVisibility(View.GONE);
                }
                onReset();
            }
        }

        @Override
        public void onAnimationRepeat(Animation animation) {
        }
    }
}
