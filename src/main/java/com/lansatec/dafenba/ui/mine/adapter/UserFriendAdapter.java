/*
 * Shows a list of users, one row each with avatar, display name and an expert or normal-user
 * label. When isMine is set, each row also gets a relationship icon. Its image depends on mutual
 * following and on type, and tapping it passes the row position to the hosting activity's
 * followOrUnFollow. The constructor casts the activity to UserFriendActivity, so the adapter only
 * works when created by that activity.
 */
package com.lansatec.dafenba.ui.mine.adapter;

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

import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.lansatec.dafenba.R;
import com.lansatec.dafenba.ui.mine.UserFriendActivity;
import com.lansatec.dafenba.utils.Util;
import com.lansatec.dafenba.vo.User;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

public class UserFriendAdapter extends BaseAdapter {

    private Context context;

    /**
     * Replaced by the constructor's list, which is held by reference rather than copied.
     */
    private List<User> userList = new ArrayList<User>();

    private LayoutInflater layoutInflater;

    /**
     * In getView, 1 and 2 choose which relationship icon a non-mutual user gets.
     */
    private int type;

    private boolean isMine;

	private UserFriendInterface userFriendInterface;

    public UserFriendAdapter(SherlockFragmentActivity context, List<User> userList, int type, boolean isMine) {
        this.userList = userList;
        this.context = context;
        this.layoutInflater = LayoutInflater.from(context);
        this.type = type;
        this.isMine = isMine;
		userFriendInterface = (UserFriendActivity) context;
    }

    @Override
    public int getCount() {
        return userList.size();
    }

    @Override
    public Object getItem(int position) {
        return userList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Uses the user's own id instead of the position, so ids stay tied to users when the list
        // changes.
        return userList.get(position).getId();
    }

    @Override
    public View getView(final int position, View view, ViewGroup parent) {
        final ViewHolder holder;
        if (view == null) {
            view = layoutInflater.inflate(R.layout.friend_item, null);
            holder = new ViewHolder(view);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        User userInfo = userList.get(position);
        /** 设置头像 **/
        String avatar = Util.getFullAvatarUrlByName(userInfo.getAvatar());
        // Falls back to the bundled default avatar when the full URL comes back empty.
        if(!TextUtils.isEmpty(avatar)){
        	Picasso.with(context).load(avatar).into(holder.avatarImg);
        }else {
			Picasso.with(context).load(R.drawable.avatar_default).into(holder.avatarImg);
		}
        
        String name = userInfo.getName();
        // A positive source means the user's srcName is shown in place of name.
        if (userInfo.getSource() > 0) {
            name = userInfo.getSrcName();
        }
        holder.userNameView.setText(name);

        // tag 1: expert user
        if (userInfo.getTag() == 1) {
            holder.expertsView.setVisibility(View.VISIBLE);
            holder.identityView.setText(context.getResources().getString(R.string.experts));
            holder.identityView.setTextColor(context.getResources().getColor(R.color.orange));
        } else {
            holder.expertsView.setVisibility(View.GONE);
            holder.identityView.setText(context.getResources().getString(R.string.normal_user));
            holder.identityView.setTextColor(context.getResources().getColor(R.color.desc_color));
        }

        // Icon choice example: a mutual follow always shows follow_each_other. Otherwise type 1
        // shows followed if hasRelationShip is true and follow if not, and type 2 always shows
        // follow.
        if (isMine) {
            holder.relationShipView.setVisibility(View.VISIBLE);
            if (userInfo.getFollowEachOther()) {
            	Picasso.with(context).load(R.drawable.follow_each_other).into(holder.relationShipView);
            } else if (type == 1) {
                if (userInfo.hasRelationShip()) {
                	Picasso.with(context).load(R.drawable.followed).into(holder.relationShipView);
                } else {
                	Picasso.with(context).load(R.drawable.follow).into(holder.relationShipView);
                }
            } else if (type == 2) {
            	Picasso.with(context).load(R.drawable.follow).into(holder.relationShipView);
            }

            // The listener is bound again each time so the callback gets this row's current
            // position.
            holder.relationShipView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
					userFriendInterface.followOrUnFollow(position);
                }
            });
        } else {
        	// Clearing the listener as well as hiding the icon keeps a hidden view from calling
        	// back.
        	holder.relationShipView.setOnClickListener(null);
            holder.relationShipView.setVisibility(View.GONE);
        }
		return view;
    }

    /**
     * An inner class, unlike PhotoAdapter's static holder, so each holder also keeps a reference
     * to its adapter.
     */
    class ViewHolder {
    	@InjectView(R.id.avatar)
        public ImageView avatarImg;

        @InjectView(R.id.userName)
        public TextView userNameView;

        @InjectView(R.id.identity)
		public TextView identityView;

        @InjectView(R.id.experts)
        public ImageView expertsView;

        @InjectView(R.id.relationship)
        public ImageView relationShipView;

		public ViewHolder(View view) {
			ButterKnife.inject(this, view);
		}
    }

	/**
	 * The hosting UserFriendActivity implements this to perform the follow or unfollow for the
	 * tapped row.
	 */
	public interface UserFriendInterface{
		void followOrUnFollow(int position);
	}
}
