/*
 * Subclasses the library's pull-to-refresh layout only to swap in the app's header. The library
 * calls createHeaderTransformer and createHeaderView, and these overrides return
 * AbsDefaultHeaderTransformer and an inflated ptr_header.
 */
package com.lansatec.dafenba.ui.widget.pulltorefresh;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import com.lansatec.dafenba.R;

import uk.co.senab.actionbarpulltorefresh.library.DefaultHeaderTransformer;

/**
 * The library's PullToRefreshLayout with the app's header: ptr_header.xml, shown and hidden by
 * AbsDefaultHeaderTransformer.
 */
public class PullToRefreshLayout extends uk.co.senab.actionbarpulltorefresh.library.PullToRefreshLayout {

    public PullToRefreshLayout(Context context) {
        super(context);
    }

    public PullToRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PullToRefreshLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected DefaultHeaderTransformer createHeaderTransformer() {
        return new AbsDefaultHeaderTransformer();
    }

    @Override
    protected View createHeaderView(Activity activity) {
        // Passing this as parent with attachToRoot false builds layout params for this layout
        // without adding the header, so placement is left to the library.
        return LayoutInflater.from(activity).inflate(R.layout.ptr_header, this, false);
    }
}
