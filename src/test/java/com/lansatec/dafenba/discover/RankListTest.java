/*
 * Each test makes its own data through DiscoverData, opens one Discover screen and finds rows by
 * their item's id with indexOf. Data left by other tests shares the backend, so absolute positions
 * are not fixed. Assertions cover ranking order, the text a row shows, avatar loading and the
 * extra a row tap puts into the next screen's intent. The tile test and the people-you-may-like
 * test start from MainActivity and DiscoverService instead of opening a rank screen directly.
 */
package com.lansatec.dafenba.discover;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.lansatec.dafenba.MainActivity;
import com.lansatec.dafenba.R;
import com.lansatec.dafenba.common.service.DiscoverService;
import com.lansatec.dafenba.discoversys.activity.OrderByPhotoActivity;
import com.lansatec.dafenba.framework.core.JApplication;
import com.lansatec.dafenba.testing.Backend;
import com.lansatec.dafenba.ui.FragmentActivityBridge;
import com.lansatec.dafenba.ui.discover.DafenMasterActivity;
import com.lansatec.dafenba.ui.discover.FamousDesignActivity;
import com.lansatec.dafenba.ui.discover.ShareMasterActivity;
import com.lansatec.dafenba.ui.discover.TodayHotActivity;
import com.lansatec.dafenba.ui.discover.dto.DafenMessage;
import com.lansatec.dafenba.ui.discover.dto.DesignMessage;
import com.lansatec.dafenba.ui.discover.dto.ShareMessage;
import com.lansatec.dafenba.ui.mark.MarkActivity;
import com.lansatec.dafenba.vo.Post;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static com.lansatec.dafenba.discover.DiscoverData.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Each Discover screen lists what the server computed from data made through the app. */
@RunWith(RobolectricTestRunner.class)
public class RankListTest {

