/*
 * Both tests place a chosen user on a rank list, wait for that user's row, tap its follow button
 * and wait for the label to flip. The first test checks the result against the server through
 * follows(), after following and again after unfollowing. The second starts logged out: the tap
 * opens the login screen, and finishing login there makes the rank list reload with a new adapter,
 * after which following works. After each wait, the row view is fetched again through row(),
 * because ListView reuses its row views.
 */
package com.lansatec.dafenba.discover;

import android.content.Intent;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.lansatec.dafenba.R;
import com.lansatec.dafenba.testing.Backend;
import com.lansatec.dafenba.ui.discover.DafenMasterActivity;
import com.lansatec.dafenba.ui.discover.ShareMasterActivity;
import com.lansatec.dafenba.usersys.activity.ThirdLoginActivity;
import com.lansatec.dafenba.vo.ResponseUserList;
import com.lansatec.dafenba.vo.User;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static com.lansatec.dafenba.discover.DiscoverData.*;
import static com.lansatec.dafenba.discover.RankListTest.indexOf;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The follow button of the rank lists: follow, unfollow, and log in first when logged out. */
@RunWith(RobolectricTestRunner.class)
public class FollowTest {

	/** Whom userId follows, as the app's follow list asks the server. */
	static List<Long> follows(long userId) {
		final Map<String, Object> q = new HashMap<String, Object>();
		q.put("userId", userId);
		q.put("type", 1);
		q.put("tag", -1);
		q.put("pageNumber", 1);
		// Only the first page of up to 20 is read. That is enough because each test follows from a
		// freshly registered user.
		q.put("pageSize", 20);
		q.put("lastRefreshTime", 0);
		ResponseUserList r = Backend.<ResponseUserList>call(cb -> api().friendInterface.list(q, cb));
		List<Long> ids = new ArrayList<Long>();
		for (User u : r.users) ids.add(u.getId());
		return ids;
	}

	@Test
	public void followAndUnfollowFromTheGradingMasters() {
		// Logging in first makes the tap reach the server instead of the login screen.
		long me = Backend.registerAndLogin(app(), unique("fan"), "secret1");
		long grader = user("grader");
		// Three posts by fresh authors, each graded 6 by the grader, put the grader into the
		// grading-master list.
		for (int i = 0; i < 3; i++) grade(grader, post(user("author"), "照片"), 6);

		DafenMasterActivity a = Robolectric.buildActivity(DafenMasterActivity.class).setup().get();
		final ListView list = (ListView) a.findViewById(R.id.pull_list_view);
		Backend.await(() -> indexOf(list, grader) >= 0);
		final int g = indexOf(list, grader);
		row(list, g).findViewById(R.id.tv_follow).performClick();
		Backend.await(() -> a.getString(R.string.followed).equals(text(row(list, g), R.id.tv_follow)));
		assertEquals("关注成功~", ShadowToast.getTextOfLatestToast());
		assertTrue(follows(me).contains(grader));

		row(list, g).findViewById(R.id.tv_follow).performClick();
		Backend.await(() -> a.getString(R.string.follow).equals(text(row(list, g), R.id.tv_follow)));
		assertEquals("取消关注成功~", ShadowToast.getTextOfLatestToast());
		assertFalse(follows(me).contains(grader));
	}

	@Test
	public void loggedOutFollowAsksToLogInThenTheListReloads() {
		// Nobody logs in before the tap in this test.
		long sharer = user("sharer");
		share(sharer, post(user("author"), "照片"));
		share(sharer, post(user("author"), "照片"));

		ShareMasterActivity a = Robolectric.buildActivity(ShareMasterActivity.class).setup().get();
		final ListView list = (ListView) a.findViewById(R.id.pull_list_view);
		Backend.await(() -> indexOf(list, sharer) >= 0);
		row(list, indexOf(list, sharer)).findViewById(R.id.tv_follow).performClick();
		Intent login = shadowOf(a).getNextStartedActivity();
		assertEquals(ThirdLoginActivity.class.getName(), login.getComponent().getClassName());
		// The login screen learns which screen sent it through the "key" extra.
		assertEquals("ShareMasterActivity", login.getStringExtra("key"));

		// A reload is detected as the list getting a different adapter instance.
		final ListAdapter before = list.getAdapter();
		// Built from the intent the tap produced, so the login screen gets the same extras;
		// tapping weibologin completes the login.
		Robolectric.buildActivity(ThirdLoginActivity.class, login).setup().get().findViewById(R.id.weibologin).performClick();
		Backend.await(() -> list.getAdapter() != before && indexOf(list, sharer) >= 0);
		final int s = indexOf(list, sharer);
		row(list, s).findViewById(R.id.tv_follow).performClick();
		Backend.await(() -> a.getString(R.string.followed).equals(text(row(list, s), R.id.tv_follow)));
	}
}
