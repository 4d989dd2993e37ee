/*
 * Discover tab: its content is a fresh DiscoverFragment, its tag is "DISCOVER", and its titlebar
 * shows only the tab's label. It has no interceptor, so clicks reach the listener directly.
 */
package com.lansatec.dafenba.mainsys;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.view.ViewGroup;

import com.lansatec.dafenba.R;
import com.lansatec.dafenba.common.widget.Titlebar;
import com.lansatec.dafenba.ui.discover.DiscoverFragment;

public class DiscoverSys extends BaseSys {

    public DiscoverSys(Activity activity, ViewGroup tabGroup, SysListener listener) {
        super(activity, tabGroup, listener);
    }

    @Override
    protected int getIconId() {
        return R.drawable.tab_discover;
    }

    @Override
    protected int getLabelId() {
        return R.string.tab_disover;
    }

    @Override
    protected Fragment createFragment() {
        return new DiscoverFragment();
    }

    @Override
    public String getTag() {
        return "DISCOVER";
    }

    @Override
    protected Titlebar createTitlebar() {
        Titlebar titlebar = new Titlebar(getActivity());
        // Reuses the tab's label id, so the tab and the title show the same string.
        titlebar.setTitle(getLabelId());

        return titlebar;
    }

}
