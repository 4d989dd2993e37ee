/*
 * Shows the logged-in user's notifications in a pull-to-refresh list, filtered by a category
 * picked from a title-bar popup, and loads further pages as the list is scrolled to its end. Each
 * fetch builds a request in getPostRequest, turns it into a parameter map in retrieveData and
 * calls the notification service on a new thread. The service callback then hands off to
 * processResult or processFailed. The fields type, mCurrentPage, hasNextPage, isProcessing and
 * mLastRefreshTime carry paging state between these calls. Tapping a row marks it read on the
 * server, updates the unread badge over EventBus and opens a screen chosen by the notification's
 * type.
 */
package com.lansatec.dafenba.ui.msg;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.lansatec.dafenba.BaseFragment;
import com.lansatec.dafenba.DafenbaApplication;
import com.lansatec.dafenba.MainActivity;
import com.lansatec.dafenba.R;
import com.lansatec.dafenba.TabLastState;
import com.lansatec.dafenba.common.service.UserService;
import com.lansatec.dafenba.common.widget.Titlebar;
import com.lansatec.dafenba.dto.Post;
import com.lansatec.dafenba.dto.SystemMsg;
import com.lansatec.dafenba.dto.User;
import com.lansatec.dafenba.dto.UserInfo;
import com.lansatec.dafenba.dto.UserMessage;
import com.lansatec.dafenba.framework.core.JApplication;
import com.lansatec.dafenba.service.CallbackManager;
import com.lansatec.dafenba.service.CallbackWrapper;
import com.lansatec.dafenba.service.DafenbaServiceSupport;
import com.lansatec.dafenba.ui.customview.ActionItem;
import com.lansatec.dafenba.ui.customview.TitlePopup;
import com.lansatec.dafenba.ui.discover.dto.DiscoveryRequestDto;
import com.lansatec.dafenba.ui.mark.ActivityHelper;
import com.lansatec.dafenba.ui.mark.AdviceActivity;
import com.lansatec.dafenba.ui.mark.MarkActivity;
import com.lansatec.dafenba.ui.mark.ReplyMarkActivity;
import com.lansatec.dafenba.ui.mark.dto.Advice;
import com.lansatec.dafenba.ui.mark.dto.AdviceWrapper;
import com.lansatec.dafenba.ui.mark.dto.ResponseGetGradeWrapper;
import com.lansatec.dafenba.ui.mark.dto.ResponseGrade;
import com.lansatec.dafenba.ui.msg.adapter.MsgAdapter;
import com.lansatec.dafenba.ui.msg.dto.NotificationListDto;
import com.lansatec.dafenba.utils.DateUtil;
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

public class MsgFragment extends BaseFragment implements OnRefreshListener {
	public static final String KEY = "MsgFragment_lastrefresh_time";

	/**
	 * The same list instance is given to msgAdapter. processResult clears and refills it in place,
	 * so the adapter only needs notifyDataSetChanged, not a new instance.
	 */
	private List<UserMessage> userMessageList;
	private MsgAdapter msgAdapter;
	@InjectView(R.id.ptr_layout)
	public PullToRefreshLayout mPullToRefreshLayout;
	@InjectView(R.id.pull_list_view)
	ListView listView;
	/**
	 * Set only in onCreate, from whether stored user info could be read. When false, onCreateView
	 * inflates nothing and returns null.
	 */
	private boolean mLogined = false;
	/**
	 * Whether any loaded notification is unread. The posted events return this field from
	 * showNotif when a subscriber calls it, so they report its value at that moment.
	 */
	private boolean showIcon ;

