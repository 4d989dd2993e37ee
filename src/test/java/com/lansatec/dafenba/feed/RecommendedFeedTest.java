/*
 * Robolectric tests of the home tab's staggered grids, run against a backend started inside each
 * test. Each test first seeds users and posts through Backend and FeedData. It then calls launch,
 * which builds MainActivity and waits for a page's grid to fill. Finally it reads Post items from
 * the grid's adapter, drags the grid to refresh or page, and taps cells to see which screen each
 * post opens. The fields activity and pages are only set by launch, so they must not be read
 * before it.
 */
package com.lansatec.dafenba.feed;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.etsy.android.grid.StaggeredGridView;
import com.lansatec.dafenba.MainActivity;
import com.lansatec.dafenba.R;
import com.lansatec.dafenba.postsys.activity.ShowPhotoDetailActivity;
import com.lansatec.dafenba.testing.Backend;
import com.lansatec.dafenba.ui.main.BaseMainPageFragment;
import com.lansatec.dafenba.ui.main.adapter.HomePageAdapter;
import com.lansatec.dafenba.ui.mark.MarkActivity;
import com.lansatec.dafenba.vo.Post;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashSet;
import java.util.Set;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The recommended feed (GET /post/list type 1) in the staggered grid of the home tab. */
@RunWith(RobolectricTestRunner.class)
public class RecommendedFeedTest {

	/**
	 * Set by launch; the tests read the intents this activity started from its shadow.
	 */
	private MainActivity activity;
	/**
	 * Adapter of the home ViewPager, kept so a test can reach pages other than the one launched,
	 * such as page 2 in the grading test.
	 */
	private HomePageAdapter pages;

	/**
	 * Returns the grid of the given ViewPager page once it shows at least one cell. The first wait
	 * is needed because the page's fragment registers with the adapter only after the activity is
	 * set up, so reading it at once could give null. The second wait is needed because the grid
	 * gets its adapter and children only after the feed data arrives.
	 */
	private StaggeredGridView launch(int page) {
		activity = Robolectric.buildActivity(MainActivity.class).setup().visible().get();
		View home = activity.getSupportFragmentManager().findFragmentByTag("HOMEPAGE").getView();
		pages = (HomePageAdapter) ((ViewPager) home.findViewById(R.id.view_pager)).getAdapter();
		FeedData.settle(() -> pages.getRegisteredFragment(page) != null);
		final StaggeredGridView grid = ((BaseMainPageFragment) pages.getRegisteredFragment(page)).mStaggeredGridView;
		FeedData.settle(() -> grid.getAdapter() != null && grid.getChildCount() > 0);
		return grid;
	}

