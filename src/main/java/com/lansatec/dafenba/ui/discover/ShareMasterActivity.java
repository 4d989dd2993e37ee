/*
 * Shows a numbered pull-to-refresh list of users fetched page by page from the discovery service,
 * receives follow and unfollow results from the adapter, and opens a user's home page when a row
 * is tapped. getPostRequest turns the paging state into a request, retrieveData sends it on a new
 * thread, and the callback passes the response to processResult, which fills shareMessageList in
 * place, or to processFailed with a toast. shareMessageList is the same object the adapter
 * displays, so rows are changed through it and then notifyDataSetChanged is called. An
 * OnLoginEvent delivered through EventBus rebuilds the list and the adapter and reloads from page
 * 1.
 */
package com.lansatec.dafenba.ui.discover;

import android.app.ActionBar;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.lansatec.dafenba.BaseActivity;
import com.lansatec.dafenba.DafenbaApplication;
import com.lansatec.dafenba.R;
import com.lansatec.dafenba.dto.UserInfo;
import com.lansatec.dafenba.service.CallbackManager;
import com.lansatec.dafenba.service.CallbackWrapper;
import com.lansatec.dafenba.service.DafenbaServiceSupport;
import com.lansatec.dafenba.ui.discover.adapter.ShareMasterAdapter;
import com.lansatec.dafenba.ui.discover.dto.DiscoveryRequestDto;
import com.lansatec.dafenba.ui.discover.dto.ShareMessage;
import com.lansatec.dafenba.ui.mark.ActivityHelper;
import com.lansatec.dafenba.ui.mine.dto.DiscoveryDto;
import com.lansatec.dafenba.utils.SharedPreferencesUtils;
import com.lansatec.dafenba.utils.Util;
import com.lansatec.dafenba.vo.ResultDto;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit.RetrofitError;
import retrofit.client.Response;

import uk.co.senab.actionbarpulltorefresh.library.ActionBarPullToRefresh;
import uk.co.senab.actionbarpulltorefresh.library.PullToRefreshLayout;
import uk.co.senab.actionbarpulltorefresh.library.listeners.OnRefreshListener;

