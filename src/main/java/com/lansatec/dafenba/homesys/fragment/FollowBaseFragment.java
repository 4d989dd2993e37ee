/*
 * Base fragment for a post feed. onActivityCreated sets up the adapter and the load-more,
 * item-click, fling and pull-to-refresh listeners, then asks for the first page. getData builds a
 * PostListRequest and sends it from a new thread, and finishGetData reads the reply and either
 * replaces the rows, appends to them or shows the empty state. mIsLoadingData keeps only one
 * request in flight, and mLastResponse holds the page number and refresh time used by the next
 * load-more. Subclasses supply the adapter, the click handling, the request flag and an optional
 * guide view, and setParent must be called before the list can be flung.
 */
package com.lansatec.dafenba.homesys.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.actionbarsherlock.app.SherlockFragment;
import com.lansatec.dafenba.MainActivity;
import com.lansatec.dafenba.R;
import com.lansatec.dafenba.common.bean.http.request.PostListRequest;
import com.lansatec.dafenba.common.bean.http.response.PostListResponse;
import com.lansatec.dafenba.common.callback.OnFlingListener;
import com.lansatec.dafenba.common.callback.OnScrollMoreListener;
import com.lansatec.dafenba.common.service.UserService;
import com.lansatec.dafenba.common.widget.ScrollMoreListView;
import com.lansatec.dafenba.framework.core.JApplication;
import com.lansatec.dafenba.framework.util.JLog;
import com.lansatec.dafenba.service.CallbackWrapper;
import com.lansatec.dafenba.service.DafenbaServiceSupport;
import com.lansatec.dafenba.utils.Util;
import com.lansatec.dafenba.vo.Post;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import retrofit.RetrofitError;
import retrofit.client.Response;

import uk.co.senab.actionbarpulltorefresh.library.ActionBarPullToRefresh;
import uk.co.senab.actionbarpulltorefresh.library.PullToRefreshLayout;
import uk.co.senab.actionbarpulltorefresh.library.listeners.OnRefreshListener;

/**
 * fragment的基类，子类都按照这个结构（listview + 下拉刷新 + 上拉加载更多，滑动时显示隐藏tab）
 */
public abstract class FollowBaseFragment extends SherlockFragment{

    /**
     * Looked up in onActivityCreated before the first getData, which reads the user id from it.
     */
    private UserService mUserService;

    /**
     * Filled by ButterKnife.inject in onCreateView through the generated injector, which is why
     * the field is package-private.
     */
    @InjectView(R.id.homesys_follow_base_lv) ScrollMoreListView mListView;
    /**
     * Created by the subclass in onActivityCreated; this is also the adapter that the click
     * listener reads items from.
     */
    private FollowBaseAdapter mAdapter;
    @InjectView(R.id.homesys_follow_base_rl) PullToRefreshLayout mRefreshLayout;

    // 空数据时显示的提示view，由子类提供
    private View mGuideView = null;

    /**
     * Holds the last non-null reply and is set before its success flag is checked; null makes the
     * next request ask for page 1 with refresh time 0.
     */
    private PostListResponse mLastResponse;
    /**
     * The fling callbacks use this without a null check.
     */
    private FollowFragment mParent;
    /**
     * True from the moment a request starts until finishGetData runs, which happens on both
     * success and failure.
     */
    private boolean mIsLoadingData = false;

    public void setParent(FollowFragment parent){
        this.mParent = parent;
    }

    @Override
    public View onCreateView( LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState ){
        // Inflated with no parent, so no container supplies layout parameters for the root.
        View view = inflater.inflate(R.layout.homesys_follow_base, null);
        // Has to run before onActivityCreated, which uses mListView and mRefreshLayout.
        ButterKnife.inject(this, view);
        return view;
    }

    @Override
    public void onActivityCreated( Bundle savedInstanceState ){
        super.onActivityCreated(savedInstanceState);
        // Null when the subclass keeps the default createGuideView; an empty feed then shows no
        // hint.
        mGuideView = createGuideView(LayoutInflater.from(getSherlockActivity()));
        mUserService = JApplication.getJContext().getServiceByInterface(UserService.class);
        // Must run after injection, because the initializer of FollowBaseAdapter.mIvPicWidth reads
        // mListView's padding.
        mAdapter = createAdapter();

        mListView.setAdapter(mAdapter);

        // 上拉加载更多
        mListView.setOnScrollMoreListener(new OnScrollMoreListener(){
            public void onLoadMore(){
                // 这边的getData和下面的getData都没经过listview判断，所以取得时候要判断是否已经在获取数据了
                getData(true);
            }
        });

        // listview点击事件，交给子类处理
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener(){
            @Override
            public void onItemClick( AdapterView<?> parent, View view, int position, long id ){
                // Turns the tapped row into its Post through the adapter and passes it to the
                // subclass.
                onClick(((FollowBaseAdapter) parent.getAdapter()).getItem(position));
            }
        });

