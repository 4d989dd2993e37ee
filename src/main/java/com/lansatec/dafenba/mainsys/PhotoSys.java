/*
 * Centre photo tab with no fragment or titlebar of its own: getFragment and getTitlebar return
 * null for it, and its view comes from the tab_photo layout.
 */
package com.lansatec.dafenba.mainsys;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lansatec.dafenba.R;
import com.lansatec.dafenba.common.widget.Titlebar;

public class PhotoSys extends BaseSys {

    public PhotoSys(Activity activity, ViewGroup tabGroup, SysListener listener) {
        super(activity, tabGroup, listener);
    }

    @Override
    protected int getIconId() {
        return 0;
    }

    @Override
    protected int getLabelId() {
        return 0;
    }

    @Override
    protected Fragment createFragment() {
        return null;
    }

    @Override
    public String getTag() {
        return "PHOTO";
    }

    @Override
    protected Titlebar createTitlebar() {
        return null;
    }

    @Override
    protected View createTab() {
        View tabView = LayoutInflater.from(getActivity()).inflate(R.layout.tab_photo, null, false);
        tabView.findViewById(R.id.tab_title).setVisibility(View.GONE);
        return tabView;
    }

}
