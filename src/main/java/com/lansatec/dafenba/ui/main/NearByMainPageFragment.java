/*
 * Nearby page of the home pager: it turns on distance display and builds its post request as type
 * 3, carrying the nearby sub-type that MainPageFragment sets. It asks for 20 posts at a time, on
 * the page after the current one.
 */
package com.lansatec.dafenba.ui.main;

import android.os.Bundle;

import com.etsy.android.grid.StaggeredGridView;
import com.lansatec.dafenba.dto.Pager;
import com.lansatec.dafenba.dto.UserInfo;
import com.lansatec.dafenba.utils.SharedPreferencesUtils;
import com.lansatec.dafenba.vo.RequestPost;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

public class NearByMainPageFragment extends BaseMainPageFragment {

    @Override
    public void onCreate(Bundle savedInstanceState) {

        // These fields are set before super.onCreate so they are already in place when the base
        // class's onCreate runs.
        mPosts = new ArrayList<>();
        mShowDistance = true;

        super.onCreate(savedInstanceState);

    }

    @Override
    public RequestPost getPostRequest() {
        RequestPost request = new RequestPost();
        UserInfo userInfo = SharedPreferencesUtils
                .readSharedPreferences(mContext);
        if (userInfo != null) {
            // Without stored user info the request carries no user id.
            request.userId = Long.valueOf(userInfo.getUserId());
        }
        request.type = 3;
        request.gender = 0;
        request.lastRefreshTime = mLastRefreshTime;
        request.nearByType = mNearByType;
        Pager pager = new Pager();
        // Asks for the page after mCurrentPage; for example, current page 0 requests page 1.
        pager.pageNumber = mCurrentPage + 1;
        pager.pageSize = 20;
        request.pager = pager;
        return request;
    }
    
    /**
     * Gives outside code the base class's grid.
     */
    public StaggeredGridView getStaggeredGridView() {
        return mStaggeredGridView;
    }

    @Override
    public void goToTop() {
        mStaggeredGridView.smoothScrollToPosition(0);
    }
    
    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("NearByMainPageFragment");
    }
    
    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("NearByMainPageFragment");
    }
}
