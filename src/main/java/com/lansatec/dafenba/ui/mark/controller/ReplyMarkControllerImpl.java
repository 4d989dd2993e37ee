/*
 * Runs a screen that shows one grade and the replies under it. getGradeDetail fetches the grade
 * and passes it to initValue, which fills the list header and makes the grade's author the default
 * reply target. loadReplyList pages replies from the model into `values`, the list shared with the
 * adapter, and replyGrade posts a new reply and adds it locally. Header taps and changeTgtReply
 * set the reply target (targetUserId, targetUserName, type and replyId), which replyGrade then
 * reads. The callbacks call adapter.notifyDataSetChanged, so initAdapter should run before any
 * request completes.
 */
package com.lansatec.dafenba.ui.mark.controller;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.lansatec.dafenba.R;
import com.lansatec.dafenba.dto.UserInfo;
import com.lansatec.dafenba.service.CallbackWrapper;
import com.lansatec.dafenba.ui.mark.ActivityHelper;
import com.lansatec.dafenba.ui.mark.ReplyMarkView;
import com.lansatec.dafenba.ui.mark.adapter.ReplyCommentListAdapter;
import com.lansatec.dafenba.ui.mark.dto.AddReply;
import com.lansatec.dafenba.ui.mark.dto.PostReply;
import com.lansatec.dafenba.ui.mark.dto.RequestGradeReply;
import com.lansatec.dafenba.ui.mark.dto.RequestUser;
import com.lansatec.dafenba.ui.mark.dto.ResponseAddReply;
import com.lansatec.dafenba.ui.mark.dto.ResponseGetGradeWrapper;
import com.lansatec.dafenba.ui.mark.dto.ResponseReply;
import com.lansatec.dafenba.ui.mark.model.ReplyMarkModel;
import com.lansatec.dafenba.ui.mark.model.ReplyMarkModelImpl;
import com.lansatec.dafenba.utils.DateUtil;
import com.lansatec.dafenba.utils.SharedPreferencesUtils;
import com.lansatec.dafenba.utils.Util;
import com.lansatec.dafenba.vo.User;
import com.makeramen.RoundedImageView;
import com.squareup.picasso.Picasso;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import retrofit.RetrofitError;
import retrofit.client.Response;

public class ReplyMarkControllerImpl implements ReplyMarkController {
	private ReplyMarkView view;
	private Context context;
	private ReplyMarkModel model;
	private boolean isProcessing;
	private final String KEY = "reply_mark_list_last_refresh";
	private List<PostReply> values = new ArrayList<PostReply>();
	private AddReply reply;
	private ReplyCommentListAdapter adapter;
	private long targetUserId;
	private String targetUserName;
	private boolean showGrade;
	/**
	 * Kind of reply to send: 1 answers the grade's author, 3 answers one reply in the list, whose
	 * id is held in replyId.
	 */
	private int type = 1;
	/**
	 * Stays -1 until changeTgtReply picks a reply, and is only sent when type is 3.
	 */
	private long replyId = -1;
	private ResponseGetGradeWrapper gradeWrapper;
	private int currentPage = 1;
	/**
	 * Timestamp taken from the last list response and passed back with the next page request.
	 */
	private long lastRefreshTime=0;
	/**
	 * State of the getGradeDetail request. It is null until that call, and replyGrade then treats
	 * it like Success.
	 */
	private Status status;
	private TextView replyBtn;
	private int replyCount;
	private CallbackWrapper<ResponseReply> listCallbackWrapper;
	private boolean hasNextPage;
	/**
	 * Success, Fail and Processing track the grade-detail request, and replyGrade checks them
	 * before sending.
	 */
	public static enum Status {Success, Fail, Processing}
	
