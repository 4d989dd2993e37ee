/*
 * Turns a push payload JSON string into navigation to the matching screen. getDispatcher creates
 * one shared instance on its first call and keeps the Context given then. It parses the JSON into
 * the static extras field and copies its type. dispatch() then runs the inner dispatcher for that
 * type, which starts the activity at once. Every case, including unknown types, ends by returning
 * a Dispatcher that only logs. The inner dispatchers read the shared extras and context, so
 * parseExtras must run before dispatch.
 */
package com.lansatec.dafenba.push;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;

import com.google.gson.GsonBuilder;
import com.lansatec.dafenba.MainActivity;
import com.lansatec.dafenba.dto.Post;
import com.lansatec.dafenba.dto.SystemMsg;
import com.lansatec.dafenba.dto.User;
import com.lansatec.dafenba.dto.UserInfo;
import com.lansatec.dafenba.ui.mark.ActivityHelper;
import com.lansatec.dafenba.ui.mark.AdviceActivity;
import com.lansatec.dafenba.ui.mark.MarkActivity;
import com.lansatec.dafenba.ui.mark.ReplyMarkActivity;
import com.lansatec.dafenba.ui.mark.dto.Advice;
import com.lansatec.dafenba.ui.mark.dto.AdviceWrapper;
import com.lansatec.dafenba.ui.mark.dto.ResponseGetGradeWrapper;
import com.lansatec.dafenba.ui.mark.dto.ResponseGrade;
import com.lansatec.dafenba.ui.msg.PrivateMsgActivity;
import com.lansatec.dafenba.ui.msg.SystemMsgActivity;
import com.lansatec.dafenba.utils.SharedPreferencesUtils;

import org.json.JSONException;

public class PushEventDispatcherFactory {

	/**
	 * Created once and reused for every later call, so context stays the one passed on the first
	 * call.
	 */
	private static PushEventDispatcherFactory pushEventDispatcherFactory;
	/**
	 * Static and overwritten by each parse; the inner dispatchers read whatever payload was parsed
	 * last.
	 */
	private static Extras extras;
	/**
	 * A no-argument Handler binds to the calling thread's Looper, so the first getDispatcher call
	 * must come from a thread that has one.
	 */
	private static Handler handler;
	private Context context;
	/**
	 * Copied from extras.type; chooses the branch in dispatch().
	 */
	private int type;

	private PushEventDispatcherFactory(Context context)
			throws JSONException, IllegalArgumentException {
		this.context = context;
		handler = new Handler();
	}

	/**
	 * Navigation happens inside this call. For example, {"type":22,"srcUserId":7} opens the
	 * private message screen with hisId 7, then returns the logging dispatcher.
	 */
	public static Dispatcher getDispatcher(Context context, String extraStr)
			throws Exception {
		if (pushEventDispatcherFactory == null) {
			pushEventDispatcherFactory = new PushEventDispatcherFactory(
					context);
		}
		pushEventDispatcherFactory.parseExtras(extraStr);
		return pushEventDispatcherFactory.dispatch();
	}

	private void parseExtras(String extraStr) throws JSONException {
		// Gson fills only the fields present in the JSON, and absent numbers stay 0. A payload
		// without type therefore reaches the default branch. A null string makes fromJson return
		// null, and the next line then throws NullPointerException.
		extras = new GsonBuilder().create().fromJson(extraStr, Extras.class);
		type = extras.type;
	}

	private Dispatcher dispatch() throws Exception {
		// The codes match the groups PushReceiver uses for notification settings. Types 10, 11 and
		// 23 all open the mark screen for tgtId.
		switch (type) {
		// 邀请打分
		case 10:
			new InviteGradeDispatcher().dispatch();
			break;
		// 邀请建议
		case 11:
			new InviteAdviceDispatcher().dispatch();
			break;
		// 评论
		case 21:
			new ReplyDispatcher().dispatch();
			break;
		// 私信
		case 22:
			new PrivateMsgDispatcher().dispatch();
			break;
		// 收到评分
		case 23:
			new GradeDispatcher().dispatch();
			break;
		// 收到建议
		case 24:
			new AdviceDispatcher().dispatch();
			break;
		// 系统公告
		case 25:
			new SystemMsgDispatcher().dispatch();
			break;

		default:
			break;
		}

		// The inner dispatcher's own result is discarded, so callers always get this object. Its
		// after() does nothing.
		return new Dispatcher() {

			@Override
			public Dispatcher dispatch() {
				Log.v("Dispatcher", "nothing to dispatch. type is [" + type
						+ "]");
				return this;
			}

			@Override
			public void after(MainActivity mainActivity) {

			}
		};
	}

