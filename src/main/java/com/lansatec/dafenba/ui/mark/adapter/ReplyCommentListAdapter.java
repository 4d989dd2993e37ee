/*
 * Lists replies to a grade. Each row shows the sender's avatar and one line of HTML-formatted text
 * built from a string resource filled with the target user's display name and the reply content.
 * Tapping the avatar opens the sender's home page through ActivityHelper. Rows are recycled
 * through a ViewHolder stored in the view tag, whose fields ButterKnife binds.
 */
package com.lansatec.dafenba.ui.mark.adapter;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.lansatec.dafenba.R;
import com.lansatec.dafenba.ui.mark.ActivityHelper;
import com.lansatec.dafenba.ui.mark.controller.ReplyMarkController;
import com.lansatec.dafenba.ui.mark.dto.PostReply;
import com.lansatec.dafenba.utils.Util;
import com.makeramen.RoundedImageView;
import com.squareup.picasso.Picasso;

import java.util.List;

public class ReplyCommentListAdapter extends BaseAdapter {
	private Context context;
	private ReplyMarkController controller;
	private ViewHolder viewHolder;
	private List<PostReply> values;

	public ReplyCommentListAdapter(Context context, ReplyMarkController controller, List<PostReply> values) {
		super();
		this.context = context;
		this.controller = controller;
		this.values = values;
	}

	@Override
	public int getCount() {
		// values must be non-null, since its size is read directly.
		return values.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.mark_reply_item, null);
			viewHolder = new ViewHolder(convertView);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		//avatar
		String url = Util.getFullAvatarUrlByName(values.get(position).srcUser.getAvatar());
		// An empty URL loads the default drawable; otherwise the placeholder shows while the real
		// avatar loads.
		if (TextUtils.isEmpty(url)) {
			Picasso.with(context).load(R.drawable.avatar_default).into(viewHolder.avatarImageView);
		} else {
			Picasso.with(context).load(url).placeholder(R.drawable.avatar_default).into(viewHolder.avatarImageView);
		}
		//content
		final String tgtName = TextUtils.isEmpty(values.get(position).tgtUser.getSrcName()) ? values.get(position).tgtUser.getName() : values.get(position).tgtUser.getSrcName();
		// The target name is srcName, or name when srcName is empty. Name and content are
		// substituted into the resource text before Html.fromHtml parses it, so the markup in the
		// resource is rendered.
		viewHolder.contentView.setText(Html.fromHtml(context.getResources().getString(R.string.reply_item, tgtName, values.get(position).content)));
		
		viewHolder.avatarImageView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// values is read at click time at the position captured for this bind.
				ActivityHelper.goToUserHomePage(context, values.get(position).srcUser.getId());
			}
		});
		return convertView;
	}

	class ViewHolder {
		public ViewHolder(View view) {
			// inject must run before getView reads either field.
			ButterKnife.inject(this, view);
		}

		@InjectView(R.id.userAvatar)
		public RoundedImageView avatarImageView;
		@InjectView(R.id.content)
		public TextView contentView;
	}
}
