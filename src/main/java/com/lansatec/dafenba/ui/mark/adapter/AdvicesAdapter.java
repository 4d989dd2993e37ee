/*
 * Shows advice replies as a two-sided conversation. Each row is drawn either as the current user's
 * bubble or as the other party's, chosen by comparing the reply's srcUser id with the user id kept
 * in shared preferences. The constructor hands the parent an empty list, and rows are read from
 * the inherited data list. getView reuses recycled rows through the ViewHolder stored in the view
 * tag, shows one layout and hides the other, sets the reply text and loads the sender's avatar
 * with Picasso.
 */
package com.lansatec.dafenba.ui.mark.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.lansatec.dafenba.R;
import com.lansatec.dafenba.ui.mark.dto.PostReply;
import com.lansatec.dafenba.utils.SharedPreferencesUtils;
import com.lansatec.dafenba.utils.Util;
import com.makeramen.RoundedImageView;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class AdvicesAdapter extends AppendAbleAdapter<PostReply> {

	private LayoutInflater inflater;
	
	/**
	 * Holds only the holder of the most recent getView call and is overwritten on every bind.
	 */
	private ViewHolder viewHolder;
	
	
	
	public AdvicesAdapter(Context context, LayoutInflater inflater) {
		super(new ArrayList<PostReply>());
		this.inflater = inflater;
		this.context = context;
	}

	private Context context;
	
	
	@Override
	public long getItemId(int position) {
		// The row id is the reply's own id, so position must lie within data.
		return data.get(position).id;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if(convertView==null){
			convertView = inflater.inflate(R.layout.activity_advice_item, null);
			viewHolder = new ViewHolder(convertView);
			convertView.setTag(viewHolder);
		}else{
			viewHolder = (ViewHolder) convertView.getTag();
		}
		
		
		// With null or empty data nothing is bound, and a recycled row is returned still showing
		// its previous reply.
		if(data!=null&&data.size()>0){
			//myself
			if(data.get(position).srcUser.getId()==SharedPreferencesUtils.getUserId(context)){
				// Both layouts are set on every bind because a recycled row may last have shown
				// the other side.
				viewHolder.ownerLayout.setVisibility(View.GONE);
				viewHolder.mineLayout.setVisibility(View.VISIBLE);
				viewHolder.mineContentView.setText(data.get(position).content);
				//avatar
				if(!(TextUtils.isEmpty(data.get(position).srcUser.getAvatar()))){
					// The stored avatar name is expanded to a full image URL before loading.
					String avatarUrl = Util.getFullImageUrlByName(data.get(position).srcUser.getAvatar());
					Picasso.with(context).load(avatarUrl).into(viewHolder.myAvatar);
				}else{
					// An empty avatar name loads the default drawable, which also replaces any
					// avatar a recycled row still holds.
					Picasso.with(context).load(R.drawable.avatar_default).into(viewHolder.myAvatar);
				}
				
				
			}else{
				viewHolder.ownerLayout.setVisibility(View.VISIBLE);
				viewHolder.mineLayout.setVisibility(View.GONE);
				viewHolder.ownerContentView.setText(data.get(position).content);
				//avatar
				if(!(TextUtils.isEmpty(data.get(position).srcUser.getAvatar()))){
					String avatarUrl = Util.getFullImageUrlByName(data.get(position).srcUser.getAvatar());
					Picasso.with(context).load(avatarUrl).into(viewHolder.userAvatar);
				}else{
					Picasso.with(context).load(R.drawable.avatar_default).into(viewHolder.userAvatar);
				}
			}
		}
		
		return convertView;
	}

	
	
	public class ViewHolder {
		
		@InjectView(R.id.mine)public LinearLayout mineLayout;
		@InjectView(R.id.owner)public LinearLayout ownerLayout;
		
		@InjectView(R.id.mine_content)public TextView mineContentView;
		@InjectView(R.id.owner_content)public TextView ownerContentView;
		
		@InjectView(R.id.myAvatar)public RoundedImageView myAvatar;
		/**
		 * Not public, but the binding class in the same package can still assign it.
		 */
		@InjectView(R.id.userAvatar)RoundedImageView userAvatar;
		
		/**
		 * inject must run here, before any field is read in getView.
		 */
		public ViewHolder(View view){
			ButterKnife.inject(this, view);
		}
	}
	
}