public class ShareMasterActivity extends BaseActivity
        implements View.OnClickListener, OnRefreshListener, ShareMasterAdapter.MasterClickInterface {
    private String TAG = ShareMasterActivity.class.getSimpleName();
    public static final String KEY = "ShareMasterActivity";

    @InjectView(R.id.ptr_layout)
    public PullToRefreshLayout mPullToRefreshLayout;
    @InjectView(R.id.pull_list_view)
    ListView pull_list_view;

    private Boolean mLoadMore;
    private ShareMasterAdapter shareMasterAdapter;
    private int mCurrentPage = 1;
    private long lastRefreshTime;
    private DiscoveryRequestDto discoveryRequestDto;
    private List<ShareMessage> shareMessageList;
    /**
     * Running position shown on each row, assigned 1, 2, 3 and onward across pages. It is reset to
     * 1 on creation, before a refresh and on a login event, so a first page of 20 is numbered 1 to
     * 20 and the next page starts at 21.
     */
    private long number = 1;

    //翻页标志
    private boolean hasNextPager;
    private boolean isProcessing;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sharemaste_module);
        getSupportActionBar().setTitle("分享达人");
        getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_HOME_AS_UP, ActionBar.DISPLAY_HOME_AS_UP);
        ButterKnife.inject(this);
        // When no user id is stored, this registers for events already during creation, before
        // onResume; the isRegistered check keeps it from registering twice.
        if (SharedPreferencesUtils.getUserId(this)==0&&!EventBus.getDefault().isRegistered(this))EventBus.getDefault().register(this);
        shareMessageList = new ArrayList<ShareMessage>();
        // The adapter is given the list itself, so later clears, adds and flag changes on
        // shareMessageList appear after notifyDataSetChanged.
        shareMasterAdapter = new ShareMasterAdapter(shareMessageList, this);
        // This activity receives cancelResult and followResult from the adapter.
        shareMasterAdapter.setMasterClickInterface(this);
        pull_list_view.setAdapter(shareMasterAdapter);

        ActionBarPullToRefresh.from(this)
                .allChildrenArePullable()
                .listener(this)
                .setup(mPullToRefreshLayout);

        number = 1;
        // retrieveData reads its parameters from discoveryRequestDto, so the request is built
        // first, with number and mCurrentPage both at 1.
        discoveryRequestDto = getPostRequest();
        retrieveData(false);

        pull_list_view.setFastScrollEnabled(true);
        pull_list_view.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView absListView, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Same end-of-list test as a scroll load: with first 12, visible 8 and total 20
                // the next page loads, while a list that fits on one screen never loads.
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
                // Reads shareMessageList by position, which matches the tapped row because the
                // adapter shows this same list in the same order.
                ShareMessage sm = shareMessageList.get(position);
                ActivityHelper.goToUserHomePage(ShareMasterActivity.this, sm.getId());
            }
        });
    }

    @Override
    public void onStop() {
        CallbackManager.getInstance().unregister(this);
        super.onStop();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Registration lasts until onDestroy and is not undone in onPause, so a paused activity
        // still receives login events.
        if (!EventBus.getDefault().isRegistered(this)) EventBus.getDefault().register(this);
        MobclickAgent.onResume(this);
        MobclickAgent.onPageStart("ShareMaster");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this)) EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
        MobclickAgent.onPageEnd("ShareMaster");
    }

    @Override
    public void onClick(View view) {
    }

    private void retrieveData(boolean loadMore) {
        mPullToRefreshLayout.setRefreshing(true);

        CallbackWrapper<DiscoveryDto> callback = new CallbackWrapper<DiscoveryDto>(this) {
            @Override
            public void onSuccess(DiscoveryDto discoveryDto, Response response) {
                processResult(discoveryDto, mLoadMore);
            }

            @Override
            public void onFailed(RetrofitError retrofitError) {
                processFailed();
                // Unlike a success, a failure also shows a network-error toast.
                Util.startToast("网络原因,请稍后再试~");
            }
        };

        mLoadMore = loadMore;
        // A refresh clears the remembered time, but the map below comes from the
        // discoveryRequestDto that was already built, so the reset only affects the next request
        // getPostRequest creates.
        if (!mLoadMore) lastRefreshTime = 0;
        final Map<String, Object> param = new HashMap<String, Object>();
        param.put("userId", discoveryRequestDto.userId);
        param.put("type", discoveryRequestDto.type);
        param.put("pageNumber", discoveryRequestDto.pageNumber);
        param.put("pageSize", discoveryRequestDto.pageSize);
        param.put("lastRefreshTime", discoveryRequestDto.lastRefreshTime);
        new Thread(new Runnable() {
            @Override
            public void run() {
                DafenbaServiceSupport.getInstance(ShareMasterActivity.this)
                        .discoveryInterface.discoveryList(param, callback);
            }
        }).start();
    }

    private void processResult(DiscoveryDto discoveryDto, boolean loadmore) {
        isProcessing = false;
        mPullToRefreshLayout.setRefreshComplete();
        // In load-more mode, a null or empty page stops here with the counter unchanged, and an
        // empty page also ends paging.
        if (mLoadMore) { //loadMore
            if (discoveryDto.users != null && discoveryDto.users.size() <= 0) hasNextPager = false;  //空页，停止翻页
            if (discoveryDto.users == null || discoveryDto.users.size() <= 0) return;
            mCurrentPage++;
        } else { //from refresh
            mCurrentPage = 1;
            // A refresh that returns a null or empty page stops here with mCurrentPage reset to 1.
            // The previous rows stay on screen and hasNextPager keeps its old value.
            if (discoveryDto.users == null || discoveryDto.users.size() <= 0) return;
            mCurrentPage++;
        }
        //判断翻页的标志
        if (discoveryDto.users.size() < 20) hasNextPager = false;  //后端不返回数据了，停止翻页
        else hasNextPager = true;

        // The paging counters have already moved before success is checked, so a failed result
        // that carried users still advances mCurrentPage.
        if (!discoveryDto.result.success) {
            Util.startToast(discoveryDto.result.msg);
        } else {
            lastRefreshTime = discoveryDto.lastRefreshTime;//记住上次刷新的时间

            if (!loadmore) {
                // Clearing happens just before the new rows are added, so during a refresh the old
                // rows stay visible until a successful non-empty answer arrives.
                shareMessageList.clear();
            }

            for (int i = 0; i < discoveryDto.users.size(); i++) {
                ShareMessage message = new ShareMessage();
                // number keeps counting across load-more pages; onRefreshStarted resets it before
                // the request is sent.
                message.setNumber(number++);
                message.setId(discoveryDto.users.get(i).getId());
                message.setHeadIconPath(discoveryDto.users.get(i).getAvatar());
                message.setNicename(discoveryDto.users.get(i).getSrcName());
                message.setIntro(discoveryDto.users.get(i).getIntro());
                message.setCount(discoveryDto.users.get(i).getShareTotal());
                message.setFlag(discoveryDto.users.get(i).isFollow());
                shareMessageList.add(message);
            }
            // The adapter is set in onCreate and onEvent, so normally only notifyDataSetChanged
            // runs, redrawing from the shared list.
            if (shareMasterAdapter == null) {
                shareMasterAdapter = new ShareMasterAdapter(shareMessageList, this);
                pull_list_view.setAdapter(shareMasterAdapter);
            } else {
                shareMasterAdapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onRefreshStarted(View view) {
        mPullToRefreshLayout.setRefreshing(true);
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mPullToRefreshLayout.setRefreshing(true);
                isProcessing = true;
                // Reset before the request is sent, so numbering starts again at 1 whatever the
                // answer turns out to be.
                number = 1;
                //重新获得分页参数
                discoveryRequestDto = getPostRequest();
                //重置页号
                discoveryRequestDto.pageNumber = 1;
                // pageNumber is forced to 1 because mCurrentPage may have moved past 1 after
                // paging.
                discoveryRequestDto.pageSize = 20;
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
        dto.type = 3;
        dto.lastRefreshTime = this.lastRefreshTime;

        /*以下参数用于分页*/
        dto.pageNumber = mCurrentPage;
        dto.pageSize = 20;
        return dto;
    }

    public void processFailed() {
        // Only the busy flag and the spinner are reset. mCurrentPage, number and the rows stay as
        // they were, so the next attempt asks for the same page again.
        isProcessing = false;
        mPullToRefreshLayout.setRefreshComplete();
    }

    @Override
    public void cancelResult(int pos, ResultDto resultDto) {
        // pos indexes shareMessageList. The follow flag is cleared only when the server reports
        // success; otherwise the server's message is shown. The list is redrawn in either case.
        if (resultDto.result.success) {
            shareMessageList.get(pos).setFlag(false);
            Util.startToast("取消关注成功~");
        } else Util.startToast(resultDto.result.msg);
        shareMasterAdapter.notifyDataSetChanged();
    }

    @Override
    public void followResult(int pos, ResultDto resultDto) {
        // Works like cancelResult, except that on success the row's flag becomes true.
        if (resultDto.result.success) {
            shareMessageList.get(pos).setFlag(true);
            Util.startToast("关注成功~");
        } else Util.startToast(resultDto.result.msg);
        shareMasterAdapter.notifyDataSetChanged();
    }

    /**
     * EventBus calls this for posted OnLoginEvent objects. It replaces the list and the adapter
     * together so that they stay the same object, and resets numbering. mCurrentPage is reset
     * before getPostRequest, so the reload asks for page 1 with the currently stored user id.
     */
    public void onEvent(OnLoginEvent event) {
        Log.d("devlog", String.valueOf(event.flag()));
        number = 1;
        shareMessageList = new ArrayList<ShareMessage>();
        shareMasterAdapter = new ShareMasterAdapter(shareMessageList, this);
        shareMasterAdapter.setMasterClickInterface(this);
        pull_list_view.setAdapter(shareMasterAdapter);
        mCurrentPage = 1;
        discoveryRequestDto = getPostRequest();
        retrieveData(false);
    }

    /**
     * Event type that onEvent receives; its flag() value is only logged.
     */
    public static interface OnLoginEvent {
        boolean flag();
    }
}
