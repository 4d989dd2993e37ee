/*
 * Robolectric tests of the Messages tab and the private chat, with data seeded through
 * DiscoverData helpers and the app's API interfaces called by Backend.call. openMessages taps tab
 * child 1 and waits for rows; notifications and sendMessage query or write the server directly so
 * tests can check what the screens do not show. One test replaces api().messageInterface with a
 * Proxy and puts the real one back, since later calls share that field.
 */
package com.lansatec.dafenba.msg;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.lansatec.dafenba.MainActivity;
import com.lansatec.dafenba.R;
import com.lansatec.dafenba.common.widget.Titlebar;
import com.lansatec.dafenba.dto.Result;
import com.lansatec.dafenba.dto.UserMessage;
import com.lansatec.dafenba.service.Interface.MessageInterface;
import com.lansatec.dafenba.testing.Backend;
import com.lansatec.dafenba.ui.mark.MarkActivity;
import com.lansatec.dafenba.ui.mark.dto.ResponseInvite;
import com.lansatec.dafenba.ui.msg.MsgFragment;
import com.lansatec.dafenba.ui.msg.PrivateMsgActivity;
import com.lansatec.dafenba.ui.msg.dto.NotificationListDto;
import com.lansatec.dafenba.utils.SharedPreferencesUtils;
import com.lansatec.dafenba.vo.ResultDto;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.util.HashMap;
import java.util.Map;

import retrofit.Callback;
import uk.co.senab.actionbarpulltorefresh.library.PullToRefreshLayout;

import static com.lansatec.dafenba.discover.DiscoverData.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** The Messages tab lists what other users' actions produced; a row opens the screen for its kind. */
@RunWith(RobolectricTestRunner.class)
public class MessagesTest {

	/** Starts the app and opens the Messages tab; returns its list once rows arrived. */
	static ListView openMessages(MainActivity main) {
		((LinearLayout) main.findViewById(R.id.layout_app_container)).getChildAt(1).performClick();
		// The list view appears only once the tab's fragment is added, and rows only after its
		// first load, so both are waited for.
		Backend.await(() -> main.findViewById(R.id.pull_list_view) != null
				&& ((ListView) main.findViewById(R.id.pull_list_view)).getAdapter().getCount() > 0);
		return (ListView) main.findViewById(R.id.pull_list_view);
	}

	static View badge(MainActivity main) {
		// The badge is the tab_notif view inside the Messages tab button.
		return ((LinearLayout) main.findViewById(R.id.layout_app_container)).getChildAt(1).findViewById(R.id.tab_notif);
	}

	static UserMessage item(ListView list, int i) {
		return (UserMessage) list.getAdapter().getItem(i);
	}

	@Test
	public void aGradeOnMyPostShowsAndOpensThePost() {
		long me = Backend.registerAndLogin(app(), unique("owner"), "secret1");
		long post = post(me, "我的照片");
		String graderName = unique("grader");
		grade(Backend.register(graderName, "secret1"), post, 8);

		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		ListView list = openMessages(main);
		View row = row(list, 0);
		assertEquals(graderName, text(row, R.id.tv_recent_name));
		// The 8 is the grade given above.
		assertEquals("给你的照片打了8分", text(row, R.id.tv_recent_msg));
		assertEquals(View.VISIBLE, row.findViewById(R.id.notifiction_icon).getVisibility());
		// An unread grade shows both the row's icon and the tab badge.
		assertEquals(View.VISIBLE, badge(main).getVisibility());

		list.performItemClick(row, 0, 0);
		Intent next = shadowOf(main).getNextStartedActivity();
		assertEquals(MarkActivity.class.getName(), next.getComponent().getClassName());
		// The row opens MarkActivity with the graded post's id as obj.
		assertEquals(post, next.getLongExtra("obj", 0));
		// The badge hides at once on opening, while the server marks the notification read later,
		// hence the wait.
		assertEquals(View.GONE, badge(main).getVisibility());
		Backend.await(() -> notifications(me, 0).notifications.get(0).isRead());
	}

	static NotificationListDto notifications(long userId, Object type) {
		final Map<String, Object> q = new HashMap<String, Object>();
		q.put("userId", userId);
		q.put("type", type);
		q.put("pageNumber", 1);
		q.put("pageSize", 20);
		q.put("lastRefreshTime", 0);
		// Backend.call hands the callback to the API method and returns its answer: the first page
		// of 20 notifications of the given type.
		return Backend.call(cb -> api().messageInterface.notificationList(q, cb));
	}

