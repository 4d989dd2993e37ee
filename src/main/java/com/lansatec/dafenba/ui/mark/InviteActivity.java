/*
 * Lets the user choose people to invite to a post, for either grading or advice, from a searchable
 * pull-to-refresh list. The first load, each search edit, each switch toggle and each pull call
 * retrieveData. retrieveData sends the list query on a new thread and refills userList in place on
 * success. Rows checked in the adapter report through checkInvite into invitedUserId, whose size
 * is shown on the action-bar button. Tapping that button calls invite, which posts the selected
 * ids to the grade or advice service chosen by the InviteDto type from the intent.
 */
package com.lansatec.dafenba.ui.mark;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnCheckedChanged;
import butterknife.OnTextChanged;

import com.lansatec.dafenba.BaseActivity;
import com.lansatec.dafenba.R;
import com.lansatec.dafenba.service.CallbackManager;
import com.lansatec.dafenba.service.CallbackWrapper;
import com.lansatec.dafenba.service.DafenbaServiceSupport;
import com.lansatec.dafenba.ui.customview.switchbutton.SwitchButton;
import com.lansatec.dafenba.ui.mark.adapter.InviteAdapter;
import com.lansatec.dafenba.ui.mark.dto.InviteDto;
import com.lansatec.dafenba.ui.mark.dto.ResponseInvite;
import com.lansatec.dafenba.utils.Constants;
import com.lansatec.dafenba.utils.SharedPreferencesUtils;
import com.lansatec.dafenba.utils.Util;
import com.lansatec.dafenba.vo.ResponseUserList;
import com.lansatec.dafenba.vo.User;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import retrofit.RetrofitError;
import retrofit.client.Response;

import uk.co.senab.actionbarpulltorefresh.library.ActionBarPullToRefresh;
import uk.co.senab.actionbarpulltorefresh.library.PullToRefreshLayout;
import uk.co.senab.actionbarpulltorefresh.library.listeners.OnRefreshListener;

