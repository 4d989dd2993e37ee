/*
 * Stands in for ActionBar-PullToRefresh (uk.co.senab.actionbarpulltorefresh.library), which no
 * registry here serves: the header transformer that styles the refresh header like the action bar
 * and shows or hides it. Only the members the app's AbsDefaultHeaderTransformer overrides and calls.
 */
package uk.co.senab.actionbarpulltorefresh.library;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * Styles the header from the theme's action bar and switches it on or off at once; the library's
 * transformer also shows pull progress and text and animates the header in and out.
 */
public class DefaultHeaderTransformer {

    private View mHeaderView;

    /**
     * Called once the header view exists: keeps it and gives it the action bar's background,
     * height and title text style.
     */
    public void onViewCreated(Activity activity, View headerView) {
        mHeaderView = headerView;

        Drawable background = getActionBarBackground(activity);
        if (background != null) {
            headerView.setBackgroundDrawable(background);
        }
        headerView.setMinimumHeight(getActionBarSize(activity));
        int titleStyle = getActionBarTitleStyle(activity);
        if (titleStyle != 0) {
            applyTextStyle(headerView, titleStyle);
        }
    }

    public View getHeaderView() {
        return mHeaderView;
    }

    /** Shows the header; true if its visibility changed. */
    public boolean showHeaderView() {
        final boolean changeVis = mHeaderView != null && mHeaderView.getVisibility() != View.VISIBLE;
        if (changeVis) {
            mHeaderView.setVisibility(View.VISIBLE);
        }
        return changeVis;
    }

    /** Hides the header and resets it; true if its visibility changed. */
    public boolean hideHeaderView() {
        final boolean changeVis = mHeaderView != null && mHeaderView.getVisibility() != View.GONE;
        if (changeVis) {
            mHeaderView.setVisibility(View.GONE);
            onReset();
        }
        return changeVis;
    }

    /** A refresh that goes on for long keeps only its progress bar in the header. */
    public void onRefreshMinimized() {
        setContentVisibility(mHeaderView, View.INVISIBLE);
    }

    /** Brings the header back to its initial state. */
    public void onReset() {
        setContentVisibility(mHeaderView, View.VISIBLE);
    }

    protected Drawable getActionBarBackground(Context context) {
        TypedArray abStyle = obtainStyledAttrsFromThemeAttr(context, android.R.attr.actionBarStyle,
                new int[] { android.R.attr.background });
        try {
            return abStyle.getDrawable(0);
        } finally {
            abStyle.recycle();
        }
    }

    protected int getActionBarSize(Context context) {
        TypedArray values = context.obtainStyledAttributes(new int[] { android.R.attr.actionBarSize });
        try {
            return values.getDimensionPixelSize(0, 0);
        } finally {
            values.recycle();
        }
    }

    protected int getActionBarTitleStyle(Context context) {
        TypedArray abStyle = obtainStyledAttrsFromThemeAttr(context, android.R.attr.actionBarStyle,
                new int[] { android.R.attr.titleTextStyle });
        try {
            return abStyle.getResourceId(0, 0);
        } finally {
            abStyle.recycle();
        }
    }

    /** The lowest API level whose theme attributes this class reads. */
    protected int getMinimumApiLevel() {
        return Build.VERSION_CODES.ICE_CREAM_SANDWICH;
    }

    /** Resolves themeAttr to a style in the context's theme and reads styleAttrs from it. */
    protected static TypedArray obtainStyledAttrsFromThemeAttr(Context context, int themeAttr,
            int[] styleAttrs) {
        TypedValue outValue = new TypedValue();
        context.getTheme().resolveAttribute(themeAttr, outValue, true);
        return context.obtainStyledAttributes(outValue.resourceId, styleAttrs);
    }

    private static void applyTextStyle(View view, int style) {
        // Applies the title style to every TextView in the header, where the library styles only
        // its header text.
        if (view instanceof TextView) {
            ((TextView) view).setTextAppearance(view.getContext(), style);
        } else if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                applyTextStyle(group.getChildAt(i), style);
            }
        }
    }

    /** Sets the visibility of every child of the header except its progress bars. */
    private static void setContentVisibility(View headerView, int visibility) {
        if (headerView instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) headerView;
            for (int i = 0; i < group.getChildCount(); i++) {
                View child = group.getChildAt(i);
                if (!(child instanceof ProgressBar)) {
                    child.setVisibility(visibility);
                }
            }
        }
    }
}
