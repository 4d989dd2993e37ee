/*
 * Recommended page of the home pager: it sets its own refresh-time key and starting page, then
 * asks for type 1 posts, 20 per page, for the stored user if there is one. Analytics page tracking
 * starts on resume and ends on pause under one name.
 */
package com.lansatec.dafenba.ui.main;

import android.os.Bundle;

import com.lansatec.dafenba.dto.Pager;
import com.lansatec.dafenba.dto.UserInfo;
import com.lansatec.dafenba.utils.SharedPreferencesUtils;
import com.lansatec.dafenba.vo.RequestPost;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

public class RecommendsMainPageFragment extends BaseMainPageFragment {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // KEY, mPosts and page are set before super.onCreate so the base class finds them already
        // in place.
        KEY = "recommend_lastrefresh_time";
        
        mPosts = new ArrayList<>();
        page = 1;

        super.onCreate(savedInstanceState);

    }

    @Override
    public RequestPost getPostRequest() {
        RequestPost request = new RequestPost();
        UserInfo userInfo = SharedPreferencesUtils
                .readSharedPreferences(mContext);
        if (userInfo != null) {
            request.userId = Long.valueOf(userInfo.getUserId());
        }
        // Unlike the nearby page, this request leaves nearByType untouched.
        request.type = 1;
        request.gender = 0;
        request.lastRefreshTime = mLastRefreshTime;
        Pager pager = new Pager();
        // Pages are numbered one past mCurrentPage, so current page 0 requests page 1.
        pager.pageNumber = mCurrentPage + 1;
        pager.pageSize = 20;
        request.pager = pager;
        return request;
    }

    @Override
    public void goToTop() {
        // Smoothly scrolls the grid back to its first item.
        mStaggeredGridView.smoothScrollToPosition(0);
    }
    
    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("RecommendMainPageFragment");
    }
    
    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("RecommendMainPageFragment");
    }
}
