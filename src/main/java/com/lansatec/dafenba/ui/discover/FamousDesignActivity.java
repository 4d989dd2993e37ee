/*
 * Shows a pull-to-refresh list of users fetched page by page from the discovery service, marks
 * each one as expert, and opens a user's home page when a row is tapped. getPostRequest turns the
 * paging state into a request, retrieveData sends it on a new thread, and the callback passes the
 * response to processResult or processFailed, which clear isProcessing and stop the spinner. A
 * pull gesture reloads page 1 and replaces the list, while scrolling to the end appends the next
 * page as long as hasNextPager is set. mCurrentPage, hasNextPager, isProcessing and
 * lastRefreshTime carry the paging state between these calls.
 */
package com.lansatec.dafenba.ui.discover;

import android.app.ActionBar;
import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.lansatec.dafenba.BaseActivity;
import com.lansatec.dafenba.DafenbaApplication;
import com.lansatec.dafenba.R;
import com.lansatec.dafenba.discoversys.adapter.BaseRankAdapter;
import com.lansatec.dafenba.dto.UserInfo;
import com.lansatec.dafenba.service.CallbackManager;
import com.lansatec.dafenba.service.CallbackWrapper;
import com.lansatec.dafenba.service.DafenbaServiceSupport;
import com.lansatec.dafenba.ui.discover.dto.DesignMessage;
import com.lansatec.dafenba.ui.discover.dto.DiscoveryRequestDto;
import com.lansatec.dafenba.ui.mark.ActivityHelper;
import com.lansatec.dafenba.ui.mine.dto.DiscoveryDto;
import com.lansatec.dafenba.utils.SharedPreferencesUtils;
import com.lansatec.dafenba.utils.Util;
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

