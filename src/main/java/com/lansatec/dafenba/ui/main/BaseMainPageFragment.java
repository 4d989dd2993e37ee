/*
 * Base for home-page tabs that show a paged staggered grid of posts with pull-to-refresh,
 * load-more on scroll and a fade-in scroll-to-top button. Subclasses supply the request through
 * getPostRequest and the scroll action through goToTop. They must also create mPosts before
 * results arrive. retrieveData builds a parameter map from mRequestPost, adds coordinates, and
 * calls the post-list service. processResult then updates the paging state, the optional
 * compare-post header and the adapter. Item clicks open post details, and grade events posted
 * through EventBus update the last clicked post.
 */
package com.lansatec.dafenba.ui.main;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnItemClick;

import com.actionbarsherlock.app.SherlockFragment;
import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.etsy.android.grid.ExtendableListView;
import com.etsy.android.grid.StaggeredGridView;
import com.lansatec.dafenba.DafenbaApplication;
import com.lansatec.dafenba.HomePageTabUtil;
import com.lansatec.dafenba.R;
import com.lansatec.dafenba.TabLastState;
import com.lansatec.dafenba.common.bean.http.response.PostListResponse;
import com.lansatec.dafenba.common.service.PostService;
import com.lansatec.dafenba.framework.core.JApplication;
import com.lansatec.dafenba.postsys.enums.PostType;
import com.lansatec.dafenba.service.CallbackManager;
import com.lansatec.dafenba.service.CallbackWrapper;
import com.lansatec.dafenba.service.DafenbaServiceSupport;
import com.lansatec.dafenba.ui.main.adapter.HomePageStaggeredAdapter;
import com.lansatec.dafenba.utils.SharedPreferencesUtils;
import com.lansatec.dafenba.utils.Util;
import com.lansatec.dafenba.vo.Post;
import com.lansatec.dafenba.vo.RequestPost;
import com.nineoldandroids.animation.ObjectAnimator;
import com.nineoldandroids.view.ViewHelper;
import com.squareup.picasso.Picasso;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit.RetrofitError;
import retrofit.client.Response;

import uk.co.senab.actionbarpulltorefresh.library.ActionBarPullToRefresh;
import uk.co.senab.actionbarpulltorefresh.library.PullToRefreshLayout;
import uk.co.senab.actionbarpulltorefresh.library.listeners.OnRefreshListener;

