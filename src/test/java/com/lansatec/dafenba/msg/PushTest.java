/*
 * Drives the app's push handling end to end under Robolectric. Each payload is built as Extras,
 * sent as UTF-8 JSON in a broadcast, and its notification is read back by payload id. Tapping a
 * notification replays its intent through MainActivity to see which screen opens. Stored options
 * decide which kinds of push are shown at all. A client-id broadcast is checked against the record
 * kept by the shared in-memory server, which is read by reflection.
 */
package com.lansatec.dafenba.msg;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import com.google.gson.Gson;
import com.lansatec.dafenba.MainActivity;
import com.lansatec.dafenba.R;
import com.lansatec.dafenba.dto.Option;
import com.lansatec.dafenba.push.Extras;
import com.lansatec.dafenba.testing.Backend;
import com.lansatec.dafenba.ui.mark.MarkActivity;
import com.lansatec.dafenba.ui.mine.dto.OptionListDto;
import com.lansatec.dafenba.ui.msg.SystemMsgActivity;
import com.lansatec.dafenba.utils.Constants;
import com.lansatec.dafenba.utils.SharedPreferencesUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Map;

import static com.lansatec.dafenba.discover.DiscoverData.*;
import static com.lansatec.dafenba.msg.MessagesTest.badge;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Pushes arrive at PushReceiver as the push SDK's broadcasts (action 10001 payload, 10002 client id). */
@RunWith(RobolectricTestRunner.class)
public class PushTest {

	/**
	 * Fills only the fields the routing uses; id is also the number that shown() later looks the
	 * notification up by.
	 */
	static Extras extras(int id, int type, long tgtId, int relationship, String content) {
		Extras e = new Extras();
		e.id = id;
		e.type = type;
		e.tgtId = tgtId;
		e.relationship = relationship;
		e.content = content;
		return e;
	}

	static void push(Extras e) throws Exception {
		// setPackage limits delivery to this app's own receiver.
		Intent i = new Intent("com.igexin.sdk.action.dafenba").setPackage(app().getPackageName());
		i.putExtra("action", 10001);
		i.putExtra("payload", new Gson().toJson(e).getBytes("utf-8"));
		app().sendBroadcast(i);
		// A condition that is already true makes await idle the main looper once and return, which
		// is enough for the broadcast to be handled before the caller asserts.
		Backend.await(() -> true);
	}

