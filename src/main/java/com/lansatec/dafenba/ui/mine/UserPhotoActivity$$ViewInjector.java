/*
 * Connects UserPhotoActivity's pull-to-refresh layout, post-count label, photo grid and title
 * label to the views with the matching ids, and clears those references again in reset.
 */
package com.lansatec.dafenba.ui.mine;

import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.lansatec.dafenba.R;

import uk.co.senab.actionbarpulltorefresh.library.PullToRefreshLayout;

public class UserPhotoActivity$$ViewInjector {
    /**
     * Each lookup goes through the finder's required-view call, and the quoted field name is
     * passed along for its error text; a cast fails if an id belongs to a view of another type.
     */
    public static void inject(ButterKnife.Finder finder, final com.lansatec.dafenba.ui.mine.UserPhotoActivity target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.ptr_layout, "field 'mPullToRefreshLayout'");
        target.mPullToRefreshLayout = (PullToRefreshLayout) view;
        view = finder.findRequiredView(source, R.id.postcount, "field 'postCountTv'");
        target.postCountTv = (TextView) view;
        view = finder.findRequiredView(source, R.id.gridview, "field 'gridView'");
        target.gridView = (GridView) view;
        view = finder.findRequiredView(source, R.id.title, "field 'titleView'");
        target.titleView = (TextView) view;
    }

    public static void reset(com.lansatec.dafenba.ui.mine.UserPhotoActivity target) {
        target.mPullToRefreshLayout = null;
        target.postCountTv = null;
        target.gridView = null;
        target.titleView = null;
    }
}
