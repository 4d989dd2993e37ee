/*
 * Shows the stored user's decibel events as a paged list that is reloaded by pulling down and
 * extended by scrolling to the end. Every load builds a request from mCurrentPage and the
 * last-refresh time kept in preferences, and sends it from a new thread. The answer goes to
 * processResult, which advances the page counter, reads from the server's pager whether more pages
 * exist, and then clears or appends the rows. isProcessing blocks further scroll loads until
 * processResult or processFailed clears it, and mLoadMore tells the callback which kind of load it
 * answers.
 */
package com.lansatec.dafenba.ui.mine;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.actionbarsherlock.app.ActionBar;
import com.lansatec.dafenba.BaseActivity;
import com.lansatec.dafenba.DafenbaApplication;
import com.lansatec.dafenba.R;
import com.lansatec.dafenba.dto.Pager;
import com.lansatec.dafenba.service.CallbackManager;
import com.lansatec.dafenba.service.CallbackWrapper;
import com.lansatec.dafenba.service.DafenbaServiceSupport;
import com.lansatec.dafenba.ui.mine.adapter.DecibelEventAdapter;
import com.lansatec.dafenba.ui.mine.dto.DecibelListDto;
import com.lansatec.dafenba.ui.mine.dto.DecibelMessage;
import com.lansatec.dafenba.ui.mine.dto.DecibelRequestDto;
import com.lansatec.dafenba.utils.DateUtil;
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

public class DecibelEventActivity extends BaseActivity implements OnRefreshListener {
    @InjectView(R.id.ptr_layout)
    public PullToRefreshLayout mPullToRefreshLayout;

    /**
     * Passed to the adapter when it is created; afterwards rows are cleared and appended here and
     * the adapter is only told to refresh, never given a new list.
     */
    private List<DecibelMessage> decibelMessageList;
    private  DecibelEventAdapter decibelEventAdapter;
    private  DecibelRequestDto decibelRequestDto;
    private String TAG="DecibelEventActivity";
    private  long userId;
    /**
     * Preference key holding the server's last refresh time; every request sends the stored value,
     * a successful answer replaces it, and a pull resets it to 0.
     */
    public static final String KEY = "decibelevent_lastrefresh_time";
    /**
     * True from the start of a scroll or pull load until processResult or processFailed; while
     * set, scrolling to the end starts no further load.
     */
    private boolean isProcessing;

