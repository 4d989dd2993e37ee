/*
 * Shows the result of a photo post. onCreate reads a PostAddRequest, an image uri and an optional
 * decibel value from the intent extras, fills the detail views and starts a Picasso load into the
 * target field. When the bitmap arrives it is sized to the page width, and showPrompt schedules a
 * popup reporting the decibel value. Non-SHOW posts also get the invite panel and a share button,
 * whose share panel routes its buttons back to onClick.
 */
package com.lansatec.dafenba.ui.photo;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.lansatec.dafenba.BaseActivity;
import com.lansatec.dafenba.DafenbaApplication;
import com.lansatec.dafenba.R;
import com.lansatec.dafenba.common.bean.http.request.PostAddRequest;
import com.lansatec.dafenba.postsys.enums.PostType;
import com.lansatec.dafenba.ui.main.PopupFactory;
import com.lansatec.dafenba.ui.mark.ActivityHelper;
import com.lansatec.dafenba.ui.mark.InviteActivity;
import com.lansatec.dafenba.ui.mark.dto.InviteDto;
import com.lansatec.dafenba.ui.mine.DecibelEventActivity;
import com.lansatec.dafenba.utils.Constants;
import com.lansatec.dafenba.utils.ShareBean;
import com.lansatec.dafenba.utils.ShareFrom;
import com.lansatec.dafenba.utils.SharePanelPopupWindow;
import com.lansatec.dafenba.utils.ShareUtil;
import com.lansatec.dafenba.utils.Util;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.bean.SHARE_MEDIA;

public class PhotoSuccessActivity extends BaseActivity implements View.OnClickListener {

	@InjectView(R.id.img)
	public ImageView mImageView;

	@InjectView(R.id.comment)
	public TextView commentView;

	@InjectView(R.id.detail_name)
	public TextView detailNameView;

	@InjectView(R.id.detail_brand)
	public TextView brandView;

	@InjectView(R.id.detail_texture)
	public TextView textureView;

	@InjectView(R.id.detail_high_light)
	public TextView hightLightView;

	@InjectView(R.id.detail_buy_url)
	public TextView buyUrlView;

	
	@InjectView(R.id.action_after_marked_item_invite)
	public LinearLayout actionAfterMarkedItemLayout;

	/**
	 * Set only when the post extra is a PostAddRequest; the share branch of onClick reads it.
	 */
	private PostAddRequest post;


    /**
     * Copied from post.id in onCreate, and stays 0 when no post was supplied. It is sent with both
     * invites and every share.
     */
    private long postId;
    /**
     * imgUrl is filled by the share branch of onClick; targetUrl is a fixed base ending in postId=
     * and is passed unchanged to each ShareBean.
     */
    private String imgUrl,targetUrl="http://app.example/web/index.jsp?postId=";

    private String title;
	
	private long shareId;
	
	/**
	 * Static, so the value outlives this activity: when an intent has no decibel extra, the value
	 * left by an earlier instance goes into the prompt.
	 */
	public static int decibel = 0;
	
	private String content;
	private SharePanelPopupWindow mShareWindow;
	private Handler handler;
	private PopupWindow promptWindow;


