/*
 * Renders the grades others gave to a post. Each row shows the grader's avatar and name, the
 * score, the reply count, a relative date and the comment. A suggestion button's label and action
 * depend on whether an advice exists and whether the viewer owns the post, a flag set through
 * setIsMine. Clicks are forwarded to an OthersMarkAdapterInterface given by setAdapterInterface.
 * The one action handled here is inviting the grader to give advice: the invite is sent to the
 * advice service on a new thread, and each grade id invited successfully is recorded in
 * invitedMap, so a repeat tap only shows a toast.
 */
package com.lansatec.dafenba.ui.mark.adapter;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.lansatec.dafenba.R;
import com.lansatec.dafenba.service.CallbackWrapper;
import com.lansatec.dafenba.service.DafenbaServiceSupport;
import com.lansatec.dafenba.ui.mark.controller.MarkController;
import com.lansatec.dafenba.ui.mark.dto.ResponseGetGradeWrapper;
import com.lansatec.dafenba.ui.mark.dto.ResponseInvite;
import com.lansatec.dafenba.ui.mark.viewholder.OthersMarkViewHolder;
import com.lansatec.dafenba.utils.DateUtil;
import com.lansatec.dafenba.utils.SharedPreferencesUtils;
import com.lansatec.dafenba.utils.Util;
import com.squareup.picasso.Picasso;

import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit.RetrofitError;
import retrofit.client.Response;

public class OthersMarkAdapter extends BaseAdapter {

	/**
	 * Static, so every instance uses the context passed to the most recently constructed adapter.
	 */
	private static Context context;
	private LayoutInflater inflater;
	private List<ResponseGetGradeWrapper> grades;
	private OthersMarkAdapterInterface adapterInterface;
	/**
	 * Keyed by grade id and set to true after a successful invite; a missing key means not
	 * invited. It lasts only as long as this adapter instance.
	 */
	private Map<Long, Boolean> invitedMap = new HashMap<Long, Boolean>();
	

	public OthersMarkAdapter(Context context, MarkController controller, List<ResponseGetGradeWrapper> data) {
		OthersMarkAdapter.context = context;
		inflater = LayoutInflater.from(context);
		grades = data;
	}

	@Override
	public int getCount() {
		// A null list counts as empty, but getItem and getView still expect a non-null list.
		return grades == null ? 0 : grades.size();
	}

	public void setAdapterInterface(OthersMarkAdapterInterface adapterInterface) {
		this.adapterInterface = adapterInterface;
	}