    @InjectView(R.id.pull_list_view)
    ListView pull_list_view;
    private Boolean mLoadMore;
    /**
     * Page the next request asks for. After a non-empty answer it is one past the page just shown:
     * a refresh with rows leaves 2, and a load-more of page 2 with rows leaves 3.
     */
    private int mCurrentPage = 1;
    /**
     * Set by each processResult that gets past its early return; false until the first answer, so
     * no scroll load can start before it.
     */
    private boolean hasNextPager;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.decibellist_module);
        getSupportActionBar().setTitle("我的分贝");
        getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_HOME_AS_UP, ActionBar.DISPLAY_HOME_AS_UP);
        ButterKnife.inject(this);

        decibelMessageList=new ArrayList<DecibelMessage>();
        pull_list_view.setAdapter(decibelEventAdapter);

        ActionBarPullToRefresh.from(this).allChildrenArePullable().listener(this).setup(mPullToRefreshLayout);
        userId= SharedPreferencesUtils.getUserId(this);
        decibelRequestDto=getPostRequest();
        retrieveData(false);
        pull_list_view.setFastScrollEnabled(true);
        pull_list_view
                .setOnScrollListener(new AbsListView.OnScrollListener() {

                    @Override
                    public void onScrollStateChanged(AbsListView view,
                                                     int scrollState) {

                    }

                    /**
                     *
                     * firstVisibleItem 当前第一个可见元素的序号，从0开始计算 visibleItemCount
                     * 当前能看见的列表项个数（小半截也算） totalItemCount 列表项共数
                     */
                    @Override
                    public void onScroll(AbsListView view,
                                         int firstVisibleItem, int visibleItemCount,
                                         int totalItemCount) {
                        if (hasNextPager) {
                            // 如果拖到最后
                            if (firstVisibleItem + visibleItemCount >= totalItemCount) {
                                // 判断是否可以加载更多
                                if (visibleItemCount > 0 && totalItemCount > 0
                                        && !isProcessing) {
                                    // 加载更多
                                    if (totalItemCount > visibleItemCount) {
                                        isProcessing = true;
                                        mPullToRefreshLayout.setRefreshing(true);
                                        decibelRequestDto = getPostRequest();
                                        retrieveData(true);
                                    }

                                }

                            }
                        }
                    }
                });
    }

    @Override
    public void onStop() {
        CallbackManager.getInstance().unregister(DecibelEventActivity.this);
        super.onStop();
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        MobclickAgent.onPageStart("DecibelEventList");
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
        MobclickAgent.onPageEnd("DecibelEventList");
    }


    /**
     * Shows the refresh indicator, records the mode in mLoadMore, copies decibelRequestDto into a
     * parameter map and calls listDecibel from a new thread; decibelRequestDto must be set before
     * calling.
     */
    private void retrieveData(boolean loadMore) {
        mPullToRefreshLayout.setRefreshing(true);
        final CallbackWrapper<DecibelListDto> callback = new CallbackWrapper<DecibelListDto>(DecibelEventActivity.this) {
            @Override
            public void onSuccess(DecibelListDto decibelListDto, Response response) {
                // Uses the field rather than the loadMore argument, so the mode is whatever the
                // latest call stored.
                processResult(decibelListDto,mLoadMore);
            }

            @Override
            public void onFailed(RetrofitError retrofitError) {
                DecibelEventActivity.this.processFailed();
                Util.startToast("网络原因,请稍后再试~");
            }
        };
        mLoadMore=loadMore;
        final Map<String, Object> param = new HashMap<>();
        param.put("userId",decibelRequestDto.userId);
        param.put("pageNumber",decibelRequestDto.pager.pageNumber);
        param.put("pageSize", decibelRequestDto.pager.pageSize);
        param.put("lastRefreshTime", decibelRequestDto.lastRefreshTime);

        new Thread(new Runnable() {
            @Override
            public void run() {
                DafenbaServiceSupport.getInstance(DecibelEventActivity.this).userInterface.listDecibel(param, callback);
            }
        }).start();
    }

    /**
     * Stops the refresh indicator and clears isProcessing before looking at the answer, so both
     * are reset even when the server reports failure.
     */
    private void processResult(DecibelListDto decibelListDto, boolean loadMore) {
        isProcessing=false;
        /** 结束下拉刷新的线程 */
        mPullToRefreshLayout.setRefreshComplete();

        /***
         * 1. 如果加载更多 (loadMore)
         *      1.1 返回了数据
         *              currentPage++
         *      1.2 没有返回数据
         *              不改变currentPage，直接返回
         * 2. 如果是最新从后台取 （!loadMore）
         *      currentPage=1
         *      2.1 返回了数据
         *              currentPage++
         */
        if(loadMore){
            // A further page with no rows returns here, leaving the page counter, hasNextPager and
            // the list as they were, and showing no server message.
            if (!(decibelListDto.decibels == null || decibelListDto.decibels.size() <= 0)) {
                mCurrentPage ++;
            }else{
                return;
            }
        }else{
            // A refresh restarts at 1; a non-empty first page makes the next load-more ask for
            // page 2. A refresh without a list (e.g. a failed result) stays at 1.
            mCurrentPage =1;
            if (decibelListDto.decibels != null && decibelListDto.decibels.size()>0){

                mCurrentPage =mCurrentPage +1;
            }
        }

            /*
         * 判断是否有更多的上拉（根据后台pager判断）
         */
        if (decibelListDto.pager != null && decibelListDto.pager.pageNumber < decibelListDto.pager.pageCount) {
            hasNextPager = true;
        } else {
            hasNextPager = false;
        }
        // The page counter and hasNextPager are updated before this check, so they change even on
        // a reported failure; only the list and the stored refresh time stay untouched.
        if (!decibelListDto.result.success) {
            Util.startToast(decibelListDto.result.msg);
        } else {
            if (decibelListDto.lastRefreshTime!=null){
                SharedPreferencesUtils.writeLastRefreshPreference(DafenbaApplication.instance.getApplicationContext(), KEY, decibelListDto.lastRefreshTime);
            }
            if (!loadMore) { /** 如果下拉刷新 */
                decibelMessageList.clear();
            }
            /**
             * 将服务器端拿到的数据放至视图内
             */
            for(int i=0;i<decibelListDto.decibels.size();i++){
                Log.w("DecibelDebug",String.valueOf(decibelListDto.decibels.get(i).event));
                Log.w("DecibelDebug",String.valueOf(decibelListDto.decibels.get(i).srcId));
                Log.w("DecibelDebug",String.valueOf(decibelListDto.decibels.get(i).point));
                DecibelMessage decibelMessage=new DecibelMessage();
                decibelMessage.setEvent(decibelListDto.decibels.get(i).message);
                decibelMessage.setTime(DateUtil.seconds2Date(Long.valueOf(decibelListDto.decibels.get(i).createTime)));
                decibelMessageList.add(decibelMessage);
            }
            if (decibelEventAdapter==null){
                decibelEventAdapter=new DecibelEventAdapter(decibelMessageList,this);
                pull_list_view.setAdapter(decibelEventAdapter);
            }else{
                decibelEventAdapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onRefreshStarted(View view){
        mPullToRefreshLayout.setRefreshing(true);
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mPullToRefreshLayout.setRefreshing(true);
                // Must precede getPostRequest, which reads this preference, so the request carries
                // 0 as its last refresh time.
                SharedPreferencesUtils.writeLastRefreshPreference(DafenbaApplication.instance.getApplicationContext(), KEY, 0L);
                isProcessing=true;
                decibelRequestDto=getPostRequest();
                // Forces page 1 whatever mCurrentPage holds; processResult then resets the counter
                // to 1 for a refresh.
                decibelRequestDto.pager.pageNumber=1;
                retrieveData(false);
            }
        });
    }

    /**
     * Builds a request from the stored user id, the saved refresh time and mCurrentPage, with a
     * fixed page size of 20.
     */
    public DecibelRequestDto getPostRequest() {
        DecibelRequestDto decibelRequestDto= new DecibelRequestDto();
        decibelRequestDto.userId=userId;
        decibelRequestDto.lastRefreshTime= SharedPreferencesUtils.readLastRefreshPreference(DafenbaApplication.instance.getApplicationContext(), KEY);

        Pager pager=new Pager();
        pager.pageNumber= mCurrentPage;
        pager.pageSize=20;
        decibelRequestDto.pager=pager;
        return decibelRequestDto;
    }

    /**
     * Only ends the in-progress state and the indicator; the list, page counter and hasNextPager
     * keep their values.
     */
    public void processFailed() {
        isProcessing=false;
        /** 结束下拉刷新的线程 */
        mPullToRefreshLayout.setRefreshComplete();
    }
}