	static Notification shown(int id) {
		// Returns null when nothing was posted under that id, which is how the options test
		// detects a silenced push.
		return shadowOf((NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(id);
	}

	/** Taps the notification: MainActivity starts with its intent and opens the screen the payload names. */
	static Intent open(Notification n) {
		// The PendingIntent is inspected rather than fired. Its saved Intent must carry the
		// payload under Constants.EXTRAS for MainActivity to route it.
		Intent tapped = shadowOf(n.contentIntent).getSavedIntent();
		assertTrue(tapped.hasExtra(Constants.EXTRAS));
		MainActivity main = Robolectric.buildActivity(MainActivity.class, tapped).setup().get();
		return shadowOf(main).getNextStartedActivity();
	}

	@Test
	public void aPushRaisesTheBadgeAndOpensItsScreen() throws Exception {
		long me = Backend.registerAndLogin(app(), unique("owner"), "secret1");
		long post = post(me, "我的照片");
		MainActivity running = Robolectric.buildActivity(MainActivity.class).setup().get();
		// Type 23 with the post as tgtId is expected to notify with the payload text and to lead
		// to MarkActivity, with the post id under "obj".
		push(extras(501, 23, post, 0, "给你的照片打了9分"));
		assertEquals(android.view.View.VISIBLE, badge(running).getVisibility());
		Notification n = shown(501);
		assertEquals("给你的照片打了9分", shadowOf(n).getContentText());

		Intent screen = open(n);
		assertEquals(MarkActivity.class.getName(), screen.getComponent().getClassName());
		assertEquals(post, screen.getLongExtra("obj", 0));

		// Type 25 needs no target; its screen shows a fixed title and the payload content as its
		// body.
		push(extras(502, 25, 0, 0, "系统维护通知"));
		Intent notice = open(shown(502));
		assertEquals(SystemMsgActivity.class.getName(), notice.getComponent().getClassName());
		SystemMsgActivity s = Robolectric.buildActivity(SystemMsgActivity.class, notice).setup().get();
		assertEquals("打分吧系统公告！", ((TextView) s.findViewById(R.id.title)).getText().toString());
		assertEquals("系统维护通知", ((TextView) s.findViewById(R.id.content)).getText().toString());
	}

	static Option option(int type, int opt) {
		Option o = new Option();
		o.setType(type);
		o.setOpt(opt);
		return o;
	}

	@Test
	public void storedOptionsSilenceKindsOfPush() throws Exception {
		Backend.registerAndLogin(app(), unique("quiet"), "secret1");
		// as the settings screen stores them: replies off, grades and advice from followed users only, messages on
		OptionListDto options = new OptionListDto();
		options.options = new ArrayList<Option>();
		options.options.add(option(1, 0));
		options.options.add(option(2, 2));
		options.options.add(option(4, 1));
		SharedPreferencesUtils.storeOptions(app(), new Gson().toJson(options));

		// Expected routing: 601 (type 21) is dropped by type 1 being off. 602 (type 23,
		// relationship 0) is dropped, while 603 (type 24, relationship 1) passes the followed-only
		// setting. 604 (type 22) and 605 (type 25) show, and the unknown type 99 never notifies.
		push(extras(601, 21, 1, 0, "回复"));
		push(extras(602, 23, 1, 0, "陌生人打分"));
		push(extras(603, 24, 1, 1, "关注的人建议"));
		push(extras(604, 22, 1, 0, "私信"));
		push(extras(605, 25, 1, 0, "公告"));
		push(extras(606, 99, 1, 0, "未知"));
		assertNull(shown(601));
		assertNull(shown(602));
		assertEquals("关注的人建议", shadowOf(shown(603)).getContentText());
		assertEquals("私信", shadowOf(shown(604)).getContentText());
		assertEquals("公告", shadowOf(shown(605)).getContentText());
		assertNull(shown(606));
	}

	/** The push id the server keeps for a user (no endpoint of the app reads it back). */
	@SuppressWarnings("unchecked")
	static String pushIdOf(long userId) throws Exception {
		// The server is reached through the system properties and read field by field: store, then
		// its users map keyed by user id, then that user's pushId.
		Object store = field(System.getProperties().get("dafenba.backend"), "store");
		return (String) field(((Map<Long, Object>) field(store, "users")).get(userId), "pushId");
	}

	/**
	 * Finds only fields declared on the object's own runtime class, not inherited ones, and throws
	 * NoSuchFieldException when the name is absent.
	 */
	static Object field(Object o, String name) throws Exception {
		Field f = o.getClass().getDeclaredField(name);
		f.setAccessible(true);
		return f.get(o);
	}

	@Test
	public void theClientIdIsRegisteredOnceAUserIsStored() throws Exception {
		final long me = Backend.registerAndLogin(app(), unique("pushed"), "secret1");
		Intent i = new Intent("com.igexin.sdk.action.dafenba").setPackage(app().getPackageName());
		i.putExtra("action", 10002);
		i.putExtra("clientid", "cid-" + me);
		app().sendBroadcast(i);
		// Polls the server until its stored pushId equals the broadcast client id. Reflection
		// errors are rethrown unchecked because BooleanSupplier cannot throw checked exceptions.
		Backend.await(() -> {
			try {
				return ("cid-" + me).equals(pushIdOf(me));
			} catch (Exception e) {
				throw new RuntimeException(e);
			}
		});
	}
}