        // listview的上下滑动事件
        mListView.setOnFlingListener(new OnFlingListener(){
            @Override
            public void onFlingUp(){
                // 显示隐藏 MainActivity 的tab
                EventBus.getDefault().post(new MainActivity.MainActivityInterface(){
                    @Override
                    public boolean isShowTab(){
                        return false;
                    }
                });
                // 隐藏FollowFragment的按钮
                mParent.doSwitchButtonAnim(false);
            }

            @Override
            public void onFlingDown(){
                // 显示隐藏 MainActivity 的tab
                EventBus.getDefault().post(new MainActivity.MainActivityInterface(){
                    @Override
                    public boolean isShowTab(){
                        return true;
                    }
                });
                // 显示FollowFragment的按钮
                mParent.doSwitchButtonAnim(true);
            }
        });

        // A pull calls getData(false), which clears mLastResponse, so a refresh always reloads
        // from page 1.
        ActionBarPullToRefresh.from(getSherlockActivity())
                // allChildrenArePullable()指明所有的子view都可以拉出下拉刷新的动画。
                .allChildrenArePullable()
                .listener(new OnRefreshListener(){
                    @Override
                    public void onRefreshStarted( View view ){
                        // 下拉刷新
                        getData(false);
                    }
                }).setup(mRefreshLayout);
        // 初始从网络获取数据
        getData(false);
    }

    /**
     * 空数据时的提示view
     */
    protected View createGuideView( LayoutInflater layoutInflater ){
        // By default there is no guide view, so an empty first page just leaves the list empty.
        return null;
    }

    // 从网络获取数据
    protected void getData( final boolean isLoadMore ){
        // A call made while a request is pending is dropped, not queued; for example, a load-more
        // during a refresh is ignored.
        if (!mIsLoadingData){
            // The spinner is shown for load-more too; finishGetData turns it off.
            mRefreshLayout.setRefreshing(true);
            mIsLoadingData = true;
            // Both outcomes go to finishGetData so the loading flag is always reset; a failure
            // passes null, which leaves the rows and paging state unchanged.
            CallbackWrapper<PostListResponse> callbackWrapper = new CallbackWrapper<PostListResponse>(this){
                @Override
                public void onSuccess( PostListResponse postListResponse,
                        Response response ){
                    finishGetData(postListResponse, isLoadMore);
                }

                @Override
                public void onFailed( RetrofitError error ){
                    finishGetData(null, isLoadMore);
                }
            };

            // A refresh restarts paging: with mLastResponse cleared, the request below asks for
            // page 1, and load-more is turned back on in case an earlier last page turned it off.
            if (!isLoadMore){
                //非加载更多
                mLastResponse = null;
                mListView.enableLoadMore(true);
            }
            final PostListRequest request = new PostListRequest();
            request.userId = mUserService.getUserId();
            // type, gender and pageSize are the same for every subclass; only flag differs.
            request.type = 2;
            request.gender = 0;
            request.pageSize = 7;
            request.flag = getRequestTag(); // 区分是哪个fragment发出的请求
            // 上次刷新时间
            if (mLastResponse == null){
                request.lastRefreshTime = 0;
                request.pageNumber = 1;
            } else{
                // Example: after a reply with pageNumber 2, a load-more asks for pageNumber 3 and
                // sends that reply's lastRefreshTime.
                request.lastRefreshTime = mLastResponse.lastRefreshTime;
                request.pageNumber = mLastResponse.pager.pageNumber + 1;
            }

            // Only the call is started on this thread; finishGetData touches views, so the
            // callback has to reach it on the UI thread.
            new Thread(new Runnable(){
                @Override
                public void run(){
                    DafenbaServiceSupport.getInstance(getSherlockActivity())
                            .homePageInterface.postList(request.getMap(),
                            callbackWrapper);
                }
            }).start();
        }
    }

    // 网络请求回来的
    private void finishGetData( PostListResponse postListResponse, boolean isLoadMore ){
        // 结束下拉刷新
        mRefreshLayout.setRefreshing(false);
        // 结束加载更多
        mListView.onFinishLoadMore();
        // Cleared before the reply is checked, so a failed or empty reply still allows the next
        // request.
        mIsLoadingData = false;
        // A null reply means the request failed; only the spinners and the loading flag are reset.
        if (postListResponse != null){
            // Stored even when success is false, so that reply's pager drives the next load-more.
            mLastResponse = postListResponse;
            // An exception while reading the reply is logged, and the rows may already have been
            // changed by the steps before it.
            try
            {
                if (mLastResponse.result.success){
                    if (mLastResponse.posts == null
                            || mLastResponse.posts.size() == 0){
                        // 加载更多没有数据：保留已显示的数据，不再加载更多
                        if (isLoadMore){
                            // An empty load-more page marks the end: the rows already shown stay
                            // and load-more stops.
                            mListView.enableLoadMore(false);
                            return;
                        }
                        // 清空数据
                        mAdapter.clear();
                        // 空数据时显示提示view
                        if (mGuideView != null){
                            ((ViewGroup) getView()).addView(mGuideView);
                        }
                        // Returning here skips removeView, so the guide view stays until a reply
                        // with posts arrives.
                        return;
                    }
                    ((ViewGroup) getView()).removeView(mGuideView);


                    // 添加数据
                    if (isLoadMore){
                        // Appends the new page after the rows already shown.
                        mAdapter.addList(mLastResponse.posts);
                    } else{
                        // A refresh replaces all rows with page 1.
                        mAdapter.setList(mLastResponse.posts);
                    }

                    // 已经是最后一页，不再加载更多
                    if (mLastResponse.pager.pageNumber >= mLastResponse.pager.pageCount){
                        // Example: pageNumber 3 of pageCount 3 turns load-more off; 2 of 3 leaves
                        // it on.
                        mListView.enableLoadMore(false);
                    }
                } else{
                    // A reply with success false shows its message as a toast and leaves the list
                    // unchanged.
                    Util.startToast(mLastResponse.result.msg);
                }
            }catch (Exception e){
                JLog.printStackTraceAndMore(e);
            }
        }
    }

    /**
     * listview的点击事件，交给了子类
     */
    protected abstract void onClick( Post post );

    /**
     * Called once in onActivityCreated, after mListView is bound.
     */
    protected abstract FollowBaseAdapter createAdapter();

    /**
     * The value is put into every PostListRequest this fragment sends.
     */
    protected abstract int getRequestTag();

    /**
     * 获取本fragment的tag
     */
    public abstract String getFragmentTag();

    /**
     * 列表项的viewholder
     */
    final class ViewHolder{

        @InjectView(R.id.homesys_follow_base_lv_iv_pic)  ImageView mIvPic;
        @InjectView(R.id.homesys_follow_base_lv_layut_bottom) ViewGroup mVgBottom;
        @InjectView(R.id.homesys_follow_base_lv_tv_count) TextView mTvCount;

        /**
         * Binds the three fields from the row view; context is not used.
         */
        public ViewHolder( View view, Context context ){
            ButterKnife.inject(this, view);
        }
    }

    /**
     * adapter基类
     */
    abstract class FollowBaseAdapter extends BaseAdapter{

        /**
         * Backs getCount and getItem and changes only through the methods below, each of which
         * refreshes the list. mIvPicWidth is computed once when the adapter is built: a 1080
         * screen with 24 padding on each side gives 1032.
         */
        protected List<Post> mList = new ArrayList<>();
        // 图片宽度：屏幕宽度减去listview的左右padding
        protected int mIvPicWidth = JApplication.getJContext().getScreenWidth() - mListView.getPaddingLeft() - mListView.getPaddingRight();

        // 加载更多的时候使用的
        public void addList( List<Post> list ){
            // Unlike setList, a null list here throws from addAll; finishGetData only calls this
            // with a non-empty list.
            mList.addAll(list);
            notifyDataSetChanged();
        }

        // 设置最新的数据
        public void setList( List<Post> list ){
            // A null list is ignored and the rows already shown stay.
            if (list != null){
                mList.clear();
                mList.addAll(list);
                notifyDataSetChanged();
            }
        }

        public void clear(){
            mList.clear();
            notifyDataSetChanged();
        }



        @Override
        public int getCount(){
            return mList.size();
        }

        @Override
        public Post getItem( int position ){
            return mList.get(position);
        }

        @Override
        public long getItemId( int position ){
            // The position serves as the id, so ids change when rows are replaced.
            return position;
        }
    }
}
