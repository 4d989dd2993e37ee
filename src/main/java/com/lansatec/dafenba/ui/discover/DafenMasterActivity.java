/*
 * Shows a paged list of rated users, loaded twenty at a time from the discovery service, and
 * appends further pages as the user scrolls. Every load builds a request with getPostRequest,
 * which snapshots mCurrentPage and lastRefreshTime into discoveryRequestDto. retrieveData then
 * sends it from a new thread, and the callback hands the reply to processResult or processFailed.
 * The first load, pull-to-refresh and a login event start from page 1 and replace the rows, while
 * reaching the bottom appends rows. hasNextPager and isProcessing decide whether a bottom-of-list
 * load may start.
 */
package com.lansatec.dafenba.ui.discover;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.actionbarsherlock.app.ActionBar;
import com.lansatec.dafenba.BaseActivity;
import com.lansatec.dafenba.DafenbaApplication;
import com.lansatec.dafenba.R;
import com.lansatec.dafenba.dto.UserInfo;
import com.lansatec.dafenba.service.CallbackManager;
import com.lansatec.dafenba.service.CallbackWrapper;
import com.lansatec.dafenba.service.DafenbaServiceSupport;
import com.lansatec.dafenba.ui.discover.adapter.DafenMasterAdapter;
import com.lansatec.dafenba.ui.discover.dto.DafenMessage;
import com.lansatec.dafenba.ui.discover.dto.DiscoveryRequestDto;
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

/**
 * 打分达人
 */
public class DafenMasterActivity extends BaseActivity implements View.OnClickListener, OnRefreshListener, DafenMasterAdapter.MasterClickInterface {