public class FamousDesignActivity extends BaseActivity
        implements View.OnClickListener, OnRefreshListener {
    private String TAG = FamousDesignActivity.class.getSimpleName();
    public static final String KEY = "FamouseDesinerActivity";

    @InjectView(R.id.ptr_layout)
    public PullToRefreshLayout mPullToRefreshLayout;
    @InjectView(R.id.pull_list_view)
    ListView pull_list_view;

    /**
     * Holds the mode of the latest retrieveData call. The response callback reads this field when
     * the answer arrives, instead of capturing its own argument, so it reflects whichever request
     * was started last.
     */
    private Boolean mLoadMore;
    private BaseRankAdapter mAdapter;
    /**
     * Page number the next request asks for, one past the last page that had users; for example,
     * it is 2 after a first page of 20.
     */
    private int mCurrentPage = 1;
    private long lastRefreshTime;
    private DiscoveryRequestDto discoveryRequestDto;

    //翻页标志
    private boolean hasNextPager;
    /**
     * Stops a second load from starting on scroll. It is set when a scroll load or a pull refresh
     * begins and cleared in processResult or processFailed. hasNextPager stays false until the
     * first result, so no scroll load can start before that.
     */
    private boolean isProcessing;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.famousdesign_module);
        getSupportActionBar().setTitle("时尚服装搭配师");
        getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_HOME_AS_UP, ActionBar.DISPLAY_HOME_AS_UP);
        // Must run before the views are used below, because it fills mPullToRefreshLayout and
        // pull_list_view.
        ButterKnife.inject(this);
        mAdapter = new BaseRankAdapter(this);
        pull_list_view.setAdapter(mAdapter);

        ActionBarPullToRefresh.from(this)
                .allChildrenArePullable()
                .listener(this)
                .setup(mPullToRefreshLayout);

        // retrieveData reads its parameters from discoveryRequestDto, so the request has to be
        // built first; mCurrentPage is still 1 at this point.
        discoveryRequestDto = getPostRequest();
        retrieveData(false);

        pull_list_view.setFastScrollEnabled(true);
        pull_list_view.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView absListView, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Loads when the last item is on screen and the list is longer than one screen.
                // With first 12, visible 8 and total 20, the check gives 20 >= 20 and 20 > 8, so
                // the next page loads. A 6-row list that fits entirely (total 6, visible 6) never
                // triggers it.
                if (hasNextPager && firstVisibleItem + visibleItemCount >= totalItemCount && visibleItemCount > 0
                        && totalItemCount > 0 && !isProcessing && totalItemCount > visibleItemCount) {
                    isProcessing = true;
                    mPullToRefreshLayout.setRefreshing(true);
                    discoveryRequestDto = getPostRequest();
                    retrieveData(true);
                }
            }
        });

        //列表点击事件
        pull_list_view.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // Takes the row from the adapter the view reports, which is mAdapter, and opens
                // that user's home page by id.
                DesignMessage dm = ((BaseRankAdapter) adapterView.getAdapter()).getItem(position);
                ActivityHelper.goToUserHomePage(FamousDesignActivity.this, dm.getId());
            }
        });
    }

    @Override
    public void onStop() {
        // Unregisters this activity from CallbackManager before the stop proceeds.
        CallbackManager.getInstance().unregister(this);
        super.onStop();
    }

    @Override
    protected void onResume() {
        super.onResume();

        MobclickAgent.onResume(this);
        MobclickAgent.onPageStart("FamousDesign");
    }


    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
        MobclickAgent.onPageEnd("FamousDesign");
    }

    @Override
    public void onClick(View view) {
    }

    private void retrieveData(boolean loadMore) {
        // Turning the spinner on here means every caller shows it, even one that did not do so
        // itself.
        mPullToRefreshLayout.setRefreshing(true);

        CallbackWrapper<DiscoveryDto> callback = new CallbackWrapper<DiscoveryDto>(this) {
            @Override
            public void onSuccess(DiscoveryDto discoveryDto, Response response) {
                // Passes the field mLoadMore as it stands when the response comes back.
                processResult(discoveryDto, mLoadMore);
            }

            @Override
            public void onFailed(RetrofitError retrofitError) {
                processFailed();
            }
        };

        mLoadMore = loadMore;
        // A refresh clears the remembered time. The map below, however, is filled from
        // discoveryRequestDto, which was built before this call, so the reset only affects the
        // next request that getPostRequest creates.
        if (!mLoadMore) lastRefreshTime = 0;
        final Map<String, Object> param = new HashMap<String, Object>();
        param.put("userId", discoveryRequestDto.userId);
        param.put("type", discoveryRequestDto.type);
        param.put("pageNumber", discoveryRequestDto.pageNumber);
        param.put("pageSize", discoveryRequestDto.pageSize);
        param.put("lastRefreshTime", discoveryRequestDto.lastRefreshTime);
        // The service call runs off the UI thread, and the results come back through the callback.
        new Thread(new Runnable() {
            @Override
            public void run() {
                DafenbaServiceSupport.getInstance(FamousDesignActivity.this)
                        .discoveryInterface.discoveryList(param, callback);
            }
        }).start();
    }

    /**
     * Applies one page. A page shorter than 20 ends paging. An empty load-more page also ends
     * paging, and leaves the counter and the list untouched.
     */
    private void processResult(DiscoveryDto discoveryDto, boolean loadmore) {
        isProcessing = false;
        mPullToRefreshLayout.setRefreshComplete();

        // Branches on the field mLoadMore. The loadmore parameter carries the same value and later
        // chooses between appending and replacing rows.
        if (mLoadMore) { //loadMore
            if (discoveryDto.users != null && discoveryDto.users.size() <= 0) hasNextPager = false;  //空页，停止翻页
            if (discoveryDto.users == null || discoveryDto.users.size() <= 0) return;
            mCurrentPage++;
        } else { //from refresh
            // A refresh restarts at page 1 and counts it only when it has users: 20 users leave
            // mCurrentPage at 2, and none leave it at 1. A null list leaves the screen as it was,
            // while an empty list falls through and, on success, empties the adapter.
            mCurrentPage = 1;
            if (discoveryDto.users == null) return;
            // Exactly 20 users keep hasNextPager true, so a further page may be requested; 19 or
            // fewer end paging.
            if (discoveryDto.users.size() > 0) mCurrentPage++;
        }
        //判断翻页的标志
        if (discoveryDto.users.size() < 20) hasNextPager = false;  //后端不返回数据了，停止翻页
        else hasNextPager = true;

        // The paging counters have already moved before success is checked, so a failed result
        // that carried users still advances mCurrentPage.
        if (!discoveryDto.result.success) {
            Util.startToast(discoveryDto.result.msg);
        } else {
            // Saved only on success; getPostRequest sends it with the next load-more request.
            lastRefreshTime = discoveryDto.lastRefreshTime;//记住上次刷新的时间

            List<DesignMessage> dms = new ArrayList<DesignMessage>();
            for (int i = 0; i < discoveryDto.users.size(); i++) {
                DesignMessage dm = new DesignMessage();
                dm.setId(discoveryDto.users.get(i).getId());
                dm.setHeadIconPath(discoveryDto.users.get(i).getAvatar());
                dm.setNicename(discoveryDto.users.get(i).getSrcName());
                dm.setIntro(discoveryDto.users.get(i).getIntro());
                dm.setFlag(discoveryDto.users.get(i).isFollow());
                // Every row built from this response is marked as expert.
                dm.setExpert(true);
                dms.add(dm);
            }

            if (loadmore) { //loadMore
                mAdapter.addList(dms);
            } else { //from refresh
                mAdapter.setList(dms);
            }
        }
    }

    @Override
    public void onRefreshStarted(View view) {
        mPullToRefreshLayout.setRefreshing(true);
        // isProcessing is set inside the posted runnable, so a scroll load cannot start while this
        // refresh is in flight.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mPullToRefreshLayout.setRefreshing(true);
                isProcessing = true;
                //重新获得分页参数
                discoveryRequestDto = getPostRequest();
                //重置页号
                discoveryRequestDto.pageNumber = 1;
                // pageNumber is forced to 1 because mCurrentPage may have moved past 1 after
                // paging.
                retrieveData(false);
            }
        });
    }

    //get参数
    public DiscoveryRequestDto getPostRequest() {
        DiscoveryRequestDto dto = new DiscoveryRequestDto();
        UserInfo userInfo = SharedPreferencesUtils.readSharedPreferences(DafenbaApplication.instance.getApplicationContext());
        // With no stored user info, the request goes out with userId 0.
        if (userInfo == null) dto.userId = 0L;
        else dto.userId = Long.valueOf(userInfo.getUserId());
        // Fixed type value sent with every request from this screen.
        dto.type = 1;
        dto.lastRefreshTime = this.lastRefreshTime;

        /*以下参数用于分页*/
        dto.pageNumber = mCurrentPage;
        // Matches the 20-row threshold that processResult uses to decide whether more pages exist.
        dto.pageSize = 20;
        return dto;
    }

    public void processFailed() {
        // Only the busy flag and the spinner are reset. mCurrentPage, hasNextPager and the rows
        // stay as they were, so the next attempt asks for the same page again.
        isProcessing = false;
        mPullToRefreshLayout.setRefreshComplete();
    }
}