	public ReplyMarkControllerImpl(Context context, ReplyMarkView view,
			boolean showGrade) {
		this.view = view;
		this.context = context;
		this.model = new ReplyMarkModelImpl(context);
		this.showGrade = showGrade;
	}
	@Override
	public void initValue(final ResponseGetGradeWrapper gradeWrapper) {
		this.gradeWrapper = gradeWrapper;
		initHeaderView(view.getHeaderView(), gradeWrapper);
		view.setHintForContentView("回复@" + gradeWrapper.user.getSrcName());
		targetUserId = gradeWrapper.user.getId();
		// The display name falls back to getName when the source name is empty, but the hint above
		// always uses getSrcName.
		targetUserName = TextUtils.isEmpty(gradeWrapper.user.getSrcName()) ? gradeWrapper.user
				.getName() : gradeWrapper.user.getSrcName();
		// Tapping the header switches the target back to the grade's author and returns the reply
		// type to 1.
		view.getHeaderView().setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				view.setHintForContentView("回复@"
						+ gradeWrapper.user.getSrcName());
				targetUserId = gradeWrapper.user.getId();
				targetUserName = TextUtils.isEmpty(gradeWrapper.user
						.getSrcName()) ? gradeWrapper.user.getName()
						: gradeWrapper.user.getSrcName();
				type = 1;
			}
		});
	}
	
	@Override
	public void loadReplyList(RequestGradeReply requestGradeReply, Boolean loadMore) {
		view.getPtrLayout().setRefreshing(true);
		view.setIsProcessing(true);
		// Load-more asks for the page after the last one received, so with currentPage 2 it
		// requests page 3. A refresh always asks for page 1.
		if (loadMore) {
			requestGradeReply.pager.pageNumber = currentPage + 1;
		} else {
			requestGradeReply.pager.pageNumber = 1;
		}
		listCallbackWrapper = new CallbackWrapper<ResponseReply>(ReplyMarkControllerImpl.this) {
			@Override
			public void onSuccess(ResponseReply responseReply, Response response) {
				lastRefreshTime = responseReply.lastRefreshTime;
				view.getPtrLayout().setRefreshComplete();
				// For example, pageNumber 3 with pageCount 3 gives false, so the view stops
				// offering more pages.
				if(responseReply.pager.pageNumber<responseReply.pager.pageCount){
					hasNextPage = true;
				}else {
					hasNextPage = false;
				}
				view.setHasNextPage(hasNextPage);
				view.setIsProcessing(false);
				currentPage = responseReply.pager.pageNumber;
				// A refresh replaces the whole list, while load-more appends to it. Both then
				// notify the adapter that shares `values`.
				if (!loadMore) {
					values.clear();
				}
				if (responseReply != null && responseReply.postReplies != null) {
					values.addAll(responseReply.postReplies);
				}
				adapter.notifyDataSetChanged();
			}
	
			@Override
			public void onFailed(RetrofitError retrofitError) {
				view.setIsProcessing(false);
				view.getPtrLayout().setRefreshComplete();
			}
		};
		// For a first page, 0 is sent instead of the timestamp from the previous pager.
		if(requestGradeReply.pager.pageNumber == 1){
			lastRefreshTime = 0;
		}
		model.getReplyMarkList(requestGradeReply, listCallbackWrapper, lastRefreshTime);
	}
	
	/**
	 * Does the same as the header click handler, and runs after a reply is sent successfully.
	 */
	private void resetReplyHint() {
		view.setHintForContentView("回复@" + gradeWrapper.user.getSrcName());
		targetUserId = gradeWrapper.user.getId();
		targetUserName = TextUtils.isEmpty(gradeWrapper.user.getSrcName()) ? gradeWrapper.user
				.getName() : gradeWrapper.user.getSrcName();
		type = 1;
	}
	
	@Override
	public void replyGrade() {
		CallbackWrapper<ResponseAddReply> addReplyCallbackWrapper = new CallbackWrapper<ResponseAddReply>(this) {
			@Override
			public void onSuccess(ResponseAddReply responseAddReply, Response response) {
				// Cleared on both success and failure so that the user can send again.
				isProcessing = false;
				if (responseAddReply.result.success) {
					// Builds the new entry from the request that was just sent instead of
					// reloading the list. Index 0 puts it at the top, and the avatar comes from
					// the stored user info.
					PostReply postReply = new PostReply();
					User tgtUser = new User();
					tgtUser.setId(reply.tgtUser.id);
					tgtUser.setName(reply.tgtUser.name);
					User srcUser = new User();
					srcUser.setId(reply.srcUser.id);
					srcUser.setAvatar(SharedPreferencesUtils.readSharedPreferences(context).getAvatar());
					srcUser.setName(reply.srcUser.name);
					postReply.tgtUser = tgtUser;
					postReply.srcUser = srcUser;
					postReply.id = responseAddReply.id.intValue();
					postReply.content = reply.content;
					values.add(0, postReply);
					adapter.notifyDataSetChanged();
					view.clearCommentEditView();
					resetReplyHint();
					replyCount++;
					// Increments the header count and broadcasts it through EventBus so that other
					// subscribers can update their counts.
					replyBtn.setText(context.getResources().getString(R.string.reply_count, replyCount));
	        		EventBus.getDefault().post(new MarkControllerImpl.OnAddReplyEvent() {

						@Override
						public int getReplyCount() {
							return replyCount;
						}
					});
				} else {
					Util.startToast("回复失败，请重试!");
				}
			}

			@Override
			public void onFailed(RetrofitError retrofitError) {
				isProcessing = false;
			}
		};
		// Checks run in order: detail still loading, detail failed, a send still in flight, then
		// empty content. Because of trim, whitespace-only text counts as empty.
		if (status == Status.Processing) {
			Util.startToast("数据加载中...");
		} else if (status == Status.Fail) {
			Util.startToast("数据加载失败，请重试!");
		} else if (isProcessing) {
			Util.startToast("还在处理中, 请慢一点了 :)");
		} else {
			reply = new AddReply();
			reply.content = view.getReplyContent();
			if (TextUtils.isEmpty(reply.content.trim())) {
				Util.startToast("回复内容为空");
			} else {
				isProcessing = true;
				reply.postId = gradeWrapper.grade.postId;
				reply.gradeId = gradeWrapper.grade.id;
				reply.type = type;
				// replyId is attached only when replying to a specific reply.
				if(reply.type == 3) {
					reply.replyId = replyId;
				}
				RequestUser srcUser = new RequestUser();
				UserInfo userInfo = SharedPreferencesUtils
						.readSharedPreferences(context);
				srcUser.id = Long.valueOf(userInfo.getUserId());
				srcUser.name = userInfo.getSrcName();
				RequestUser tgtUser = new RequestUser();
				tgtUser.id = targetUserId;
				tgtUser.name = targetUserName;
				tgtUser.avatar = gradeWrapper.user.getAvatar();
				reply.srcUser = srcUser;
				reply.tgtUser = tgtUser;
				model.replyGrade(reply, addReplyCallbackWrapper);
			}
		}
	}

	@Override
	public void changeTgtReply(int pos) {
		// pos indexes into `values`. The author of that reply becomes the target, and type 3 marks
		// a reply-to-reply.
		targetUserId = values.get(pos).srcUser.getId();
		targetUserName = TextUtils.isEmpty(values.get(pos).srcUser.getSrcName()) ? values
			.get(pos).srcUser.getName() : values.get(pos).srcUser.getSrcName();
		view.setHintForContentView("回复@" + targetUserName);
		replyId = values.get(pos).id;
		type = 3;
	}
	
	@Override
	public void getGradeDetail(long userId, long gradeId) {
		// Stays Processing until a callback fires, which blocks replyGrade in the meantime.
		status = Status.Processing;
		CallbackWrapper<ResponseGetGradeWrapper> wrapper = new CallbackWrapper<ResponseGetGradeWrapper>(
				context) {
			@Override
			public void onSuccess(
					ResponseGetGradeWrapper responseGetGradeWrapper,
					Response response) {
				// On success, initValue fills the header and resets the reply target to the
				// grade's author.
				initValue(responseGetGradeWrapper);
				status = Status.Success;
			}

			@Override
			public void onFailed(RetrofitError retrofitError) {
				status = Status.Fail;
			}
		};
		model.getGradeDetail(userId, gradeId, wrapper);

	}
	
	@Override
	public void initAdapter() {
		// The guard keeps a second call from adding the header twice. The header is added before
		// setAdapter, which older Android ListViews require.
		if(adapter==null){
		adapter = new ReplyCommentListAdapter(context, this,values);
		view.getListView().addHeaderView(view.getHeaderView(), null, false);
		view.getListView().setAdapter(adapter);
		}
	}


	private void initHeaderView(View headerView, final ResponseGetGradeWrapper gradeWrapper) {
		// load image
		String userAvatar = Util
				.getFullAvatarUrlByName(gradeWrapper.user.getAvatar());
		Picasso.with(context).load(userAvatar)
				.into((RoundedImageView) headerView.findViewById(R.id.userAvatar));
		((TextView) headerView.findViewById(R.id.grade)).setText(String.valueOf(gradeWrapper.grade.grade.intValue()));
		((TextView) headerView.findViewById(R.id.userName)).setText(gradeWrapper.user.getSrcName());
		((TextView) headerView.findViewById(R.id.comment)).setText(gradeWrapper.grade.comment);
		((TextView) headerView.findViewById(R.id.dateTime)).setText(DateUtil.getSmartDate(new Date(gradeWrapper.grade.createTime*1000L)));
		// The score section appears only when the constructor's showGrade flag is set.
		headerView.findViewById(R.id.grade_layout).setVisibility(showGrade ? View.VISIBLE:View.GONE);
		headerView.findViewById(R.id.userAvatar).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View view) {
				ActivityHelper.goToUserHomePage(context, gradeWrapper.user.getId());
			}
		});
		replyBtn = (TextView)headerView.findViewById(R.id.replyButton);
		// The count starts at the grade's stored value and is then incremented after each
		// successful reply.
		replyCount = gradeWrapper.grade.replyCount;
		replyBtn.setText(context.getResources().getString(R.string.reply_count, replyCount));
	}
}