	@Test
	public void newPostsShowInTheGridAndOpenByTheirKind() {
		Backend.start();
		long author = Backend.register(FeedData.unique("rec"), "secret1");
		// The kind 19 post is the one later expected to open MarkActivity, while kind 27 posts
		// open the photo detail screen.
		long graded = FeedData.post(author, 19, "grade me");
		// The unique text lets the cell's comment assertion match this post alone.
		String text = FeedData.unique("look ");
		long shown = FeedData.post(author, 27, text);

		StaggeredGridView grid = launch(0);
		// No header row here, so adapter positions and child positions are the same.
		assertEquals(0, grid.getHeaderViewsCount());
		// Newest first: shown was posted after graded, so it is item 0 and graded is item 1.
		assertEquals(shown, ((Post) grid.getAdapter().getItem(0)).getId());
		assertEquals(graded, ((Post) grid.getAdapter().getItem(1)).getId());
		View cell = grid.getChildAt(0);
		assertEquals(text, ((TextView) cell.findViewById(R.id.comment)).getText().toString());
		// The two kinds use different count strings in the same grade_count view: comment_count
		// for the kind 27 cell and grade_count for the kind 19 cell, both formatted with 0.
		assertEquals(activity.getString(R.string.comment_count, 0),
				((TextView) cell.findViewById(R.id.grade_count)).getText().toString());
		assertEquals(activity.getString(R.string.grade_count, 0),
				((TextView) grid.getChildAt(1).findViewById(R.id.grade_count)).getText().toString());

		// a pull from the top reloads the first page with what was posted since
		final long later = FeedData.post(author, 27, "later");
		// settle repeats the lambda until it returns true. Each round drags the grid's parent by
		// minus one grid height, which is a pull from the top, so a refresh that does not take in
		// one round is tried again.
		FeedData.settle(() -> {
			FeedData.dragUp((View) grid.getParent(), -grid.getHeight());
			return ((Post) grid.getAdapter().getItem(0)).getId() == later;
		});
		// The reload puts later at 0, so every earlier post moves down by one position.
		assertEquals(shown, ((Post) grid.getAdapter().getItem(1)).getId());
		// Waits for the child at position 1 to be rebound to shown's text before that view is used
		// for the click.
		FeedData.settle(() -> grid.getChildAt(1) != null && ((TextView) grid.getChildAt(1).findViewById(R.id.comment)).getText().toString().equals(text));
		cell = grid.getChildAt(1);

		// A kind 27 post opens ShowPhotoDetailActivity with its id in the long extra "postId".
		grid.performItemClick(cell, 1, shown);
		Intent show = shadowOf(activity).getNextStartedActivity();
		assertEquals(ShowPhotoDetailActivity.class.getName(), show.getComponent().getClassName());
		assertEquals(shown, show.getLongExtra("postId", 0));

		// After the reload graded sits at position 2. A kind 19 post opens MarkActivity with its
		// id in the serializable extra "obj".
		grid.performItemClick(grid.getChildAt(2), 2, graded);
		Intent mark = shadowOf(activity).getNextStartedActivity();
		assertEquals(MarkActivity.class.getName(), mark.getComponent().getClassName());
		assertEquals(graded, mark.getExtras().getSerializable("obj"));

		// the page's view is rebuilt (detached, then attached again): its new grid shows the posts
		BaseMainPageFragment page = (BaseMainPageFragment) pages.getRegisteredFragment(0);
		// Each transaction is followed by executePendingTransactions so the view is torn down and
		// rebuilt at once. After the pause, mStaggeredGridView is read again from the same
		// fragment, so the assertion checks the new grid and not the old local one.
		page.getFragmentManager().beginTransaction().detach(page).commit();
		page.getFragmentManager().executePendingTransactions();
		page.getFragmentManager().beginTransaction().attach(page).commit();
		page.getFragmentManager().executePendingTransactions();
		FeedData.pause(1000);
		assertEquals(later, ((Post) page.mStaggeredGridView.getAdapter().getItem(0)).getId());
	}

	@Test
	public void gradingAPostOpenedFromTheFeedCountsOnThatPostAlone() {
		Backend.start();
		// The grader is logged in, but the author is only registered, so the grade comes from a
		// user who does not own the post.
		Backend.registerAndLogin(RuntimeEnvironment.getApplication(), FeedData.unique("grader"), "secret1");
		long author = Backend.register(FeedData.unique("gradee"), "secret1");
		long graded = FeedData.post(author, 19, "grade me", 1, 1);
		FeedData.post(author, 27, "newer");
		final StaggeredGridView grid = launch(0);
		// the nearby feed (no location here) heads with another post, and never had a tap
		final StaggeredGridView nearby = ((BaseMainPageFragment) pages.getRegisteredFragment(2)).mStaggeredGridView;
		FeedData.settle(() -> nearby.getAdapter() != null && nearby.getAdapter().getCount() > 0);
		Post other = (Post) nearby.getAdapter().getItem(0);
		int otherCount = other.getGradeCount();
		assertTrue(other.getId() != graded);

		assertEquals(graded, ((Post) grid.getAdapter().getItem(1)).getId());
		grid.performItemClick(grid.getChildAt(1), 1, graded);
		// The intent from the click is fed into a real MarkActivity, and submit is pressed only
		// once it is shown.
		final MarkActivity mark = Robolectric.buildActivity(MarkActivity.class, shadowOf(activity).getNextStartedActivity()).setup().visible().get();
		FeedData.settle(() -> mark.findViewById(R.id.submit).isShown());
		mark.findViewById(R.id.submit).performClick();
		// The feed's own Post at position 1 must reach a count of 1 without any refresh from the
		// test.
		FeedData.settle(() -> ((Post) grid.getAdapter().getItem(1)).getGradeCount() == 1);
		assertEquals(otherCount, other.getGradeCount());
	}

