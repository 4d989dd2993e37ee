/*
 * Holds one row in the list of other users' marks, and acts as the OthersMarkView of its own
 * controller. The constructor binds the row's views and then creates the controller with this
 * holder as the view it drives. The controller then calls showReplyShortcutView,
 * hideReplyShortcutView and setupReplyShortCut to manage the reply rows under the mark.
 */
package com.lansatec.dafenba.ui.mark.viewholder;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.lansatec.dafenba.R;
import com.lansatec.dafenba.ui.mark.OthersMarkView;
import com.lansatec.dafenba.ui.mark.controller.OthersMarkController;
import com.lansatec.dafenba.ui.mark.controller.OthersMarkControllerImpl;
import com.lansatec.dafenba.ui.mark.dto.PostReply;
import com.lansatec.dafenba.ui.mark.dto.ResponseReply;
import com.makeramen.RoundedImageView;

import java.util.List;

public class OthersMarkViewHolder extends BaseViewHolder implements OthersMarkView{
	/**
	 * Created per holder, so each row has its own controller bound to its own views.
	 */
	private OthersMarkController mController;

	@InjectView(R.id.userAvatar)
	public RoundedImageView userAvatar;

	@InjectView(R.id.score)
	public TextView score;

	@InjectView(R.id.userName)
	public TextView userName;

	@InjectView(R.id.dateTime)
	public TextView dateTime;

	@InjectView(R.id.content)
	public TextView content;

	@InjectView(R.id.replyButton)
	public TextView replyButton;
	
	@InjectView(R.id.replyList)
	public LinearLayout replyListLayout;
	
	@InjectView(R.id.privateSuggestButton)
	public TextView privateSuggestButton;

	@InjectView(R.id.divider)
	public View dividerView;

	@InjectView(R.id.share)
	public ImageView share;

	public OthersMarkViewHolder(Context context, View view) {
		ButterKnife.inject(this, view);
		mContext = context;
		// Passing this lets the controller call back into the holder. It comes after inject so the
		// fields are bound before any callback can run.
		mController = new OthersMarkControllerImpl(mContext, this);
	}

	@Override
	public void showReplyShortcutView() {
		//由于并未加载新的视图，所以只需要显示新增或者移除新增的即可
		dividerView.setVisibility(View.GONE);
		// Clearing the list means a later setupReplyShortCut starts from an empty list.
		replyListLayout.removeAllViews();
	}

	@Override
	public void hideReplyShortcutView() {
		//由于并未加载新的视图，所以只需要显示新增或者移除新增的即可
		dividerView.setVisibility(View.VISIBLE);
		// This does the same clearing as the show method; the two differ only in the divider's
		// visibility.
		replyListLayout.removeAllViews();
	}

	@Override
	public void setupReplyShortCut(ResponseReply replyList) {
		// replyList must not be null. A null or empty postReplies list returns without adding any
		// rows.
		List<PostReply> postReplyList = replyList.postReplies;
		if(postReplyList == null || postReplyList.size() == 0) {
			return;
		}
		// Inflates one row per reply and appends it to whatever the list already holds. The row is
		// not filled with that reply's data, and only the show and hide methods empty the list.
		for(int i=0;i<postReplyList.size();i++) {
			View shortCutView = LayoutInflater.from(mContext).inflate(R.layout.activity_mark_main_marks_item_reply, null);		
			shortCutView.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Log.e("weibo", "hello.....");
					
				}
			});
			// Each row spans the full width of the list and takes its own height.
			LinearLayout.LayoutParams linearLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT);
			replyListLayout.addView(shortCutView,linearLayoutParams);
		}
	}
	
}
