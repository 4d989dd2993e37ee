/*
 * Fills a list of users, each row showing a two-digit number, avatar, name, intro, count and a
 * follow button whose look and action depend on login state and on whether the row's user is
 * already followed. getView reuses rows through a ViewHolder stored as the view tag. A click by a
 * logged-in user sends a follow or unfollow request from a new thread, and a successful reply is
 * passed with the row position to the MasterClickInterface, which is left to update the data. A
 * logged-out click opens ThirdLoginActivity instead.
 */
package com.lansatec.dafenba.ui.discover.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.lansatec.dafenba.R;
import com.lansatec.dafenba.dto.UserInfo;
import com.lansatec.dafenba.service.CallbackWrapper;
import com.lansatec.dafenba.service.DafenbaServiceSupport;
import com.lansatec.dafenba.ui.discover.dto.DafenMessage;
import com.lansatec.dafenba.usersys.activity.ThirdLoginActivity;
import com.lansatec.dafenba.utils.SharedPreferencesUtils;
import com.lansatec.dafenba.utils.Util;
import com.lansatec.dafenba.vo.FollowData;
import com.lansatec.dafenba.vo.ResultDto;
import com.squareup.picasso.Picasso;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit.RetrofitError;
import retrofit.client.Response;

public class DafenMasterAdapter extends BaseAdapter {

	private Context context;
	/**
	 * Kept by reference, so changes the caller makes to this list appear after
	 * notifyDataSetChanged.
	 */
	private List<DafenMessage> contents;
	/**
	 * Reassigned on every getView call, so it only holds the row bound last, which is why click
	 * handlers fetch the row again through getItem.
	 */
	DafenMessage dafenMessage;
	private MasterClickInterface masterClickInterface;

	public DafenMasterAdapter(List<DafenMessage> content, Context context) {
		this.contents = content;
		this.context = context;
	}

	/**
	 * Receives server replies for follow and unfollow, and it must be set before a request
	 * succeeds, since both success callbacks call it directly.
	 */
	public interface MasterClickInterface {
		public void followResult(int position, ResultDto dto);

		public void unFollowResult(int position, ResultDto dto);
	}

	public void setMasterClickInterface(MasterClickInterface masterClickInterface) {
		this.masterClickInterface = masterClickInterface;
	}

	@Override
	public int getCount() {
		return contents.size();
	}

	@Override
	public Object getItem(int position) {

		return contents.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Row ids are positions, so they change when the list is reordered.
		return position;
	}