	@Test
	public void myPhotoAskingForGradesHeadsTheFeedAndOpensForGrading() {
		Backend.start();
		// Here the viewer is the author, so their own kind 19 post is the one that gets a header.
		long me = Backend.registerAndLogin(RuntimeEnvironment.getApplication(), FeedData.unique("cmp"), "secret1");
		long before = FeedData.post(me, 27, "shown before");
		final StaggeredGridView grid = launch(0);
		// No header exists before the viewer has a kind 19 post.
		assertEquals(0, grid.getHeaderViewsCount());

		// the first refresh that brings my grade post puts it above the posts
		long mine = FeedData.post(me, 19, "compare me");
		final long after = FeedData.post(me, 27, "shown after");
		// Posted in the order mine, then after, so after is the newest. The header takes position
		// 0, which shifts the items by one: after is at 1, mine at 2 and before at 3.
		FeedData.settle(() -> {
			FeedData.dragUp((View) grid.getParent(), -grid.getHeight());
			return grid.getHeaderViewsCount() == 1 && ((Post) grid.getAdapter().getItem(1)).getId() == after;
		});
		assertEquals(mine, ((Post) grid.getAdapter().getItem(2)).getId());
		assertEquals(before, ((Post) grid.getAdapter().getItem(3)).getId());
		// The header cell spans the full grid width.
		assertEquals(grid.getWidth(), grid.getChildAt(0).getWidth());

		// Position 0 is the header and opens MarkActivity for mine. Position 1 is clicked with a
		// null view and still opens after, so the handler goes by position and id, not by the
		// view.
		grid.performItemClick(grid.getChildAt(0), 0, 0);
		Intent mark = shadowOf(activity).getNextStartedActivity();
		assertEquals(MarkActivity.class.getName(), mark.getComponent().getClassName());
		assertEquals(mine, mark.getExtras().getSerializable("obj"));
		grid.performItemClick(null, 1, after);
		Intent show = shadowOf(activity).getNextStartedActivity();
		assertEquals(ShowPhotoDetailActivity.class.getName(), show.getComponent().getClassName());
		assertEquals(after, show.getLongExtra("postId", 0));
	}

	@Test
	public void scrollingToTheEndLoadsTheNextPage() {
		Backend.start();
		long author = Backend.register(FeedData.unique("page"), "secret1");
		// There are 21 posts against a first page of 20, so exactly one post is left for the next
		// page.
		for (int i = 0; i < 21; i++) FeedData.post(author, 19, "p" + i);

		final StaggeredGridView grid = launch(0);
		assertEquals(20, grid.getAdapter().getCount());
		// Each round drags the grid by half its height toward the end until the adapter holds more
		// than 20 items.
		FeedData.settle(() -> {
			FeedData.dragUp(grid, grid.getHeight() / 2);
			return grid.getAdapter().getCount() > 20;
		});
		// The count must equal the number of distinct ids, so the appended page repeats no post
		// from the first one.
		Set<Long> ids = new HashSet<Long>();
		for (int i = 0; i < grid.getAdapter().getCount(); i++) ids.add(((Post) grid.getAdapter().getItem(i)).getId());
		assertEquals(grid.getAdapter().getCount(), ids.size());
	}
}
