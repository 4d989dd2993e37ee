/*
 * Feeds the three home tabs to a ViewPager and creates them in the host fragment's child
 * FragmentManager, so the pages follow the host's lifecycle. instantiateItem and destroyItem keep
 * registeredFragments in step with the pages that are currently attached, and
 * getRegisteredFragment reads from it.
 */
package com.lansatec.dafenba.ui.main.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.util.SparseArray;
import android.view.ViewGroup;

import com.lansatec.dafenba.homesys.fragment.FollowFragment;
import com.lansatec.dafenba.ui.main.NearByMainPageFragment;
import com.lansatec.dafenba.ui.main.RecommendsMainPageFragment;

/**
 * 首页的三个tab：0 推荐，1 关注，2 附近。页面放在宿主fragment的child fragment manager里。
 */
public class HomePageAdapter extends FragmentPagerAdapter {

    // 当前活着的页面，getRegisteredFragment 按位置取
    private SparseArray<Fragment> registeredFragments = new SparseArray<Fragment>();

    public HomePageAdapter(Fragment host) {
        super(host.getChildFragmentManager());
    }

    @Override
    public Fragment getItem(int position) {
        switch (position) {
            case 0:
                return new RecommendsMainPageFragment();
            case 1:
                return new FollowFragment();
            // Position 2, and any other position, falls through to here.
            default:
                return new NearByMainPageFragment();
        }
    }

    @Override
    public int getCount() {
        return 3;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // The superclass reuses a fragment that is already in the FragmentManager, such as one
        // restored after recreation, and calls getItem only when there is none. Registering here
        // therefore catches both new and restored pages.
        Fragment fragment = (Fragment) super.instantiateItem(container, position);
        registeredFragments.put(position, fragment);
        return fragment;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        registeredFragments.remove(position);
        super.destroyItem(container, position, object);
    }

    public Fragment getRegisteredFragment(int position) {
        // Returns null when that position is not currently instantiated.
        return registeredFragments.get(position);
    }
}