	/**
	 * srcId becomes the advice id and tgtId the post id. srcUserId fills both the source user and
	 * the author. The target user is the logged-in user read from shared preferences.
	 */
	private void gotoAdvice(Extras extras) {

		AdviceWrapper adviceWrapper = new AdviceWrapper();
		Advice advice = new Advice();
		advice.id = extras.srcId;
		adviceWrapper.advice = advice;

		Post post = new Post();
		post.setId(extras.tgtId);
		adviceWrapper.post = post;

		User srcUser = new User();
		srcUser.setId(extras.srcUserId);
		adviceWrapper.srcUser = srcUser;

		User author = new User();
		author.setId(extras.srcUserId);
		adviceWrapper.author = author;

		UserInfo userInfo = SharedPreferencesUtils
				.readSharedPreferences(context);

		User targetUser = new User();
		targetUser.setId(Long.valueOf(userInfo.getUserId()));
		targetUser.setSrcName(userInfo.getSrcName());
		targetUser.setAvatar(userInfo.getAvatar());
		adviceWrapper.tgtUser = targetUser;

		ActivityHelper.goToActivity(context, AdviceActivity.class, adviceWrapper);
	}

	/**
	 * The other user's id goes under "hisId" and the display name under "userName";
	 * PrivateMsgDispatcher passes an empty name.
	 */
	private void msgTo(long hisId, String userName) {
		Intent intent = new Intent(context, PrivateMsgActivity.class);
		Bundle bundle = new Bundle();
		bundle.putLong("hisId", hisId);
		bundle.putString("userName", userName);
		intent.putExtras(bundle);
		context.startActivity(intent);
	}

	/**
	 * 邀请打分派遣类
	 */
	private class InviteGradeDispatcher implements Dispatcher {

		@Override
		public Dispatcher dispatch() {
		    ActivityHelper.goToActivity(context, MarkActivity.class, extras.tgtId);
			return this;
		}

		@Override
		public void after(MainActivity mainActivity) {

		}

	}

	/**
	 * 邀请建议派遣类
	 */
	private class InviteAdviceDispatcher implements Dispatcher {

		@Override
		public Dispatcher dispatch() {
			ActivityHelper.goToActivity(context, MarkActivity.class, extras.tgtId);
			return this;
		}

		@Override
		public void after(MainActivity mainActivity) {

		}

	}

	/**
	 * 评论派遣类
	 */
	private class ReplyDispatcher implements Dispatcher {

		@Override
		public Dispatcher dispatch() {
			// Only postId and the grade id are filled from the payload. The rest of the wrapper
			// stays at its defaults.
			ResponseGetGradeWrapper wrapper = new ResponseGetGradeWrapper();
			ResponseGrade grade = new ResponseGrade();
			grade.postId = extras.tgtId;
			grade.id = extras.srcId;
			wrapper.grade = grade;
			ActivityHelper.goToActivity(context,
					ReplyMarkActivity.class, wrapper);
			
			return this;
		}

		@Override
		public void after(MainActivity mainActivity) {

		}

	}

	private class AdviceDispatcher implements Dispatcher {

		@Override
		public Dispatcher dispatch() {
			gotoAdvice(extras);
			return this;
		}

		@Override
		public void after(MainActivity mainActivity) {

		}

	}

	private class GradeDispatcher implements Dispatcher {

		@Override
		public Dispatcher dispatch() {
			ActivityHelper.goToActivity(context, MarkActivity.class, extras.tgtId);
			return this;
		}

		@Override
		public void after(MainActivity mainActivity) {

		}

	}

	private class PrivateMsgDispatcher implements Dispatcher {

		@Override
		public Dispatcher dispatch() {
			// srcUserId is the sender, so the conversation opens with that user.
			msgTo(extras.srcUserId, "");
			return this;
		}

		@Override
		public void after(MainActivity mainActivity) {

		}

	}
	
	private class SystemMsgDispatcher implements Dispatcher {

		@Override
		public Dispatcher dispatch() {
			SystemMsg msg = new SystemMsg();
			// The title is fixed; only the content comes from the payload.
			msg.title = "打分吧系统公告！";
			msg.content = extras.content;
			ActivityHelper.goToActivity(context, SystemMsgActivity.class, msg);
			return this;
		}

		@Override
		public void after(MainActivity mainActivity) {

		}

	}

	/**
	 * dispatch() returns a Dispatcher so a caller can chain after(MainActivity) on the result.
	 */
	public interface Dispatcher {
		/**
		 * 通常用做派遣类分发事件
		 */
		Dispatcher dispatch();

		/**
		 * 所有的派遣类做完之后,此方法一定会执行
		 * 
		 * @param mainActivity
		 */
		void after(MainActivity mainActivity);
	}
}