	/**
	 * Time taken from the last successful response and copied into every new request by
	 * getPostRequest. retrieveData replaces it with 0 for page 1.
	 */
	private long mLastRefreshTime;
	/**
	 * Written by retrieveData just before its request starts and read by the callback to choose
	 * between replacing and appending rows.
	 */
	private Boolean mLoadMore;
	private Titlebar mTitlebar;
	private UserService userService;
	private String TAG = "MsgFragment";
	/**
	 * Page number of the last loaded page as reported by the server. It is reset to 1 when the
	 * category changes or on pull-to-refresh.
	 */
	private int mCurrentPage = 1;
	private DiscoveryRequestDto discoveryRequestDto;
	/**
	 * True when the last response's page number was below its page count; scroll loading only
	 * happens while this is set.
	 */
	private boolean hasNextPage;
	/**
	 * Stops the scroll listener from starting another load while one is running; processResult and
	 * processFailed clear it.
	 */
	private boolean isProcessing;

	private TitlePopup titlePopup;
	/**
	 * Category code sent to the server: 0 for the first load, then 21 to 26 from the popup rows.
	 */
	private int type = 0;
	TextView operationView;
	private int mLastFirstVisibleItem;
	private boolean mLastIsScrollingUp = true;
	private boolean touched = false;
	/**
	 * Popup row last chosen, handed back to the popup when it is shown again; -1 until a row is
	 * picked.
	 */
	private int selectedPos = -1;
	private TabLastState tabLastState;

