/*
 * Shows a paged list of users fetched from the server five at a time, with pull-to-refresh
 * reloading from page one and scrolling to the end appending the next page. Both gestures go
 * through getData, which drops the request while one is already in flight. Otherwise getData
 * builds the request from the paging data in the last reply and sends it on a new thread. The
 * callback passes the reply, or null on network failure, to finishGetData. finishGetData clears
 * the busy state and turns each user into a DesignMessage for the adapter, replacing rows on
 * refresh and appending on load-more. It switches load-more off once the last page has arrived.
 */
package com.lansatec.dafenba.discoversys.activity;

import android.os.Bundle;
import android.view.View;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.lansatec.dafenba.BaseActivity;
import com.lansatec.dafenba.R;
import com.lansatec.dafenba.common.bean.http.request.UserShowByPhotoFrequencyRequest;
import com.lansatec.dafenba.common.bean.http.response.UserShowByPhotoFrequencyResponse;
import com.lansatec.dafenba.common.callback.OnScrollMoreListener;
import com.lansatec.dafenba.common.service.UserService;
import com.lansatec.dafenba.common.widget.ScrollMoreListView;
import com.lansatec.dafenba.discoversys.adapter.BaseRankAdapter;
import com.lansatec.dafenba.framework.util.JLog;
import com.lansatec.dafenba.service.CallbackWrapper;
import com.lansatec.dafenba.service.DafenbaServiceSupport;
import com.lansatec.dafenba.ui.discover.dto.DesignMessage;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import retrofit.RetrofitError;
import retrofit.client.Response;

import uk.co.senab.actionbarpulltorefresh.library.ActionBarPullToRefresh;
import uk.co.senab.actionbarpulltorefresh.library.PullToRefreshLayout;
import uk.co.senab.actionbarpulltorefresh.library.listeners.OnRefreshListener;

public class OrderByPhotoActivity extends BaseActivity {
    @InjectView(R.id.discoversys_orderbyphoto_lv)
    ScrollMoreListView mListView;
    @InjectView(R.id.discoverysys_orderbyphoto_rl)
    PullToRefreshLayout mRefreshLayout;

    /**
     * Set when getData sends a request and cleared in finishGetData; while it is true, further
     * refresh or load-more calls are dropped, not queued.
     */
    private boolean mIsLoadingData = false;
    /**
     * Last non-null server reply, whether or not it reported success; its pager and
     * lastRefreshTime seed the next page request, and null means the next request asks for page 1.
     */
    private UserShowByPhotoFrequencyResponse mLastResponse;
    private BaseRankAdapter mAdapter;