	/** Position of the row whose item has the given id, or -1. */
	static int indexOf(ListView list, long id) {
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			Object o = list.getAdapter().getItem(i);
			// The id compared depends on the item type: the user id for ShareMessage, DafenMessage
			// and DesignMessage rows as the tests pass them, and the post id for Post rows. Any
			// other item type is cast to Post and throws ClassCastException.
			long x = o instanceof ShareMessage ? ((ShareMessage) o).getId() : o instanceof DafenMessage ? ((DafenMessage) o).getId()
					: o instanceof DesignMessage ? ((DesignMessage) o).getId() : ((Post) o).getId();
			if (x == id) return i;
		}
		return -1;
	}

	static String started(Activity a) {
		// Each call consumes one started intent; if nothing was started, the chained calls throw
		// NullPointerException.
		return shadowOf(a).getNextStartedActivity().getComponent().getClassName();
	}

	@Test
	public void discoverTabTilesOpenTheirScreens() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		((LinearLayout) main.findViewById(R.id.layout_app_container)).getChildAt(3).performClick();
		// Child 3 of the tab bar is Discover. Waiting for the last tile means the discover layout
		// is in place.
		Backend.await(() -> main.findViewById(R.id.clothdapei) != null);
		int[] tiles = {R.id.sharems, R.id.dafenms, R.id.todayhot, R.id.tuijian, R.id.fuhao, R.id.clothdapei};
		// Paired by index with tiles; todayhot, tuijian and fuhao all open TodayHotActivity.
		Class<?>[] screens = {ShareMasterActivity.class, DafenMasterActivity.class, TodayHotActivity.class,
				TodayHotActivity.class, TodayHotActivity.class, FamousDesignActivity.class};
		for (int i = 0; i < tiles.length; i++) {
			main.findViewById(tiles[i]).performClick();
			// Reading the intent right after each click matches each tile to its own screen.
			assertEquals(screens[i].getName(), started(main));
		}
	}

	@Test
	public void shareMastersAreRankedByShares() {
		Backend.registerAndLogin(app(), unique("viewer"), "secret1");
		long post = post(user("author"), "分享的照片");
		long many = user("sharer"), few = user("sharer");
		// Three shares against two decide the order; both users share the same post.
		for (int i = 0; i < 3; i++) share(many, post);
		share(few, post);
		share(few, post);
		// Gives the top sharer an avatar so its row image can be awaited below.
		Backend.avatar(many);

		ShareMasterActivity a = Robolectric.buildActivity(ShareMasterActivity.class).setup().get();
		final ListView list = (ListView) a.findViewById(R.id.pull_list_view);
		Backend.await(() -> indexOf(list, few) >= 0);
		int m = indexOf(list, many), f = indexOf(list, few);
		assertTrue(m < f);
		// The number column is the 1-based rank, e.g. index 0 shows "1".
		assertEquals(String.valueOf(m + 1), text(row(list, m), R.id.number));
		assertEquals("3", text(row(list, m), R.id.shareamountcount));
		assertEquals("2", text(row(list, f), R.id.shareamountcount));
		Backend.awaitAvatar((ImageView) row(list, m).findViewById(R.id.iv_recent_avatar));

		list.performItemClick(row(list, m), m, m);
		Intent next = shadowOf(a).getNextStartedActivity();
		assertEquals(FragmentActivityBridge.class.getName(), next.getComponent().getClassName());
		assertEquals(many, next.getLongExtra("user_id", 0));
	}

	@Test
	public void gradingMastersShowPaddedRankAndGradeCount() {
		Backend.registerAndLogin(app(), unique("viewer"), "secret1");
		long author = user("author");
		long grader = user("grader");
		// Four posts, each graded once by the grader at 7, so the grade count reads 4.
		for (int i = 0; i < 4; i++) grade(grader, post(author, "待打分" + i), 7);

		DafenMasterActivity a = Robolectric.buildActivity(DafenMasterActivity.class).setup().get();
		final ListView list = (ListView) a.findViewById(R.id.pull_list_view);
		Backend.await(() -> indexOf(list, grader) >= 0);
		int g = indexOf(list, grader);
		View row = row(list, g);
		// The rank is zero-padded to two digits, e.g. index 4 shows "05" while index 11 shows
		// "12".
		assertEquals(String.format("%02d", g + 1), text(row, R.id.number));
		assertEquals("4", text(row, R.id.dafenamountcount));
		list.performItemClick(row, g, g);
		assertEquals(grader, shadowOf(a).getNextStartedActivity().getLongExtra("user_id", 0));
	}

	@Test
	public void todayHotListsPostsByGradesAndOpensThePost() {
		Backend.registerAndLogin(app(), unique("viewer"), "secret1");
		long author = user("author");
		long hot = post(author, "最火的照片"), cold = post(author, "一般的照片");
		// Three grades of 9 from three fresh graders, against one grade of 5, put hot ahead of
		// cold.
		for (int i = 0; i < 3; i++) grade(user("grader"), hot, 9);
		grade(user("grader"), cold, 5);

		TodayHotActivity a = Robolectric.buildActivity(TodayHotActivity.class).setup().get();
		final ListView list = (ListView) a.findViewById(R.id.listview);
		// Waiting for the lower-ranked post means both are listed before their order is compared.
		Backend.await(() -> list.getAdapter() != null && indexOf(list, cold) >= 0);
		int h = indexOf(list, hot);
		assertTrue(h < indexOf(list, cold));
		View row = row(list, h);
		assertEquals("最火的照片", text(row, R.id.comment));
		// grade_count shows how many grades the post got, not their values.
		assertEquals("3", text(row, R.id.grade_count));
		list.performItemClick(row, h, h);
		Intent next = shadowOf(a).getNextStartedActivity();
		assertEquals(MarkActivity.class.getName(), next.getComponent().getClassName());
		assertEquals(hot, next.getLongExtra("obj", 0));
	}

	@Test
	public void famousDesignListsTheExperts() {
		Backend.registerAndLogin(app(), unique("viewer"), "secret1");
		long expert = user("expert");
		// Makes the user an expert so this screen lists them.
		Backend.makeExpert(expert);
		Backend.avatar(expert);

		FamousDesignActivity a = Robolectric.buildActivity(FamousDesignActivity.class).setup().get();
		final ListView list = (ListView) a.findViewById(R.id.pull_list_view);
		Backend.await(() -> indexOf(list, expert) >= 0);
		int e = indexOf(list, expert);
		View row = row(list, e);
		// Index 2 of getCompoundDrawables is the right-hand drawable, which the expert's name must
		// show.
		assertNotNull(((TextView) row.findViewById(R.id.tv_recent_name)).getCompoundDrawables()[2]);
		assertEquals(View.VISIBLE, row.findViewById(R.id.tv_follow).getVisibility());
		Backend.awaitAvatar((ImageView) row.findViewById(R.id.iv_recent_avatar));
		list.performItemClick(row, e, e);
		assertEquals(expert, shadowOf(a).getNextStartedActivity().getLongExtra("user_id", 0));
	}

	@Test
	public void peopleYouMayLikeComeFiveToAPageAndCanBeFollowed() {
		long me = Backend.registerAndLogin(app(), unique("viewer"), "secret1");
		long poster = user("poster");
		for (int i = 0; i < 12; i++) post(poster, "常发照片" + i);
		// more than a page of users who post, whatever other tests left
		for (int i = 0; i < 5; i++) post(user("other"), "照片");

		// A plain Activity serves only as the context showMyInterest starts from. The intent it
		// starts is then reused to build OrderByPhotoActivity with the same extras.
		Activity follow = Robolectric.buildActivity(Activity.class).setup().get();
		((DiscoverService) JApplication.getJContext().getServiceByInterface(DiscoverService.class)).showMyInterest(follow);
		Intent intent = shadowOf(follow).getNextStartedActivity();
		assertEquals(OrderByPhotoActivity.class.getName(), intent.getComponent().getClassName());
		OrderByPhotoActivity a = Robolectric.buildActivity(OrderByPhotoActivity.class, intent).setup().get();
		final ListView list = (ListView) a.findViewById(R.id.discoversys_orderbyphoto_lv);
		Backend.await(() -> list.getAdapter().getCount() > 0);
		// Header and footer rows are subtracted, leaving one page of exactly 5 users.
		assertEquals(5, list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount());
		int p = indexOf(list, poster);
		View row = row(list, p);
		assertEquals(a.getString(R.string.follow), text(row, R.id.tv_follow));
		row.findViewById(R.id.tv_follow).performClick();
		Backend.await(() -> a.getString(R.string.followed).equals(text(row(list, p), R.id.tv_follow)));
		// The follow is confirmed against the server with FollowTest.follows.
		assertTrue(FollowTest.follows(me).contains(poster));
	}
}