    public static final String KEY = "DafenbaMasterActivity";
    /***
     * 数据源
     **/
    private DafenMasterAdapter dafenMasterAdapter;
    /**
     * Backing list shared with the adapter. A fresh load clears it and load-more appends to it,
     * while onEvent swaps in a new list together with a new adapter.
     */
    private List<DafenMessage> dafenMessageList;
    @InjectView(R.id.pull_list_view)
    ListView pull_list_view;
    private String TAG="DafenMasterActivity";
    private boolean hasNextPager; // true 有下一页，false没有
    /**
     * Page that the next getPostRequest asks for. A fresh load resets it to 1 and each non-empty
     * page adds one, so after the first full page it is 2.
     */
    private int mCurrentPage = 1;
    private DiscoveryRequestDto discoveryRequestDto; //这个是请求的参数
    /**
     * Server time copied into later requests; retrieveData(false) sets it back to 0.
     */
    private long lastRefreshTime;
    /**
     * Copy of the retrieveData argument; onSuccess reads it to decide between append and replace.
     */
    private Boolean mLoadMore;
    /**
     * 控制list滚动底部是否再次执行请求
     */
    private boolean isProcessing;
    @InjectView(R.id.ptr_layout)
    public PullToRefreshLayout mPullToRefreshLayout;
    /**
     * Running row number given to each DafenMessage. It keeps counting across pages, so the first
     * page holds 1 to 20 and the second 21 to 40; reloads set it back to 1.
     */
    private long number=1;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dafenmaste_module);

        getSupportActionBar().setTitle("打分达人");
        getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_HOME_AS_UP, ActionBar.DISPLAY_HOME_AS_UP);
        ButterKnife.inject(this);

        // Registers here only for a logged-out user (id 0), so a later OnLoginEvent can reload the
        // list. onResume registers in every case, and the isRegistered check avoids registering
        // twice.
        if (SharedPreferencesUtils.getUserId(this)==0&&!EventBus.getDefault().isRegistered(this)){//如果没登录就注册 有一次就可以
            EventBus.getDefault().register(this);
        }

        dafenMessageList = new ArrayList<>();
        dafenMasterAdapter = new DafenMasterAdapter(dafenMessageList,this);
        dafenMasterAdapter.setMasterClickInterface(this);
        pull_list_view.setAdapter(dafenMasterAdapter);
        // Makes every child pullable and sends pulls to onRefreshStarted.
        ActionBarPullToRefresh.from(this).allChildrenArePullable().listener(this).setup(mPullToRefreshLayout);
        number=1;
        // Built before the first load, so this request carries page 1 and lastRefreshTime 0.
        discoveryRequestDto =getPostRequest();
        retrieveData(false);
        pull_list_view.setFastScrollEnabled(true);
        pull_list_view.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView absListView, int i) {

            }

            @Override
            public void onScroll(AbsListView absListView, int firstVisiblesItem, int visibleItemCount, int totalItemCount) {
                               // True once the last row is on screen: with firstVisiblesItem 15,
                               // visibleItemCount 5 and totalItemCount 20, 15+5>=20. Zero counts
                               // are excluded.
                               if (hasNextPager&&(firstVisiblesItem + visibleItemCount >= totalItemCount && visibleItemCount > 0 && totalItemCount > 0) ) {
                    // Requiring totalItemCount > visibleItemCount keeps a list that fits on screen
                    // from loading more by itself. isProcessing stays true until the reply
                    // arrives, so repeated scroll events start no second request.
                    if (!isProcessing && totalItemCount > visibleItemCount) {
                        isProcessing = true;
                        mPullToRefreshLayout.setRefreshing(true);
                        discoveryRequestDto = getPostRequest();
                        retrieveData(true);
                    }

                }
            }
        });

        pull_list_view.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // The click position indexes dafenMessageList directly, and the row's id opens
                // that user's home page.
                DafenMessage message = dafenMessageList.get(i);
                ActivityHelper.goToUserHomePage(DafenMasterActivity.this, message.getId());
            }
        });
    }


    @Override
    public void onStop()
    {
        CallbackManager.getInstance().unregister(this);
        super.onStop();
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Registers logged-in users too, so any instance on screen receives OnLoginEvent;
        // onDestroy is the only place it unregisters.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        MobclickAgent.onPageStart("DafenMaster"); // 统计页面
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("DafenMaster");
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    public void onClick(View view) {

    }

    /**
     * Shows the spinner, sends discoveryRequestDto to discoveryList from a background thread, and
     * routes the reply to processResult or, on a RetrofitError, to processFailed with a network
     * toast. Callers must set discoveryRequestDto first.
     */
    private void retrieveData(boolean loadMore){
        mPullToRefreshLayout.setRefreshing(true);
        CallbackWrapper<DiscoveryDto> callback = new CallbackWrapper<DiscoveryDto>(this)
        {
            @Override
            public void onSuccess(DiscoveryDto discoveryDto, Response response) {
                processResult(discoveryDto,mLoadMore);
            }

            @Override
            public void onFailed(RetrofitError error) {
                processFailed();
                Util.startToast("网络原因,请稍后再试~");
            }
        };
        // Stored before the request starts, because onSuccess passes mLoadMore on rather than the
        // argument.
        mLoadMore = loadMore;
        if(mLoadMore == false){

            // The reset only reaches later requests, because the map below copies lastRefreshTime
            // from discoveryRequestDto, which was built earlier.
            lastRefreshTime= 0;
        }
        Map<String,Object> param = new HashMap<>();
        param.put("userId",discoveryRequestDto.userId);
        param.put("type",discoveryRequestDto.type);
        param.put("pageNumber",discoveryRequestDto.pageNumber);
        param.put("pageSize",discoveryRequestDto.pageSize);
        param.put("lastRefreshTime",discoveryRequestDto.lastRefreshTime);

        new Thread(new Runnable() {
            @Override
            public void run() {
                DafenbaServiceSupport.getInstance(DafenMasterActivity.this).discoveryInterface.discoveryList(param,callback);

            }
        }).start();

    }


    /**
     * Applies one page of results. With a null or empty user list, the spinner and isProcessing
     * are still cleared, but the rows and hasNextPager stay as they were, except that an empty
     * load-more page ends paging. A fresh load also resets mCurrentPage to 1.
     */
    private void processResult(DiscoveryDto discoveryDto,boolean loadMore){
        isProcessing = false;
        mPullToRefreshLayout.setRefreshComplete();
        // Both branches add one to mCurrentPage for a non-empty page. A fresh load first drops it
        // to 1, so a fresh page of 20 leaves it at 2.
        if(mLoadMore == true){
            if(discoveryDto.users != null && discoveryDto.users.size() <=0){
                hasNextPager = false; //空页，没有下一页
            }
            if(discoveryDto.users == null ||discoveryDto.users.size() <=0){
                return;
            }
            mCurrentPage++;
        } else{
            mCurrentPage = 1;
            if(discoveryDto.users == null ||discoveryDto.users.size() <=0){
                return;
            }
            mCurrentPage++;
        }

            // The cutoff of 20 matches pageSize in getPostRequest: 20 users sets hasNextPager and
            // 19 clears it. This runs before result.success is checked.
            if (discoveryDto.users.size() <20) { //如果小于20个就没有下一页

                hasNextPager = false;
            } else {
                hasNextPager = true;
            }

            if (!discoveryDto.result.success) {
                Util.startToast(discoveryDto.result.msg);
            } else {
                // A null time keeps the previous value.
                if (discoveryDto.lastRefreshTime != null) {
                    lastRefreshTime = discoveryDto.lastRefreshTime;
                }
                // Uses the parameter here to decide whether the old rows go before the new ones
                // are added.
                if(!loadMore){
                    dafenMessageList.clear();
                }
                for (int i = 0; i < discoveryDto.users.size(); i++) {
                    DafenMessage message = new DafenMessage();
                    message.setNumber(number++);
                    message.setId(discoveryDto.users.get(i).getId());
                    message.setHeadIconPath(discoveryDto.users.get(i).getAvatar());
                    message.setNicename(discoveryDto.users.get(i).getSrcName());
                    message.setIntro(discoveryDto.users.get(i).getIntro());
                    message.setCount(discoveryDto.users.get(i).getGradeCount());
                    message.setFlag(discoveryDto.users.get(i).isFollow());
                    dafenMessageList.add(message);
                }

                // onCreate and onEvent always create the adapter, so this normally only notifies
                // it; the other branch would wrap the same list in a new one.
                if(dafenMasterAdapter == null){
                    dafenMasterAdapter = new DafenMasterAdapter(dafenMessageList, this);
                    dafenMasterAdapter.setMasterClickInterface(this);
                    pull_list_view.setAdapter(dafenMasterAdapter);
                } else {
                    dafenMasterAdapter.notifyDataSetChanged();
                }
        }

    }

    @Override
    public void onRefreshStarted(View view) {
        mPullToRefreshLayout.setRefreshing(true);
        // The reload setup runs as a posted task on the UI thread, while the spinner is already
        // shown.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mPullToRefreshLayout.setRefreshing(true);
                number =1;
                isProcessing = true;
                discoveryRequestDto =getPostRequest();
                // Forces page 1 whatever mCurrentPage holds.
                discoveryRequestDto.pageNumber = 1;
                discoveryRequestDto.pageSize = 20;
                retrieveData(false);
            }
        });

    }
    /**
     * userId is 0 when no UserInfo is stored, type is 4 and pageSize is 20. The values are copied,
     * so later changes to mCurrentPage or lastRefreshTime need a new call.
     */
    public DiscoveryRequestDto getPostRequest() {
        DiscoveryRequestDto discoveryRequestDto = new DiscoveryRequestDto();
        UserInfo userInfo = SharedPreferencesUtils.readSharedPreferences(DafenbaApplication.instance.getApplicationContext());
        if (userInfo == null) {
            discoveryRequestDto.userId = 0L;
        } else {
            discoveryRequestDto.userId = Long.valueOf(userInfo.getUserId());
        }
        discoveryRequestDto.type = 4;
        discoveryRequestDto.lastRefreshTime = lastRefreshTime;
        discoveryRequestDto.pageNumber = mCurrentPage;
        discoveryRequestDto.pageSize = 20;
        return discoveryRequestDto;
    }

    /**
     * Leaves rows and mCurrentPage unchanged, so the next scroll to the bottom asks for the same
     * page again.
     */
    public void processFailed() {
        isProcessing = false;
        mPullToRefreshLayout.setRefreshComplete();
    }

    /**
     * Event type delivered through EventBus to onEvent; flag() true triggers a full reload.
     */
    public interface OnLoginEvent{
        public boolean flag();
    }


    @Override
    public void unFollowResult(int pos, ResultDto resultDto) {
        if (resultDto.result.success) {
            dafenMessageList.get(pos).setFlag(false);
            Util.startToast("取消关注成功~");
        } else {
            Util.startToast(resultDto.result.msg);
        }
        dafenMasterAdapter.notifyDataSetChanged();
    }


    @Override
    public void followResult(int pos, ResultDto resultDto) {
        if (resultDto.result.success) {
            // Marks the row at pos as followed only when the server reports success.
            dafenMessageList.get(pos).setFlag(true);
            Util.startToast("关注成功~");
        } else {
            Util.startToast(resultDto.result.msg);
        }
        dafenMasterAdapter.notifyDataSetChanged();
    }

    /**
     * Replaces the list and the adapter instead of clearing them, resets number and mCurrentPage,
     * and then reloads page 1. A false flag is only logged.
     */
    public void onEvent(OnLoginEvent event) {
        Log.d("xiaokkk", String.valueOf(event.flag()));
        if (event.flag()){
            number=1;
            dafenMessageList = new ArrayList<>();
            dafenMasterAdapter = new DafenMasterAdapter(dafenMessageList,this);
            dafenMasterAdapter.setMasterClickInterface(this);
            pull_list_view.setAdapter(dafenMasterAdapter);
            mCurrentPage = 1;
            discoveryRequestDto = getPostRequest();
            retrieveData(false);
        }
    }
}