	/**
	 * Must be called before onCreateView, which uses mTitlebar on every path to attach the popup
	 * opener.
	 */
	public void setTitlebar(Titlebar titlebar) {
		this.mTitlebar = titlebar;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		userService = JApplication.getJContext().getServiceByInterface(UserService.class);
		// Login is judged only by whether stored user info exists, and this fragment does not
		// recheck it later.
		UserInfo userInfo = SharedPreferencesUtils.readSharedPreferences(DafenbaApplication.instance.getApplicationContext());
		if (userInfo != null) {
			mLogined = true;
		}
		tabLastState = new TabLastState();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Cleared on each view creation, so scroll tracking waits for a new touch on the list.
		touched = false;
		View view = null;
		if (mLogined) {
			// The popup exists only when logged in; otherwise titlePopup stays null and the
			// title-bar click does nothing.
			titlePopup = new TitlePopup(getActivity(), LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			titlePopup.setItemOnClickListener(new TitlePopup.OnItemOnClickListener() {

				@Override
				public void onItemClick(ActionItem item, int position) {
					selectedPos = position;
					// Each row sets a server type code and restarts at page 1 before calling
					// getPostRequest, because that method copies mCurrentPage into the request.
					// For example, row 1 sets type 23 and asks for page 1, which replaces the
					// list.
					switch (position) {
						case 0:// 回复我
							type = 21;
							mCurrentPage = 1;
							discoveryRequestDto = MsgFragment.this.getPostRequest(type);
							retrieveData(false);
							break;
						case 1:// 打分给我
							type = 23;
							mCurrentPage = 1;
							discoveryRequestDto = MsgFragment.this.getPostRequest(type);
							retrieveData(false);
							break;
						case 2: // 建议我
							type = 24;
							mCurrentPage = 1;
							discoveryRequestDto = MsgFragment.this.getPostRequest(type);
							retrieveData(false);
							break;
						case 3:// 求分@我
							// retrieveData sends type 26 to the server as the two codes 11 and 10.
							type = 26;
							mCurrentPage = 1;
							discoveryRequestDto = MsgFragment.this.getPostRequest(type);
							retrieveData(false);
							break;
						case 4:// 私信
							type = 22;
							Log.w("devlog", String.valueOf(type));
							mCurrentPage = 1;
							discoveryRequestDto = MsgFragment.this.getPostRequest(type);
							retrieveData(false);
							break;
						case 5:// 系统通告
							type = 25;
							Log.w("devlog", String.valueOf(type));
							mCurrentPage = 1;
							discoveryRequestDto = MsgFragment.this.getPostRequest(type);
							retrieveData(false);
							break;
						default:
							break;
					}

				}
			});
			// Adds the six popup rows; their order must match the positions 0 to 5 handled in the
			// switch above.
			initData();
			view = inflater.inflate(R.layout.fragment_messages, container, false);
			// Injection must come before listView and mPullToRefreshLayout are used below.
			ButterKnife.inject(this, view);
			userMessageList = new ArrayList<UserMessage>();

			msgAdapter = new MsgAdapter(userMessageList, getSherlockActivity());

			listView.setAdapter(msgAdapter);
			// Registers this fragment as the refresh listener, so a pull gesture calls
			// onRefreshStarted.
			ActionBarPullToRefresh.from(getSherlockActivity())
					// We need to mark the ListView and it's Empty View as pullable
					.allChildrenArePullable()
					.listener(this).setup(mPullToRefreshLayout);

			// The first load uses type 0 and page 1.
			type = 0;
			mCurrentPage = 1;
			discoveryRequestDto = MsgFragment.this.getPostRequest(type);
			retrieveData(false);

			// Returns false so the list still receives the touch for scrolling and clicks; it only
			// records that the user has touched the list.
			listView.setOnTouchListener(new View.OnTouchListener() {
				@Override
				public boolean onTouch(View view, MotionEvent motionEvent) {
					touched = true;
					return false;
				}
			});
			listView.setFastScrollEnabled(true);
			listView.setOnScrollListener(new AbsListView.OnScrollListener() {
				@Override public void onScrollStateChanged(AbsListView absListView, int scrollState) {
				}

				@Override
				public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount,
						int totalItemCount) {
					// Loads the next page only when the last visible row reaches the end, the list
					// is longer than the screen, a next page exists and no load is running.
					// Example: with 20 rows and 8 visible, firstVisibleItem 12 gives 12 + 8 >= 20
					// and requests page mCurrentPage + 1.
					if (hasNextPage && firstVisibleItem + visibleItemCount >= totalItemCount && visibleItemCount > 0
							&& totalItemCount > 0 && !isProcessing && totalItemCount > visibleItemCount) {
						mPullToRefreshLayout.setRefreshing(true);
						// Set before the request so the many onScroll calls during the fetch do
						// not start duplicate loads.
						isProcessing = true;
						discoveryRequestDto = MsgFragment.this.getPostRequest(type);
						// Replaces the page number copied by getPostRequest. mCurrentPage itself
						// only moves forward when processResult reads the response's page.
						discoveryRequestDto.pageNumber = mCurrentPage + 1;
						retrieveData(true);
					}
					if (touched && visibleItemCount != totalItemCount) {
						absListView.getFirstVisiblePosition();
						MsgFragment.this.tabLastState.mLastFirstVisibleItem = MsgFragment.this.mLastFirstVisibleItem;
						MsgFragment.this.tabLastState.mLastIsScrollingUp = MsgFragment.this.mLastIsScrollingUp;
						MsgFragment.this.mLastIsScrollingUp = MsgFragment.this.tabLastState.mLastIsScrollingUp;
						MsgFragment.this.mLastFirstVisibleItem = MsgFragment.this.tabLastState.mLastFirstVisibleItem;
					}
				}
			});
			listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> adapterView, View view, final int position, long l) {
					final UserMessage userMessage = userMessageList.get(position);
					// The row is marked read locally first, so checkIfHasNew below already counts
					// it as read before the server replies.
					userMessage.setViewed(true);
					Map<String, Object> param = new HashMap<String, Object>();
					param.put("userId", userService.getUserId());
					// The service takes an array of ids, here holding only the tapped
					// notification's id.
					Long[] ids = { userMessage.getId() };
					param.put("notificationId", ids);
					checkIfHasNew();
					// The server's answer is only logged, and a failed call leaves the local read
					// flag set.
					DafenbaServiceSupport.getInstance(mContext).messageInterface.readNotification(param,
							new CallbackWrapper<ResultDto>(this) {
								@Override public void onSuccess(ResultDto resultDto, Response response) {
									if (resultDto.result.success) {
										Log.e(TAG, "操作成功");
									} else {
										Log.e(TAG, resultDto.result.msg);
									}
								}

								@Override public void onFailed(RetrofitError error) {
								}
							});
					// Types 10, 11 and 23 open the post by target id. Type 21 builds a grade
					// reference from the source and target ids for the reply screen. Type 22 opens
					// a chat with the sender, 24 opens the advice screen and 25 shows the message
					// text as a system notice. Other types only get marked read.
					switch (userMessage.getType()) {
						case 10:
						case 11: //求分@我
							ActivityHelper.goToActivity(mContext, MarkActivity.class, userMessage.getTgtId());
							break;
						case 21:
							ResponseGetGradeWrapper wrapper = new ResponseGetGradeWrapper();
							ResponseGrade grade = new ResponseGrade();
							grade.id = userMessage.getSrcId();
							grade.postId = userMessage.getTgtId();
							wrapper.grade = grade;
							ActivityHelper.goToActivity(mContext, ReplyMarkActivity.class, wrapper);
							break;
						case 22: //私信聊天
							msgTo(userMessage.getSrcUser().getId(), userMessage.getNicename());
							break;
						case 23:
							ActivityHelper.goToActivity(mContext, MarkActivity.class, userMessage.getTgtId());
							break;
						case 24://意见征求
							gotoAdvice(userMessage);
							break;
						case 25: //系统通告
							SystemMsg sysMsg = new SystemMsg();
							sysMsg.title = "打分吧系统通知";
							sysMsg.content = userMessage.getMessage();
							ActivityHelper.goToActivity(mContext, SystemMsgActivity.class, sysMsg);
							break;
						default:
							break;
					}

					// 延迟刷新列表
					new Handler().postDelayed(new Runnable() {
						@Override
						public void run() {
							msgAdapter.notifyDataSetChanged();
						}
					}, 500);
				}
			});
		}
		// This runs even when logged out; the null check then turns the click into a no-op.
		mTitlebar.setOperationListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (titlePopup != null)
					titlePopup.show(mTitlebar.getOperationView(), selectedPos);
			}
		});
		return view;
	}

	/**
	 * Recomputes whether any row is still unread and posts an event only when that differs from
	 * showIcon, so taps that change nothing send nothing. An empty list posts nothing.
	 */
	private void checkIfHasNew() {
		if (userMessageList.size() > 0) {
			boolean remaingUnread = false;
			for (int i = 0; i < userMessageList.size(); i++) {
				if (!userMessageList.get(i).isViewed()) {
					remaingUnread = true;
				}
			}

			if (remaingUnread != showIcon) {
				showIcon = remaingUnread;
				EventBus.getDefault().post(new MainActivity.MainActivityNotificationInterface() {
					@Override public boolean showNotif() {
						return showIcon;
					}
				});
			}
		}
	}

	/**
	 * Builds the advice screen's input: the advice id from the notification's source id and the
	 * post from its target id. The current user comes from stored preferences as srcUser, and the
	 * sender is used both as tgtUser and, by id only, as author.
	 */
	private void gotoAdvice(UserMessage userMessage) {
		AdviceWrapper wrapper = new AdviceWrapper();
		Advice advice = new Advice();
		advice.id = userMessage.getSrcId();
		wrapper.advice = advice;

		Post post = new Post();
		post.setId(userMessage.getTgtId());
		wrapper.post = post;

		User user = new User();
		UserInfo myInfo = SharedPreferencesUtils.readSharedPreferences(mContext);
		// Parses the stored user id with Long.valueOf, so a non-numeric stored id throws
		// NumberFormatException.
		user.setId(Long.valueOf(myInfo.getUserId()));
		user.setSrcName(myInfo.getSrcName());
		user.setAvatar(myInfo.getAvatar());
		wrapper.srcUser = user;
		wrapper.tgtUser = userMessage.getSrcUser();

		User theOther = new User();
		theOther.setId(userMessage.getSrcUser().getId());
		wrapper.author = theOther;
		ActivityHelper.goToActivity(mContext, AdviceActivity.class, wrapper);
	}

	private void msgTo(long hisId, String nicename) {
		// Hands the chat partner's id and display name to the private message screen under the
		// keys hisId and userName.
		Intent intent = new Intent(mContext, PrivateMsgActivity.class);
		Bundle bundle = new Bundle();
		bundle.putLong("hisId", hisId);
		bundle.putString("userName", nicename);
		intent.putExtras(bundle);
		startActivity(intent);
	}

	@Override
	public void onStop() {
		// UnRegisteredCallback
		CallbackManager.getInstance().unregister(this);
		super.onStop();
	}

	@Override
	public void onResume() {
		super.onResume();
		// Starts page tracking, which onPageEnd in onPause closes.
		MobclickAgent.onPageStart("MsgFragment"); // 统计页面
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(getSherlockActivity());
		MobclickAgent.onPageEnd("MsgFragment");
	}

	private void initData() {
		titlePopup.addAction(new ActionItem(getActivity(), getResources().getString(R.string.replytome)));
		titlePopup.addAction(new ActionItem(getActivity(), getResources().getString(R.string.gradetome)));
		titlePopup.addAction(new ActionItem(getActivity(), getResources().getString(R.string.advicetome)));
		titlePopup.addAction(new ActionItem(getActivity(), getResources().getString(R.string.invitetome)));
		titlePopup.addAction(new ActionItem(getActivity(), getResources().getString(R.string.privatemsg)));
		titlePopup.addAction(new ActionItem(getActivity(), getResources().getString(R.string.systemmsg)));
	}

	private void retrieveData(boolean loadMore) {
		mPullToRefreshLayout.setRefreshing(true);
		final CallbackWrapper<NotificationListDto> callback = new CallbackWrapper<NotificationListDto>(this) {
			@Override
			public void onSuccess(NotificationListDto notificationListDto, Response response) {
				// An answer with success false is handled like a network failure, and the server's
				// message is shown as a toast.
				if (!notificationListDto.result.success) {
					processFailed();
					Util.startToast(notificationListDto.result.msg);
				} else {
					processResult(notificationListDto, mLoadMore);
				}
			}

			@Override
			public void onFailed(RetrofitError error) {
				processFailed();
				Util.startToast("网络原因,请稍后再试~");
			}
		};
		mLoadMore = loadMore;
		final Map<String, Object> param = new HashMap<String, Object>();
		param.put("userId", discoveryRequestDto.userId);
		// Category 26 is sent as the string "11, 10"; every other category is sent as its number.
		if (discoveryRequestDto.type == 26) {
			param.put("type", "11, 10");
		} else {
			param.put("type", discoveryRequestDto.type);
		}
		param.put("pageNumber", discoveryRequestDto.pageNumber);
		param.put("pageSize", discoveryRequestDto.pageSize);
		// A page-1 request always sends lastRefreshTime 0, whatever getPostRequest copied in.
		if (discoveryRequestDto.pageNumber == 1) {
			discoveryRequestDto.lastRefreshTime = 0l;
		}
		param.put("lastRefreshTime", discoveryRequestDto.lastRefreshTime);

		// The service call is started from a new thread, and the callback wrapper passed to it
		// receives the result.
		new Thread(new Runnable() {
			public void run() {
				DafenbaServiceSupport.getInstance(getSherlockActivity()).messageInterface.notificationList(param,
						callback);
			}
		}).start();
	}

	/**
	 * Runs on success only; failures and refused answers go to processFailed.
	 */
	private void processResult(NotificationListDto notificationListDto, boolean loadMore) {
		isProcessing = false;
		// showIcon is recomputed only from this response's rows, so after a load-more it reflects
		// only the newly added page.
		showIcon = false;
		mPullToRefreshLayout.setRefreshComplete();
		// Example: page 2 of 3 sets hasNextPage to true; page 3 of 3 sets it to false.
		if (notificationListDto.pager.pageNumber < notificationListDto.pager.pageCount) {
			hasNextPage = true;
		} else {
			hasNextPage = false;
		}
		// A missing time leaves the previous mLastRefreshTime in place.
		if (notificationListDto.lastRefreshTime != null) {
			mLastRefreshTime = notificationListDto.lastRefreshTime;
		}
		mCurrentPage = notificationListDto.pager.pageNumber;
		// A refresh or category change replaces the rows; a load-more appends to them.
		if (!loadMore) {
			userMessageList.clear();
		}

		for (int i = 0; i < notificationListDto.notifications.size(); i++) {

			UserMessage userMessage = new UserMessage();
			userMessage.setId(notificationListDto.notifications.get(i).getId());
			userMessage.setSrcId(notificationListDto.notifications.get(i).getSrcId());
			userMessage.setSrcUser(notificationListDto.notifications.get(i).getSrcUser());
			userMessage.setSrcPost(notificationListDto.notifications.get(i).getSrcPost());

			// Avatar and name are read straight from the source user, so every notification must
			// carry one.
			userMessage.setHeadIconPath(notificationListDto.notifications.get(i).getSrcUser().getAvatar());
			userMessage.setType(notificationListDto.notifications.get(i).getType());
			userMessage.setTgtId(notificationListDto.notifications.get(i).getTgtId());
			userMessage.setMessage(notificationListDto.notifications.get(i).getContent());
			userMessage.setNicename(notificationListDto.notifications.get(i).getSrcUser().getSrcName());
			// The creation time is converted from seconds into the display date.
			userMessage.setTime(DateUtil.seconds2Date(notificationListDto.notifications.get(i).getCreateTime()));

			boolean isViewed = notificationListDto.notifications.get(i).isRead();
			userMessage.setViewed(isViewed);

			if (!isViewed && !showIcon) {
				showIcon = true;
			}

			userMessageList.add(userMessage);
		}

		// Posted after every successful load, even when the unread state did not change, unlike
		// checkIfHasNew.
		EventBus.getDefault().post(new MainActivity.MainActivityNotificationInterface() {
			@Override public boolean showNotif() {
				return showIcon;
			}
		});

		// The adapter is normally already created in onCreateView; this branch creates one only if
		// it is missing.
		if (msgAdapter == null) {
			msgAdapter = new MsgAdapter(userMessageList, getSherlockActivity());
			listView.setAdapter(msgAdapter);
		} else {
			msgAdapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onRefreshStarted(View view) {
		// The body runs on the UI thread. It sets isProcessing so scroll loading is blocked while
		// page 1 of the current category is fetched again.
		mPullToRefreshLayout.setRefreshing(true);
		getActivity().runOnUiThread(new Runnable() {
			public void run() {
				mPullToRefreshLayout.setRefreshing(true);
				isProcessing = true;
				discoveryRequestDto = MsgFragment.this.getPostRequest(type);
				mCurrentPage = 1;
				discoveryRequestDto.pageNumber = mCurrentPage;
				retrieveData(false);
			}
		});
	}

	/**
	 * Builds a request with user id 0 when no user info is stored. It copies mCurrentPage and
	 * mLastRefreshTime, so callers set mCurrentPage first or override pageNumber afterwards; the
	 * page size is always 20.
	 */
	public DiscoveryRequestDto getPostRequest(int type) {
		DiscoveryRequestDto discoveryRequestDto = new DiscoveryRequestDto();
		UserInfo info = SharedPreferencesUtils.readSharedPreferences(DafenbaApplication.instance.getApplicationContext());
		if (info == null) {
			discoveryRequestDto.userId = 0l;
		} else {
			discoveryRequestDto.userId = Long.valueOf(info.getUserId());
		}
		discoveryRequestDto.type = type;
		discoveryRequestDto.lastRefreshTime = mLastRefreshTime;
		discoveryRequestDto.pageNumber = mCurrentPage;
		discoveryRequestDto.pageSize = 20;

		return discoveryRequestDto;
	}

	/**
	 * Only stops the spinner and clears isProcessing. The list, mCurrentPage and hasNextPage stay
	 * unchanged, so the next scroll asks for the same page again.
	 */
	public void processFailed() {
		isProcessing = false;
		mPullToRefreshLayout.setRefreshComplete();
	}
}
