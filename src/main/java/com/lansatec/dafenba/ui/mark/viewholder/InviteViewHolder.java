/*
 * Keeps the four views of one invite row, bound from the row view when the holder is constructed.
 */
package com.lansatec.dafenba.ui.mark.viewholder;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.lansatec.dafenba.R;

public class InviteViewHolder {

	@InjectView(R.id.user_avatar)
	public ImageView mImageView;

	@InjectView(R.id.name)
	public TextView nameText;

	@InjectView(R.id.introduce)
	public TextView introduceText;

	@InjectView(R.id.chkbox)
	public CheckBox inviteChk;
	
	/**
	 * Binding happens here, so every field is set once construction returns.
	 */
	public InviteViewHolder(View convertView) {
		ButterKnife.inject(this, convertView);
		
	}

}
