/*
 * Abstract base activity that shows a paged list of users from the friend list service, with
 * pull-to-refresh and loading of the next page when the list is scrolled to the end. retrieveData
 * sends the page and refresh time built by getListParams, and its callback updates mCurPage,
 * mHasNextPage and the shared users list, creating the adapter on the first success. isDataLoading
 * stops a scroll from starting a second request while one is pending. A subclass must assign
 * mListView and mPtrRefreshLayout before calling retrieveData or setupPullToRefresh. getParams and
 * getFollowData build follow request data from the stored current user and a target user.
 */
package com.lansatec.dafenba.ui.mine;

import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;

import com.lansatec.dafenba.BaseActivity;
import com.lansatec.dafenba.dto.UserInfo;
import com.lansatec.dafenba.service.CallbackWrapper;
import com.lansatec.dafenba.service.DafenbaServiceSupport;
import com.lansatec.dafenba.ui.mark.ActivityHelper;
import com.lansatec.dafenba.ui.mine.adapter.UserFriendAdapter;
import com.lansatec.dafenba.utils.SharedPreferencesUtils;
import com.lansatec.dafenba.utils.Util;
import com.lansatec.dafenba.vo.FollowData;
import com.lansatec.dafenba.vo.ResponseUserList;
import com.lansatec.dafenba.vo.ResultDto;
import com.lansatec.dafenba.vo.User;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit.RetrofitError;
import retrofit.client.Response;

import uk.co.senab.actionbarpulltorefresh.library.ActionBarPullToRefresh;
import uk.co.senab.actionbarpulltorefresh.library.PullToRefreshLayout;
import uk.co.senab.actionbarpulltorefresh.library.listeners.OnRefreshListener;

public abstract class UserFriendActivity extends BaseActivity implements OnRefreshListener, AbsListView.OnScrollListener, UserFriendAdapter.UserFriendInterface {
    protected UserFriendAdapter mAdapter;
    /**
     * Next page to request; after each success it is the returned page number plus one.
     */
    protected int mCurPage = 1;
    protected ListView mListView;
    protected boolean mHasNextPage, mIsMine = false/*我的粉丝，我关注的粉丝列表是否是我的*/;
    protected PullToRefreshLayout mPtrRefreshLayout;
    protected boolean isDataLoading;
    protected long mLastRefreshTime, mUserId;
    protected int mType;

    protected List<User> users = new ArrayList<>();

    /**
     * With loadMore false the list is reloaded from page 1 and replaced; with true the next page
     * is appended.
     */
    protected void retrieveData(final boolean loadMore) {
        mPtrRefreshLayout.setRefreshing(true);
        isDataLoading = true;
        CallbackWrapper<ResponseUserList> wrapper = new CallbackWrapper<ResponseUserList>(this) {
            @Override
            public void onSuccess(ResponseUserList responseUserList, Response response) {
                mPtrRefreshLayout.setRefreshing(false);
                isDataLoading = false;
                // A failed result only shows its message, leaving the list and paging state as
                // they were.
                if (!responseUserList.result.success) {
                    Util.startToast(responseUserList.result.msg);
                    return;
                }
                if (responseUserList.lastRefreshTime > 0) {
                    mLastRefreshTime = responseUserList.lastRefreshTime;
                }
                // Example: pageNumber 2 of pageCount 3 gives mCurPage 3 and mHasNextPage true;
                // pageNumber 3 gives 4, so mHasNextPage becomes false.
                mCurPage = responseUserList.pager.pageNumber + 1;
                mHasNextPage = (mCurPage <= responseUserList.pager.pageCount);
                if (!loadMore) {
                    users.clear();
                }
                users.addAll(responseUserList.users);
                // The adapter wraps the same users list, so later pages only need a change
                // notification.
                if (mAdapter == null) {
                    mAdapter = new UserFriendAdapter(UserFriendActivity.this, users, mType, mIsMine);
                    mListView.setAdapter(mAdapter);
                } else {
                    mAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onFailed(RetrofitError e) {
                mPtrRefreshLayout.setRefreshing(false);
                isDataLoading = false;
            }
        };
        // This reset runs before getListParams, so a refresh always asks for page 1 with refresh
        // time 0.
        if (!loadMore) {
            mCurPage = 1;
            mLastRefreshTime = 0;
        }
        DafenbaServiceSupport.getInstance(this).friendInterface.list(getListParams(), wrapper);
    }

    /**
     * Page size is fixed at 20 and tag is always -1.
     */
    private Map<String, Object> getListParams() {
        Map<String, Object> params = new HashMap<>();
        params.put("userId", mUserId);
        params.put("type", mType);
        params.put("tag", -1);
        params.put("pageNumber", mCurPage);
        params.put("pageSize", 20);
        params.put("lastRefreshTime", mLastRefreshTime);
        return params;
    }

    protected void setupPullToRefresh() {
        // Registering this activity as scroll listener is what enables the load-more path in
        // onScroll.
        ActionBarPullToRefresh.from(this).allChildrenArePullable().listener(this).setup(mPtrRefreshLayout);
        mListView.setOnScrollListener(this);
    }

    protected void onItemClick() {
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The clicked position indexes the users list directly.
                ActivityHelper.goToUserHomePage(UserFriendActivity.this, users.get(position).getId());
            }
        });
    }

    @Override
    public void onRefreshStarted(View view) {
        retrieveData(false);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {

    }

    protected CallbackWrapper<ResultDto> followCallback, unFollowCallback;
    protected boolean isProcessing;

    @Override
    protected void onPause() {
        super.onPause();
        // The "UserFriend" page end here pairs with the page start in onResume.
        MobclickAgent.onPageEnd("UserFriend");
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("UserFriend");
        MobclickAgent.onResume(this);
    }

    @Override
    public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount,
                         int totalItemCount) {
        // True once the last item is on screen, more pages exist, and the list is not empty.
        if (mHasNextPage && (firstVisibleItem + visibleItemCount) >= totalItemCount && visibleItemCount >
                0 && totalItemCount > 0) {
            if (!isDataLoading) {
                // Requires the list to overflow the screen, so a short list that fits entirely
                // does not load further pages on every scroll callback.
                if (totalItemCount > visibleItemCount) {
                    isDataLoading = true;
                    retrieveData(true);
                }
            }
        }
    }

    protected Map<String, Object> getParams(User user) {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("srcId", SharedPreferencesUtils.getUserId(this));
        params.put("tgtId", user.getId());
        return params;
    }

    protected FollowData getFollowData(User user) {
        FollowData followData = new FollowData();
        UserInfo userInfo = SharedPreferencesUtils.readSharedPreferences(this);
        // Source 0 selects the user's own name; any other source selects srcName, and the target
        // user on the next lines follows the same rule.
        followData.srcName = userInfo.getSource() == 0 ? userInfo.getName() : userInfo
                .getSrcName();
        followData.srcId = Long.valueOf(userInfo.getUserId());
        followData.tgtName = user.getSource() == 0 ? user.getName() : user
                .getSrcName();
        followData.tgtId = user.getId();
        return followData;
    }
}
