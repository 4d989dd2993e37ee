/*
 * Backs a list of user rows with DesignMessage items, which the activity feeds through setList for
 * a refresh and addList for more pages. getView recycles row views through a tagged ViewHolder. It
 * fills in the name, expert badge, intro and avatar, and a follow button whose style and text come
 * from the item's flag. A button press logs the user in first if needed, then doAction picks
 * follow or unFollow from the flag. A successful server reply flips the flag on the item and
 * redraws the list, so the button changes with it.
 */
package com.lansatec.dafenba.discoversys.adapter;

import android.content.Context;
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
import com.lansatec.dafenba.common.service.UserService;
import com.lansatec.dafenba.dto.UserInfo;
import com.lansatec.dafenba.framework.core.JApplication;
import com.lansatec.dafenba.service.CallbackWrapper;
import com.lansatec.dafenba.service.DafenbaServiceSupport;
import com.lansatec.dafenba.ui.discover.dto.DesignMessage;
import com.lansatec.dafenba.utils.Util;
import com.lansatec.dafenba.vo.FollowData;
import com.lansatec.dafenba.vo.ResultDto;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit.RetrofitError;
import retrofit.client.Response;

public class BaseRankAdapter extends BaseAdapter {

    private Context mContext;
    /**
     * The adapter's own row list; callers' lists are copied into it and never kept.
     */
    private List<DesignMessage> mContents = new ArrayList<DesignMessage>();
    private UserService mUserService;


    public BaseRankAdapter(Context context) {
        mContext = context;
        // Used by getView and the follow calls to check login and the current user.
        mUserService = JApplication.getJContext().getServiceByInterface(UserService.class);
    }

    /**
     * A null list is ignored, leaving the current rows; otherwise the rows are replaced wholesale.
     */
    public void setList(List<DesignMessage> list) {
        if (list != null) {
            mContents.clear();
            mContents.addAll(list);
            notifyDataSetChanged();
        }
    }

    /**
     * Appends after the existing rows; the activity uses this for load-more pages.
     */
    public void addList(List<DesignMessage> list) {
        mContents.addAll(list);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mContents.size();
    }

    @Override
    public DesignMessage getItem(int position) {
        return mContents.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Row ids are plain positions, so they shift whenever the list is replaced.
        return position;
    }




    /**
     * Cached row views, stored as the row's tag so a recycled row skips the id lookups.
     */
    static class ViewHolder {
        @InjectView(R.id.iv_recent_avatar)
        ImageView mIvAvatar;
        @InjectView(R.id.tv_recent_name)
        TextView mTvName;
        @InjectView(R.id.tv_recent_msg)
        TextView mIvIntro;
        @InjectView(R.id.tv_follow)
        Button mBtnFollow;

        public ViewHolder(View view) {
            ButterKnife.inject(this, view);
        }
    }

