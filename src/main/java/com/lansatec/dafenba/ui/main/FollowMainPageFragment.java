/*
 * Follow tab: it sets its own refresh-time key and creates the post list before the base onCreate
 * runs. It builds post-list requests for the next page, scrolls smoothly to the top, and reports
 * page start and end to MobclickAgent.
 */
package com.lansatec.dafenba.ui.main;

import android.os.Bundle;

import com.lansatec.dafenba.dto.Pager;
import com.lansatec.dafenba.dto.UserInfo;
import com.lansatec.dafenba.utils.SharedPreferencesUtils;
import com.lansatec.dafenba.vo.Post;
import com.lansatec.dafenba.vo.RequestPost;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

/**
 * 关注页面的fragment
 */
public class FollowMainPageFragment extends BaseMainPageFragment{
	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
		KEY = "follow_lastrefresh_time";
		// Created here because the base class reads mPosts but never creates it.
		mPosts = new ArrayList<Post>();
		super.onCreate(savedInstanceState);
	};

	
	@Override
	public RequestPost getPostRequest() {
		RequestPost dto = new RequestPost();
		UserInfo userInfo = SharedPreferencesUtils.readSharedPreferences(mContext);
		if(userInfo != null)
			dto.userId = Long.valueOf(userInfo.getUserId());
		UserInfo user = SharedPreferencesUtils
				.readSharedPreferences(getSherlockActivity());
		// Type 2 is used when a stored user exists, and type 1 otherwise. userId is set only when
		// a user exists.
		if (user != null) {
			dto.type = 2;
		} else {
			dto.type = 1;
		}
		dto.gender = 0;
		dto.lastRefreshTime = mLastRefreshTime;
		Pager pager = new Pager();
		// Asks for the page after the last one loaded. Example: mCurrentPage 2 gives 3. Callers
		// that reload set pageNumber back to 1.
		pager.pageNumber = mCurrentPage + 1;
		pager.pageSize = 20;
		dto.pager = pager;
		return dto;
	}


	@Override
	public void goToTop() {
		mStaggeredGridView.smoothScrollToPosition(0);
	}


	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("FollowMainPageFragment");
	}


	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("FollowMainPageFragment");
	}
}
