/*
 * A chat screen between the stored user and one other user, whose id comes in the intent; it shows
 * a paged message list and sends new messages. onCreate binds the views, wires the adapter over
 * messageModels and pull-to-refresh, then loads the first page. Scrolling to the list end loads
 * the next page, and a pull resets the stored refresh time and reloads. Each load builds a request
 * from the stored user, mCurrentPage and the stored refresh time, calls the message service on a
 * new thread, and hands the reply to processResult. Sending appends the message locally at once
 * and posts it in the background.
 */
package com.lansatec.dafenba.ui.msg;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.lansatec.dafenba.BaseActivity;
import com.lansatec.dafenba.DafenbaApplication;
import com.lansatec.dafenba.R;
import com.lansatec.dafenba.dto.Pager;
import com.lansatec.dafenba.dto.UserInfo;
import com.lansatec.dafenba.service.CallbackWrapper;
import com.lansatec.dafenba.service.DafenbaServiceSupport;
import com.lansatec.dafenba.ui.mine.dto.MessagesListDto;
import com.lansatec.dafenba.ui.msg.adapter.MessageAdapter;
import com.lansatec.dafenba.ui.msg.dto.MessageListResult;
import com.lansatec.dafenba.ui.msg.dto.MessageModel;
import com.lansatec.dafenba.ui.msg.dto.MessageRequestDto;
import com.lansatec.dafenba.utils.DateUtil;
import com.lansatec.dafenba.utils.SharedPreferencesUtils;
import com.lansatec.dafenba.utils.Util;
import com.lansatec.dafenba.vo.ResultDto;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit.RetrofitError;
import retrofit.client.Response;

import uk.co.senab.actionbarpulltorefresh.library.ActionBarPullToRefresh;
import uk.co.senab.actionbarpulltorefresh.library.PullToRefreshLayout;
import uk.co.senab.actionbarpulltorefresh.library.listeners.OnRefreshListener;