public abstract class BaseMainPageFragment extends SherlockFragment implements
		OnRefreshListener {
	@InjectView(R.id.staggeredview)
	public StaggeredGridView mStaggeredGridView;
	@InjectView(R.id.ptr_layout)
	public PullToRefreshLayout mPullToRefreshLayout;
	@InjectView(R.id.gototop)
	public ImageView goToTop;
	protected HomePageStaggeredAdapter mAdapter;
	protected boolean hasNextPage;// 是否还有下一页
	private LocationClient locationClient;
	private BDLocationListener mLocationListener;// 附近的定位监听
	private double latitude, longtitude; // 经纬度
	protected List<Post> mPosts;
	protected int page;
	/**
	 * Set before a load-more or refresh starts, and cleared in processResult or processFailed. It
	 * keeps onScroll from starting a second load-more while one is pending.
	 */
	protected boolean isProcessing;// 加载数据中
	protected boolean mShowDistance;
	protected RequestPost mRequestPost;
	protected String KEY;// 保存到p的最后刷新时间的key
	protected Post comparePost;// 比拼海报
	/**
	 * Set from the response's pageNumber. FollowMainPageFragment asks for page mCurrentPage + 1
	 * next.
	 */
	protected int mCurrentPage = 0;// 当前有几页数据
	protected String TAG = "BaseHomePage";
	protected Context mContext;
	protected Boolean firstTime = true;
	protected int mNearByType = 0;// 附近的类型
	/**
	 * Replaced only when the server returns a nonzero time.
	 */
	protected long mLastRefreshTime;// 最后刷新时间
	/**
	 * True while this fragment has the spinner on. Both callbacks clear it.
	 */
	private boolean isRefreshing = false;// 判断是否已经在刷新
	/**
	 * This field and mLastFirstVisibleItem carry the scroll direction between onScroll calls. They
	 * are handed to HomePageTabUtil through tabLastState.
	 */
	private boolean mLastIsScrollingUp = true;// 动画
	private boolean touched = false;
	private int mLastFirstVisibleItem;
	/**
	 * The callbacks read this field rather than retrieveData's argument, so it holds the mode of
	 * the most recently started load.
	 */
	protected Boolean mLoadMore;// 是否是加载更多
	private TabLastState tabLastState;// 动画
	/**
	 * Header image for the compare post. It is inflated once in onCreate without a parent and
	 * reused on every refresh.
	 */
	private ImageView mImageView;

	public void onCreate(android.os.Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = getSherlockActivity();
		tabLastState = new TabLastState();
		mImageView = (ImageView) LayoutInflater.from(getSherlockActivity())
				.inflate(R.layout.recommend_header, null);
		// The guard stops a repeated onCreate from registering twice.
		if (!EventBus.getDefault().isRegistered(this))
			EventBus.getDefault().register(this);
	};

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View contentView = inflater.inflate(R.layout.homepage_module, null);
		ButterKnife.inject(this, contentView);
		// A rebuilt view has a new grid, which takes the adapter that already holds the posts.
		if (mAdapter != null)
			mStaggeredGridView.setAdapter(mAdapter);
		// A new view starts with fresh scroll state, so the tab logic does not act on direction
		// left over from the old grid.
		mLastIsScrollingUp = true;
		touched = false;
		goToTop.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				goToTop();
			}
		});
		// A pull on any child of the layout calls onRefreshStarted.
		ActionBarPullToRefresh.from(getSherlockActivity())
				.allChildrenArePullable().listener(this)
				.setup(mPullToRefreshLayout);
		// retrieveData reads mRequestPost through getMap, so it must be set before the first load.
		// The load replaces the list, so it asks for page 1 also when the view is rebuilt.
		mRequestPost = getPostRequest();
		mRequestPost.pager.pageNumber = 1;
		// The first load runs 500 ms later, through a Handler created on the thread running
		// onCreateView.
		new Handler().postDelayed(new Runnable() {

			@Override
			public void run() {
				retrieveData(false);
			}
		}, 500);
		mStaggeredGridView.setFastScrollEnabled(true);
		// Until the first touch, onScroll skips the tab hide/show step. Returning false lets the
		// grid still handle the event.
		mStaggeredGridView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View view, MotionEvent event) {
				touched = true;
				return false;
			}
		});
		mStaggeredGridView.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				switch (scrollState) {
				// When idle, the button fades out above position 3 and in below it. The
				// alpha checks avoid restarting a fade that is already done.
				case SCROLL_STATE_IDLE:
					if (view.getFirstVisiblePosition() < 3) {
						if (ViewHelper.getAlpha(goToTop) > 0) {
							ObjectAnimator.ofFloat(goToTop, "alpha", 1.0f,
									0.0f).setDuration(200).start();
						}
					} else {
						if (ViewHelper.getAlpha(goToTop) < 1) {
							ObjectAnimator.ofFloat(goToTop, "alpha", 0.0f,
									1.0f).setDuration(200).start();
						}
					}
					break;
				case SCROLL_STATE_TOUCH_SCROLL:
					break;
				case SCROLL_STATE_FLING:
					break;
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				if (hasNextPage) {
					// Load-more starts when the last item is visible and the list is longer than
					// the screen. Example: first 18, visible 4, total 22 gives 22 >= 22, so it
					// loads. Total 4 with visible 4 does not.
					if ((firstVisibleItem + visibleItemCount) >= totalItemCount
							&& visibleItemCount > 0 && totalItemCount > 0) {
						if (!isProcessing && totalItemCount > visibleItemCount) {
							isProcessing = true;
							// A new request is built so it carries the next page number derived
							// from mCurrentPage.
							mRequestPost = getPostRequest();
							retrieveData(true);
						}
					}
				}
				if (touched) {
					// Skipped when the whole list fits on screen. Otherwise the state goes into
					// tabLastState, and HomePageTabUtil's returned state is copied back.
					if (visibleItemCount != totalItemCount) {
						int currentFirstVisibleItem = view
								.getFirstVisiblePosition();
						tabLastState.mLastFirstVisibleItem = mLastFirstVisibleItem;
						tabLastState.mLastIsScrollingUp = mLastIsScrollingUp;
						tabLastState = HomePageTabUtil.hideOrShowTab(
								currentFirstVisibleItem, tabLastState, touched);
						mLastIsScrollingUp = tabLastState.mLastIsScrollingUp;
						mLastFirstVisibleItem = tabLastState.mLastFirstVisibleItem;
					}
				}
			}
		});
		return contentView;
	}

	protected void retrieveData(final boolean loadMore) {
		// The spinner is turned on only if it is not already showing.
		if (!mPullToRefreshLayout.isRefreshing() && !isRefreshing) {
			mPullToRefreshLayout.setRefreshing(true);
			isRefreshing = true;
		}
		final CallbackWrapper<PostListResponse> newPostListCallback = new CallbackWrapper<PostListResponse>(
				this) {
			@Override
			public void onSuccess(PostListResponse result, Response response) {
				isRefreshing = false;
				mPullToRefreshLayout.setRefreshComplete();
				// mLoadMore is read when the reply arrives, not when this load started.
				processResult(result, mLoadMore);
			}

			@Override
			public void onFailed(RetrofitError retrofitError) {
				processFailed();
				isRefreshing = false;
				mPullToRefreshLayout.setRefreshComplete();
			}
		};
		// Fetched from the application on each call. onDestroy later uses the same field to remove
		// the listener.
		locationClient = ((DafenbaApplication) getSherlockActivity()
				.getApplication()).mLocationClient;
		mLoadMore = loadMore;
		if (mRequestPost.type == 3) {// 3是附近
			// Stopping first lets the start below ask for a new fix.
			if (locationClient.isStarted())
				locationClient.stop();
			if (!locationClient.isStarted()) {
				// On a fix, the coordinates are stored for later use and the list is fetched on a
				// new thread. The previous load's listener is removed first, so only one is kept.
				if (mLocationListener != null)
					locationClient.unRegisterLocationListener(mLocationListener);
				mLocationListener = new BDLocationListener() {

					@Override
					public void onReceiveLocation(BDLocation location) {
						latitude = location.getLatitude(); // 获取纬度信息
						longtitude = location.getLongitude(); // 获取经度信息
						// The map is built when the fix arrives, so it reflects mRequestPost at
						// that moment.
						final Map<String, Object> map = getMap();
						map.put("longitude", longtitude);
						map.put("latitude", latitude);
						SharedPreferencesUtils.storeLocation(mContext,
								longtitude, latitude);
						// The request runs on a new thread, not on the listener's thread.
						new Thread(new Runnable() {

							@Override
							public void run() {
								DafenbaServiceSupport
										.getInstance(getSherlockActivity())
										.homePageInterface
										.getPostList(map, newPostListCallback);
							}
						}).start();
					}
				};
				locationClient.registerLocationListener(mLocationListener);
				// Only coordinates are used, so no address is requested.
				locationClient.getLocOption().setIsNeedAddress(false);
				locationClient.start();
			} else {
				Map<String, Object> map = getMap();
				Log.e("weibo-test", "the request dto is:" + map.get("type"));
				// Index 0 is longitude and index 1 is latitude, the same order storeLocation is
				// given.
				String[] location = SharedPreferencesUtils
						.readLocation(mContext);
				map.put("longitude", location[0]);
				map.put("latitude", location[1]);
				new Thread(new Runnable() {

					@Override
					public void run() {
						DafenbaServiceSupport.getInstance(getSherlockActivity())
								.homePageInterface
								.getPostList(map, newPostListCallback);
					}
				}).start();
			}
		} else {
			// A fresh load sends lastRefreshTime 0, and a load-more keeps the request's value.
			// Coordinates are sent as zero.
			Map<String, Object> map = getMap();
			if (!mLoadMore) {
				map.put("lastRefreshTime", 0);
			}
			map.put("longitude", 0.0);
			map.put("latitude", 0.0);
			DafenbaServiceSupport.getInstance(getSherlockActivity())
					.homePageInterface.getPostList(map, newPostListCallback);
		}
	}

	/**
	 * Builds a new map on each call, so callers can add keys freely. mRequestPost and its pager
	 * must be non-null.
	 */
	private Map<String, Object> getMap() {
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("userId", mRequestPost.userId);
		map.put("type", mRequestPost.type);
		map.put("gender", mRequestPost.gender);
		map.put("pageNumber", mRequestPost.pager.pageNumber);
		map.put("pageSize", mRequestPost.pager.pageSize);
		map.put("lastRefreshTime", mRequestPost.lastRefreshTime);
		map.put("flag", mRequestPost.flag);
		map.put("nearByType", mRequestPost.nearByType);
		return map;
	}

	protected void processResult(PostListResponse resp, boolean loadMore) {
		// Cleared before the success check, so a failed reply still lets scrolling try again.
		isProcessing = false;
		// 是否获取成功
		if (!resp.result.success) {
			// On failure only a toast is shown, and the posts stay unchanged.
			Util.startToast(resp.result.msg);
			return;
		}
		// comparePost
		comparePost = resp.comparePost;
		// pager，判断是否加载更多
		if (page == 1 && comparePost != null) {
			final String url = Util.getFullImageUrlByName(comparePost.getPic());
			// With an empty URL the header is left as it was.
			if (!TextUtils.isEmpty(url)) {
				Picasso.with(getSherlockActivity()).load(url).into(mImageView);
				// Removed before re-adding so the header never appears twice. The grid takes a header
				// only while it has no adapter, so notifyDataChange below sets the adapter again.
				if (mStaggeredGridView.getHeaderViewsCount() > 0) {
					mStaggeredGridView.removeHeaderView(mImageView);
				}
				mStaggeredGridView.setAdapter(null);
				mAdapter = null;
				DafenbaApplication application = (DafenbaApplication) getSherlockActivity()
						.getApplication();
				int pageWidth = application.getPageWidth();
				// Scales the header to the page width while keeping the picture's aspect. Example:
				// pageWidth 720, picW 360, picH 480 gives rate 2.0 and height 960. With picW 0 the
				// rate is unused and the height equals pageWidth.
				double rate = (double) pageWidth / comparePost.getPicW();
				double wantHeight = comparePost.getPicW() > 0 ? rate * comparePost.getPicH() : pageWidth;
				ExtendableListView.LayoutParams params = new ExtendableListView.LayoutParams(
						ExtendableListView.LayoutParams.MATCH_PARENT, (int) wantHeight);
				int dp10 = Util.dip2px(getSherlockActivity(), 10);
				mImageView.setPadding(dp10, dp10, dp10, dp10);
				mImageView.setLayoutParams(params);
				mStaggeredGridView.addHeaderView(mImageView);
			}
		}

		// A fresh load replaces the list, while a load-more appends to it.
		if (!loadMore) {
			mPosts.clear();
		}
		mCurrentPage = resp.pager.pageNumber;
		if ((resp.lastRefreshTime != 0)) {
			mLastRefreshTime = resp.lastRefreshTime;
		}
		// Example: page 2 of 3 gives true, and page 3 of 3 gives false.
		if (mCurrentPage < resp.pager.pageCount) {
			hasNextPage = true;
		} else {
			hasNextPage = false;
		}
		if (resp.posts != null && resp.posts.size() != 0) {
			mPosts.addAll(resp.posts);
			notifyDataChange();
		} else {
			// An empty load-more page leaves the grid untouched. A fresh load redraws to show the
			// cleared list.
			if (!loadMore)
				notifyDataChange();
		}
	}

	/**
	 * Builds the adapter over mPosts on first use or after the header reset cleared it. Otherwise
	 * it only announces the change.
	 */
	private void notifyDataChange() {
		if (mAdapter == null) {
			mAdapter = new HomePageStaggeredAdapter(mContext, mPosts,
					mShowDistance, mNearByType);
			mStaggeredGridView.setAdapter(mAdapter);
		} else {
			mAdapter.notifyDataSetChanged();
		}
	}


	/**
	 * Only clears isProcessing, so scrolling can start another load-more.
	 */
	protected void processFailed() {
		isProcessing = false;
	}

	/**
	 * Index into mPosts of the last clicked post, read by onEvent to apply grade changes.
	 */
	private int clickedPos = 0;

	@OnItemClick(R.id.staggeredview)
	void clickStaggeredView(int position) {
		// PostType是Grade，还是Show
		long postId;
		int flag;
		// With the compare header shown, position 0 is the header and the others shift by one.
		// Example: position 5 gives mPosts index 4. A header click leaves clickedPos unchanged.
		if (page == 1 && comparePost != null) {
			if (position == 0) {
				postId = comparePost.getId();
				flag = comparePost.getFlag();
			} else {
				clickedPos = position - 1;
				flag = mPosts.get(clickedPos).getFlag();
				postId = mPosts.get(clickedPos).getId();
			}
		} else {
			clickedPos = position;
			flag = mPosts.get(clickedPos).getFlag();
			postId = mPosts.get(clickedPos).getId();
		}
		PostType type = null;
		// Any flag other than SHOW opens the post as GRADE.
		if (flag == PostType.SHOW.getType()) {
			type = PostType.SHOW;
		} else {
			type = PostType.GRADE;
		}
		// 跳转到PostDetail
		PostService postService = JApplication.getJContext()
				.getServiceByInterface(PostService.class);
		postService.showPostDetail(getSherlockActivity(), postId, type);
	}

	@Override
	public void onRefreshStarted(View view) {
		new Thread(new Runnable() {

			@Override
			public void run() {
				// Runs on a new thread. It zeroes the stored refresh time under KEY, then reloads
				// from page 1 as a fresh load.
				SharedPreferencesUtils.writeLastRefreshPreference(mContext,
						KEY, 0);
				isProcessing = true;
				mRequestPost = getPostRequest();
				mRequestPost.pager.pageNumber = 1;
				retrieveData(false);
			}
		}).start();
	}

	protected abstract void goToTop();

	protected abstract RequestPost getPostRequest();

	@Override
	public void onStop() {
		// Removes this fragment from CallbackManager, the object each CallbackWrapper is given.
		CallbackManager.getInstance().unregister(this);
		super.onStop();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (EventBus.getDefault().isRegistered(this))
			EventBus.getDefault().unregister(this);
		// mLocationListener is set only after retrieveData has set locationClient, so the client
		// is non-null here.
		if (mLocationListener != null)
			locationClient.unRegisterLocationListener(mLocationListener);
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
	}

	/**
	 * Called by EventBus for posted AddGradeInterface events. Adds the delta to the post at
	 * clickedPos and redraws the grid, only when that post is the graded one.
	 */
	public void onEvent(AddGradeInterface addGradeInterface) {
		// The range check comes first, so a list that shrank since the click cannot throw.
		if (clickedPos >= mPosts.size() || mPosts.get(clickedPos).getId() != addGradeInterface.getPostId())
			return;
		mPosts.get(clickedPos).setGradeCount(
				mPosts.get(clickedPos).getGradeCount()
						+ addGradeInterface.getGradeCount());
		Log.e("weibo-clickTest",
				"the clicked pos:" + mPosts.get(clickedPos).getId());
		notifyDataChange();
	}

	public interface AddGradeInterface {
		public int getGradeCount();

		public long getPostId();
	}

	/**
	 * mAdapter must already exist, which means a result must have been shown first.
	 */
	protected void setmNearByType(int type) {
		mNearByType = type;
		mAdapter.setNearByType(mNearByType);
	};
}