	/**
	 * Replaces the title with the mark_actionbar custom view; onCreate later finds the share
	 * button and title inside it, so this must run before those lookups.
	 */
	@Override
	protected void configActionBar()
	{
		super.configActionBar();
		mActionBar.setDisplayShowTitleEnabled(false);
		mActionBar.setDisplayShowCustomEnabled(true);
		mActionBar.setCustomView(R.layout.mark_actionbar);
	}
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_photo_suc);
		configActionBar();
		// Must follow setContentView, because injection finds the annotated views in the content
		// just set.
		ButterKnife.inject(this);

		// getExtras() is read without a check, so the activity needs extras. A bundle without a
		// post leaves the image and detail views empty.
		Object obj = getIntent().getExtras().get("post");
		if(getIntent().getExtras().get("decibel") != null){
			decibel = (Integer) getIntent().getExtras().get("decibel");
		}
		if (obj != null && obj instanceof PostAddRequest) {
			post = (PostAddRequest) obj;
			// SHOW posts only hide the invite panel. Other posts show it, reveal the share button
			// and send its taps to onClick.
			if(post.flag == PostType.SHOW.getType()){
				actionAfterMarkedItemLayout.setVisibility(View.GONE);
			}else{
				if(actionAfterMarkedItemLayout.getVisibility()==View.GONE)
					actionAfterMarkedItemLayout.setVisibility(View.VISIBLE);
				mActionBar.getCustomView().findViewById(R.id.share).setVisibility(View.VISIBLE);
				mActionBar.getCustomView().findViewById(R.id.share).setOnClickListener(this);
			}
            postId= post.id;

            // The uri extra is cast to Uri. The image goes to target rather than mImageView, so
            // the view can be resized before the bitmap is set.
            Picasso.with(this).load((Uri)getIntent().getExtras().get("uri")).into(target);


			commentView.setText(post.comment);
			detailNameView.setText(post.title);
			brandView.setText(post.brand);
			textureView.setText(post.texture);
			hightLightView.setText(post.highlight);
			buyUrlView.setText(post.buyUrl);
		}

        ((TextView)mActionBar.getCustomView().findViewById(R.id.title)).setText("上传照片成功");
	}

	/**
	 * Both invite methods build the same InviteDto and differ only in type; postId is 0 if
	 * onCreate found no post.
	 */
	@OnClick(R.id.invite_advice)
	public void inviteAdvice() {
		InviteDto inviteDto = new InviteDto();
		inviteDto.type = Constants.INVITE_ADVICE;
        inviteDto.postId = postId;
		ActivityHelper.goToActivity(this, InviteActivity.class, inviteDto);
	}
	
	@OnClick(R.id.invite_grade)
	public void inviteGrade() {
		InviteDto inviteDto = new InviteDto();
		inviteDto.type = Constants.INVITE_GRADE;
        inviteDto.postId = postId;
		ActivityHelper.goToActivity(this, InviteActivity.class, inviteDto);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Cancels the delayed prompt if it has not run yet and closes one already shown, so
		// neither outlives the activity.
		if (handler != null) handler.removeCallbacksAndMessages(null);
		if (promptWindow != null && promptWindow.isShowing()) promptWindow.dismiss();
	}

    /**
     * Waits 200 ms on a new Handler, then inflates photo_suc_dialog. It fills the view with the
     * post_suc string formatted with decibel and parsed as HTML, and shows it centred over
     * targetView. Each call replaces handler, so onDestroy cancels only the latest pending prompt.
     */
    public void showPrompt(final int decibel,final ImageView targetView) {
        handler = new Handler();
        handler.postDelayed(new Runnable() {

            @Override
            public void run() {
                LayoutInflater mInflater = LayoutInflater.from(PhotoSuccessActivity.this.getApplicationContext());
                View mview = mInflater.inflate(R.layout.photo_suc_dialog, null);
                TextView tv = (TextView) mview.findViewById(R.id.suc_prompt);
                tv.setText(Html.fromHtml(getResources().getString(R.string.post_suc, decibel)));
                final PopupWindow popupWindow = promptWindow = PopupFactory.initPopupWindow(getApplicationContext(), mview);
                if (!popupWindow.isShowing()) {
                    popupWindow.showAtLocation(targetView, Gravity.CENTER, 0, 0);
                }
                mview.findViewById(R.id.view_decibel).setOnClickListener(new View.OnClickListener() {
                    
                    @Override
                    public void onClick(View v) {
                        ActivityHelper.goToActivity(PhotoSuccessActivity.this, DecibelEventActivity.class);
                        if(popupWindow.isShowing()){
                            popupWindow.dismiss();
                        }
                    }
                });
            }
        }, 200);

    }

    /**
     * Held in a field because Picasso keeps only a weak reference to a Target. Only the loaded
     * callback acts, so a failed load leaves the image empty and shows no prompt.
     */
    private Target target = new Target(){

        @Override
        public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
            // Subtracting 60 covers the 30 left and 30 right margins set below, and the height
            // keeps the bitmap's aspect ratio. Example: a page width of 1080 and a 2000x1500
            // bitmap give width 1020 and height 1020 / 2000 * 1500 = 765.
            int screenWidth = ((DafenbaApplication)getApplication()).getPageWidth() - 60;
            int imageViewHeight = (int) (screenWidth / (double)bitmap.getWidth() * bitmap.getHeight());
            LinearLayout.LayoutParams para = new LinearLayout.LayoutParams(screenWidth, imageViewHeight);
            para.setMargins(30, 30, 30, 30);
            mImageView.setLayoutParams(para);

            mImageView.setImageBitmap(bitmap);
            showPrompt(decibel, mImageView);
        }

        @Override
        public void onBitmapFailed(Drawable drawable) {

        }

        @Override
        public void onPrepareLoad(Drawable drawable) {

        }
    };

	/**
	 * Handles the action bar share button and the share panel's buttons, since the panel is opened
	 * with this activity as its listener. The share case must run first: it sets title, shareId,
	 * imgUrl and content, which each platform case copies into its ShareBean.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.share:
	        title = "我的照片";
			shareId = post.id;
			imgUrl =  Util.getFullImageUrlByName(post.pic);
			content = ShareUtil.MyPhostSharing[Util.getRandomPos(ShareUtil.MyPhostSharing.length)];
			mShareWindow = ShareUtil.openShareWindow(this, mImageView, this);
			break;
		case R.id.whole_layout:
	          if (mShareWindow != null && mShareWindow.isShowing()) {
	              mShareWindow.dismiss();
	          }
	          break;
		case R.id.wechat:
			// The four platform cases build the same ShareBean except for the SHARE_MEDIA value.
			ShareBean wechatShareBean = new ShareBean(postId, shareId, 1, SHARE_MEDIA.WEIXIN, ShareFrom.DAILYIMPROVE,
	                title, content, imgUrl, targetUrl);
	        ShareUtil.shareTo(this, wechatShareBean,mShareWindow);
			break;
		case R.id.wechatcircle:
			ShareBean circileShareBean = new ShareBean(postId, shareId, 1, SHARE_MEDIA.WEIXIN_CIRCLE, ShareFrom.DAILYIMPROVE,
					title, content, imgUrl, targetUrl);
			ShareUtil.shareTo(this, circileShareBean,mShareWindow);
			break;
		case R.id.sina:
			ShareBean sinaShareBean = new ShareBean(postId, shareId, 1, SHARE_MEDIA.SINA, ShareFrom.DAILYIMPROVE,
					title, content, imgUrl, targetUrl);
			ShareUtil.shareTo(this, sinaShareBean,mShareWindow);
			break;
		case R.id.qzone:
			ShareBean qzoneShareBean = new ShareBean(postId, shareId, 1, SHARE_MEDIA.QZONE, ShareFrom.DAILYIMPROVE,
					title, content, imgUrl, targetUrl);
			ShareUtil.shareTo(this, qzoneShareBean,mShareWindow);
			break;
		}
	}

    /**
     * onPause and onResume pair the Umeng session calls and the TakePhotoSuc page timing; the page
     * name must match in both.
     */
    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
        MobclickAgent.onPageEnd("TakePhotoSuc");
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        MobclickAgent.onPageStart("TakePhotoSuc");
    }
}
