/*
 * Backs a list of sharing users held as ShareMessage entries, drawing each row's rank, name,
 * intro, count, avatar and a follow button. getView reuses rows through a ViewHolder kept in the
 * row's tag. It chooses the button's look and action from the stored login id: a logged-out user
 * is sent to the login screen, the user's own entry hides the button, and any other entry follows
 * or unfollows. follow and unFollow call the friend service on a new thread and pass success on to
 * the MasterClickInterface, which must be set first and is left to update the entries.
 */
package com.lansatec.dafenba.ui.discover.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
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
import com.lansatec.dafenba.ui.discover.dto.ShareMessage;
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

public class ShareMasterAdapter extends BaseAdapter {
    private Context context;
    private List<ShareMessage> contents;
    /**
     * Both fields are shared by all getView calls and overwritten on each one, so after binding
     * they hold the last row drawn, not any particular row.
     */
    ViewHolder viewHolder = null;
    ShareMessage shareMessage;

    /**
     * Receives the row position and server result after a successful call. The adapter never
     * changes an entry's flag itself, and the button only changes when getView binds the row
     * again, so the listener has to update the entry and refresh the list.
     */
    public interface MasterClickInterface {
        public void followResult(int pos,ResultDto result);
        public void cancelResult(int pos,ResultDto result);
    }

    /**
     * Must be set before any follow or unfollow succeeds, because the success callbacks call it
     * without a null check.
     */
    MasterClickInterface masterClickInterface;

    public ShareMasterAdapter(List<ShareMessage> content, Context context) {
        super();
        this.contents = content;
        this.context = context;
    }

    public void setMasterClickInterface(MasterClickInterface masterClickInterface) {
        this.masterClickInterface = masterClickInterface;
    }

    @Override
    public int getCount() {
        // The caller's list is kept as given, not copied, so its current contents are what the
        // rows show.
        return contents.size();
    }

    @Override
    public Object getItem(int position) {
        return contents.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids shift when entries are inserted or removed.
        return position;
    }

