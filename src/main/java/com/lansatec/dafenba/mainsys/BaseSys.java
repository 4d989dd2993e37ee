/*
 * Defines one bottom tab of the main screen. The constructor builds the titlebar, content
 * fragment, tab view and optional interceptor through subclass hooks, then adds the tab to the
 * given group. A tab click either goes straight to the listener through performClick, or goes
 * first to the interceptor, whose check decides when performClick runs. Getters expose the built
 * parts, onClicked(boolean) marks the tab selected, and logout rebuilds the fragment.
 */
package com.lansatec.dafenba.mainsys;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lansatec.dafenba.R;
import com.lansatec.dafenba.common.widget.Titlebar;
import com.lansatec.dafenba.framework.interceptor.JInterceptor;
import com.lansatec.dafenba.ui.main.MainPageFragment;

public abstract class BaseSys {

    private Activity mActivity;
    private View mTab;
    private Fragment mFragment;
    private Titlebar mTitlebar;
    private SysListener mListener;

    private JInterceptor.Stub mInterceptor;

    /**
     * This constructor runs the subclass hooks, so overrides see the activity and listener already
     * set but no subclass fields yet. The titlebar is built before the fragment because some
     * createFragment overrides read getTitlebar.
     */
    public BaseSys(Activity activity, ViewGroup tabGroup, SysListener listener) {
        this.mActivity = activity;
        this.mListener = listener;
        this.mTitlebar = createTitlebar();
        this.mFragment = createFragment();
        this.mTab = createTab();
        this.mInterceptor = createInterceptor();

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // Each tab gets weight 1, so the tabs share the group's space equally.
        params.weight = 1;
        tabGroup.addView(mTab, params);

        // With no listener, the tab gets no click handler at all.
        if (listener != null) {
            mTab.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Without an interceptor the click goes straight to the listener; with one,
                    // check alone decides whether and when performClick runs.
                    if (mInterceptor == null) {
                        performClick();
                    } else {
                        mInterceptor.check();
                    }
                }
            });
        }
    }

    protected void performClick() {
        if (mListener != null) {
            mListener.onClicked(BaseSys.this);
        }
    }

    protected View createTab() {
        View tabView = LayoutInflater.from(mActivity).inflate(R.layout.tab, null, false);
        // An id of 0 or less leaves the layout's own icon or text untouched.
        if (getIconId() > 0) {
            ((ImageView) tabView.findViewById(R.id.tab_icon)).setImageResource(getIconId());
        }
        if (getLabelId() > 0) {
            ((TextView) tabView.findViewById(R.id.tab_title)).setText(getLabelId());
        }

        return tabView;
    }

    public Activity getActivity() {
        return mActivity;
    }

    public View getTab() {
        return mTab;
    }

    public Fragment getFragment() {
        return mFragment;
    }

    public Titlebar getTitlebar() {
        return mTitlebar;
    }

    protected abstract Fragment createFragment();

    protected abstract Titlebar createTitlebar();

    public abstract String getTag();

    protected abstract int getIconId();

    protected abstract int getLabelId();

    /**
     * Only the fragment is replaced; the tab, titlebar and interceptor stay as they are.
     */
    public void logout() {
        this.mFragment = createFragment();
    }

    protected JInterceptor.Stub createInterceptor() {
        return null;
    }

    public interface SysListener {
        void onClicked(BaseSys tap);
    }

    public void gotoFirstPage() {
    }

    public void onClicked(boolean select) {
        mTab.findViewById(R.id.tab_icon).setSelected(select);
        mTab.findViewById(R.id.tab_title).setSelected(select);
    }

    public Class<? extends Fragment> getContent() {
        return MainPageFragment.class;
    }
}
