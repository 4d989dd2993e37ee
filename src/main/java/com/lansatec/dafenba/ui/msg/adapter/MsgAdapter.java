/*
 * Binds a list of UserMessage entries to item_messages rows, reusing row views through a
 * ViewHolder kept as the row's tag. Each row shows name, message text and time, and shows the
 * notification icon only for entries not yet viewed. It also loads an avatar with Picasso; the
 * image source depends on the entry's type and its head icon path.
 */
package com.lansatec.dafenba.ui.msg.adapter;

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
import com.lansatec.dafenba.dto.UserMessage;
import com.lansatec.dafenba.utils.Util;
import com.squareup.picasso.Picasso;

import java.util.List;

public class MsgAdapter extends BaseAdapter {

	private List<UserMessage> contents;

	private Context context;

	public MsgAdapter(List<UserMessage> content, Context context) {
		super();
		this.contents = content;
		this.context = context;
	}

	@Override
	public int getCount() {
		return this.contents.size();
	}

	@Override
	public Object getItem(int position) {
		return this.contents.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		// The first time a row is built, its views are bound once by the ViewHolder and stored in
		// the tag. Recycled rows reuse that holder, so every view below is set on each call to
		// overwrite the previous entry's values.
		if (convertView == null) {
			convertView = LayoutInflater.from(parent.getContext()).inflate(
					R.layout.item_messages, null);
			viewHolder = new ViewHolder(convertView);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		UserMessage bean = (UserMessage) getItem(position);
		viewHolder.tv_name.setText(bean.getNicename());
		viewHolder.tv_msg.setText(bean.getMessage());
		viewHolder.tv_time.setText(bean.getTime());
		// Set both ways on every bind, because a recycled row may carry the other state.
		viewHolder.notifIcon.setVisibility(bean.isViewed() ? View.GONE : View.VISIBLE);
		// Entries of type 25 fall back to the logo and load a non-empty head icon path unchanged.
		// All others fall back to avatar_default and expand the path with
		// Util.getFullAvatarUrlByName.
		if(bean.getType()==25){

			if(TextUtils.isEmpty(bean.getHeadIconPath())){
				Picasso.with(context)
						.load(R.drawable.logo)
						.into(viewHolder.iv_icon);
			}else{
				Picasso.with(context)
						.load(bean.getHeadIconPath())
						.placeholder(context.getResources().getDrawable(R.drawable.logo))
						.into(viewHolder.iv_icon);
			}

		}else{
			if(TextUtils.isEmpty(bean.getHeadIconPath())){
				Picasso.with(context)
						.load(R.drawable.avatar_default)
						.into(viewHolder.iv_icon);
			}else{
				Picasso.with(context)
						.load(Util.getFullAvatarUrlByName(bean.getHeadIconPath()))
						.placeholder(context.getResources().getDrawable(R.drawable.avatar_default))
						.into(viewHolder.iv_icon);
			}
		}
		return convertView;
	}

	static class ViewHolder {
		@InjectView(R.id.tv_recent_name) TextView tv_name;
		@InjectView(R.id.tv_recent_msg) TextView tv_msg;
		@InjectView(R.id.tv_recent_time) TextView tv_time;
		@InjectView(R.id.iv_recent_avatar) ImageView iv_icon;
		@InjectView(R.id.notifiction_icon) ImageView notifIcon;

		public ViewHolder(View v) {
			// Runs the matching ViewInjector, which fills the five fields from v or fails if an id
			// is missing.
			ButterKnife.inject(this,v);
		}
	}
}
