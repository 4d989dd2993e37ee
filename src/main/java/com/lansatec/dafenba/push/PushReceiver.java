/*
 * Receives broadcasts from the igexin push SDK, branching on the bundle's "action" value. For
 * 10001 it acknowledges the message and decodes the UTF-8 JSON payload into Extras. It then posts
 * an EventBus event and shows a notification if the user's stored setting for that message type
 * allows it. Tapping the notification opens MainActivity with the payload JSON under
 * Constants.EXTRAS. For 10002 it receives the client id and, when a user is logged in, registers
 * that id with the server on a background thread.
 */
package com.lansatec.dafenba.push;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;
import com.igexin.sdk.PushManager;
import com.lansatec.dafenba.MainActivity;
import com.lansatec.dafenba.R;
import com.lansatec.dafenba.dto.Option;
import com.lansatec.dafenba.service.CallbackWrapper;
import com.lansatec.dafenba.service.DafenbaServiceSupport;
import com.lansatec.dafenba.ui.mine.dto.OptionListDto;
import com.lansatec.dafenba.utils.Constants;
import com.lansatec.dafenba.utils.SharedPreferencesUtils;

import de.greenrobot.event.EventBus;

import java.io.UnsupportedEncodingException;
import java.util.List;

import retrofit.RetrofitError;
import retrofit.client.Response;

public class PushReceiver extends BroadcastReceiver {
	
	/**通知设置类型：-1代表系统公告，1代表评论，2代表打分和建议，4代表私信；设置值：1全部，2仅关注，0不提醒**/
	
	private final int SYSTEM = -1;
	private final int MENTION  = 1;
	private final int GRADEANDMARK = 2;
	private final int MSG = 4;
	/**
	 * Values of an option's opt field. checkIfShowNotifiction compares only ALL and FOLLOW, so
	 * NONE and any other value suppress the notification.
	 */
	private final int ALL = 1;
	private final int FOLLOW = 2;
	private final int NONE = 0;
	
    /**
     * Used as both the notification title and the ticker text.
     */
    private String title = "打分吧新消息";

    /**
     * Kept in a field so the background thread below can read it; replaced on each client id
     * broadcast.
     */
    private CallbackWrapper<PushResponse> callbackWrapper;

	@Override
	public void onReceive(Context context, Intent intent) {
		Bundle bundle = intent.getExtras();
		// getInt returns 0 when "action" is absent, which falls to the default branch.
		switch (bundle.getInt("action")) {
		case 10001:
			// 获取透传（payload）数据
			byte[] payload = bundle.getByteArray("payload");
			String taskid = bundle.getString("taskid");
			String messageid = bundle.getString("messageid");

			// The acknowledgement is sent before the null check, so it goes out even when there is
			// no payload.
			PushManager.getInstance().sendFeedbackMessage(context, taskid,
					messageid, 90001);

			if (payload != null) {
				try {
					String data = new String(payload,"utf-8");
					Log.e("data received", data);
					// 收到的消息
					Gson gson = new GsonBuilder().create();
					// Malformed JSON throws JsonSyntaxException, which is caught below and logged.
					Extras extras = gson.fromJson(data, Extras.class);
					
					// Posted for every decoded payload, before the settings check, so subscribers
					// hear of it even when no notification is shown.
					EventBus.getDefault().post(
							new MainActivity.MainActivityNotificationInterface() {

								@Override
								public boolean showNotif() {
									return true;
								}
							});
					
					showNotification(context, extras);

				} catch (UnsupportedEncodingException e) {
					Log.e("exception", e.getMessage());
				} catch (JsonSyntaxException e) {
					Log.e("exception", e.getMessage());
				}
			}
			break;
		case 10002:
			String cid = bundle.getString("clientid");
			Log.d("Get ClientId", cid);
			// The client id is registered only when a positive user id is stored; otherwise it is
			// just logged.
			if (SharedPreferencesUtils.getUserId(context) > 0) {
				callbackWrapper = new CallbackWrapper<PushResponse>(this) {
					@Override
					public void onSuccess(PushResponse pushResponse,
							Response response) {
						Log.d("success", "send clientId success.");
					}

					@Override
					public void onFailed(RetrofitError retrofitError) {
					}
				};
				// The network call runs off the broadcast thread. cid is captured as an
				// effectively final local.
				new Thread(new Runnable() {

					@Override
					public void run() {
						Push request = getPushRequest(context, cid);
						DafenbaServiceSupport.getInstance(context).pushInterface.addClientId(request, callbackWrapper);
					}
				}).start();
			}
			break;
		default:
			break;
		}
	}
	
