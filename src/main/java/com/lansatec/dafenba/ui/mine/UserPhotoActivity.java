/*
 * Shows one user's posts of either the show or the grade kind in a paged photo grid with
 * pull-to-refresh. getPostRequest builds a request snapshot, retrieveData sends it from a worker
 * thread, and the reply flows into processResult, which replaces or extends the posts list that
 * the adapter shares. Pulling down reloads from page one, and scrolling to the grid's end loads
 * the next page while hasNextPager is set. isProcessing, hasNextPager, mCurrentPage and
 * lastRefreshTime are the shared state, and processResult or processFailed must run before the
 * scroll trigger can fire again.
 */
package com.lansatec.dafenba.ui.mine;

import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.GridView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.actionbarsherlock.app.ActionBar;
import com.lansatec.dafenba.BaseActivity;
import com.lansatec.dafenba.R;
import com.lansatec.dafenba.common.service.PostService;
import com.lansatec.dafenba.common.service.UserService;
import com.lansatec.dafenba.dto.Post;
import com.lansatec.dafenba.framework.core.JApplication;
import com.lansatec.dafenba.postsys.enums.PostType;
import com.lansatec.dafenba.service.CallbackManager;
import com.lansatec.dafenba.service.CallbackWrapper;
import com.lansatec.dafenba.service.DafenbaServiceSupport;
import com.lansatec.dafenba.ui.mine.adapter.PhotoAdapter;
import com.lansatec.dafenba.ui.mine.dto.MyPostListDto;
import com.lansatec.dafenba.ui.mine.dto.MyPostRequestDto;
import com.lansatec.dafenba.utils.SharedPreferencesUtils;
import com.lansatec.dafenba.utils.Util;
import com.lansatec.dafenba.vo.ResultDto;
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

