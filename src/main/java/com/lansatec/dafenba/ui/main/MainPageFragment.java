/*
 * Hosts a three-page home screen made of a ViewPager filled by HomePageAdapter, an underline
 * indicator, and three tab labels (recommend, follow, nearby) that switch pages. Page scrolling
 * restyles the labels and shows a filter action in the shared Titlebar only on the last page. Each
 * scroll also posts an event asking the main activity to show its tab. The filter action opens a
 * popup built by PopupFactory with two choices, and picking one makes the current page fragment
 * reload from its first page. setTitlebar has to be called before the first page scroll, because
 * resetConfigActionbar reads the titlebar.
 */
package com.lansatec.dafenba.ui.main;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.lansatec.dafenba.BaseFragment;
import com.lansatec.dafenba.MainActivity;
import com.lansatec.dafenba.R;
import com.lansatec.dafenba.common.widget.Titlebar;
import com.lansatec.dafenba.dto.Pager;
import com.lansatec.dafenba.ui.main.adapter.HomePageAdapter;
import com.umeng.analytics.MobclickAgent;
import com.viewpagerindicator.UnderlinePageIndicator;

import de.greenrobot.event.EventBus;

public class MainPageFragment extends BaseFragment implements
        View.OnClickListener {

    @InjectView(R.id.indicator)
    UnderlinePageIndicator mIndicator;

    @InjectView(R.id.view_pager)
    ViewPager mViewPager;

    private HomePageAdapter mAdapter = null;

    @InjectView(R.id.recommend)
    TextView mRecommendTextView;

    @InjectView(R.id.follow)
    TextView mFollowTextView;

    @InjectView(R.id.nearby)
    TextView mNearByTextVew;

    /**
     * Tab labels in page order: index 0 is recommend, 1 is follow and 2 is nearby, and both
     * redrawHeader and resetConfigActionbar compare positions against these indices.
     */
    private TextView[] mTextViews;

    /**
     * Last position reported by onPageScrolled, which stays 0 until a scroll happens;
     * onViewCreated reads it to restore the nearby styling when the view is rebuilt on the same
     * instance.
     */
    private int mSelectedPos;

    private Titlebar mTitlebar;

    /**
     * 0 stands for the nearby choice and 1 for the latest choice in the filter popup; onClick sets
     * it, and the filter button reads it to preselect a choice.
     */
    private int mSelectedType;

    private View mNearByTypePopupView;

    private PopupWindow mPopupWindow;

    public MainPageFragment() {

    }

    public void setTitlebar(Titlebar mTitlebar) {
        this.mTitlebar = mTitlebar;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The popup content is inflated once per fragment and reused each time the filter opens,
        // so its selection state carries over, and both choices report to this fragment's onClick.
        mNearByTypePopupView = LayoutInflater.from(mContext).inflate(
                R.layout.gender_selector, null);
        mNearByTypePopupView.findViewById(R.id.nearby).setOnClickListener(this);
        mNearByTypePopupView.findViewById(R.id.latest).setOnClickListener(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        return inflater.inflate(R.layout.home_page, null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {

        super.onViewCreated(view, savedInstanceState);
        ButterKnife.inject(this, view);

        // The order has to match the positions used by showRecommend (0), ShowFollow (1) and
        // showNearby (2).
        mTextViews = new TextView[] { mRecommendTextView, mFollowTextView, mNearByTextVew };
        mAdapter = new HomePageAdapter(this);
        mViewPager.setAdapter(mAdapter);

        mIndicator.setViewPager(mViewPager);
        // With only three pages, a limit of 3 keeps every page attached while the pager lives.
        mViewPager.setOffscreenPageLimit(3);

        mIndicator.setFades(false);
        mIndicator.setSelectedColor(getResources().getColor(R.color.orange));

        // The listener goes on the indicator because setViewPager makes the indicator the pager's
        // listener, and the indicator forwards page events to this one.
        mIndicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {


            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // onPageScrolled fires many times during a drag, with position set to the page at
                // the left edge, so the header follows it. For example, dragging back from page 2
                // toward page 1 reports position 1 at once.
                redrawHeader(position);
                resetConfigActionbar(position);

                mSelectedPos = position;
                // On every scroll callback this posts an anonymous MainActivityInterface whose
                // isShowTab returns true.
                EventBus.getDefault().post(new MainActivity.MainActivityInterface() {
                    @Override
                    public boolean isShowTab() {
                        return true;
                    }
                });
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        // Only the nearby case is restored, so a rebuilt view that was last left on nearby shows
        // the filter action again.
        if (mSelectedPos == mTextViews.length - 1) {
            redrawHeader(mTextViews.length - 1);
            resetConfigActionbar(mTextViews.length - 1);
        }

        // Marks the nearby choice as selected on each view creation, which matches the starting
        // mSelectedType of 0.
        mNearByTypePopupView.findViewById(R.id.nearby).setSelected(true);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    /**
     * Bolds the label at position and colours it orange, and sets the others back to plain black;
     * position must be 0 to 2, or mTextViews[position] throws.
     */
    private void redrawHeader(int position) {
        for (int i = 0; i < mTextViews.length; i++) {
            if (i == position) {
                mTextViews[i].getPaint().setFakeBoldText(true);
                mTextViews[i].setTextColor(getResources().getColor(R.color.orange));
            } else {
                mTextViews[i].getPaint().setFakeBoldText(false);
                mTextViews[i].setTextColor(getResources().getColor(R.color.black));
            }
            mTextViews[position].invalidate();
        }
    }

    /**
     * Shows the titlebar's operation view as an orange filter button only at position 2. On any
     * other page it hides the view and clears its listener, so the popup cannot be opened from
     * those pages.
     */
    private void resetConfigActionbar(int position) {
        TextView operationView = mTitlebar.getOperationView();
        if (position == mTextViews.length - 1) {
            operationView.setVisibility(View.VISIBLE);
            operationView.setText("筛选");
            operationView.setTextColor(getResources().getColor(R.color.orange));

            operationView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Reflects the stored type in the popup before showing it, and any other value
                    // leaves both choices as they are.
                    switch (mSelectedType) {
                        case 0:
                            mNearByTypePopupView.findViewById(R.id.nearby)
                                    .setSelected(true);
                            mNearByTypePopupView.findViewById(R.id.latest)
                                    .setSelected(false);
                            break;
                        case 1:
                            mNearByTypePopupView.findViewById(R.id.nearby)
                                    .setSelected(false);
                            mNearByTypePopupView.findViewById(R.id.latest)
                                    .setSelected(true);
                            break;

                        default:
                            break;
                    }

                    // A new PopupWindow is built on each tap around the same content view, and the
                    // field keeps only the latest one so onClick can dismiss it.
                    mPopupWindow = PopupFactory.initPopupWindow(
                            getSherlockActivity(), mNearByTypePopupView);
                    mPopupWindow.showAsDropDown(v);
                }
            });
        } else {
            operationView.setVisibility(View.GONE);
            operationView.setOnClickListener(null);
        }
    }

    /**
     * Restyles the labels at once; the animated setCurrentItem then drives onPageScrolled, which
     * restyles them along the way.
     */
    @OnClick(R.id.recommend)
    public void showRecommend() {
        redrawHeader(0);
        mViewPager.setCurrentItem(0, true);
    }

    @OnClick(R.id.follow)
    public void ShowFollow() {
        redrawHeader(1);
        mViewPager.setCurrentItem(1, true);
    }

    @OnClick(R.id.nearby)
    public void showNearby() {
        redrawHeader(2);
        mViewPager.setCurrentItem(2, true);
    }

    /**
     * Handles the two popup choices. The current page is cast to NearByMainPageFragment, which
     * holds because the popup is opened only from the filter action shown on the last page.
     */
    @Override
    public void onClick(View v) {
        NearByMainPageFragment fragmentHomePage = (NearByMainPageFragment) mAdapter
                .getRegisteredFragment(mViewPager.getCurrentItem());
        // Either choice sends the type both to the fragment's setter and straight into its pending
        // request.
        switch (v.getId()) {
            case R.id.nearby:
                mSelectedType = 0;
                fragmentHomePage.setmNearByType(mSelectedType);
                fragmentHomePage.mRequestPost.nearByType = mSelectedType;
                break;
            case R.id.latest:
                mSelectedType = 1;
                fragmentHomePage.setmNearByType(mSelectedType);
                fragmentHomePage.mRequestPost.nearByType = mSelectedType;
                break;
            default:
                break;
        }

        // Any click resets the pager and the refresh time to 0 before reloading, so the list
        // starts again from its first page.
        fragmentHomePage.mRequestPost.pager = new Pager();
        fragmentHomePage.mRequestPost.lastRefreshTime = 0L;
        fragmentHomePage.retrieveData(false);
        // The null check covers a click that comes before any popup was built.
        if (mPopupWindow != null && mPopupWindow.isShowing()) {
            mPopupWindow.dismiss();
        }
    }
    
    @Override
    public void onResume() {
        super.onResume();
        // Analytics page start and end use the same fixed name, so each resume pairs with the next
        // pause.
        MobclickAgent.onPageStart("MainPageFragment");
    }
    
    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("MainPageFragment");
    }
}
