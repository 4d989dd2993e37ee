/*
 * Shows a paged list of a user's marks (ResponsePost items) fetched from the grade service.
 * Pull-to-refresh reloads page one, and scrolling to the bottom appends the next page. Results
 * land in responsePosts, which the adapter displays, while lastRefreshTime, currentPage and
 * hasNextPage carry paging state between requests. On the signed-in user's own list, a long press
 * opens a menu to delete a mark after confirmation or to share it through a popup whose buttons
 * build a ShareBean from fields that share() fills. EventBus events patch the last clicked row in
 * place.
 */
package com.lansatec.dafenba.ui.mark;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.ContextMenu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.ProgressBar;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnItemClick;
import butterknife.OnItemLongClick;

import com.lansatec.dafenba.BaseActivity;
import com.lansatec.dafenba.R;
import com.lansatec.dafenba.service.CallbackManager;
import com.lansatec.dafenba.service.CallbackWrapper;
import com.lansatec.dafenba.service.DafenbaServiceSupport;
import com.lansatec.dafenba.ui.mark.adapter.UserRankListAdapter;
import com.lansatec.dafenba.ui.mark.controller.MarkControllerImpl;
import com.lansatec.dafenba.ui.mark.dto.ResponseDelete;
import com.lansatec.dafenba.ui.mark.dto.ResponseMyPostList;
import com.lansatec.dafenba.ui.mark.dto.ResponsePost;
import com.lansatec.dafenba.utils.ShareBean;
import com.lansatec.dafenba.utils.ShareFrom;
import com.lansatec.dafenba.utils.SharePanelPopupWindow;
import com.lansatec.dafenba.utils.ShareUtil;
import com.lansatec.dafenba.utils.SharedPreferencesUtils;
import com.lansatec.dafenba.utils.Util;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.bean.SHARE_MEDIA;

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
 * Acts as its own refresh, scroll, row-action and share-button listener, so every callback below
 * reads and writes the same list and paging fields.
 */
