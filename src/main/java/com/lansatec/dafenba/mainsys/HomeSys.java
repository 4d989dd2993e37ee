/*
 * Home tab: its content is a MainPageFragment that shares this tab's titlebar. It keeps that
 * fragment across logout, and gotoFirstPage asks the fragment to show its recommend view.
 */
package com.lansatec.dafenba.mainsys;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.view.ViewGroup;

import com.lansatec.dafenba.R;
import com.lansatec.dafenba.common.widget.Titlebar;
import com.lansatec.dafenba.ui.main.MainPageFragment;

public class HomeSys extends BaseSys {

    public HomeSys(Activity activity, ViewGroup tabGroup, SysListener listener) {
        super(activity, tabGroup, listener);
    }

    @Override
    protected int getIconId() {
        return R.drawable.tab_home;
    }

    @Override
    protected int getLabelId() {
        return R.string.tab_homepage;
    }

    @Override
    protected Fragment createFragment() {
        MainPageFragment fragment = new MainPageFragment();
        // getTitlebar is already set here because the base constructor builds the titlebar before
        // the fragment.
        fragment.setTitlebar(getTitlebar());
        return fragment;
    }

    @Override
    public void logout() {
        // nothing to do
    }

    @Override
    public String getTag() {
        return "HOMEPAGE";
    }

    @Override
    protected Titlebar createTitlebar() {
        Titlebar titlebar = new Titlebar(getActivity());
        titlebar.setTitle(getLabelId());

        return titlebar;
    }

    @Override
    public Class<? extends Fragment> getContent() {
        return super.getContent();
    }

    public void gotoFirstPage() {
        // The cast holds because createFragment only ever returns a MainPageFragment.
        MainPageFragment fragment = (MainPageFragment) getFragment();
        fragment.showRecommend();
    }
}
