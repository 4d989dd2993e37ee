/*
 * ListView adapter over a caller-owned list of vo.Post. getView() reuses rows through a ViewHolder
 * kept in the view tag and binds the comment, a one-decimal average, the grade count, the author's
 * nickname and the picture. The list is held by reference, so callers that change it must call
 * notifyDataSetChanged().
 */
package com.lansatec.dafenba.ui.discover.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lansatec.dafenba.R;
import com.lansatec.dafenba.utils.Util;
import com.lansatec.dafenba.vo.Post;
import com.squareup.picasso.Picasso;

import java.util.List;

/**
 * 今日最火: 每行一个作品, 图片、作者、描述、平均分和打分人数. 点击由TodayHotActivity处理.
 */
public class TodayHotAdapter extends BaseAdapter {

	private List<Post> contents;
	private Context context;

	public TodayHotAdapter(List<Post> content, Context context) {
		this.contents = content;
		this.context = context;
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
		// The position doubles as the id, so ids are not stable when the list changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView == null) {
			// Inflated without a parent, so layout params declared on the row's XML root are not
			// applied.
			convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.todayhot_item, null);
			viewHolder = new ViewHolder(convertView);
			// Storing the holder on the row lets recycled rows skip the findViewById lookups.
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		Post post = (Post) getItem(position);
		viewHolder.commentView.setText(post.getComment());
		// e.g. 4.25 shows as 4.3; the decimal separator follows the device locale.
		viewHolder.gradeView.setText(String.format("%.1f", post.getAvgGrade()));
		viewHolder.gradeCountView.setText(String.valueOf(post.getGradeCount()));
		// Both branches set the name, because a recycled row would otherwise keep the previous
		// author's name.
		if (post.getUser() != null) {
			viewHolder.nameView.setText(post.getUser().getSrcName());
		} else {
			viewHolder.nameView.setText("");
		}

		// An empty or null picture name loads the placeholder directly; otherwise the placeholder
		// shows until the download arrives, and loading into the same ImageView replaces a
		// recycled row's pending request.
		if (TextUtils.isEmpty(post.getPic())) {
			Picasso.with(context).load(R.drawable.empty_photo).into(viewHolder.imgView);
		} else {
			Picasso.with(context).load(Util.getFullImageUrlByName(post.getPic()))
					.placeholder(R.drawable.empty_photo).into(viewHolder.imgView);
		}
		return convertView;
	}

	static class ViewHolder {
		ImageView imgView;
		TextView nameView;
		TextView commentView;
		TextView gradeView;
		TextView gradeCountView;

		public ViewHolder(View view) {
			imgView = (ImageView) view.findViewById(R.id.img);
			nameView = (TextView) view.findViewById(R.id.tv_recent_name);
			commentView = (TextView) view.findViewById(R.id.comment);
			gradeView = (TextView) view.findViewById(R.id.avg_grade);
			gradeCountView = (TextView) view.findViewById(R.id.grade_count);
		}
	}
}