	@Test
	public void theTitlePopupFiltersOneKind() {
		long me = Backend.registerAndLogin(app(), unique("owner"), "secret1");
		long other = user("other");
		long mine = post(me, "我的照片"), his = post(other, "他的照片");
		grade(other, mine, 6);
		// With the grade above and the invite below, three kinds of action are seeded: a grade on
		// my post, a private message, and an invite to grade his post.
		sendMessage(other, me, "你好");
		final Map<String, Object> invite = new HashMap<String, Object>();
		invite.put("userId", other);
		invite.put("postId", his);
		invite.put("userIds", new long[]{me});
		Backend.call((com.lansatec.dafenba.service.CallbackWrapper<ResponseInvite> cb) -> api().gradeInterface.invite(invite, cb));

		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		final ListView list = openMessages(main);
		// One row per seeded action.
		assertEquals(3, list.getAdapter().getCount());
		// Each popup child is paired with the kind it must leave: child 4 with 22, 3 with 10, 1
		// with 23.
		int[] popupPos = {4, 3, 1};
		int[] kinds = {22, 10, 23};
		for (int k = 0; k < kinds.length; k++) {
			((Titlebar) main.getSupportActionBar().getCustomView()).getOperationView().performClick();
			PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
			// The popup holds six children; three of them are clicked here.
			assertEquals(6, ((ViewGroup) popup.getContentView()).getChildCount());
			((ViewGroup) popup.getContentView()).getChildAt(popupPos[k]).performClick();
			final int kind = kinds[k];
			// Each filter must leave exactly one row, of its kind.
			Backend.await(() -> list.getAdapter().getCount() == 1 && item(list, 0).getType() == kind);
		}
	}

	static void sendMessage(long from, long to, String text) {
		final Map<String, Object> m = new HashMap<String, Object>();
		m.put("srcUserId", from);
		m.put("tgtUserId", to);
		m.put("content", text);
		Backend.call((com.lansatec.dafenba.service.CallbackWrapper<ResultDto> cb) -> api().messageInterface.addMessage(m, cb));
	}

	@Test
	public void aPrivateMessageShowsInTheOtherUsersChat() {
		String hisName = unique("him");
		long him = Backend.registerAndLogin(app(), hisName, "secret1");
		String myName = unique("me");
		// Logging in as him, then as me, leaves me as the saved user; he is made the user again
		// later by writing preferences.
		long me = Backend.registerAndLogin(app(), myName, "secret1");

		Intent intent = new Intent(app(), PrivateMsgActivity.class).putExtra("hisId", him).putExtra("userName", hisName);
		PrivateMsgActivity chat = Robolectric.buildActivity(PrivateMsgActivity.class, intent).setup().get();
		// the history's first load, which replaces the list, is in before we type
		Backend.await(() -> SharedPreferencesUtils.readLastRefreshPreference(app(), PrivateMsgActivity.KEY) > 0);
		((EditText) chat.findViewById(R.id.content)).setText("周末一起逛街吗");
		chat.findViewById(R.id.send).performClick();
		ListView mine = (ListView) chat.findViewById(R.id.listView);
		// The sent text shows in the B side of the row straight after the click, with no wait.
		assertEquals("周末一起逛街吗", text(row(mine, 0), R.id.messageB));
		// The server holds the message once his type-22 notifications number one.
		Backend.await(() -> notifications(him, 22).notifications.size() == 1);

		// he opens the app: the message is in his Messages tab and opens our chat
		SharedPreferencesUtils.writeSharedPreferences(app(), String.valueOf(him), hisName, null, 0, null, null, "", "");
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		ListView list = openMessages(main);
		list.performItemClick(row(list, 0), 0, 0);
		Intent open = shadowOf(main).getNextStartedActivity();
		assertEquals(me, open.getLongExtra("hisId", 0));
		PrivateMsgActivity his = Robolectric.buildActivity(PrivateMsgActivity.class, open).setup().get();
		final ListView chatList = (ListView) his.findViewById(R.id.listView);
		Backend.await(() -> chatList.getAdapter().getCount() == 1);
		View row = row(chatList, 0);
		assertEquals("周末一起逛街吗", text(row, R.id.messageA));
		// In his view my message is on the A side, so the B layout is hidden.
		assertEquals(View.GONE, row.findViewById(R.id.layoutB).getVisibility());
		// The chat title, read from the activity's content view, is my name.
		assertEquals(myName, text(his.findViewById(android.R.id.content), R.id.title));
	}