public class UserPhotoActivity extends BaseActivity implements View.OnClickListener,
        OnRefreshListener, PhotoAdapter.PhotoClickInterface {
    @InjectView(R.id.title)
    TextView titleView;
    @InjectView(R.id.postcount)
    public TextView postCountTv;
    @InjectView(R.id.ptr_layout)
    public PullToRefreshLayout mPullToRefreshLayout;
    @InjectView(R.id.gridview)
    GridView gridView;
    /**
     * Read from the intent's "flag" extra, defaulting to PostService.GRADE_FLAG; it picks postType
     * and is also sent as the request's flag.
     */
    private int gallaryType;
    private PostService postService;
    private PostType postType;
    private MyPostRequestDto myPostRequestDto;
    // 是否是上拉加载更多
    private Boolean mLoadMore;
    /**
     * Set by processResult from the reply's pager; the grid's end loads more only while this is
     * true.
     */
    private boolean hasNextPager;
    private long userId;
    /**
     * Next page to ask for; it moves only when a reply reports more pages, and a full reload sends
     * page 1 regardless of it.
     */
    private int mCurrentPage = 1;
    /**
     * Server timestamp from the last reply that carried one; a page load sends it, and a full
     * reload sends 0 instead.
     */
    private long lastRefreshTime;
    // 防止重复提交刷新
    private boolean isProcessing;
    private List<Post> posts = new ArrayList<Post>();

    private PhotoAdapter photoAdapter;
    private UserService userService;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.user_photo);
        // 显示返回箭头
        getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_HOME_AS_UP, ActionBar.DISPLAY_HOME_AS_UP);
        ButterKnife.inject(this);

        userId = getIntent().getLongExtra("user_id", -1);
        gallaryType = getIntent().getIntExtra("flag", PostService.GRADE_FLAG);
        postService = JApplication.getJContext()
                .getServiceByInterface(PostService.class);
        String title = null;
        // Only the SHOW type selects the show kind; any other flag, including the default, falls
        // back to GRADE.
        if (gallaryType == PostType.SHOW.getType()) {
            postType = PostType.SHOW;
            title = "晒搭配";
        } else {
            postType = PostType.GRADE;
            title = "求打分";
        }
        getSupportActionBar().setTitle(title);
        if (userId == SharedPreferencesUtils.getUserId(this)) {
            titleView.setText(getResources().getString(R.string.myphoto));
        } else {
            titleView.setText(getResources().getString(R.string.othersphoto));
        }

        // The adapter is given the same posts list that the activity changes, so later clear,
        // addAll and remove calls only need a notify to show up.
        photoAdapter = new PhotoAdapter(posts, this);
        photoAdapter.setPhotoClickInterface(this);
        gridView.setAdapter(photoAdapter);

        ActionBarPullToRefresh.from(this)
                .allChildrenArePullable()
                .listener(this)
                .setup(mPullToRefreshLayout);

        // The request object must exist before retrieveData, which reads its fields; this first
        // load replaces the list and does not set isProcessing.
        myPostRequestDto = getPostRequest();
        retrieveData(false);

        gridView.setFastScrollEnabled(true);
        gridView.setOnScrollListener(new AbsListView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView absListView, int i) {

            }

            @Override
            public void onScroll(AbsListView listView, int firstVisibleItem,
                                 int visibleItemCount, int totalItemCount) {
                // 滑动到了底部
                if (hasNextPager
                        && firstVisibleItem + visibleItemCount >= totalItemCount
                        && visibleItemCount > 0 && totalItemCount > 0
                        && !isProcessing && totalItemCount > visibleItemCount) {
                    isProcessing = true;
                    mPullToRefreshLayout.setRefreshing(true);
                    myPostRequestDto = UserPhotoActivity.this
                            .getPostRequest();
                    retrieveData(true);
                }
            }
        });

    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        MobclickAgent.onPageStart("UserPhoto");
    }
    public void onStop()
    {
        CallbackManager.getInstance().unregister(this);
        super.onStop();
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
        MobclickAgent.onPageEnd("UserPhoto");

    }

    /**
     * Starts the spinner, then sends one page request for myPostRequestDto on a new thread; the
     * callback routes success to processResult, and failure to processFailed with a toast.
     */
    private void retrieveData(boolean loadMore) {
        mPullToRefreshLayout.setRefreshing(true);
        CallbackWrapper<MyPostListDto> callback = new CallbackWrapper<MyPostListDto>(
                this) {

            @Override
            public void onSuccess(MyPostListDto myPostListDto, Response response) {
                processResult(myPostListDto, mLoadMore);
            }

            @Override
            public void onFailed(RetrofitError retrofitError) {
                processFailed();
                Util.startToast("网络原因,请稍后再试~");
            }
        };

        mLoadMore = loadMore;
        // A full reload always asks for page 1 with a zero refresh time, whatever the request
        // object held.
        if (!mLoadMore) {
            myPostRequestDto.pageNumber = 1;
            myPostRequestDto.lastRefreshTime = 0L;
        }
        // The parameters are copied into the map on the calling thread before the worker starts.
        final Map<String, Object> param = new HashMap<String, Object>();
        param.put("userId", myPostRequestDto.userId);
        param.put("pageNumber", myPostRequestDto.pageNumber);
        param.put("pageSize", myPostRequestDto.pageSize);
        param.put("lastRefreshTime", myPostRequestDto.lastRefreshTime);
        param.put("flag", myPostRequestDto.flag);
        new Thread(new Runnable() {
            @Override
            public void run() {
                DafenbaServiceSupport.getInstance(UserPhotoActivity.this).postInterface.userPostList(param, callback);
            }
        }).start();
    }

    /**
     * The count label, the spinner stop and the isProcessing reset all come before the success
     * check, so a failed reply still unlocks the next request.
     */
    private void processResult(MyPostListDto myPostListDto, boolean loadMore) {
        postCountTv.setText("(" + myPostListDto.postCount + ")");
        isProcessing = false;
        mPullToRefreshLayout.setRefreshComplete();
        if (!myPostListDto.result.success) {
            Util.startToast(myPostListDto.result.msg);
        } else {
            if (myPostListDto.lastRefreshTime != null) {
                lastRefreshTime = myPostListDto.lastRefreshTime;
            }

            // Example: page 2 of 3 sets hasNextPager and makes mCurrentPage 3; page 3 of 3 clears
            // hasNextPager and leaves mCurrentPage as it was.
            if (myPostListDto.pager.pageNumber < myPostListDto.pager.pageCount) {
                hasNextPager = true;
                mCurrentPage = myPostListDto.pager.pageNumber + 1;
            } else {
                hasNextPager = false;
            }

            // A full reload replaces the list, while a page load appends to it.
            if (!loadMore) {
                posts.clear();
            }

            posts.addAll(myPostListDto.posts);
            // Builds and binds an adapter only when none exists; otherwise the bound adapter
            // already wraps posts and just redraws.
            if (photoAdapter == null) {
                photoAdapter = new PhotoAdapter(posts, this);
                photoAdapter.setPhotoClickInterface(this);
                gridView.setAdapter(photoAdapter);
            } else {
                photoAdapter.notifyDataSetChanged();
            }

        }
    }

    /**
     * 下拉刷新调用
     */
    @Override
    public void onRefreshStarted(View view) {

        // The reload itself is posted to the UI thread, where it sets isProcessing so that the
        // scroll trigger stays off until the reply comes back.
        mPullToRefreshLayout.setRefreshing(true);
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mPullToRefreshLayout.setRefreshing(true);
                isProcessing = true;
                myPostRequestDto = UserPhotoActivity.this.getPostRequest();
                retrieveData(false);
            }
        });
    }

    @Override
    public void onClick(View v) {
    }

    /**
     * Returns a new request object on each call, holding the current user, refresh time, page and
     * kind, with a fixed page size of 20.
     */
    public MyPostRequestDto getPostRequest() {
        MyPostRequestDto myPostRequestDto = new MyPostRequestDto();
        myPostRequestDto.userId = userId;
        myPostRequestDto.lastRefreshTime = lastRefreshTime;
        myPostRequestDto.pageNumber = mCurrentPage;
        myPostRequestDto.pageSize = 20;
        myPostRequestDto.flag = gallaryType;
        return myPostRequestDto;
    }

    /**
     * Stops the spinner and releases isProcessing without touching the loaded posts, so a later
     * scroll or pull can retry.
     */
    public void processFailed() {
        isProcessing = false;
        mPullToRefreshLayout.setRefreshComplete();
    }

    /**
     * On success, removes the item at pos from the shared list and sets the count from the list
     * size rather than a server total; for example, 5 loaded posts become 4 and the label reads
     * (4).
     */
    @Override
    public void deleteResult(int pos, ResultDto resultDto) {
        if (resultDto.result.success) {
            Util.startToast("删除照片成功");
            posts.remove(pos);
            postCountTv.setText("(" + posts.size() + ")");
            photoAdapter.notifyDataSetChanged();

        } else {
            Util.startToast(resultDto.result.msg);
        }
    }

    @Override
    public void clickPhotoItem(int pos) {
        // Opens the detail of the tapped post, using the kind chosen in onCreate.
        postService.showPostDetail(this, posts.get(pos).getId(), postType);
    }
}