	@Override
	public Object getItem(int position) {
		return grades.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The row id is the grade's post id, not the grade's own id.
		return grades.get(position).grade.postId;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		OthersMarkViewHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.activity_mark_main_marks_item, null);
			holder = new OthersMarkViewHolder(context, convertView);
			convertView.setTag(holder);
		} else {
			holder = (OthersMarkViewHolder) convertView.getTag();
		}
		final ResponseGetGradeWrapper grade = grades.get(position);
		// With no user the URL is empty, so the default drawable is used; otherwise the
		// placeholder shows while the real avatar loads.
		final String imgUrl = grade.user == null ? "" : Util.getFullAvatarUrlByName(grade.user.getAvatar());
		if (TextUtils.isEmpty(imgUrl)) {
			Picasso.with(context).load(R.drawable.avatar_default).into(holder.userAvatar);
		} else {
			
			Picasso.with(context).load(imgUrl)
			.placeholder(R.drawable.avatar_default)
			.into(holder.userAvatar);
		}
		// intValue drops any fractional part, so a grade of 8.7 would show as 8.
		holder.score.setText(String.valueOf(grade.grade.grade.intValue()));
		holder.userName.setText(grade.user == null ? "" : grade.user.getSrcName());
		holder.replyButton.setText(context.getResources().getString(R.string.reply_count, grade.grade.replyCount));
		// createTime is in seconds. Multiplying by 1000L keeps the product in long range, for
		// example 1,500,000,000 × 1000, which would overflow a 32-bit int.
		holder.dateTime.setText(DateUtil.getSmartDate(new Date(grade.grade.createTime * 1000L)));
		// An empty comment shows a fixed placeholder text instead.
		holder.content.setText(TextUtils.isEmpty(grade.grade.comment) ? "分析内容暂时为空..." : grade.grade.comment);
		holder.share.setVisibility(isMine ? View.VISIBLE : View.GONE);
		// An advice id of 0 means no advice yet. The owner then sees an orange invite label and
		// others see a normal-coloured label. Any other id shows an orange view label.
		if (grade.advice.id == 0) {
			if (isMine) {
				holder.privateSuggestButton.setText("邀请建议");
				holder.privateSuggestButton.setTextColor(context.getResources().getColor(R.color.orange));
			} else {
				holder.privateSuggestButton.setText("未给建议");
				holder.privateSuggestButton.setTextColor(context.getResources().getColor(R.color.text_normal));
			}
		} else {
			holder.privateSuggestButton.setText("查看建议");
			holder.privateSuggestButton.setTextColor(context.getResources().getColor(R.color.orange));
		}
		// Reassigned on every bind so the listener captures this row's grade and position, not
		// those of the row's earlier use.
		holder.privateSuggestButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (grade.advice.id == 0) {
					if (isMine) {
						// A grade never invited has no entry, so null is treated as false before
						// unboxing.
						boolean hasInvited = invitedMap.get(grade.grade.id)==null?false:invitedMap.get(grade.grade.id);
						if (hasInvited) {
							Util.startToast("您已经邀请过该用户，请勿重复邀请");
						} else {
							// The request carries the current user's id, a one-element array
							// holding the grader's id, and the post id.
							final Map<String, Object> map = new HashMap<String, Object>();
							map.put("userId", SharedPreferencesUtils.getUserId(context));
							Long[] userIds = { grade.user.getId() };
							map.put("userIds", userIds);
							map.put("postId", grade.grade.postId);
							final CallbackWrapper<ResponseInvite> inviteCallbackWrapper = new CallbackWrapper<ResponseInvite>(this) {

								@Override
								public void onSuccess(final ResponseInvite inviteResponse, Response response) {
									// Only a successful result marks the grade as invited; a
									// failed result shows a retry toast, and onFailed does
									// nothing.
									if (inviteResponse.result.success) {
										invitedMap.put(grade.grade.id, true);
										Util.startToast("您已成功发送邀请! 后台扣除了相应的分贝");
										new Handler().postDelayed(new Runnable() {

											@Override
											public void run() {
											}
										}, 600);
									} else {
										Util.startToast("发送邀请失败，请重试！");
									}
								}

								@Override
								public void onFailed(RetrofitError retrofitError) {

								}
							};
							// The service call is started on a separate thread so the click
							// handler returns at once.
							new Thread(new Runnable() {

								@Override
								public void run() {
									DafenbaServiceSupport.getInstance(context).adviceInterface.invite(map, inviteCallbackWrapper);
								}
							}).start();
						}
					} else {
						// For a non-owner with no advice, the click does nothing.
						return;
					}
				} else {
					// With an existing advice, the advice id and the row position go to the
					// listener.
					if (adapterInterface != null) {
						adapterInterface.viewAdvice(grade.advice.id, position);
					}
				}
			}
		});

		// Both the avatar and the name open the grader's profile, and only when a user is
		// attached.
		holder.userAvatar.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (adapterInterface != null && grade.user != null) {
					adapterInterface.viewProfile(grade.user.getId());
				}
			}
		});

		holder.userName.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (adapterInterface != null && grade.user != null) {
					adapterInterface.viewProfile(grade.user.getId());
				}
			}
		});

        // Share and reply pass only the position, so the receiver must look the grade up in the
        // same list.
        holder.share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (adapterInterface != null) {
                    adapterInterface.shareGrade(position);
                }
            }
        });

		holder.replyButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (adapterInterface != null) {
					adapterInterface.viewMarkReply(position);
				}
			}
		});
		return convertView;
	}

	/**
	 * Defaults to false. It is read at bind time for labels and again at click time, so a change
	 * affects clicks at once but labels only after rows are bound again.
	 */
	private boolean isMine;

	public void setIsMine(boolean isMine) {
		this.isMine = isMine;
	}

	/**
	 * Callbacks for the row actions this adapter does not handle itself.
	 */
	public interface OthersMarkAdapterInterface {
		public void viewAdvice(long adviceId, int position);
		public void viewProfile(long userId);
		public void viewMarkReply(int position);
        public void shareGrade(int position);
	}
}