    @Override
    public View getView(final int i, View view, ViewGroup viewGroup) {
        final ViewHolder viewHolder;
        // A new row is inflated only when there is none to reuse. Every field below is set on both
        // branches, so a reused row keeps nothing from its earlier item.
        if (view == null) {
            view = LayoutInflater.from(mContext).inflate(
                    R.layout.famousdesign_messages, null);
            viewHolder = new ViewHolder(view);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();

        }

        DesignMessage designMessage = getItem(i);
        viewHolder.mTvName.setText(designMessage.getNicename());
        // The expert drawable sits on the right of the name; 0 clears it on rows reused for
        // non-experts.
        viewHolder.mTvName.setCompoundDrawablesWithIntrinsicBounds(0, 0, designMessage.isExpert() ? R.drawable.experts:0, 0);
        viewHolder.mIvIntro.setText(designMessage.getIntro());
        if (designMessage.getHeadIconPath().startsWith("http://")) {
            Picasso.with(mContext)
                    .load(designMessage.getHeadIconPath())
                    .placeholder(mContext.getResources().getDrawable(R.drawable.avatar_default))
                    .into(viewHolder.mIvAvatar);
        } else {
            Picasso.with(mContext)
                    .load(System.getProperty("dafenba.media", "http://images.example") + "/avatar//" + designMessage.getHeadIconPath())
                    .placeholder(mContext.getResources().getDrawable(R.drawable.avatar_default))
                    .into(viewHolder.mIvAvatar);
        }
        //隐藏自己
        if (mUserService.isMyself(designMessage.getId())) {
            // INVISIBLE keeps the button's space, so the current user's own row lines up with the
            // others.
            viewHolder.mBtnFollow.setVisibility(View.INVISIBLE);
        } else {
            viewHolder.mBtnFollow.setVisibility(View.VISIBLE);
        }

        // A false flag shows the follow style and text, and a true flag shows the followed style.
        if (!designMessage.isFlag()) {
            viewHolder.mBtnFollow
                    .setBackgroundResource(R.drawable.shapeguanzhu);
            viewHolder.mBtnFollow.setTextColor(mContext.getResources()
                    .getColor(R.color.white));
            viewHolder.mBtnFollow.setText(mContext.getResources().getText(
                    R.string.follow));
        }
        else if(designMessage.isFlag()){
            viewHolder.mBtnFollow
                    .setBackgroundResource(R.drawable.shapenoguanzhu);
            viewHolder.mBtnFollow.setTextColor(mContext.getResources()
                    .getColor(R.color.white));
            viewHolder.mBtnFollow.setText(mContext.getResources().getText(
                    R.string.followed));
        }
        // The listener is replaced on each bind so it captures the row's current position i.
        viewHolder.mBtnFollow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!mUserService.isLogin()) {
                    // When logged out, the action runs only after a successful login; a null or
                    // failed result does nothing.
                    mUserService.login(mContext, new UserService.LoginCallback() {
                        @Override
                        public void onLogin(UserService.LoginResult result) {
                            if (result != null && result.isSuccess()) {
                                doAction(i);
                            }
                        }
                    });
                } else {
                    doAction(i);
                }
            }
        });
        return view;
    }

    /**
     * The item is read by position at the moment of the click or login result, and its flag
     * decides between unfollow and follow.
     */
    private void doAction(int i) {
        if (getItem(i).isFlag()) {
            unFollow(i, getItem(i));
        } else {
            follow(i, getItem(i));
        }
    }


    /**
     * pos is the position when the row was bound. The flag is set on the item that was followed,
     * even if the list was replaced before the reply arrives.
     */
    private void follow(final int pos, final DesignMessage designMessage) {

        // Only a successful reply sets the flag; an unsuccessful one shows the server's message.
        // Both redraw the list, and a network failure changes nothing.
        CallbackWrapper<ResultDto> callback = new CallbackWrapper<ResultDto>(this) {
            @Override
            public void onSuccess(ResultDto resultDto, Response response) {
                if (resultDto.result.success) {
                    designMessage.setFlag(true);
                    Util.startToast("关注成功~");
                } else {
                    Util.startToast(resultDto.result.msg);
                }
                notifyDataSetChanged();
            }

            @Override
            public void onFailed(RetrofitError retrofitError) {

            }
        };
        UserInfo user = mUserService.getUser();
        // The request names the logged-in user as source and the row's user as target.
        final FollowData follow = new FollowData();
        follow.srcId = Long.valueOf(user.getUserId());
        follow.srcName = user.getSrcName();
        follow.tgtId = designMessage.getId();
        follow.tgtName = designMessage.getNicename();
        // The follow request is sent from a new thread, and the outcome arrives only through the
        // callback.
        new Thread(new Runnable() {
            @Override
            public void run() {
                DafenbaServiceSupport.getInstance(mContext).friendInterface.followFriend(follow, callback);
            }
        }).start();
    }

    /**
     * Mirrors follow, clearing the flag on success. The request here is a map of ids, without
     * names.
     */
    private void unFollow(final int pos, DesignMessage designMessage) {

        CallbackWrapper<ResultDto> callback = new CallbackWrapper<ResultDto>(this) {
            @Override
            public void onSuccess(ResultDto resultDto, Response response) {
                if (resultDto.result.success) {
                    designMessage.setFlag(false);
                    Util.startToast("取消关注成功~");
                } else {
                    Util.startToast(resultDto.result.msg);
                }
                notifyDataSetChanged();
            }

            @Override
            public void onFailed(RetrofitError retrofitError) {

            }
        };
        UserInfo user = mUserService.getUser();

        // The server receives exactly two keys, srcId and tgtId, both as Long.
        Map<String,Long> requestMap = new HashMap<String, Long>();
        requestMap.put("srcId",Long.valueOf(user.getUserId()));
        requestMap.put("tgtId",designMessage.getId());
        // Unlike follow, this call is made on the calling thread, which is the click handler or
        // the login callback.
        DafenbaServiceSupport.getInstance(mContext).friendInterface.deleteFriend(requestMap,callback);
    }


}
