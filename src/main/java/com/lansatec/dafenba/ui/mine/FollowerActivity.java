/*
 * Lists a user's followers, reusing UserFriendActivity with mType 2 and following FollowActivity's
 * layout and setup order. Here the follow button is driven by getFollowEachOther, a mutual-follow
 * flag, instead of hasRelationShip. When that flag is set, a tap calls deleteFriend; otherwise it
 * calls followFriend. Only one request runs at a time, because isProcessing is set before the call
 * and cleared in each callback.
 */
package com.lansatec.dafenba.ui.mine;

import android.os.Bundle;
import android.widget.ListView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.lansatec.dafenba.R;
import com.lansatec.dafenba.service.CallbackWrapper;
import com.lansatec.dafenba.service.DafenbaServiceSupport;
import com.lansatec.dafenba.ui.widget.pulltorefresh.PullToRefreshLayout;
import com.lansatec.dafenba.utils.SharedPreferencesUtils;
import com.lansatec.dafenba.utils.Util;
import com.lansatec.dafenba.vo.ResultDto;
import com.lansatec.dafenba.vo.User;

import retrofit.RetrofitError;
import retrofit.client.Response;

public class FollowerActivity extends UserFriendActivity {

    @InjectView(R.id.list_view) ListView listView;
    @InjectView(R.id.ptr_layout) PullToRefreshLayout mPtrRefreshLayout;

    public void onCreate(Bundle state) {
        super.onCreate(state);
        // Set before the parent's setup and load calls below run.
        mType = 2;
        setContentView(R.layout.user_friend);

        ButterKnife.inject(this);

        // Copied into the parent's fields so its refresh and load code work on these views.
        mListView = listView;
        super.mPtrRefreshLayout = mPtrRefreshLayout;
        // A missing extra gives 0; mIsMine is true only when the id equals the stored user id.
        mUserId = getIntent().getLongExtra("user_id", 0);
        mIsMine = mUserId == SharedPreferencesUtils.getUserId(this);
        onItemClick();
        setupPullToRefresh();
        retrieveData(false);
        configActionBar();
    }

    @Override protected void configActionBar() {
        super.configActionBar();
        if (mUserId == SharedPreferencesUtils.getUserId(this)) {
            mActionBar.setTitle("我的粉丝");
        } else {
            mActionBar.setTitle("TA的粉丝");
        }
    }

    @Override public void followOrUnFollow(int pos) {
        if (!isProcessing) {
            isProcessing = true;
            final User user = users.get(pos);
            // The mutual state picks the action: a follower already followed back is unfollowed,
            // and any other follower is followed.
            if (user.getFollowEachOther()) {
                unFollowCallback = new CallbackWrapper<ResultDto>(FollowerActivity.this) {
                    @Override public void onSuccess(ResultDto resultDto, Response response) {
                        isProcessing = false;
                        if (resultDto.result.success) {
                            // Unlike FollowActivity, a success shows no toast here; only a
                            // server-reported failure shows its message.
                            user.setFollowEachOther(false);
                            if (mAdapter != null) {
                                mAdapter.notifyDataSetChanged();
                            }
                        } else {
                            Util.startToast(resultDto.result.msg);
                        }
                    }

                    @Override public void onFailed(RetrofitError retrofitError) {
                        isProcessing = false;
                    }
                };
                DafenbaServiceSupport.getInstance(FollowerActivity.this).friendInterface.deleteFriend(getParams(user), unFollowCallback);
            } else {
                followCallback = new CallbackWrapper<ResultDto>(FollowerActivity.this) {
                    @Override public void onSuccess(ResultDto resultDto, Response response) {
                        isProcessing = false;
                        if (resultDto.result.success) {
                            user.setFollowEachOther(true);
                            if (mAdapter != null) {
                                mAdapter.notifyDataSetChanged();
                            }
                        } else {
                            Util.startToast(resultDto.result.msg);
                        }
                    }

                    // A network failure only releases the guard; the row keeps its old state and
                    // no message is shown.
                    @Override public void onFailed(RetrofitError retrofitError) {
                        isProcessing = false;
                    }
                };
                DafenbaServiceSupport.getInstance(FollowerActivity.this).friendInterface.followFriend(getFollowData(user), followCallback);
            }
        }
    }
}
