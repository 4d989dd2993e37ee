/*
 * Shows a user's profile page: it loads the user's details from the server, fills the header,
 * switches between the viewer's own page and someone else's, and routes the page's tiles to other
 * screens. onViewCreated binds the views, takes the user id from the arguments or from stored
 * preferences, and requests the details. A successful response runs setupUserInfo, which records
 * the userId and userName that the click handlers later read. On another user's page it also asks
 * whether the viewer follows that user, and followOrUnFollow flips isFollowed after each
 * successful request. EventBus delivers profile edits to onEvent, which redraws the page, and
 * network callbacks are unregistered in onStop and onDestroy.
 */
package com.lansatec.dafenba.ui.mine;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.lansatec.dafenba.BaseFragment;
import com.lansatec.dafenba.DafenbaApplication;
import com.lansatec.dafenba.R;
import com.lansatec.dafenba.common.service.PostService;
import com.lansatec.dafenba.common.service.UserService;
import com.lansatec.dafenba.dto.UserInfo;
import com.lansatec.dafenba.framework.core.JApplication;
import com.lansatec.dafenba.service.CallbackManager;
import com.lansatec.dafenba.service.CallbackWrapper;
import com.lansatec.dafenba.service.DafenbaServiceSupport;
import com.lansatec.dafenba.ui.mark.UserMarkListActivity;
import com.lansatec.dafenba.ui.msg.PrivateMsgActivity;
import com.lansatec.dafenba.utils.SharedPreferencesUtils;
import com.lansatec.dafenba.utils.Util;
import com.lansatec.dafenba.vo.FollowData;
import com.lansatec.dafenba.vo.ResponseIsFollow;
import com.lansatec.dafenba.vo.ResponseUser;
import com.lansatec.dafenba.vo.ResultDto;
import com.lansatec.dafenba.vo.User;
import com.makeramen.RoundedImageView;
import com.squareup.picasso.Picasso;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.Map;

import retrofit.RetrofitError;
import retrofit.client.Response;

public class UserHomePageFragment extends BaseFragment {

	/**
	 * Passed to the login screen under "key", so the login screen can tell that it was started
	 * from this page.
	 */
	public static final String KEY = "USERHOMEPAGEFRAGMENT";
	@InjectView(R.id.homepage)
	LinearLayout mHomePageLayout;
	@InjectView(R.id.avatar)
	RoundedImageView mAvatarView;
	@InjectView(R.id.name)
	TextView mNameView;
	@InjectView(R.id.location)
	TextView mLocation;
	@InjectView(R.id.gender)
	ImageView mGenderView;
	@InjectView(R.id.experts)
	ImageView mExpertsView;
	@InjectView(R.id.intro)
	TextView mIntro;
	@InjectView(R.id.editProfile)
	LinearLayout mEditLayout;
	@InjectView(R.id.follow)
	TextView mFollowView;
	// home page的follow按钮的icon
	@InjectView(R.id.follow_icon)
	ImageView followIcon;
	@InjectView(R.id.followAndMsg)
	LinearLayout mFollowAndMsgLayout;

	@InjectView(R.id.gallery_title)
	TextView mGalleryTitle;

	@InjectView(R.id.gallary_show)
	LinearLayout galleryShowLayout;

	@InjectView(R.id.user_gallary_show_icon)
	ImageView gallaryShowIcon;

	@InjectView(R.id.honor_title)
	TextView mHonorTitle;

	@InjectView(R.id.following_title)
	TextView mFollowingTitle;

	@InjectView(R.id.follower_title)
	TextView mFollowerTitle;

	@InjectView(R.id.favorite_title)
	TextView mFavoriteTitle;

	@InjectView(R.id.activity_title)
	TextView mActivityTitle;

	/**
	 * Each title array must hold six entries in the order initHomePageTitle reads them: gallery,
	 * honor, following, followers, favorites, activity.
	 */
	String[] myHomePageTitle = { "求打分", "我的荣誉", "我的关注", "我的粉丝", "我的收藏", "我的动态" };