	ViewHolder viewHolder = null;

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		/*
		 * 判断view是否为空
		 */
		if (convertView == null) {
			// Inflated without a parent, and the holder is attached as the tag so a recycled row
			// skips the id lookups.
			convertView = LayoutInflater.from(parent.getContext()).inflate(
					R.layout.dafenmaster_messages, null);

			viewHolder = new ViewHolder(convertView);

			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		dafenMessage = (DafenMessage) getItem(position);
		viewHolder.nameView.setText(dafenMessage.getNicename());
		// 介绍
		viewHolder.introView.setText(dafenMessage.getIntro());
		// 关注数
		viewHolder.countView.setText(String.valueOf(dafenMessage.getCount()));

		// 编号，不足两位补0
		if (dafenMessage.getNumber() < 10) {
			// Numbers below 10 get a leading zero: 7 shows as 07, 12 as 12.
			viewHolder.numberView.setText("0" + String.valueOf(dafenMessage.getNumber()));
		} else {
			viewHolder.numberView.setText(String.valueOf(dafenMessage.getNumber()));
		}

		// Rows without an avatar path show the default image, and others load the full URL with
		// the default as placeholder.
		if (TextUtils.isEmpty(dafenMessage.getHeadIconPath())) {
			Picasso.with(context).load(R.drawable.avatar_default)
					.into(viewHolder.avatarImgView);
		} else {
			String avatarUrl = Util
					.getFullAvatarUrlByName(dafenMessage.getHeadIconPath());

			Picasso.with(context).load(avatarUrl)
					.placeholder(R.drawable.avatar_default)
					.into(viewHolder.avatarImgView);

		}
		boolean isLogin;
		long userId = SharedPreferencesUtils.getUserId(context);
		// A stored user id above 0 counts as logged in.
		if (userId > 0) {
			isLogin = true;
		} else {
			isLogin = false;
		}
		// Logged out, the button still shows the follow state, but a click opens
		// ThirdLoginActivity with a key naming the calling screen.
		if (!isLogin) {
			if (!dafenMessage.isFlag()) {
				viewHolder.followBtn
						.setBackgroundResource(R.drawable.shapeguanzhu);
				viewHolder.followBtn.setTextColor(context.getResources()
						.getColor(R.color.white));
				Drawable drawable = context.getResources().getDrawable(
						R.drawable.addguanzhupng);
				viewHolder.followBtn.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null,
						null);
				viewHolder.followBtn.setText(context.getResources().getText(
						R.string.follow));
				viewHolder.followBtn.setVisibility(View.VISIBLE);
			} else if (dafenMessage.isFlag()) {
				viewHolder.followBtn
						.setBackgroundResource(R.drawable.shapenoguanzhu);
				viewHolder.followBtn.setTextColor(context.getResources()
						.getColor(R.color.deep_gray));
				viewHolder.followBtn.setText(context.getResources().getText(
						R.string.followed));
				viewHolder.followBtn.setVisibility(View.VISIBLE);
			}
			viewHolder.followBtn.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent intent = new Intent(context,
							ThirdLoginActivity.class);
					Bundle bundle = new Bundle();
					bundle.putString("key", "DafenbaMasterActivity");
					intent.putExtras(bundle);
					context.startActivity(intent);
				}
			});
		} else if (userId == dafenMessage.getId()) {
			// The button is hidden on the row of the logged-in user.
			viewHolder.followBtn.setVisibility(View.GONE);
		} else {
			viewHolder.followBtn.setVisibility(View.VISIBLE);
			if (!dafenMessage.isFlag()) {
				viewHolder.followBtn
						.setBackgroundResource(R.drawable.shapeguanzhu);
				viewHolder.followBtn.setTextColor(context.getResources()
						.getColor(R.color.white));
				viewHolder.followBtn.setText(context.getResources().getText(
						R.string.follow));
			} else if (dafenMessage.isFlag()) {
				viewHolder.followBtn
						.setBackgroundResource(R.drawable.shapenoguanzhu);
				viewHolder.followBtn.setText(context.getResources().getText(
						R.string.followed));
			}
			// The flag is read through getItem(position) at click time rather than from the shared
			// dafenMessage field, which by then may belong to another row.
			viewHolder.followBtn.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// 是否已关注
					if (((DafenMessage) getItem(position)).isFlag()) {
						// 取消关注
						unFollow(position,
								((DafenMessage) getItem(position)));
					} else {
						// 关注
						follow(position, ((DafenMessage) getItem(position)));
					}

				}
			});
		}
		return convertView;
	}

	static class ViewHolder {

		@InjectView(R.id.number)
		TextView numberView;
		@InjectView(R.id.iv_recent_avatar)
		ImageView avatarImgView;
		@InjectView(R.id.tv_recent_name)
		TextView nameView;
		@InjectView(R.id.tv_recent_msg)
		TextView introView;
		@InjectView(R.id.tv_follow)
		Button followBtn;
		@InjectView(R.id.dafenamountcount)
		TextView countView;
		@InjectView(R.id.dafen_count_icon)
		ImageView gradeCountIcon;
		@InjectView(R.id.dafen_count)
		ImageView gradeCount;

		public ViewHolder(View view) {
			ButterKnife.inject(this, view);
		}
	}

	/**
	 * 关注用户
	 * 
	 * @param dafenMessage
	 *            要关注的用户
	 */
	private void follow(final int pos, DafenMessage dafenMessage) {

		// Built with the adapter as owner: on success the result goes to the interface with the
		// clicked position, and on network failure only a toast is shown.
		final CallbackWrapper<ResultDto> callbackWrapper = new CallbackWrapper<ResultDto>(
				this) {

			@Override
			public void onSuccess(ResultDto dto, Response response) {
				masterClickInterface.followResult(pos, dto);
			}
			
			@Override
			public void onFailed(RetrofitError retrofitError) {

				Util.startToast("网络原因,请稍后再试~");
			}
		};

		// Only reached from the logged-in branch of getView, where a stored user id above 0 was
		// found.
		UserInfo userInfo = SharedPreferencesUtils
				.readSharedPreferences(context);
		final FollowData follow = new FollowData();
		follow.srcId = userInfo.getUserId();
		follow.srcName = userInfo.getSrcName();
		follow.tgtId = dafenMessage.getId();
		follow.tgtName = dafenMessage.getNicename();

		// Sends the follow request from a new thread rather than the calling one.
		new Thread(new Runnable() {

			@Override
			public void run() {
				DafenbaServiceSupport
						.getInstance(context).friendInterface
						.followFriend(follow, callbackWrapper);
			}
		}).start();
	}

	/**
	 * 取消关注用户
	 * 
	 * @param dafenMessage
	 *            要取消关注的用户
	 */
	private void unFollow(final int pos, DafenMessage dafenMessage) {

		final CallbackWrapper<ResultDto> callbackWrapper = new CallbackWrapper<ResultDto>(this) {

			@Override
			public void onSuccess(ResultDto dto, Response response) {
				masterClickInterface.unFollowResult(pos, dto);
			}
			
			@Override
			public void onFailed(RetrofitError retrofitError) {

				Util.startToast("网络原因,请稍后再试~");
			}
		};

		UserInfo userInfo = SharedPreferencesUtils
				.readSharedPreferences(context);
		// Unfollow sends only the two ids as a map, while follow also sends both names.
		final Map<String, Long> map = new HashMap<String, Long>();
		map.put("srcId", userInfo.getUserId());
		map.put("tgtId", dafenMessage.getId());

		new Thread(new Runnable() {

			@Override
			public void run() {
				DafenbaServiceSupport
						.getInstance(context).friendInterface
						.deleteFriend(map, callbackWrapper);
			}
		}).start();
	}

}