public class PrivateMsgActivity extends BaseActivity implements View.OnClickListener, OnRefreshListener {
	@InjectView(R.id.ptr_layout)
	public PullToRefreshLayout mPullToRefreshLayout;
	@InjectView(R.id.listView)
	ListView pull_list_view;
	private MessageAdapter adapter;
	@InjectView(R.id.send)
	Button sendBtn;
	@InjectView(R.id.content)
	EditText edittext;
	@InjectView(R.id.returnIv)
	ImageView returnIv;// 返回键
	@InjectView(R.id.title)
	TextView titleTv;// 标题;
	/**
	 * Message built by the send button, which onClick appends to the list after the switch.
	 */
	private MessageModel sentMessage;
	public String userName;
	public String avatarAddress;
	/**
	 * The other user's id, read from the "hisId" extra and sent as tgtUserId and targetUserId.
	 */
	long hisId;
	private List<MessageModel> messageModels;
	private String TAG = "OtherHomePageActivity";
	/**
	 * Set while a list load is in flight so onScroll starts no second one; processResult and
	 * processFailed clear it.
	 */
	private boolean isProcessing;
	/**
	 * Mode of the latest list request, stored before the call so the callback can read it.
	 */
	private Boolean mLoadMore;
	/**
	 * Number of the next page to request; getPostRequest copies it into the pager.
	 */
	private int mCurrentPage = 1;
	/**
	 * True only when the last page came back full (20 rows), which lets onScroll fetch more.
	 */
	private boolean hasNextPager;
	private MessageRequestDto messageRequestDto;
	/**
	 * Preference key under which the server's last refresh time is stored between requests.
	 */
	public static final String KEY = "PrivateMsgActivity_lastrefresh_time";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Android refuses window features once content is added, so this precedes setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_privatemsg);
		ButterKnife.inject(this);
		sendBtn.setOnClickListener(this);
		returnIv.setOnClickListener(this);
		Intent intent = getIntent();
		// Throws if the intent carries no extras; a missing "hisId" reads as 0.
		hisId = intent.getExtras().getLong("hisId");
		userName = intent.getExtras().getString("userName");
		edittext.setHint("回复" + userName + ":");
		titleTv.setText(userName);
		messageModels = new ArrayList<MessageModel>();
		adapter = new MessageAdapter(this, messageModels);
		pull_list_view.setAdapter(adapter);
		ActionBarPullToRefresh.from(this).allChildrenArePullable().listener(this).setup(mPullToRefreshLayout);
		// mCurrentPage is still 1 here, so the first request asks for page 1.
		messageRequestDto = getPostRequest();
		retrieveData(false);
		pull_list_view.setFastScrollEnabled(true);

		pull_list_view.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView arg0, int arg1) {
			}

			@Override
			public void onScroll(AbsListView arg0, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				// Load the next page once the list is scrolled to its end
				if (hasNextPager && (firstVisibleItem + visibleItemCount >= totalItemCount) && visibleItemCount > 0 && totalItemCount > 0 && !isProcessing && totalItemCount > visibleItemCount) {
					// Example: with 20 rows, 8 visible and the first visible at 12, 12 + 8 >= 20
					// starts a load. The totalItemCount > visibleItemCount test keeps a list that
					// fits on screen from paging.
					isProcessing = true;
					mPullToRefreshLayout.setRefreshing(true);
					// Rebuilt so the pager picks up the page number advanced by the previous
					// result.
					messageRequestDto = getPostRequest();
					retrieveData(true);
				}
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.send:
			sentMessage = new MessageModel();
			sentMessage.setFromOther(false);
			sentMessage.setMessage(edittext.getText().toString());
			// Stamps the local copy with the current time, parsed from DateUtil's timestamp
			// string.
			sentMessage.setDate(DateUtil.getDate(Long.valueOf((DateUtil.getTsStr()))));
			UserInfo userInfo = SharedPreferencesUtils.readSharedPreferences(getApplicationContext());
			sentMessage.setHeadIconPath(userInfo.getAvatar());
			// Posts in the background; the list below shows the message whatever the server
			// answers.
			retrieveData(sentMessage);
			break;
		case R.id.returnIv:
			finish();
			return;

		default:
			break;
		}
		messageModels.add(sentMessage);
		adapter.notifyDataSetChanged();
		// Scrolls to the end so the new message is in view.
		pull_list_view.setSelection(messageModels.size());
		edittext.setText("");
	}

	/**
	 * Posts one message: sender from the stored user, target hisId, body the model's text. Only a
	 * refused reply shows a toast, via processResult(ResultDto).
	 */
	private void retrieveData(MessageModel messageModel) {
		CallbackWrapper<ResultDto> callbackWrapper = new CallbackWrapper<ResultDto>(PrivateMsgActivity.this) {
			@Override
			public void onSuccess(ResultDto t, Response response) {
				processResult(t);
			}

			@Override
			public void onFailed(RetrofitError error) {
				Log.e(TAG, "failed....");
				Util.startToast("网络原因,请稍后再试~");
			}
		};
		UserInfo userInfo = SharedPreferencesUtils.readSharedPreferences(getApplicationContext());
		final Map<String, Object> map = new HashMap<String, Object>();
		map.put("srcUserId", Long.valueOf(userInfo.getUserId()));
		map.put("tgtUserId", hisId);
		map.put("content", messageModel.getMessage());
		new Thread(new Runnable() {
			@Override
			public void run() {
				DafenbaServiceSupport.getInstance(getApplicationContext()).messageInterface.addMessage(map, callbackWrapper);
			}
		}).start();

	}

	/**
	 * Fetches one page with the parameters in messageRequestDto, which callers must set first. The
	 * reply goes to processResult, and a failure goes to processFailed.
	 */
	private void retrieveData(boolean loadMore) {
		CallbackWrapper<MessagesListDto> callback = new CallbackWrapper<MessagesListDto>(this) {
			@Override
			public void onSuccess(MessagesListDto dto, Response response) {
				processResult(dto, mLoadMore);
			}

			@Override
			public void onFailed(RetrofitError error) {
				processFailed();
				Util.startToast("网络原因,请稍后再试~");
			}
		};
		mLoadMore = loadMore;
		final Map<String, Object> param = new HashMap<String, Object>();
		param.put("userId", messageRequestDto.userId);
		param.put("targetUserId", messageRequestDto.targetUserId);
		param.put("pageNumber", messageRequestDto.pager.pageNumber);
		param.put("pageSize", messageRequestDto.pager.pageSize);
		param.put("lastRefreshTime", messageRequestDto.lastRefreshTime);

		new Thread(new Runnable() {
			@Override
			public void run() {
				DafenbaServiceSupport.getInstance(getApplicationContext()).messageInterface.messageList(param, callback);
			}
		}).start();

	}

	private void processResult(ResultDto resultDto) {
		if (resultDto.result.success == false) {
			Util.startToast(resultDto.result.msg);
		}
	}

	/** 处理结果 **/
	private void processResult(final MessagesListDto messagesListDto, boolean loadMore) {
		// Stops the pull spinner, then clears isProcessing so a later scroll may load again.
		mPullToRefreshLayout.setRefreshing(true);
		isProcessing = false;
		mPullToRefreshLayout.setRefreshComplete();
		// The counter always points at the next page to request. A first load with messages leaves
		// it at 2, and each non-empty extra page adds 1. An empty extra page ends paging and returns
		// here.
		if (mLoadMore) {
			if (messagesListDto.messages == null || messagesListDto.messages.size() <= 0) {
				hasNextPager = false;
				return;
			}
			mCurrentPage++;
		} else {
			mCurrentPage = 1;
			// A first load or refresh that brings no list (as a refused one does) counts as an empty one.
			if (messagesListDto.messages == null) messagesListDto.messages = new ArrayList<MessageListResult>();
			if (messagesListDto.messages.size() > 0) {
				mCurrentPage++;
			}
		}
		// A page shorter than 20, the size getPostRequest asks for, marks the last one. For
		// example, a first load of 20 rows keeps paging on, and one of 7 turns it off.
		if (messagesListDto.messages.size() < 20) {
			hasNextPager = false;
		} else {
			hasNextPager = true;
		}
		// Paging state above is updated even when the server refuses; a refusal only shows its
		// message.
		if (messagesListDto.result.success == true) {
			if (messagesListDto.lastRefreshTime != null) {
				SharedPreferencesUtils.writeLastRefreshPreference(DafenbaApplication.instance.getApplicationContext(), KEY, messagesListDto.lastRefreshTime);
			}
			if (!loadMore) {
				// A first load or refresh replaces the list, and a load-more appends to it.
				messageModels.clear();
			}
			UserInfo userInfo = SharedPreferencesUtils.readSharedPreferences(DafenbaApplication.instance.getApplicationContext());
			String userId = String.valueOf(userInfo.getUserId());
			for (int i = 0; i < messagesListDto.messages.size(); i++) {
				MessageModel messageModel = new MessageModel();
				// Rows whose sender differs from the stored user id are marked as the other user's
				// (fromOther = true) and get that user's avatar and name.
				if (messagesListDto.messages.get(i).srcUserId != Long.valueOf(userId).longValue()) {
					messageModel.setHeadIconPath(messagesListDto.anotherUser.getAvatar());
					messageModel.setFromOther(true);
					messageModel.setUserSrcName(messagesListDto.anotherUser.getSrcName());
				} else {
					messageModel.setHeadIconPath(userInfo.getAvatar());
					messageModel.setFromOther(false);
				}
				messageModel.setUserId(messagesListDto.messages.get(i).srcUserId);
				if (TextUtils.isEmpty(titleTv.getText().toString().trim())) {
					titleTv.setText(titleTv.getText().toString().trim());
				}
				// The title takes the other user's name from the reply, on each row.
				titleTv.setText(messagesListDto.anotherUser.getSrcName());
				messageModel.setMessage(messagesListDto.messages.get(i).content);
				messageModel.setDate(DateUtil.getDate(messagesListDto.messages.get(i).createTime));
				messageModel.setTime(messagesListDto.messages.get(i).createTime);
				messageModels.add(messageModel);
			}
			// Sorts every row, old and newly added, ascending by time, so rows from any page end
			// up in time order.
			Collections.sort(messageModels, new Comparator<MessageModel>() {
				@Override
				public int compare(MessageModel object1, MessageModel object2) {
					return Long.valueOf(object1.getTime()).compareTo(Long.valueOf(object2.getTime()));
				}
			});

			// onCreate already made the adapter, so normally only the refresh branch runs.
			if (adapter == null) {
				adapter = new MessageAdapter(getApplicationContext(), messageModels);
				pull_list_view.setAdapter(adapter);
			} else {
				adapter.notifyDataSetChanged();
			}
			// Jumps to the end, where the latest row sits after the sort.
			pull_list_view.setSelection(messageModels.size());
		} else {
			Util.startToast(messagesListDto.result.msg);
		}
	}

	@Override
	public void onRefreshStarted(View view) {
		mPullToRefreshLayout.setRefreshing(true);
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				mPullToRefreshLayout.setRefreshing(true);
				SharedPreferencesUtils.writeLastRefreshPreference(DafenbaApplication.instance.getApplicationContext(), KEY, 0L);
				isProcessing = true;
				messageRequestDto = getPostRequest();
				// mCurrentPage still points past the pages loaded so far, so the page is forced to
				// 1; processResult then resets the counter.
				messageRequestDto.pager.pageNumber = 1;
				retrieveData(false);
			}
		});
	}

	/**
	 * Builds a list request; without stored user info the user id is 0. The page size of 20
	 * matches the full-page test in processResult.
	 */
	public MessageRequestDto getPostRequest() {
		MessageRequestDto dto = new MessageRequestDto();
		UserInfo userInfo = SharedPreferencesUtils.readSharedPreferences(DafenbaApplication.instance.getApplicationContext());
		if (userInfo == null) {
			dto.userId = 0L;
		} else {
			dto.userId = Long.valueOf(userInfo.getUserId());
		}
		dto.targetUserId=hisId;
		dto.lastRefreshTime = SharedPreferencesUtils.readLastRefreshPreference(DafenbaApplication.instance.getApplicationContext(), KEY);
		Pager pager = new Pager();
		pager.pageNumber = mCurrentPage;
		pager.pageSize = 20;
		dto.pager = pager;
		return dto;
	}

	/**
	 * Ends the spinner and allows a new load; the page counter stays, so the next load asks for
	 * the same page.
	 */
	public void processFailed() {
		isProcessing = false;
		mPullToRefreshLayout.setRefreshComplete();
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
		MobclickAgent.onPageEnd("PrivateMsg");
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
		MobclickAgent.onPageStart("PrivateMsg");
	}
}