	String[] othersHomePageTitle = { "求打分", "TA的荣誉", "TA的关注", "TA的粉丝", "TA的收藏", "TA的动态" };
	private boolean isFollowed; // 当前用户是否已关注该用户
	/**
	 * Stays 0 until setupUserInfo copies in the loaded user's id, so tapping a tile before the
	 * details arrive sends user_id 0.
	 */
	private long userId = 0;
	private UserService userService;
	/**
	 * Set only by a successful detail response. onEvent treats null as "nothing loaded yet".
	 */
	private User user;

	@InjectView(R.id.activity)
	LinearLayout mActivity;
	private String userName;


	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// With a null root, the layout parameters on the root of user_homepage are not resolved
		// against container.
		View view = inflater.inflate(R.layout.user_homepage, null);

		return view;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Registered here and unregistered in onDestroy, so the fragment receives onEvent updates
		// for its whole lifetime, including while it is stopped.
		userService = JApplication.getJContext().getServiceByInterface(UserService.class);
		EventBus.getDefault().register(this);
	}

	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// The views must be bound before any callback below can touch them.
		ButterKnife.inject(this, view);
		Bundle bundle = getArguments();
		// The callback is owned by the fragment, so CallbackManager.unregister(this) in onStop and
		// onDestroy covers it. A failed request does nothing, and the page keeps its layout
		// defaults.
		CallbackWrapper<ResponseUser> callback = new CallbackWrapper<ResponseUser>(this) {
			@Override
			public void onSuccess(ResponseUser responseUser, Response response) {

				if (responseUser.result.success) {
					user = responseUser.user;
					setupUserInfo(user);
				} else {
					Util.startToast(responseUser.result.msg);
				}

			}

			@Override
			public void onFailed(RetrofitError err) {

			}
		};
		if (bundle == null) {
			// 当bundle为null,从sharedpreference中读取用户信息，填充页面
			long userId = SharedPreferencesUtils.getUserId(getActivity());
			if (userId > 0) {
				view.setPadding(0, 0, 0, Util.dip2px(getSherlockActivity(), 55));
				retrievUserInfo(userId, callback);
			}

		} else {
			// getLong returns 0 when the key is missing, so an argument bundle without user_id
			// requests user 0.
			long userId = bundle.getLong("user_id");
			retrievUserInfo(userId, callback);
		}
	}

	/**
	 * 查看用户自拍相说有图片
	 */
	private void viewUserShowGallery() {
		Intent intent = new Intent(getSherlockActivity(), UserPhotoActivity.class);
		intent.putExtra("user_id", userId);
		intent.putExtra("flag", PostService.SHOW_FLAG);
		startActivity(intent);
	}

	/**
	 * Can run again on the same views when called from onEvent, so each branch below sets
	 * visibility in both directions rather than relying on the layout defaults.
	 */
	private void setupUserInfo(User user) {

		mNameView.setText(user.getSrcName());
		if (TextUtils.isEmpty(user.getAddress())) {
			mLocation.setVisibility(View.GONE);
		} else {
			if (mLocation.getVisibility() == View.GONE) {
				mLocation.setVisibility(View.VISIBLE);
			}
			mLocation.setText(user.getAddress());
		}
		mIntro.setText(user.getIntro());
		// An empty URL loads the bundled default avatar. Otherwise the default is shown as a
		// placeholder until the download finishes.
		String avatarUrl = Util.getFullAvatarUrlByName(user.getAvatar());
		if (TextUtils.isEmpty(avatarUrl)) {
			Picasso.with(getActivity()).load(R.drawable.avatar_default).into(mAvatarView);
		} else {
			Picasso.with(getActivity()).load(avatarUrl).placeholder(R.drawable.avatar_default).into(mAvatarView);
		}
		userId = user.getId();
		// A positive source selects srcName as the name used for private messages and follow
		// requests; any other value uses the account name. The header always shows srcName either
		// way.
		if (user.getSource() > 0) {
			userName = user.getSrcName();
		} else {
			userName = user.getName();
		}

		if (userId == SharedPreferencesUtils.getUserId(getActivity())) {
			// 如果当前查看之人的id是当前用户（自己）的id的话,显示"我的首页"
			mEditLayout.setVisibility(View.VISIBLE);
			mFollowAndMsgLayout.setVisibility(View.GONE);
			initHomePageTitle(myHomePageTitle);
		} else {
			// 否则显示“他的首页
			mEditLayout.setVisibility(View.GONE);
			mFollowAndMsgLayout.setVisibility(View.VISIBLE);
			initHomePageTitle(othersHomePageTitle);
			Map<String, Object> params = new HashMap<String, Object>();
			params.put("srcId", SharedPreferencesUtils.getUserId(getSherlockActivity()));// 发送者id一定是当前用户
			params.put("tgtId", user.getId());// 被关注者id
			// Tied to this page's follow button: dropped when the page is destroyed, kept through a
			// stop so the state still shows when the page comes back.
			CallbackWrapper<ResponseIsFollow> callback = new CallbackWrapper<ResponseIsFollow>(mFollowView) {
				@Override
				public void onSuccess(ResponseIsFollow isFollow, Response response) {
					// Sets the state that followOrUnFollow uses to choose between follow and
					// unfollow. Until this response arrives, isFollowed keeps its default of
					// false.
					isFollowed = isFollow.result.followed;
					if (isFollowed) {
						mFollowView.setText("已关注");
						followIcon.setImageDrawable(getResources().getDrawable(R.drawable.followed_without_border));
					} else {
						mFollowView.setText("关注");
						followIcon.setImageDrawable(getResources().getDrawable(R.drawable.follow_without_border));
					}
				}

				@Override
				public void onFailed(RetrofitError err) {

				}
			};
			DafenbaServiceSupport.getInstance(getSherlockActivity()).friendInterface.isFollow(params, callback);
		}

		// Tag 1 shows the experts badge in place of the gender icon and enables the show-photo
		// gallery. Any other tag reverses both and removes the click handler, so the tile does
		// nothing when tapped.
		if (user.getTag() == 1) {
			if (mExpertsView.getVisibility() == View.GONE) {
				mExpertsView.setVisibility(View.VISIBLE);
			}
			if (mGenderView.getVisibility() == View.VISIBLE) {
				mGenderView.setVisibility(View.GONE);
			}

			gallaryShowIcon.setImageDrawable(getResources().getDrawable(R.drawable.photo_show_icon));

			galleryShowLayout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					viewUserShowGallery();
				}
			});

		} else {
			gallaryShowIcon.setImageDrawable(getResources().getDrawable(R.drawable.photo_show_disable_icon));
			if (mExpertsView.getVisibility() == View.VISIBLE) {
				mExpertsView.setVisibility(View.GONE);
			}
			if (mGenderView.getVisibility() == View.GONE) {
				mGenderView.setVisibility(View.VISIBLE);

			}
			galleryShowLayout.setOnClickListener(null);

		}
	}

	/**
	 * The id is boxed into the map under userId. The result goes to callback rather than being
	 * returned.
	 */
	private void retrievUserInfo(long userId, CallbackWrapper<ResponseUser> callback) {
		Map<String, Long> params = new HashMap<String, Long>();
		params.put("userId", userId);
		DafenbaServiceSupport.getInstance(getActivity()).userInterface.getUserDetail(params, callback);
	}

	/**
	 * Writes the six section titles from fixed positions. An array shorter than six throws
	 * ArrayIndexOutOfBoundsException.
	 */
	private void initHomePageTitle(String[] arr) {
		mGalleryTitle.setText(arr[0]);
		mHonorTitle.setText(arr[1]);
		mFollowingTitle.setText(arr[2]);
		mFollowerTitle.setText(arr[3]);
		mFavoriteTitle.setText(arr[4]);
		mActivityTitle.setText(arr[5]);
	}

	/**
	 * 处理用户的关注和取消关注请求
	 */
	@OnClick(R.id.follow)
	public void followOrUnFollow() {
		// 先检查若当前用户没有登录，转向登录页面
		if (!checkIfNeedLogin()) {
			// isFollowed is read again when the response arrives, before it is flipped, so the
			// toast and icon describe the request just made. Example: with isFollowed true,
			// deleteFriend is sent; on success the icon becomes follow_without_border and
			// isFollowed becomes false. A refusal from the server shows its message and leaves
			// isFollowed unchanged.
			CallbackWrapper<ResultDto> callbackWrapper = new CallbackWrapper<ResultDto>(this) {
				@Override
				public void onSuccess(ResultDto resultDto, Response response) {
					if (resultDto.result.success) {
						// 操作成功后返回成功消息，若为已关注就显示取消关注操作成功，否则显示关注操作成功
						if (isFollowed) {
							Util.startToast(getResources().getString(R.string.unfollow_suc));
							mFollowView.setText(getResources().getString(R.string.following));
							followIcon.setImageDrawable(getResources().getDrawable(R.drawable.follow_without_border));
						} else {
							Util.startToast(getResources().getString(R.string.follow_suc));
							mFollowView.setText(getResources().getString(R.string.followed));
							followIcon.setImageDrawable(getResources().getDrawable(R.drawable.followed_without_border));
						}
						isFollowed = !isFollowed;
					} else {
						Util.startToast(resultDto.result.msg);
					}
				}

				@Override
				public void onFailed(RetrofitError err) {
				}
			};
			// selfName is used only by the follow request.
			String selfName = SharedPreferencesUtils.readSharedPreferences(getSherlockActivity()).getSrcName();
			if (isFollowed) {
				// 若当前用户已关注user,则follow按钮此时显示为取消关注按钮，点击这个按钮做取消关注的操作
				unFollowUser(SharedPreferencesUtils.getUserId(getSherlockActivity()),
						userId, callbackWrapper);
			} else {
				// 当前用户未关注user
				followUser(SharedPreferencesUtils.getUserId(getSherlockActivity()), selfName, userId,
						userName, callbackWrapper);
			}

		}

	}

	/**
	 * Packs both ids and both names into FollowData and posts it. The caller's callback handles
	 * the result.
	 */
	private void followUser(long srcUserId, String srcUserName, long tgtUserId, String tgtUserName,
			CallbackWrapper<ResultDto> callbackWrapper) {
		FollowData followData = new FollowData();
		followData.srcId = srcUserId;
		followData.srcName = srcUserName;
		followData.tgtName = tgtUserName;
		followData.tgtId = tgtUserId;
		DafenbaServiceSupport.getInstance(getSherlockActivity()).friendInterface.followFriend(followData, callbackWrapper);
	}

	/**
	 * 
	 * @param srcUserId
	 *            当前用户id
	 * @param tgtUserId
	 *            需要取消关注的user id
	 * @param callbackWrapper
	 */
	private void unFollowUser(long srcUserId, long tgtUserId, CallbackWrapper<ResultDto> callbackWrapper) {
		// Unlike the follow request, the ids are sent as strings in a map.
		Map<String, String> params = new HashMap<String, String>();
		params.put("srcId", String.valueOf(srcUserId));// 发送者id一定是当前用户id
		params.put("tgtId", String.valueOf(tgtUserId));// 被关注者id
		DafenbaServiceSupport.getInstance(getSherlockActivity()).friendInterface.deleteFriend(params, callbackWrapper);
	}

	/**
	 * 私信
	 */
	@OnClick(R.id.msg)
	public void msg() {
		SharedPreferencesUtils.readSharedPreferences(DafenbaApplication.instance.getApplicationContext());
		// 先检查若当前用户没有登录，转向登录页面
		if (!checkIfNeedLogin()) {
			Intent intent = new Intent(getSherlockActivity(), PrivateMsgActivity.class);
			Bundle bundle = new Bundle();
			// The message screen receives the other user's id under hisId and the name chosen in
			// setupUserInfo under userName.
			bundle.putLong("hisId", userId);
			bundle.putString("userName", userName);
			intent.putExtras(bundle);
			startActivity(intent);
		}
	}

	/**
	 * 检查当前用户是否登陆，未登录的话跳转到登录页面
	 */
	private boolean checkIfNeedLogin() {
		// Returns true when no stored user info exists, after starting the login screen. Callers
		// go ahead only when it returns false.
		UserInfo userInfo = SharedPreferencesUtils.readSharedPreferences(DafenbaApplication.instance.getApplicationContext());
		// 若当前用户未登录，跳转到登录页面
		if (userInfo == null) {
			Intent intent = new Intent(getSherlockActivity(), com.lansatec.dafenba.usersys.activity.ThirdLoginActivity.class);
			Bundle bundle = new Bundle();
			bundle.putString("key", KEY);
			intent.putExtras(bundle);
			startActivity(intent);
			return true;
		}
		return false;
	}

	// 查看画廊
	@OnClick(R.id.gallery)
	public void viewUserGallery() {
		Intent intent = new Intent(getSherlockActivity(), UserPhotoActivity.class);
		intent.putExtra("user_id", userId);
		// GRADE_FLAG opens the same photo screen as viewUserShowGallery, which passes SHOW_FLAG
		// instead.
		intent.putExtra("flag", PostService.GRADE_FLAG);
		startActivity(intent);
	}

	// 查看评分列表
	@OnClick(R.id.gradelist)
	public void viewGradeList() {
		Intent intent = new Intent(getSherlockActivity(), UserMarkListActivity.class);
		intent.putExtra("user_id", userId);
		startActivity(intent);
	}

	// 查看荣誉
	@OnClick(R.id.honor)
	public void viewUserHonor() {
		Intent intent = new Intent(getSherlockActivity(), UserhonoursActivity.class);
		intent.putExtra("user_id", userId);
		startActivity(intent);
	}

	// 查看关注列表
	@OnClick(R.id.followinglist)
	public void viewFollowList() {
		Intent intent = new Intent(getSherlockActivity(), FollowActivity.class);
		intent.putExtra("user_id", userId);
		startActivity(intent);
	}

	// 查看粉丝列表
	@OnClick(R.id.followerlist)
	public void viewFollowerList() {
		Intent intent = new Intent(getSherlockActivity(), FollowerActivity.class);
		intent.putExtra("user_id", userId);
		startActivity(intent);
	}

	@OnClick(R.id.editProfile)
	// 修改个人信息
	public void editUserProfile() {
		Intent intent = new Intent(getSherlockActivity(), EditInfoActivity.class);
		startActivity(intent);
	}

	@OnClick(R.id.activity)
	void showNews() {
		// Looks the service up again rather than using the field set in onCreate; both come from
		// the same getServiceByInterface call.
		UserService userService = JApplication.getJContext().getServiceByInterface(UserService.class);

	    userService.showNews(getSherlockActivity(), userId);
	}

	@Override
	public void onStop() {
		// Unregisters the callbacks keyed to the fragment, namely the user-detail and
		// follow/unfollow callbacks, each time the page stops.
		CallbackManager.getInstance().unregister(this);
		super.onStop();
	}

	@Override
	public void onPause() {
		super.onPause();
		// Paired with onPageStart in onResume under the same page name, so analytics time only the
		// span in which the page is visible.
		MobclickAgent.onPageEnd("UserHomePage");
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("UserHomePage");
	}

	/**
	 * Event type posted on EventBus when a profile is edited. onEvent receives it by matching this
	 * parameter type.
	 */
	public interface UpdateUserInfoInterface {
		com.lansatec.dafenba.dto.User getUser();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Matches the register call in onCreate. The three unregister calls cover the bus and both
		// callback owners used in this class: the fragment and mFollowView.
		EventBus.getDefault().unregister(this);
		CallbackManager.getInstance().unregister(this);
		CallbackManager.getInstance().unregister(mFollowView);
	}

	/**
	 * Only a page that has loaded the edited user (same id) takes the change; other pages ignore
	 * it. Only name, avatar and gender are copied before the whole page is redrawn.
	 */
	public void onEvent(final UpdateUserInfoInterface updateUserInfoInterface) {
		com.lansatec.dafenba.dto.User editedUser = updateUserInfoInterface.getUser();
		if (this.user == null || this.user.getId() != editedUser.getId()) {
			return;
		}
		this.user.setSrcName(editedUser.getSrcName());
		this.user.setAvatar(editedUser.getAvatar());
		this.user.setGender(editedUser.getGender());
		setupUserInfo(this.user);
	}
}