public class InviteActivity extends BaseActivity implements InviteView,
		OnRefreshListener, InviteAdapter.InviteCheckListener {

	@InjectView(R.id.type_switch)
	protected SwitchButton mSwitch;
	@InjectView(R.id.list_view)
	protected ListView mListView;
	@InjectView(R.id.text_input)
	protected EditText mInputText;
	@InjectView(R.id.progress)
	protected ProgressBar mProgress;
	@InjectView(R.id.ptr_layout)
	protected PullToRefreshLayout mPullToRefreshLayout;

	private View inviteActionVew;

	final int FOLLOWING = 1;
	final int EXPERTS = 3;
	/**
	 * Nothing here changes either value, so every query asks for page 1 of 20 users.
	 */
	private int pageSize = 20;
	private int pageNumber = 1;
	private InviteAdapter mAdapter;
	private List<User> userList = new ArrayList<User>();
	/**
	 * A set, so checking the same user twice counts once; its size is the number shown on the
	 * invite button.
	 */
	private Set<Long> invitedUserId = new HashSet<Long>();
	/**
	 * Always the callback of the most recent search; older callbacks compare themselves against it
	 * and drop their results.
	 */
	private CallbackWrapper<ResponseUserList> callbackWrapper;
	private CallbackWrapper<ResponseInvite> inviteCallbackWrapper;
	//邀请人需要的信息
	private InviteDto inviteDto;
	private int inviteType;
	private TextView titleActionView;
	private String title;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.invite);
		ButterKnife.inject(this);
		// onCreate needs an InviteDto under the key "obj" in the intent extras. inviteType is read
		// before configActionBar, which chooses the title from it.
		inviteDto = (InviteDto) getIntent().getExtras().get("obj");
		inviteType = inviteDto.type;
		configActionBar();
		ActionBarPullToRefresh.from(this).allChildrenArePullable()
				.listener(this).setup(mPullToRefreshLayout);
		retrieveData(mInputText.getText().toString(), pageNumber, pageSize);
	}

	@Override
	protected void configActionBar() {
		super.configActionBar();
		mActionBar.setDisplayShowTitleEnabled(false);
		mActionBar.setDisplayShowCustomEnabled(true);
		inviteActionVew = LayoutInflater.from(this).inflate(
				R.layout.invite_title, null);
		mActionBar.setCustomView(inviteActionVew);
		titleActionView = (TextView) inviteActionVew
				.findViewById(R.id.invite_action);

		// A type matching neither constant leaves title null.
		if (inviteType == Constants.INVITE_GRADE) {
			title = "邀请打分";
		} else if (inviteType == Constants.INVITE_ADVICE) {
			title = "邀请建议";
		}
		setInviteActionTitle(invitedUserId.size());
		((TextView) inviteActionVew.findViewById(R.id.title)).setText(title);
		titleActionView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				invite();
			}
		});
	}

	@Override
	public void onRefreshStarted(View view) {
		// The handler is created on the UI thread, so the reload runs there 3000 ms after the pull
		// starts.
		Handler handler = new Handler();
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				retrieveData(mInputText.getText().toString(), pageNumber, pageSize);
			}
		}, 3000);
	}

	@OnTextChanged(R.id.text_input)
	public void textChanged(CharSequence text) {
		// Each keystroke starts a new request with the trimmed text; only the newest one's reply
		// is shown.
		retrieveData(text.toString().trim(), pageNumber, pageSize);
	}

	@OnCheckedChanged(R.id.type_switch)
	public void onChecked(boolean isChecked) {
		// The switch changes which list is queried, so earlier selections are cleared both here
		// and in the adapter before the reload. The count then drops to 0.
		invitedUserId.clear();
		if(mAdapter != null){
			mAdapter.clearCheckedId();
		}
		retrieveData(mInputText.getText().toString(), 1, 20);
		setInviteActionTitle(invitedUserId.size());
	}
	
	/**
	 * Formats R.string.invite with the count; three selected users give that string filled with 3.
	 */
	private void setInviteActionTitle(int num){
		((TextView) inviteActionVew.findViewById(R.id.invite_action))
		.setText(getResources().getString(R.string.invite, num));
	}

	private void invite() {
		// An empty selection only shows a toast and sends nothing.
		if(invitedUserId.size() == 0){
			Util.startToast("请选择至少一位用户");
		}else{
			mProgress.setVisibility(View.VISIBLE);
			Long[] ids = invitedUserId.toArray(new Long[invitedUserId.size()]);
			final Map<String, Object> map = new HashMap<String, Object>();
			map.put("userId", SharedPreferencesUtils.getUserId(this));
			map.put("userIds", ids);
			map.put("postId", inviteDto.postId);
			// On success the screen shows a toast and closes 600 ms later; an unsuccessful result
			// only shows a retry toast and keeps the screen open.
			inviteCallbackWrapper = new CallbackWrapper<ResponseInvite>(this) {
				@Override
				public void onSuccess(ResponseInvite inviteResponse, Response response) {
					mProgress.setVisibility(View.GONE);
					if (inviteResponse.result.success) {
						Util.startToast("您已成功发送邀请! 后台扣除了相应的分贝");
						Handler handler = new Handler();
						handler.postDelayed(new Runnable() {
							@Override
							public void run() {
								finish();
							}
						}, 600);
					} else {
						Util.startToast("发送邀请失败，请重试！");
					}
				}

				@Override
				public void onFailed(RetrofitError retrofitError) {
					mProgress.setVisibility(View.GONE);
				}
			};
			// The service call is made off the UI thread. The type decides whether the advice or
			// the grade interface receives the same map.
			new Thread(new Runnable() {
				@Override
				public void run() {
					if(inviteType == Constants.INVITE_ADVICE ){
						DafenbaServiceSupport.getInstance(InviteActivity.this).adviceInterface.
								invite(map, inviteCallbackWrapper);
					}else if(inviteType == Constants.INVITE_GRADE){
						DafenbaServiceSupport.getInstance(InviteActivity.this).gradeInterface.
								invite(map, inviteCallbackWrapper);
					}
				}
			}).start();
		}
		
	}
	
	private void retrieveData(final String name, final int pageNumber,
			final int pageSize) {
		// Each call replaces the field with a new wrapper, which is what makes the identity check
		// in onSuccess work.
		callbackWrapper = new CallbackWrapper<ResponseUserList>(this) {
			@Override
			public void onSuccess(ResponseUserList responseFriendList,
					Response response) {
				// An older search answering after a newer one started is dropped.
				if (this != callbackWrapper) return;
				mPullToRefreshLayout.setRefreshComplete();
				// The list is refilled in place so the adapter keeps the same list object; the
				// adapter is built on the first success, and later successes only notify it.
				userList.clear();
				userList.addAll(responseFriendList.users);
				if (mAdapter == null) {
					mAdapter = new InviteAdapter(InviteActivity.this, userList, InviteActivity.this);
					mListView.setAdapter(mAdapter);
				} else {
					mAdapter.notifyDataSetChanged();
				}
			}

			@Override
			public void onFailed(RetrofitError retrofitError) {
				// A failed load stops the spinner and leaves the previous rows in place.
				mPullToRefreshLayout.setRefreshComplete();
			}
		};
		// The local copy pins this request's callback, so the thread passes this callback even if
		// a newer search replaces the field first.
		final CallbackWrapper<ResponseUserList> callback = callbackWrapper;
		mPullToRefreshLayout.setRefreshing(true);
		new Thread(new Runnable() {
			@Override
			public void run() {
				Map<String, Object> map = getQueryMap(pageNumber, pageSize);
				map.put("srcName", name);
				DafenbaServiceSupport
						.getInstance(InviteActivity.this).friendInterface
						.invitationList(map, callback);
			}
		}).start();
	}

	private Map<String, Object> getQueryMap(int pageNumber, int pageSize) {
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("userId", SharedPreferencesUtils.getUserId(this));
		// tag is 1 while the switch is checked and 0 otherwise.
		map.put("tag", mSwitch.isChecked() ? 1 : 0);
		map.put("pageNumber", pageNumber);
		map.put("pageSize", pageSize);
		// Seconds rather than milliseconds: 1,700,000,000,123 ms becomes 1,700,000,000.
		map.put("lastRefreshTime", System.currentTimeMillis() / 1000);
		return map;
	}

	@Override
	public void checkInvite(boolean ischecked, long uid) {
		if(ischecked){
			invitedUserId.add(uid);
		}else{
			invitedUserId.remove(uid);
		}
		setInviteActionTitle(invitedUserId.size());
	}
	
    @Override
    protected void onPause() {
    	super.onPause();
    	// Paired with onResume, so the analytics page "Invite" is timed only while the screen is
    	// in front.
    	MobclickAgent.onPause(this);
    	MobclickAgent.onPageEnd("Invite");
    }
    
    @Override
    protected void onResume() {
    	super.onResume();
    	MobclickAgent.onResume(this);
    	MobclickAgent.onPageStart("Invite");
    }

	@Override
	protected void onDestroy() {
		super.onDestroy();
		CallbackManager.getInstance().unregister(this);
	}
	
}