	private Push getPushRequest(Context context, String clientId) {
		Push push = new Push();
		push.pushId = clientId;
		push.userId = SharedPreferencesUtils.getUserId(context);
		// The platform is always sent as 1.
		push.platform = 1;
		return push;
	}
	
	private void showNotification(Context context, Extras extras) {
		
		NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(context)
				.setSmallIcon(R.drawable.ic_notify).setContentTitle(title)
				.setContentText(extras.content);

		mBuilder.setTicker(title);

		Intent resultIntent = new Intent(context, MainActivity.class);
		
		Gson gson = new Gson();
		// The whole payload is stored as JSON so that the tap can rebuild it in MainActivity.
		resultIntent.putExtra(Constants.EXTRAS, gson.toJson(extras));
		
		resultIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
				| Intent.FLAG_ACTIVITY_CLEAR_TASK);

		// extras.id serves as the request code, so payloads with different ids get separate
		// PendingIntents. FLAG_UPDATE_CURRENT replaces the extras of an existing one with the same
		// id, and FLAG_ONE_SHOT allows only a single use.
		PendingIntent resultPendingIntent = PendingIntent.getActivity(
				context, extras.id, resultIntent,
				PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_UPDATE_CURRENT);

		mBuilder.setContentIntent(resultPendingIntent);
		NotificationManager mNotificationManager = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);
		// 通知有一个autocancle属性,当点击后会自动取消.

		mBuilder.setAutoCancel(true);
		Notification notification = mBuilder.build();
		
		String optionStr = SharedPreferencesUtils.readOptions(context);
		// If the stored string parses to null, checkIfShowNotifiction treats it as no settings and
		// shows the notification.
		OptionListDto optionList = gson.fromJson(optionStr,OptionListDto.class);
		
		boolean showNotification = false;
		// Unlisted types leave showNotification false, so nothing is shown.
		switch (extras.type) {
		// 邀请打分、邀请建议、收到评分、收到建议
		case 10:
		case 11:
		case 23:
		case 24:
			showNotification = checkIfShowNotifiction(context, extras, optionList, GRADEANDMARK);
			break;
		// 评论
		case 21:
			showNotification = checkIfShowNotifiction(context, extras, optionList, MENTION);
			break;
		// 私信
		case 22:
			showNotification = checkIfShowNotifiction(context, extras, optionList, MSG);
			break;
		// 系统公告
		case 25:
			showNotification = checkIfShowNotifiction(context, extras, optionList, SYSTEM);
			break;
		default:
			break;
		}
		
		if(showNotification) {
			notification.defaults = Notification.DEFAULT_SOUND|Notification.DEFAULT_VIBRATE;
			// Using extras.id as the notification id means a new message with the same id replaces
			// the old notification.
			mNotificationManager.notify(extras.id, notification);
		}
	}
	
	/**
	 * Type 25 always shows. Otherwise the first option whose type matches decides: ALL shows,
	 * FOLLOW shows only when relationship is 1, and anything else hides. With no matching option
	 * or no settings, it shows. Example: options [{type:4,opt:2}] with a private message (type 22)
	 * and relationship 0 gives false.
	 */
	private boolean checkIfShowNotifiction(Context context, Extras extras, OptionListDto optionList, int optionType) {
		boolean showNotification = true;
		if(extras.type == 25) {
			showNotification = true;
		} else {
			if(optionList!=null&&optionList.options!=null) {
				List<Option> optionArray = optionList.options;
				for(int i=0;i<optionArray.size();i++) {
					if(optionArray.get(i).getType() == optionType) {
						if(optionArray.get(i).getOpt() == ALL) {
							showNotification = true;
							break;
						} else if(optionArray.get(i).getOpt() == FOLLOW) {
							if(extras.relationship == 1) {
								showNotification = true;
								break;
							} else {
								showNotification = false;
								break;
							}
						} else {
							showNotification = false;
							break;
						}
					}
				}
			} else {
				//未获取到配置信息，默认展示通知
			}
		}
		return showNotification;
	}

}
