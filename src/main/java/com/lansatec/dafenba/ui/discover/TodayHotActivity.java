/*
 * Shows a paged list of posts (type 2) from the discovery service, with pull-to-refresh and
 * loading of further pages when the list is scrolled to its end. onCreate binds the views, builds
 * the first request with getPostRequest and calls retrieveData, which sends the parameters and
 * hands the reply to processResult or processFailed. Shared fields carry state between these
 * steps: mCurrentPage and lastRefreshTime feed the next request, mLoadMore decides whether a reply
 * replaces or extends postList, and isProcessing with hasNextPager gate scroll-triggered loads.
 */
package com.lansatec.dafenba.ui.discover;

import android.os.Bundle;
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
import com.lansatec.dafenba.ui.discover.adapter.TodayHotAdapter;
import com.lansatec.dafenba.ui.discover.dto.DiscoveryRequestDto;
import com.lansatec.dafenba.ui.mark.ActivityHelper;
import com.lansatec.dafenba.ui.mark.MarkActivity;
import com.lansatec.dafenba.ui.mine.dto.DiscoveryDto;
import com.lansatec.dafenba.utils.SharedPreferencesUtils;
import com.lansatec.dafenba.utils.Util;
import com.lansatec.dafenba.vo.Post;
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

public class TodayHotActivity extends BaseActivity implements View.OnClickListener,
		OnRefreshListener {

	@InjectView(R.id.ptr_layout)
	public PullToRefreshLayout mPullToRefreshLayout;

	@InjectView(R.id.listview)
	ListView mListView;

	/**
	 * Set by retrieveData before each request and read when the reply arrives, so it is non-null
	 * whenever processResult unboxes it.
	 */
	private Boolean mLoadMore;
	private String TAG = "TodayHotActivity";
	private int mCurrentPage = 1;
	private DiscoveryDto discoveryDto;
	private TodayHotAdapter todayHotAdapter;
	private List<Post> postList = new ArrayList<Post>();
	private DiscoveryRequestDto discoveryRequestDto;
	private long lastRefreshTime;
	/**
	 * True while a scroll or pull-triggered load is pending, and blocks further scroll loads until
	 * processResult or processFailed clears it.
	 */
	private boolean isProcessing;
	private boolean hasNextPager;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.todayhot_module);
		this.getSupportActionBar().setTitle("今日最火");
		// 显示返回按钮 (DISPLAY_HOME_AS_UP)
		getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_HOME_AS_UP, ActionBar.DISPLAY_HOME_AS_UP);
		ButterKnife.inject(this);
		// todayHotAdapter is still null here, and processResult creates the adapter over postList
		// and attaches it after the first successful reply.
		mListView.setAdapter(todayHotAdapter);
		ActionBarPullToRefresh.from(this).allChildrenArePullable()
				.listener(this).setup(mPullToRefreshLayout);

		// The first request asks for page 1, because mCurrentPage starts at 1.
		discoveryRequestDto = getPostRequest();
		retrieveData(false);

		mListView.setFastScrollEnabled(true);
		mListView.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {

			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				// Loads the next page once the last row is visible and rows overflow the screen:
				// first 15 plus visible 5 against total 20 triggers, while 5 rows all visible do
				// not.
				if (hasNextPager
						&& (firstVisibleItem + visibleItemCount >= totalItemCount)
						&& visibleItemCount > 0 && totalItemCount > 0
						&& !isProcessing && totalItemCount > visibleItemCount) {
					isProcessing = true;
					mPullToRefreshLayout.setRefreshing(true);
					discoveryRequestDto = getPostRequest();
					retrieveData(true);
				}
			}
		});

		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Post p = postList.get(position);
				ActivityHelper.goToActivity(TodayHotActivity.this,
						MarkActivity.class, p.getId());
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
		// The page start here pairs with the page end in onPause under the same name.
		MobclickAgent.onResume(this);
		MobclickAgent.onPageStart("TodayHot"); // 统计页面
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
		MobclickAgent.onPageEnd("TodayHot");
	}

	@Override
	public void onClick(View v) {
	}

	/**
	 * 数据请求
	 */
	private void retrieveData(boolean isLoadMore) {
		// 显示刷新动画
		mPullToRefreshLayout.setRefreshing(true);

		CallbackWrapper<DiscoveryDto> callback = new CallbackWrapper<DiscoveryDto>(
				this) {

			@Override
			public void onSuccess(DiscoveryDto discoveryDto, Response response) {
				processResult(discoveryDto, mLoadMore);
			}

			@Override
			public void onFailed(RetrofitError retrofitError) {
				processFailed();
				Util.startToast("网络原因,请稍后再试~");
			}
		};

		// Stored in a field because the callback reads mLoadMore, not the argument, when the reply
		// comes back; a fresh load resets lastRefreshTime and forces page 1.
		mLoadMore = isLoadMore;
		if (!mLoadMore) {
			lastRefreshTime = 0;
			discoveryRequestDto.pageNumber = 1;
		}

		Map<String, Object> param = new HashMap<String, Object>();
		param.put("userId", discoveryRequestDto.userId);
		param.put("type", discoveryRequestDto.type);
		param.put("pageNumber", discoveryRequestDto.pageNumber);
		param.put("pageSize", discoveryRequestDto.pageSize);
		param.put("lastRefreshTime", discoveryRequestDto.lastRefreshTime);

		DafenbaServiceSupport
				.getInstance(this).discoveryInterface
				.discoveryList(param, callback);
	}

	/**
	 * 处理数据结果
	 * 
	 * @param isLoadMore
	 */
	private void processResult(DiscoveryDto dto, boolean isLoadMore) {
		isProcessing = false;
		mPullToRefreshLayout.setRefreshComplete();

		// The next page follows the page number in the server's reply.
		mCurrentPage = dto.pager.pageNumber + 1;

		// Fewer than 20 posts, the page size from getPostRequest, marks the last page: a reply of
		// 20 allows another scroll load, one of 7 stops it. A reply for page 3 makes the next load
		// ask for page 4, and both values are updated even when the result reports failure.
		if (dto.posts.size() < 20) {
			hasNextPager = false;
		} else {
			hasNextPager = true;
		}

		// On a failed result the server message is shown and the list stays as it was.
		if (!dto.result.success) {
			Util.startToast(dto.result.msg);
			return;
		}
		lastRefreshTime = dto.lastRefreshTime;
		// A refresh replaces the list, while a load-more appends to it.
		if (!isLoadMore) {
			postList.clear();
		}

		postList.addAll(dto.posts);
		if (null == todayHotAdapter) {
			todayHotAdapter = new TodayHotAdapter(postList, this);
			mListView.setAdapter(todayHotAdapter);
		} else {
			todayHotAdapter.notifyDataSetChanged();
		}
	}

	/***
	 * 下拉刷新
	 * 
	 * @param view
	 */
	@Override
	public void onRefreshStarted(View view) {
		mPullToRefreshLayout.setRefreshing(true);

		// On the UI thread, marks a load as pending and reloads from page 1 with a new request.
		runOnUiThread(new Runnable() {

			@Override
			public void run() {

				mPullToRefreshLayout.setRefreshing(true);

				isProcessing = true;
				discoveryRequestDto = getPostRequest();
				discoveryRequestDto.pageNumber = 1;
				retrieveData(false);

			}
		});
	}

	/**
	 * 获取统一的消息实体
	 */
	public DiscoveryRequestDto getPostRequest() {
		DiscoveryRequestDto dto = new DiscoveryRequestDto();
		UserInfo userInfo = SharedPreferencesUtils
				.readSharedPreferences(DafenbaApplication.instance.getApplicationContext());

		// Without stored user info the request is sent with userId 0.
		if (null == userInfo) {
			dto.userId = 0L;
		} else {
			dto.userId = userInfo.getUserId();
		}
		dto.type = 2;
		dto.lastRefreshTime = lastRefreshTime;
		dto.pageNumber = mCurrentPage;
		dto.pageSize = 20;
		return dto;
	}

	/**
	 * 处理错误
	 */
	public void processFailed() {
		// Clearing the flag lets the next scroll to the end retry the load.
		isProcessing = false;
		mPullToRefreshLayout.setRefreshComplete();
	}

}
