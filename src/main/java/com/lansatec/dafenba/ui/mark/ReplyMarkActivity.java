/*
 * Shows the replies to one grade, passed in as the "obj" extra, and lets the user post a reply. It
 * hands loading, paging and sending to a ReplyMarkController, while exposing its views and text
 * through ReplyMarkView. Pull-to-refresh reloads the first page. Scrolling to the list end loads
 * the next page, gated by the hasNextPage and isProcessing flags that the controller sets.
 */
package com.lansatec.dafenba.ui.mark;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ListView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;
import butterknife.OnItemClick;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.view.MenuItem;
import com.lansatec.dafenba.BaseActivity;
import com.lansatec.dafenba.R;
import com.lansatec.dafenba.dto.Pager;
import com.lansatec.dafenba.ui.mark.controller.ReplyMarkController;
import com.lansatec.dafenba.ui.mark.controller.ReplyMarkControllerImpl;
import com.lansatec.dafenba.ui.mark.dto.RequestGradeReply;
import com.lansatec.dafenba.ui.mark.dto.ResponseGetGradeWrapper;
import com.lansatec.dafenba.utils.SharedPreferencesUtils;
import com.umeng.analytics.MobclickAgent;

import uk.co.senab.actionbarpulltorefresh.library.ActionBarPullToRefresh;
import uk.co.senab.actionbarpulltorefresh.library.PullToRefreshLayout;
import uk.co.senab.actionbarpulltorefresh.library.listeners.OnRefreshListener;

public class ReplyMarkActivity extends BaseActivity implements ReplyMarkView,
		OnRefreshListener, AbsListView.OnScrollListener {
	@InjectView(R.id.ptr_layout)
	public PullToRefreshLayout mPullToRefreshLayout;
	@InjectView(R.id.listView)
	public ListView listView;
	@InjectView(R.id.content)
	public EditText contentText;
	private View headerView;
	private ResponseGetGradeWrapper grade;
	private ReplyMarkController controller;
	/**
	 * Both flags are written by the controller and only read in onScroll to gate loading the next
	 * page.
	 */
	private boolean hasNextPage;
	private boolean isProcessing;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_reply_mark);
		configActionbar();
		Object gradeObject = getIntent().getExtras().get("obj");
		// All setup below runs only when the intent carries the "obj" extra, which is cast to
		// ResponseGetGradeWrapper.
		if (gradeObject != null) {
			grade = (ResponseGetGradeWrapper) gradeObject;
			boolean showGrade = getIntent().getExtras().getBoolean("showgrade",
					true);
			// Injection has to come before the pull-to-refresh setup and the controller calls,
			// because both use the injected fields.
			ButterKnife.inject(this);
			// The activity is passed both as context and as the view, and showGrade defaults to
			// true when the extra is missing.
			controller = new ReplyMarkControllerImpl(this, this, showGrade);
			headerView = LayoutInflater.from(this).inflate(
					R.layout.activity_reply_mark_header, null);
			// Now find the PullToRefreshLayout and set it up
			ActionBarPullToRefresh.from(this).allChildrenArePullable()
					.listener(this).setup(mPullToRefreshLayout);
			// The adapter is prepared before the detail and the first reply page are requested, so
			// their results have a target.
			controller.initAdapter();
			controller.getGradeDetail(SharedPreferencesUtils.getUserId(this),
					grade.grade.id);
			RequestGradeReply reply = getRequestReply();
			controller.loadReplyList(reply, false);
			// The scroll listener is attached only after the first page is requested, so paging
			// starts from that load.
			listView.setOnScrollListener(this);
		}
	}

	@OnClick(R.id.send)
	public void reply() {
		controller.replyGrade();
	}

	@OnItemClick(R.id.listView)
	public void replyTo(int position) {
		// Shifts the clicked row down by one before handing it to the controller, so row 1 becomes
		// index 0 and the top row becomes -1.
		controller.changeTgtReply(position - 1);
	}

	/**
	 * Builds a fresh request on each call, of type 1 and aimed at the current grade's id. Its
	 * Pager is new every time, so this method carries no page position.
	 */
	private RequestGradeReply getRequestReply() {
		RequestGradeReply reply = new RequestGradeReply();
		reply.userId = SharedPreferencesUtils.getUserId(this);
		reply.postId = grade.grade.postId;
		reply.type = 1;
		reply.tgtId = grade.grade.id;
		reply.pager = new Pager();
		return reply;
	}

	private void configActionbar() {
		ActionBar actionBar = getSupportActionBar();
		actionBar.setTitle(R.string.reply_list);
		actionBar.setDisplayHomeAsUpEnabled(true);
		actionBar.setDisplayShowHomeEnabled(true);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		// Respond to the action bar's Up/Home button
		case android.R.id.home:
			finish();
			break;
		}
		// After finish, the item is still passed to the superclass.
		return super.onOptionsItemSelected(item);
	}

	@Override
	public ListView getListView() {
		return listView;
	}

	@Override
	public View getHeaderView() {
		return headerView;
	}

	@Override
	public void setHintForContentView(String hint) {
		contentText.setHint(hint);
	}

	@Override
	public void clearCommentEditView() {
		contentText.setText("");
	}

	@Override
	public String getReplyContent() {
		return contentText.getText().toString();
	}

	@Override
	public PullToRefreshLayout getPtrLayout() {
		return mPullToRefreshLayout;
	}

	@Override
	public void setHasNextPage(boolean hasNextPage) {
		this.hasNextPage = hasNextPage;
	}

	@Override
	public void setIsProcessing(Boolean isProcessing) {
		this.isProcessing = isProcessing;
	}

	@Override
	public void onRefreshStarted(View view) {
		RequestGradeReply reply = getRequestReply();
		Log.e("execute-test", "executed in onRefreshStarted....");
		// false here means a reload rather than an append, the same as the first load in onCreate.
		controller.loadReplyList(reply, false);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
		MobclickAgent.onPageStart("ReplyMark");
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
		MobclickAgent.onPageEnd("ReplyMark");
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		// This fires at the list end only when more pages exist, nothing is loading, and the list
		// is longer than the screen. Example: with 20 items, first visible 12 and 8 visible, 12+8
		// >= 20 and 20 > 8, so the next page loads. With 5 items all visible, 5 > 5 fails and
		// nothing is requested.
		if (hasNextPage
				&& ((firstVisibleItem + visibleItemCount) >= totalItemCount)
				&& visibleItemCount > 0 && totalItemCount > 0 && !isProcessing
				&& totalItemCount > visibleItemCount) {
			RequestGradeReply reply = getRequestReply();
			Log.e("execute-test", "executed in onScroll....");
			// true asks the controller to append this page.
			controller.loadReplyList(reply, true);
		}
	}
}
