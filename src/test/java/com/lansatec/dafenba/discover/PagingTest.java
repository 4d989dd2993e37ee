/*
 * Pages on these screens hold 20 rows. Each test makes more rows than a page and waits for the
 * first 20. It then brings the last loaded row on screen with row(), which makes the list ask for
 * the next page, and checks that ids never repeat across pages. The share rank also checks rank
 * numbers and that a pull returns to page 1. A separate test checks that loading stops once the
 * page after the last one comes back empty.
 */
package com.lansatec.dafenba.discover;

import android.widget.ListView;

import com.lansatec.dafenba.R;
import com.lansatec.dafenba.testing.Backend;
import com.lansatec.dafenba.ui.discover.ShareMasterActivity;
import com.lansatec.dafenba.ui.discover.TodayHotActivity;
import com.lansatec.dafenba.ui.discover.dto.ShareMessage;
import com.lansatec.dafenba.ui.mine.dto.DiscoveryDto;
import com.lansatec.dafenba.vo.Post;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import static com.lansatec.dafenba.discover.DiscoverData.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Scrolling to the end of a full page loads the next page; pull to refresh starts again at page 1. */
@RunWith(RobolectricTestRunner.class)
public class PagingTest {

	@Test
	public void shareRankRunsOnAcrossPagesAndRestartsOnRefresh() {
		Backend.registerAndLogin(app(), unique("viewer"), "secret1");
		long post = post(user("author"), "分享");
		// 21 fresh sharers, one more than a page; sharers left by other tests may add to the
		// count.
		for (int i = 0; i < 21; i++) share(user("sharer"), post);

		ShareMasterActivity a = Robolectric.buildActivity(ShareMasterActivity.class).setup().get();
		final ListView list = (ListView) a.findViewById(R.id.pull_list_view);
		Backend.await(() -> list.getAdapter().getCount() == 20);
		row(list, 19);
		Backend.await(() -> list.getAdapter().getCount() > 20);
		Set<Long> ids = new HashSet<Long>();
		for (int i = 0; i < list.getAdapter().getCount(); i++) ids.add(((ShareMessage) list.getAdapter().getItem(i)).getId());
		assertEquals(list.getAdapter().getCount(), ids.size());
		// Rank numbers continue across pages: row index 20 shows "21".
		assertEquals("21", text(row(list, 20), R.id.number));

		pull(list);
		Backend.await(() -> list.getAdapter().getCount() == 20);
		assertEquals("1", text(row(list, 0), R.id.number));
		assertEquals("20", text(row(list, 19), R.id.number));
	}

	/** Users who have shared, as the share list counts them. */
	static int sharers() {
		final Map<String, Object> q = new HashMap<String, Object>();
		q.put("userId", 0);
		q.put("type", 3);
		q.put("pageNumber", 1);
		// A page size of 1 is enough because only the pager's recordCount is read.
		q.put("pageSize", 1);
		q.put("lastRefreshTime", 0);
		return Backend.<DiscoveryDto>call(cb -> api().discoveryInterface.discoveryList(q, cb)).pager.recordCount;
	}

	@Test
	public void shareListStopsAskingAfterAnEmptyLastPage() {
		Backend.registerAndLogin(app(), unique("viewer"), "secret1");
		long post = post(user("author"), "分享");
		// Shares with fresh users until the total is at least 20 and a multiple of 20, so the last
		// page is full. For example, a start of 7 adds 13 shares to reach 20, and a start of 41
		// adds 19 to reach 60.
		for (int n = sharers(); n < 20 || n % 20 != 0; n++) share(user("sharer"), post);
		final int total = sharers();

		ShareMasterActivity a = Robolectric.buildActivity(ShareMasterActivity.class).setup().get();
		final ListView list = (ListView) a.findViewById(R.id.pull_list_view);
		Backend.await(() -> list.getAdapter().getCount() == 20);
		// Each round shows the current last row and waits for the count to grow, until every
		// sharer is loaded.
		while (list.getAdapter().getCount() < total) {
			final int count = list.getAdapter().getCount();
			row(list, count - 1);
			Backend.await(() -> list.getAdapter().getCount() > count);
		}
		row(list, total - 1); // asks for the page after the last: it comes back empty
		// Waits for that empty request to end; a further scroll to the end must then start no new
		// one.
		Backend.await(() -> !a.mPullToRefreshLayout.isRefreshing());
		row(list, total - 1);
		assertFalse(a.mPullToRefreshLayout.isRefreshing());
	}

	@Test
	public void todayHotLoadMoreAsksForTheNextPage() {
		long author = Backend.registerAndLogin(app(), unique("hot"), "secret1");
		for (int i = 0; i < 21; i++) post(author, "今日" + i);

		TodayHotActivity a = Robolectric.buildActivity(TodayHotActivity.class).setup().get();
		final ListView list = (ListView) a.findViewById(R.id.listview);
		// The adapter may still be null before the first answer, hence the null check.
		Backend.await(() -> list.getAdapter() != null && list.getAdapter().getCount() == 20);
		row(list, 19);
		Backend.await(() -> list.getAdapter().getCount() > 20);
		Set<Long> ids = new HashSet<Long>();
		for (int i = 0; i < list.getAdapter().getCount(); i++) ids.add(((Post) list.getAdapter().getItem(i)).getId());
		assertTrue(ids.size() > 20);
		assertEquals(list.getAdapter().getCount(), ids.size());
	}
}
