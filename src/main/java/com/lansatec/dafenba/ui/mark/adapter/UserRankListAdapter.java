/*
 * Supplies an AdapterView with one row per ResponsePost, showing the post picture, the grade, its
 * time, the grade comment and whether advice was given. getView reuses row views through a tagged
 * ViewHolder whose widgets ButterKnife binds. It then fills every widget again from the post at
 * that position, so a recycled row never keeps stale content.
 */
package com.lansatec.dafenba.ui.mark.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.lansatec.dafenba.R;
import com.lansatec.dafenba.ui.mark.dto.ResponsePost;
import com.lansatec.dafenba.utils.DateUtil;
import com.lansatec.dafenba.utils.Util;
import com.squareup.picasso.Picasso;

import java.util.Date;
import java.util.List;

public class UserRankListAdapter extends BaseAdapter {
	private Context mContext;
	private List<ResponsePost> responsePosts;
	private ItemViewClickListener listener;
	private final int ADVICE = 1; 
	private final int ANALYSIS = 0; 
	private final String[] TYPES = new String[]{"分析:","建议:"};
	/**
	 * The list is kept by reference, not copied, so later changes to it appear once the adapter is
	 * told its data changed.
	 */
	public UserRankListAdapter(Context mContext,
			List<ResponsePost> responsePosts, ItemViewClickListener listener) {
		super();
		this.mContext = mContext;
		this.responsePosts = responsePosts;
		this.listener = listener;
	}

	@Override
	public int getCount() {
		return responsePosts.size();
	}

	@Override
	public Object getItem(int position) {
		return responsePosts.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Row ids come from the post id, so two entries for the same post share an id.
		return responsePosts.get(position).post.id;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		// A null convertView means there is no row to reuse: inflate one and attach a new holder
		// as its tag; otherwise read back the holder stored at inflation.
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.user_mark_list_item, null);
			viewHolder = new ViewHolder(convertView);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// The "!postlist" suffix is appended to the full image URL built from the picture name
		// before Picasso loads it into the row.
		Picasso.with(mContext)
		.load(Util.getFullImageUrlByName( responsePosts.get(position).post.pic) + "!postlist")
		.into(viewHolder.imageView);

		// A null or empty comment is shown as "无".
		String comment = TextUtils.isEmpty(responsePosts.get(position).grade
				.comment) ? "无" : responsePosts.get(position).grade.comment;
		viewHolder.gradeComment.setText(comment);

		// Advice counts as given only when an advice object exists with an id above zero, so an id
		// of 0 is treated like no advice. Both branches set text and colour, so a reused row never
		// keeps the other state's colour.
		boolean adviced = (responsePosts.get(position).advice != null && responsePosts.get(position).advice.id > 0);
		
		if (adviced) {
			viewHolder.gradeAdvice.setText("已给建议");
			viewHolder.gradeAdvice.setTextColor(mContext.getResources().getColor(R.color.orange));
		} else {
			viewHolder.gradeAdvice.setText("未给建议");
			viewHolder.gradeAdvice.setTextColor(mContext.getResources().getColor(R.color.desc_color));
		}
		// If grade holds a fraction, the int cast drops it, so 7.9 shows as "7分".
		viewHolder.gradeView.setText((int) responsePosts.get(position).grade
				.grade + "分");
		// createTime is in seconds and Date takes milliseconds, hence the factor; the long literal
		// keeps the product from overflowing int, e.g. 1500000000 becomes 1500000000000.
		viewHolder.gradeTime
				.setText(DateUtil.getSmartDate(new Date(
						responsePosts.get(position).grade.createTime * 1000L)));

		return convertView;
	}

	/**
	 * Holds the row's five widgets, so getView does not search the view tree on every bind.
	 */
	class ViewHolder {
		@InjectView(R.id.img)
		ImageView imageView;
		@InjectView(R.id.grade)
		TextView gradeView;
		@InjectView(R.id.grade_time)
		TextView gradeTime;
		@InjectView(R.id.grade_comment)
		TextView gradeComment;
		@InjectView(R.id.grade_advice)
		TextView gradeAdvice;

		public ViewHolder(View view) {
			ButterKnife.inject(this, view);
		}
	}

	public interface ItemViewClickListener {
		public void deleteGrade(int position);
		public void share(int position);
	}
}