public class UserMarkListActivity extends BaseActivity implements OnRefreshListener, AbsListView.OnScrollListener,
		UserRankListAdapter.ItemViewClickListener, View.OnClickListener {
	@InjectView(R.id.list_view)
	protected ListView mListView;
	@InjectView(R.id.ptr_layout)
	protected PullToRefreshLayout mPtrLayout;
	@InjectView(R.id.progress)
	protected ProgressBar mProgressBar;

	private UserRankListAdapter mAdapter;
	/**
	 * Timestamp sent with each request; zeroed whenever page 1 is requested and replaced by the
	 * value a successful response carries, if it has one.
	 */
	private long lastRefreshTime;
	private CallbackWrapper<ResponseMyPostList> callbackWrapper;
	private CallbackWrapper<ResponseDelete> deleteCallbackWrapper;
	private long userId;
	private final String KEY = "my_mark_list_lastrefresh_time";
	private List<ResponsePost> responsePosts = new ArrayList<ResponsePost>();
	private boolean hasNextPage; // 是否还有下一页。
	private int pageNumber = 1;
	private int pageSize = 20;
	/**
	 * Row chosen by the last long press, -1 until then; deleteAdvice and deleteAnalysis act on it.
	 */
	private int selectedPos = -1;
	private int currentPage = 1;
	/**
	 * Keeps onScroll from firing a second next-page request while one is pending; set there and
	 * cleared by both fetch callbacks.
	 */
	private boolean isProcessing;
	/**
	 * Row of the last tap or long press; deleteGrade, share and onEvent all act on this row.
	 */
	private int clickPos;
	private int markListCount; // 记录总的打分个数。

	/* 分享相关 */
	private SharePanelPopupWindow mShareWindow;
	private String title;
	private long postId;
	private long shareId;
	private String content;
	private String targetUrl = "http://www.score-app.example/dafenbaweb/index.jsp?postId=";
	private String imgUrl;

	@Override
	public void onCreate(Bundle savedState) {
		super.onCreate(savedState);
		setContentView(R.layout.my_mark_list);
		ButterKnife.inject(this);

		mAdapter = new UserRankListAdapter(this, responsePosts, this);
		mListView.setAdapter(mAdapter);
		configActionBar();

		// Now find the PullToRefreshLayout and set it up
		ActionBarPullToRefresh.from(this).allChildrenArePullable().listener(this).setup(mPtrLayout);
		registerForContextMenu(mListView);

		Intent intent = getIntent();
		// A missing user_id extra yields 0, which falls back to the signed-in user, so the screen
		// shows one's own marks by default.
		userId = intent.getLongExtra("user_id", 0);
		userId = userId == 0 ? SharedPreferencesUtils.getUserId(this) : userId;

		retrieveData(false, pageNumber, pageSize);

		mListView.setOnScrollListener(this);
		EventBus.getDefault().register(this);
	}

	@Override
	protected void configActionBar() {
		super.configActionBar();
		mActionBar.setTitle(R.string.mark_list);
	}

	/**
	 * Requests one page; loadMore true appends the results, false replaces the list. Example:
	 * onScroll with currentPage 2 asks for page 3 and appends up to 20 items.
	 */
	private void retrieveData(final boolean loadMore, int pageNumber, int pageSize) {
		mPtrLayout.setRefreshing(true);
		final Map<String, Object> map = getQueryMap();

		map.put("pageNumber", pageNumber);
		if (pageNumber == 1) {
			lastRefreshTime = 0;
		}
		map.put("pageSize", pageSize);
		// Put again after the reset above because getQueryMap already copied the old value; this
		// way page 1 always sends 0.
		map.put("lastRefreshTime", lastRefreshTime);

		callbackWrapper = new CallbackWrapper<ResponseMyPostList>(this) {
			@Override
			public void onSuccess(ResponseMyPostList responsePostDtls, Response response) {
				isProcessing = false;
				mPtrLayout.setRefreshing(false);
				if (responsePostDtls.lastRefreshTime != null) {
					lastRefreshTime = responsePostDtls.lastRefreshTime;
				}

				if (!loadMore) {
					responsePosts.clear();
				}

				// Total reported by the server; deleteGrade decrements it locally after a removal.
				markListCount = responsePostDtls.pager.recordCount;
				responsePosts.addAll(responsePostDtls.grades);
				mAdapter.notifyDataSetChanged();
				int pageNum = responsePostDtls.pager.pageNumber;
				int pageCount = responsePostDtls.pager.pageCount;

				// Example: page 2 of pageCount 3 leaves hasNextPage true, while page 3 of 3 sets
				// it false so onScroll stops requesting.
				if (pageNum < pageCount) {
					hasNextPage = true;
				} else {
					hasNextPage = false;
				}
				// The next load-more request asks for currentPage + 1.
				currentPage = responsePostDtls.pager.pageNumber;
			}

			@Override
			public void onFailed(RetrofitError retrofitError) {
				mPtrLayout.setRefreshing(false);
				isProcessing = false;
			}
		};

		// The service call starts on a new thread; its outcome comes back through callbackWrapper.
		new Thread(new Runnable() {
			@Override
			public void run() {
				DafenbaServiceSupport.getInstance(UserMarkListActivity.this).gradeInterface.myPostList(map,
						callbackWrapper);
			}
		}).start();
	}

	@OnItemClick(R.id.list_view)
	public void onListItemClick(int position) {
		clickPos = position;
		// clickPos is saved before opening the detail screen so a later OnUpdateAnalysisEvent
		// updates this row.
		ActivityHelper.goToActivity(this, MarkActivity.class, responsePosts.get(position).post.id);
	}

	@OnItemLongClick(R.id.list_view)
	public boolean onListItemLongClick(int position) {
		// Only the owner of the list gets the menu; the long press is consumed either way.
		if (userId == SharedPreferencesUtils.getUserId(this)) {
			selectedPos = position;
			clickPos = position;
			mListView.showContextMenu();
		}
		return true;
	}

	@Override
	public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
		// Item ids 1 to 3 are the cases handled in onContextItemSelected.
		menu.add(0, 1, 1, "删除打分记录");
		menu.add(0, 2, 2, "分享打分记录");
		menu.add(0, 3, 3, "取消");
		super.onCreateContextMenu(menu, v, menuInfo);
	}

	@Override
	public boolean onContextItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case 1: // 删除打分记录
			deleteGrade(clickPos);
			break;
		case 2: // 分享打分记录
			share(clickPos);
			break;
		case 3: // 取消
			break;
		}

		return super.onContextItemSelected(item);
	}

	/**
	 * 删除建议。
	 */
	private void deleteAdvice() {
		// Works on the long-pressed row; on success only the local advice is cleared and the row
		// redrawn, with no reload.
		if (selectedPos != -1 && mAdapter != null) {
			Object obj = mAdapter.getItem(selectedPos);
			if (obj != null) {
				final ResponsePost post = (ResponsePost) obj;
				mProgressBar.setVisibility(View.VISIBLE);
				// 删除回调函数。
				deleteCallbackWrapper = new CallbackWrapper<ResponseDelete>(this) {
					@Override
					public void onSuccess(ResponseDelete responseDelete, Response response) {
						mProgressBar.setVisibility(View.GONE);
						if (responseDelete.result.success) {
							post.advice = null;
							mAdapter.notifyDataSetChanged();
						} else {
							Util.startToast("删除建议失败，请重试！");
						}
					}

					@Override
					public void onFailed(RetrofitError retrofitError) {
						mProgressBar.setVisibility(View.GONE);
						Util.startToast("服务器出错，请联系客服");
					}
				};

				if (!TextUtils.isEmpty(post.advice.content)) {
					// 如果建议不为空，执行删除操作。
					final Map<String, Object> map = new HashMap<String, Object>();
					map.put("id", post.advice.id);
					map.put("userId", SharedPreferencesUtils.getUserId(this));
					new Thread(new Runnable() {
						@Override
						public void run() {
							DafenbaServiceSupport.getInstance(UserMarkListActivity.this).adviceInterface.delete(map,
									deleteCallbackWrapper);
						}
					}).start();
				}
			}
		}
	}

	/**
	 * 删除分析。
	 */
	private void deleteAnalysis() {
		// Same flow as deleteAdvice, but on success it empties the grade's comment instead of the
		// advice.
		if (selectedPos != -1 && mAdapter != null) {
			Object obj = mAdapter.getItem(selectedPos);
			if (obj != null) {
				final ResponsePost post = (ResponsePost) obj;
				mProgressBar.setVisibility(View.VISIBLE);
				// 删除回调函数。
				deleteCallbackWrapper = new CallbackWrapper<ResponseDelete>(this) {
					@Override
					public void onSuccess(ResponseDelete responseDelete, Response response) {
						mProgressBar.setVisibility(View.GONE);
						if (responseDelete.result.success) {
							post.grade.comment = "";
							mAdapter.notifyDataSetChanged();
						} else {
							Util.startToast("删除分析失败，请重试！");
						}
					}

					@Override
					public void onFailed(RetrofitError retrofitError) {
						mProgressBar.setVisibility(View.GONE);
						Util.startToast("服务器出错，请联系客服");
					}
				};

				if (!TextUtils.isEmpty(post.grade.comment)) {
					// 如果分析不为空，执行删除操作。
					final Map<String, Object> map = new HashMap<String, Object>();
					map.put("id", post.grade.id);
					map.put("userId", SharedPreferencesUtils.getUserId(this));
					new Thread(new Runnable() {
						@Override
						public void run() {
							DafenbaServiceSupport.getInstance(UserMarkListActivity.this).gradeInterface
									.deleteAnalysis(map, deleteCallbackWrapper);
						}
					}).start();
				}
			}
		}
	}

	private Map<String, Object> getQueryMap() {
		Map<String, Object> map = new HashMap<String, Object>();
		// The lastRefreshTime put here is overwritten by retrieveData before the request is sent.
		map.put("userId", userId);
		map.put("lastRefreshTime", lastRefreshTime);
		return map;
	}

	@Override
	public void onRefreshStarted(View view) {
		// pageNumber is never reassigned, so a pull always reloads page 1 and discards appended
		// pages.
		retrieveData(false, pageNumber, pageSize);
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		// Fires when the last row is visible, more pages remain, nothing is pending and the list
		// overflows the screen. Example: 20 rows, first visible 12 and 8 visible gives 20 >= 20,
		// so the next page is requested; with 8 rows all visible nothing fires.
		if (hasNextPage && (firstVisibleItem + visibleItemCount) >= totalItemCount && visibleItemCount > 0
				&& totalItemCount > 0 && !isProcessing && totalItemCount > visibleItemCount) {
			isProcessing = true;
			retrieveData(true, currentPage + 1, pageSize);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Undoes the EventBus registration from onCreate so events stop reaching this finished
		// activity.
		CallbackManager.getInstance().unregister(this);
		EventBus.getDefault().unregister(this);
	}

	/**
	 * Asks for confirmation, then deletes the grade of row pos on the server; the list changes
	 * only after a successful response.
	 */
	@Override
	public void deleteGrade(final int pos) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setIcon(android.R.drawable.ic_dialog_info);
		builder.setTitle(R.string.app_menu_surelogout);
		builder.setMessage("确定要删除吗?");
		builder.setTitle("提示");
		builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				final Dialog progressDialog = Util.showProgressDialog(UserMarkListActivity.this, "删除我的打分...");
				deleteCallbackWrapper = new CallbackWrapper<ResponseDelete>(UserMarkListActivity.this) {
					@Override
					public void onSuccess(ResponseDelete responseDelete, Response response) {
						progressDialog.dismiss();
						if (responseDelete.result.success) {
							// Other subscribers are told which post lost its grade before the row
							// is removed here.
							EventBus.getDefault().post(new MarkControllerImpl.OnDeleteGradeEvent() {
								@Override
								public long getPostId() {
									return responsePosts.get(pos).post.id;
								}
							});
							responsePosts.remove(pos);
							mAdapter.notifyDataSetChanged();
							// Keeps the total in step with the removed row without refetching.
							markListCount -= 1;
							Util.startToast("删除打分成功");
						} else {
							Util.startToast("删除打分失败");
						}
					}

					@Override
					public void onFailed(RetrofitError retrofitError) {
						progressDialog.dismiss();
					}
				};

				final Map<String, Object> map = new HashMap<String, Object>();
				map.put("id", responsePosts.get(pos).grade.id);
				map.put("userId", SharedPreferencesUtils.getUserId(UserMarkListActivity.this));

				new Thread(new Runnable() {
					@Override
					public void run() {
						DafenbaServiceSupport.getInstance(UserMarkListActivity.this).gradeInterface.deleteGrade(map,
								deleteCallbackWrapper);
					}
				}).start();
			}
		});

		builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});

		builder.create().show();
	}

	@Override
	public void share(final int pos) {
		title = "我的打分";
		postId = responsePosts.get(pos).post.id;
		shareId = responsePosts.get(pos).grade.id;
		// The grade is truncated to pick a sharing text; for example, 3.8 becomes index 3 of
		// MyGradeSharing.
		int grade = (int) responsePosts.get(pos).grade.grade;
		content = ShareUtil.MyGradeSharing[grade];
		imgUrl = Util.getFullImageUrlByName(responsePosts.get(pos).post.pic);
		// The fields set above are what onClick later packs into a ShareBean when a share target
		// is tapped.
		mShareWindow = ShareUtil.openShareWindow(this, mListView, this);
	}

	public void onEvent(OnUpdateAnalysisEvent event) {
		String analysis = event.getAnalysis();
		String advice = event.getAdvice();
		// A null value means that part was not changed, so only non-null texts overwrite row
		// clickPos.
		if (analysis != null) {
			responsePosts.get(clickPos).grade.comment = analysis;
		}

		if (advice != null) {
			responsePosts.get(clickPos).advice.content = advice;
		}
		mAdapter.notifyDataSetChanged();
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Paired with onPageStart in onResume so each analytics page span matches one visible
		// period.
		MobclickAgent.onPause(this);
		MobclickAgent.onPageEnd("UserMarkList");
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("UserMarkList");
	}

	@Override
	public void onClick(View v) {
		ShareBean wechatShareBean = null;
		ShareBean circileShareBean = null;
		ShareBean sinaShareBean = null;
		ShareBean qzoneShareBean = null;
		// Each share button builds the same ShareBean from the fields that share() filled,
		// differing only in the SHARE_MEDIA target; tapping the outer layout just closes the
		// window.
		switch (v.getId()) {
		case R.id.whole_layout:
			if (mShareWindow != null && mShareWindow.isShowing()) {
				mShareWindow.dismiss();
			}
			break;
		case R.id.wechat:
			wechatShareBean = new ShareBean(postId, shareId, 2, SHARE_MEDIA.WEIXIN,
					ShareFrom.DAILYIMPROVE, title, content, imgUrl, targetUrl);
			ShareUtil.shareTo(this, wechatShareBean, mShareWindow);
			break;
		case R.id.wechatcircle:
			circileShareBean = new ShareBean(postId, shareId, 2,
					SHARE_MEDIA.WEIXIN_CIRCLE, ShareFrom.DAILYIMPROVE, title, content, imgUrl, targetUrl);
			ShareUtil.shareTo(this, circileShareBean, mShareWindow);
			break;
		case R.id.sina:
			sinaShareBean = new ShareBean(postId, shareId, 2, SHARE_MEDIA.SINA,
					ShareFrom.DAILYIMPROVE, title, content, imgUrl, targetUrl);
			ShareUtil.shareTo(this, sinaShareBean, mShareWindow);
			break;
		case R.id.qzone:
			qzoneShareBean = new ShareBean(postId, shareId, 2, SHARE_MEDIA.QZONE,
					ShareFrom.DAILYIMPROVE, title, content, imgUrl, targetUrl);
			ShareUtil.shareTo(this, qzoneShareBean, mShareWindow);
			break;
		}
	}

	/**
	 * Delivered through EventBus to onEvent; a null getter result leaves that text of the row
	 * unchanged.
	 */
	public interface OnUpdateAnalysisEvent {

		String getAnalysis();

		String getAdvice();
	}
}