    @Override
    public View getView(final int i, View convertView, ViewGroup viewGroup) {

        // A recycled row keeps whatever state the last entry bound to it left, so each view
        // setting below has to be applied again for every row.
        if (convertView == null) {
            convertView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.sharemaster_messages, null);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        shareMessage = (ShareMessage) getItem(i);
        viewHolder.nameView.setText(shareMessage.getNicename());
        viewHolder.introView.setText(shareMessage.getIntro());
        viewHolder.countView.setText(String.valueOf(shareMessage.getCount()));
        viewHolder.numberView.setText(String.valueOf(shareMessage.getNumber()));

        // relative icon paths are resolved against the avatar host
        if (shareMessage.getHeadIconPath().startsWith("http://")) {
            Picasso.with(context).load(shareMessage.getHeadIconPath()).placeholder(context.getResources().getDrawable(R.drawable.avatar_default)).into(viewHolder.avatarImgView);
        } else {
            Picasso.with(context).load(System.getProperty("dafenba.media", "http://avatars.example") + "/avatar//" + shareMessage.getHeadIconPath()).placeholder(context.getResources().getDrawable(R.drawable.avatar_default)).into(viewHolder.avatarImgView);
        }
        // Read on every bind, so a login or logout shows on the next row that is drawn.
        long userId = SharedPreferencesUtils.getUserId(context);
        // not logged in: the follow button leads to the login screen
        if (userId < 1) {
                if (!shareMessage.isFlag()) {
                    viewHolder.followBtn.setBackgroundResource(R.drawable.shapeguanzhu);
                    viewHolder.followBtn.setTextColor(context.getResources().getColor(R.color.white));
                    viewHolder.followBtn.setText(context.getResources().getText(R.string.follow));
                } else if (shareMessage.isFlag()) {
                    viewHolder.followBtn.setBackgroundResource(R.drawable.shapenoguanzhu);
                    viewHolder.followBtn.setTextColor(context.getResources().getColor(R.color.white));
                    viewHolder.followBtn.setText(context.getResources().getText(R.string.followed));
                }
            // In the logged-out branch the flag only sets the button's look. A click always opens
            // the login screen and passes a caller name in the extras.
            viewHolder.followBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(context, ThirdLoginActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("key", "ShareMasterActivity");
                    intent.putExtras(bundle);
                    context.startActivity(intent);
                }
            });
        } else if (userId == shareMessage.getId()) {
            viewHolder.followBtn.setVisibility(View.GONE);
        } else {
            // Visibility is reset because a recycled row may still be hidden from an earlier
            // own-entry bind.
            viewHolder.followBtn.setVisibility(View.VISIBLE);
            if (!shareMessage.isFlag()) {
                viewHolder.followBtn.setBackgroundResource(R.drawable.shapeguanzhu);
                viewHolder.followBtn.setTextColor(context.getResources().getColor(R.color.white));
                viewHolder.followBtn.setText(context.getResources().getText(R.string.follow));
            } else if (shareMessage.isFlag()) {
                viewHolder.followBtn.setBackgroundResource(R.drawable.shapenoguanzhu);
                viewHolder.followBtn.setTextColor(context.getResources().getColor(R.color.white));
                viewHolder.followBtn.setText(context.getResources().getText(R.string.followed));
            }
            viewHolder.followBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The entry is fetched by position at click time rather than through the
                    // shareMessage field, which by then holds the last row bound. Its flag picks
                    // unfollow or follow.
                    if (((ShareMessage) getItem(i)).isFlag()) {
                        unFollow(i,(ShareMessage) getItem(i));
                    } else {
                        follow(i,(ShareMessage) getItem(i));
                    }
                }
            });
        }
        return convertView;
    }

    /**
     * Sends followFriend with the stored login record as source and the entry as target.
     */
    private void follow(final int pos,final ShareMessage shareMessage) {
        CallbackWrapper<ResultDto> callbackWrapper = new CallbackWrapper<ResultDto>(ShareMasterAdapter.this) {

            @Override
            public void onSuccess(ResultDto resultDto, Response response) {
                // The entry's flag is not changed here; updating it is left to followResult.
                masterClickInterface.followResult(pos,resultDto);
            }

            @Override
            public void onFailed(RetrofitError retrofitError) {
                // On failure only a toast is shown; the listener is not called and nothing is
                // retried.
                Util.startToast("网络原因,请稍后再试~");
            }
        };

        UserInfo userInfo = SharedPreferencesUtils.readSharedPreferences(context);
        final FollowData follow = new FollowData();
        follow.srcId = Long.valueOf(userInfo.getUserId());
        follow.srcName = userInfo.getSrcName();
        follow.tgtId = shareMessage.getId();
        follow.tgtName = shareMessage.getNicename();
        // Each click starts a new thread, and nothing stops repeated taps from sending several
        // requests.
        new Thread(new Runnable() {
            @Override
            public void run() {
                DafenbaServiceSupport.getInstance(context).friendInterface.followFriend(follow, callbackWrapper);
            }
        }).start();


    }
    /**
     * Works like follow, but sends only the two ids to deleteFriend, as srcId and tgtId keys in a
     * map, and reports through cancelResult.
     */
    private void unFollow(final int pos, final ShareMessage shareMessage){
        CallbackWrapper<ResultDto> callbackWrapper = new CallbackWrapper<ResultDto>(ShareMasterAdapter.this) {

            @Override
            public void onSuccess(ResultDto resultDto, Response response) {
                masterClickInterface.cancelResult(pos, resultDto);
            }

            @Override
            public void onFailed(RetrofitError retrofitError) {
                Util.startToast("网络原因,请稍后再试~");
            }
        };
        UserInfo userInfo = SharedPreferencesUtils.readSharedPreferences(context);
        final Map<String, Long> map = new HashMap<String, Long>();
        map.put("srcId", Long.valueOf(userInfo.getUserId()));
        map.put("tgtId", shareMessage.getId());
        new Thread(new Runnable() {
            @Override
            public void run() {
                DafenbaServiceSupport.getInstance(context).friendInterface.deleteFriend(map,callbackWrapper);
            }
        }).start();
    }

    /**
     * ButterKnife.inject fills these fields through the generated injector. The holder is stored
     * in the row's tag so recycled rows skip the lookups.
     */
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
        @InjectView(R.id.shareamountcount)
        TextView countView;
        @InjectView(R.id.share_count_icon)
        ImageView shareCountIconView;
        @InjectView(R.id.share_count)
        ImageView shareCountView;


        public ViewHolder(View view) {
            ButterKnife.inject(this, view);
        }
    }
}
