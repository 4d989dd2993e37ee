/*
 * Lists users who can be invited, each with an avatar, a name, an intro and a checkbox. The ids of
 * checked users are kept in chkedIds, so recycled rows show the right check state. The checkbox
 * listener is attached once per inflated row and reads the row's current position from the
 * checkbox tag. It reports each change to InviteCheckListener and updates the set. clearCheckedId
 * empties the set but does not redraw the list.
 */
package com.lansatec.dafenba.ui.mark.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CompoundButton;

import com.lansatec.dafenba.R;
import com.lansatec.dafenba.ui.mark.viewholder.InviteViewHolder;
import com.lansatec.dafenba.vo.User;
import com.squareup.picasso.Picasso;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class InviteAdapter extends BaseAdapter{
	
	private Context mContext;
	
	//data for show
	private List<User> mUsers;
	
	private InviteCheckListener mInviteCheckListener;
	
	/**
	 * Only the last bound holder; the checkbox listener does not depend on it because it works
	 * from buttonView.
	 */
	private InviteViewHolder mViewHolder;
	
	//save the id which checked
	private Set<Long> chkedIds = new HashSet<>();
	
	public InviteAdapter(Context context, List<User> data, InviteCheckListener inviteCheckListener){
		mUsers = data;
		mContext = context;
		mInviteCheckListener = inviteCheckListener;
	}

	@Override
	public int getCount() {
		return mUsers.size();
	}

	@Override
	public Object getItem(int position) {
		return mUsers.get(position);
	}

	@Override
	public long getItemId(int position) {
		return mUsers.get(position).getId();
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		if(convertView==null){
			convertView = LayoutInflater.from(mContext).inflate(R.layout.invite_item, null);
			mViewHolder = new InviteViewHolder(convertView);
			convertView.setTag(mViewHolder);
			mViewHolder.inviteChk.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
				
				@Override
				public void onCheckedChanged(CompoundButton buttonView,
						boolean isChecked) {
					// the position of the row now bound, not of the first bind (rows are recycled)
					int position = (Integer) buttonView.getTag();
					mInviteCheckListener.checkInvite(isChecked, mUsers.get(position).getId());;
					if(isChecked){
						chkedIds.add(mUsers.get(position).getId());
					}else{
						chkedIds.remove(Long.valueOf(mUsers.get(position).getId()));
					}
				}
			});
		}else{
			mViewHolder = (InviteViewHolder) convertView.getTag();
		}
		//照片
		Picasso.with(mContext).load(mUsers.get(position).getAvatar()).into(mViewHolder.mImageView);
		//姓名
		mViewHolder.nameText.setText(mUsers.get(position).getSrcName());
		//介绍
		mViewHolder.introduceText.setText(mUsers.get(position).getIntro());
		//check box
		boolean isChecked = chkedIds.contains(mUsers.get(position).getId());
		// The tag must be set before setChecked. If the recycled box changes state, setChecked
		// fires the listener, which reads this tag. The event is then applied to the current user,
		// re-adding or removing an id already in that state, instead of to the row's previous
		// user.
		mViewHolder.inviteChk.setTag(position);
		mViewHolder.inviteChk.setChecked(isChecked);
		return convertView;
	}
	
	/**
	 * Listeners are not notified and visible checkboxes keep their state until their rows are
	 * bound again.
	 */
	public void clearCheckedId(){
		chkedIds.clear();
	}
	
	
	public static interface InviteCheckListener {
		/**
		 * Called on every state change of a row's checkbox, including changes caused by setChecked
		 * while a row is bound.
		 */
		public void checkInvite(boolean isCheck, long userId);
	}

}