	/** A list page the server refuses ends the refresh, so the list can be pulled or paged again. */
	@Test
	public void aRefusedListEndsTheRefresh() {
		long me = Backend.registerAndLogin(app(), unique("owner"), "secret1");
		grade(user("grader"), post(me, "我的照片"), 7);
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		ListView list = openMessages(main);
		// The real interface is kept so other calls pass through and it can be put back.
		final MessageInterface real = api().messageInterface;
		api().messageInterface = (MessageInterface) Proxy.newProxyInstance(MessageInterface.class.getClassLoader(),
				new Class<?>[] { MessageInterface.class }, (proxy, m, args) -> {
					// Only notificationList is refused; every other method goes to the real
					// interface.
					if (!m.getName().equals("notificationList")) return m.invoke(real, args);
					final NotificationListDto refused = new NotificationListDto();
					refused.result = new Result();
					refused.result.msg = "系统繁忙";
					// The refused answer is delivered later on the main looper, and null goes back
					// to the caller.
					new Handler(Looper.getMainLooper()).post(() -> ((Callback<NotificationListDto>) args[1]).success(refused, null));
					return null;
				});
		// The pull starts a refresh whose list request meets the proxy.
		pull(list);
		Backend.await(() -> "系统繁忙".equals(ShadowToast.getTextOfLatestToast()));
		// Put back before the check that the refresh has ended.
		api().messageInterface = real;
		assertFalse(((PullToRefreshLayout) list.getParent()).isRefreshing());
	}

	/** With no user saved the filter button has no popup to show. */
	@Test
	public void theFilterButtonWithoutAUserShowsNothing() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		Titlebar bar = new Titlebar(main);
		MsgFragment messages = new MsgFragment();
		messages.setTitlebar(bar);
		main.getSupportFragmentManager().beginTransaction().add(R.id.layout_content, messages).commit();
		// The fragment is added by hand with its own Titlebar, and executePendingTransactions runs
		// its lifecycle before the click.
		main.getSupportFragmentManager().executePendingTransactions();
		bar.getOperationView().performClick();
		// No popup window was created at all.
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow());
	}

	/** The chat shows the server's refusal of its history; a history of exactly 20 stops paging at the empty second page. */
	@Test
	public void chatHistoryRefusedOrEndingOnAFullPage() throws Exception {
		long me = Backend.registerAndLogin(app(), unique("me"), "secret1");
		Robolectric.buildActivity(PrivateMsgActivity.class,
				new Intent(app(), PrivateMsgActivity.class).putExtra("hisId", 987654321L).putExtra("userName", "gone")).setup();
		Backend.await(() -> "用户不存在".equals(ShadowToast.getTextOfLatestToast()));

		String hisName = unique("him");
		long him = Backend.register(hisName, "secret1");
		// Exactly 20 messages fill one page.
		for (int i = 0; i < 20; i++) sendMessage(him, me, "消息" + i);
		PrivateMsgActivity chat = Robolectric.buildActivity(PrivateMsgActivity.class,
				new Intent(app(), PrivateMsgActivity.class).putExtra("hisId", him).putExtra("userName", hisName)).setup().get();
		final ListView list = (ListView) chat.findViewById(R.id.listView);
		final PullToRefreshLayout ptr = (PullToRefreshLayout) list.getParent();
		Backend.await(() -> list.getAdapter().getCount() == 20);
		// The list's scroll listener is private in AbsListView, so it is read by reflection and
		// called directly.
		Field f = AbsListView.class.getDeclaredField("mOnScrollListener");
		f.setAccessible(true);
		AbsListView.OnScrollListener scrolled = (AbsListView.OnScrollListener) f.get(list);
		// First visible 12 plus 8 visible reaches the total of 20, the end of the list, which asks
		// for the next page.
		scrolled.onScroll(list, 12, 8, 20);
		Backend.await(() -> !ptr.isRefreshing());
		// The second page is empty, so the count stays 20.
		assertEquals(20, list.getAdapter().getCount());
		// A second scroll to the end starts no refresh, since paging stopped at the empty page.
		scrolled.onScroll(list, 12, 8, 20);
		assertFalse(ptr.isRefreshing());
	}
}