    private UserService mUserService;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.discoversys_activity_orderbyphoto);
        ButterKnife.inject(this);

        // Must be set before getData, because every request carries the current user id.
        mUserService = getJContext().getServiceByInterface(UserService.class);

        configActionBar();
        init();
       // The first load is a refresh, so it starts at page 1.
       getData(false);
    }

    @Override
    protected void onResume() {
        super.onResume();

        MobclickAgent.onResume(this);
        MobclickAgent.onPageStart("OrderByPhotoActivity");
    }

    @Override
    protected void onPause() {
        super.onPause();

        MobclickAgent.onPause(this);
        MobclickAgent.onPageEnd("OrderByPhotoActivity");
    }

    private void init() {
        mAdapter = new BaseRankAdapter(this);
        mListView.setAdapter(mAdapter);

        mListView.setOnScrollMoreListener(new OnScrollMoreListener() {
            @Override
            public void onLoadMore() {
                // Reaching the end of the list asks for the page after the last reply.
                getData(true);
            }
        });

        ActionBarPullToRefresh.from(this).allChildrenArePullable()
                .listener(new OnRefreshListener() {
                    @Override
                    public void onRefreshStarted(View view) {
                        // Any pull restarts from page 1 and replaces the rows.
                        getData(false);
                    }
                }).setup(mRefreshLayout);
    }

    @Override
    protected void configActionBar() {
        super.configActionBar();
        getSupportActionBar().setTitle("感兴趣的人");
    }

    private void getData(final boolean isLoadMore) {

        // A pull made during a load-more, or the reverse, is ignored, so only one reply at a time
        // reaches finishGetData.
        if (mIsLoadingData) {
            return;
        }
        // The refresh indicator is shown for load-more as well, and finishGetData hides it in both
        // cases.
        mRefreshLayout.setRefreshing(true);
        mIsLoadingData = true;

        CallbackWrapper<UserShowByPhotoFrequencyResponse> callback = new CallbackWrapper<UserShowByPhotoFrequencyResponse>(this) {
            @Override
            public void onSuccess(UserShowByPhotoFrequencyResponse dto, Response response) {
                finishGetData(dto, isLoadMore);
            }

            @Override
            public void onFailed(RetrofitError e) {
                finishGetData(null, isLoadMore);
            }
        };
        // A refresh forgets the paging state, so the branch below asks for page 1. It also
        // re-enables load-more if the last page had switched it off.
        if(!isLoadMore){
            mLastResponse = null;
            mListView.enableLoadMore(true);
        }
        final UserShowByPhotoFrequencyRequest request = new UserShowByPhotoFrequencyRequest();
        request.pageSize = 5;
        request.userId = mUserService.getUserId();
        // Example: after a reply with pager.pageNumber 2, load-more asks for page 3 with that
        // reply's lastRefreshTime.
        if(mLastResponse==null) {
            request.lastRefreshTime = 0L;
            request.pageNumber = 1;
        }else {
            request.lastRefreshTime = mLastResponse.lastRefreshTime;
            request.pageNumber = mLastResponse.pager.pageNumber+1;
        }
        // The request object is final so this thread can read it, and the result comes back only
        // through the callback.
        new Thread(new Runnable() {
            @Override
            public void run() {
                DafenbaServiceSupport.getInstance(OrderByPhotoActivity.this).userInterface.userShowByPhotoFrequency(request.getMap(), callback);
            }
        }).start();
    }

    /**
     * Busy state and indicators are cleared before any check, so the success, failure and error
     * paths all allow the next fetch.
     */
    private void finishGetData(UserShowByPhotoFrequencyResponse response, boolean isLoadMore) {
        mRefreshLayout.setRefreshing(false);
        mListView.onFinishLoadMore();
        mIsLoadingData = false;

        // On network failure the rows and mLastResponse stay as they were, so the next load-more
        // asks for the same page again.
        if (response == null) {
            return;
        }
        mLastResponse = response;
        try {
            // A reply the server marked unsuccessful shows its message and leaves the rows
            // unchanged.
            if (!mLastResponse.result.success) {
                toastShort(mLastResponse.result.msg);
                return;
            }

            if (mLastResponse.user != null && mLastResponse.user.size() > 0) {
                List<DesignMessage> list = new ArrayList<DesignMessage>();

                for (int i = 0; i < mLastResponse.user.size(); i++) {
                    DesignMessage dm = new DesignMessage();
                    // A follow value of 0 sets the flag, which the adapter treats as already
                    // followed; a tag of 1 marks the user as an expert.
                    dm.setFlag(mLastResponse.user.get(i).follow == 0);
                    dm.setHeadIconPath(mLastResponse.user.get(i).avatar);
                    dm.setId(mLastResponse.user.get(i).id);
                    dm.setIntro(mLastResponse.user.get(i).intro);
                    dm.setNicename(mLastResponse.user.get(i).srcName);
                    dm.setExpert(mLastResponse.user.get(i).tag==1);
                    list.add(dm);
                }
                // Load-more appends and refresh replaces. A reply with no users skips both, so on
                // a refresh the old rows stay visible.
                if (isLoadMore) {
                    mAdapter.addList(list);
                } else {
                    mAdapter.setList(list);
                }
            }

            //设置分页
            if (mLastResponse.pager.pageNumber >= mLastResponse.pager.pageCount) {
                // Example: pageNumber 3 with pageCount 3 switches load-more off until the next
                // refresh turns it back on.
                mListView.enableLoadMore(false);
            }

        } catch (Exception e) {
            // Any exception while reading the reply is logged and swallowed; the busy state is
            // already cleared.
            JLog.printStackTraceAndMore(e);
        }
    }


}
