/*
 * Runs the share flow. openShareWindow shows the panel at the bottom of the anchor's window and
 * returns it, and the caller's listener then calls shareTo with a ShareBean for the chosen
 * platform and that window. shareTo builds the text and image, posts through the Umeng social
 * service, and records the share with the server only when the post succeeds; a failed post shows
 * a toast. The message arrays hold ready-made texts, and the two grade arrays are indexed by a
 * score from 0 to 10.
 */
package com.lansatec.dafenba.utils;

import android.content.Context;
import android.view.Gravity;
import android.view.View;

import com.lansatec.dafenba.dto.Share;
import com.lansatec.dafenba.service.CallbackWrapper;
import com.lansatec.dafenba.service.DafenbaServiceSupport;
import com.lansatec.dafenba.vo.ResultDto;
import com.umeng.socialize.bean.RequestType;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.bean.StatusCode;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.media.UMImage;

import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * 分享: 打开分享面板，经友盟分享到所选平台，成功后向服务器记录这次分享 (POST /sns/share)。
 */
public class ShareUtil {

	/** 分享自己的照片时随机选用的文字 */
	public static String[] MyPhostSharing = {
			"今天这身穿搭怎么样？快来给我打个分吧！",
			"新照片出炉，帮我看看能打几分？",
			"穿成这样出门，你给几分？",
			"求打分、求建议，打分吧见！" };

	/** 按分数 (0~10) 选用: 分享别人给我的打分 */
	public static String[] OthersGradeSharing = {
			"有人给我的穿搭打了0分，我不服！",
			"有人给我的穿搭打了1分，还得努力啊。",
			"有人给我的穿搭打了2分，还得努力啊。",
			"有人给我的穿搭打了3分，还得努力啊。",
			"有人给我的穿搭打了4分，差一点就及格了。",
			"有人给我的穿搭打了5分，差一点就及格了。",
			"有人给我的穿搭打了6分，及格啦！",
			"有人给我的穿搭打了7分，还不错吧？",
			"有人给我的穿搭打了8分，开心！",
			"有人给我的穿搭打了9分，太开心了！",
			"有人给我的穿搭打了满分10分！" };

	/** 按分数 (0~10) 选用: 分享我给别人的打分 */
	public static String[] MyGradeSharing = {
			"我在打分吧给这身穿搭打了0分，你怎么看？",
			"我在打分吧给这身穿搭打了1分，你怎么看？",
			"我在打分吧给这身穿搭打了2分，你怎么看？",
			"我在打分吧给这身穿搭打了3分，你怎么看？",
			"我在打分吧给这身穿搭打了4分，你怎么看？",
			"我在打分吧给这身穿搭打了5分，你怎么看？",
			"我在打分吧给这身穿搭打了6分，你怎么看？",
			"我在打分吧给这身穿搭打了7分，你怎么看？",
			"我在打分吧给这身穿搭打了8分，你怎么看？",
			"我在打分吧给这身穿搭打了9分，你怎么看？",
			"我在打分吧给这身穿搭打了满分10分，你怎么看？" };

	/**
	 * 在 anchor 所在窗口底部打开分享面板，面板上的点击交给 listener。
	 */
	public static SharePanelPopupWindow openShareWindow(Context context, View anchor,
			View.OnClickListener listener) {
		SharePanelPopupWindow window = new SharePanelPopupWindow(context, listener);
		window.showAtLocation(anchor, Gravity.BOTTOM, 0, 0);
		return window;
	}

	/**
	 * 经友盟把 bean 的文字、链接和图片分享到 bean.media；分享成功后记录到服务器。最后关闭面板。
	 */
	public static void shareTo(final Context context, final ShareBean bean,
			SharePanelPopupWindow window) {
		UMSocialService controller = UMServiceFactory.getUMSocialService("com.umeng.share",
				RequestType.SOCIAL);
		// postId is appended straight after targetUrl with no separator, so targetUrl must end
		// where the id goes. For example, a targetUrl ending in "?id=" with postId 42 ends the
		// text with "?id=42".
		controller.setShareContent(bean.title + "：" + bean.content + " " + bean.targetUrl + bean.postId);
		controller.setShareMedia(new UMImage(context, bean.imgUrl));
		controller.postShare(context, bean.media, new SocializeListeners.SnsPostListener() {
			@Override
			public void onStart() {
			}

			@Override
			public void onComplete(SHARE_MEDIA platform, int eCode, SocializeEntity entity) {
				if (eCode == StatusCode.ST_CODE_SUCCESSED) {
					Share share = new Share();
					// The user id comes from preferences, so a logged-out user is reported as 0.
					// shareTime is in seconds.
					share.userId = SharedPreferencesUtils.getUserId(context);
					share.shareTime = System.currentTimeMillis() / 1000;
					// source is the ShareFrom ordinal, so reordering that enum changes the values
					// stored on the server.
					share.source = bean.from.ordinal();
					share.type = bean.type;
					share.shareId = bean.shareId;
					DafenbaServiceSupport.getInstance(context).snsInterface.share(share,
							new CallbackWrapper<ResultDto>(context) {
								@Override
								public void onSuccess(ResultDto resultDto, Response response) {
									Util.startToast("分享成功");
								}

								@Override
								public void onFailed(RetrofitError error) {
								}
							});
				} else {
					Util.startToast("分享失败");
				}
			}
		});
		// The panel is dismissed once postShare has been called, whatever the listener later
		// reports. window must not be null.
		window.dismiss();
	}
}
