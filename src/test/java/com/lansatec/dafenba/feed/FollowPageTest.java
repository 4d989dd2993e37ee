/*
 * Checks the follow page inside the home tab's pager: what a visitor and a new user see, how
 * followed users' posts fill the mark and show lists page by page, and how a row sizes a picture
 * that has no width. launch builds MainActivity, waits until the pager has registered its second
 * page, keeps that fragment in follow and clicks the follow header. child looks up the page's
 * child fragments by the tags mark and show and gives null until they exist, so settle conditions
 * test for null first. switchButton picks a button in the page's switch bar; index 1 brings up the
 * show list.
 */
package com.lansatec.dafenba.feed;

import android.content.Intent;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.lansatec.dafenba.MainActivity;
import com.lansatec.dafenba.R;
import com.lansatec.dafenba.common.bean.http.request.PostAddRequest;
import com.lansatec.dafenba.common.bean.http.response.PostAddResponse;
import com.lansatec.dafenba.discoversys.activity.OrderByPhotoActivity;
import com.lansatec.dafenba.postsys.activity.ShowPhotoDetailActivity;
import com.lansatec.dafenba.service.DafenbaServiceSupport;
import com.lansatec.dafenba.testing.Backend;
import com.lansatec.dafenba.ui.discover.FamousDesignActivity;
import com.lansatec.dafenba.ui.main.adapter.HomePageAdapter;
import com.lansatec.dafenba.ui.mark.MarkActivity;
import com.lansatec.dafenba.usersys.activity.ThirdLoginActivity;
import com.lansatec.dafenba.vo.Post;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import uk.co.senab.actionbarpulltorefresh.library.PullToRefreshLayout;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The follow page (homesys FollowFragment): login prompt, mark and show lists, the guides. */
@RunWith(RobolectricTestRunner.class)
public class FollowPageTest {

	/**
	 * Set by launch and read by the helpers, so each test calls launch before using them.
	 */
	private MainActivity main;
	private Fragment follow;

	private void launch() {
		main = Robolectric.buildActivity(MainActivity.class).setup().visible().get();
		View home = main.getSupportFragmentManager().findFragmentByTag("HOMEPAGE").getView();
		final ViewPager pager = (ViewPager) home.findViewById(R.id.view_pager);
		// The adapter registers a fragment only when the pager creates it, so the page at index 1
		// may not exist straight after setup.
		FeedData.settle(() -> ((HomePageAdapter) pager.getAdapter()).getRegisteredFragment(1) != null);
		follow = ((HomePageAdapter) pager.getAdapter()).getRegisteredFragment(1);
		home.findViewById(R.id.follow).performClick();
	}

	private View child(String tag) {
		Fragment f = follow.getChildFragmentManager().findFragmentByTag(tag);
		// Null both when the child fragment is not added yet and when its view has not been
		// created.
		return f == null ? null : f.getView();
	}

	private View switchButton(int i) {
		return ((ViewGroup) follow.getView().findViewById(R.id.homesys_follow_layout_switchbutton)).getChildAt(i);
	}

	@Test
	public void loggedOutItAsksToLogInThenGuidesToPeopleAndDesigners() {
		Backend.start();
		// a device of its own, so that its weibo account is new
		Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(),
				Settings.Secure.ANDROID_ID, FeedData.unique("device"));
		launch();
		// Present only while logged out; once a user logs in it is gone.
		View login = follow.getView().findViewById(R.id.homesys_follow_gl_btn_login);
		login.performClick();
		Intent intent = shadowOf(main).getNextStartedActivity();
		assertEquals(ThirdLoginActivity.class.getName(), intent.getComponent().getClassName());
		Robolectric.buildActivity(ThirdLoginActivity.class, intent).setup().get()
				.findViewById(R.id.weibologin).performClick();

		// a new user follows no one: the prompt goes, the mark list is empty and shows its guide
		FeedData.settle(() -> child("mark") != null && child("mark").findViewById(R.id.homesys_follow_guide_nodata_tv_2) != null);
		assertNull(follow.getView().findViewById(R.id.homesys_follow_gl_btn_login));
		TextView guide = (TextView) child("mark").findViewById(R.id.homesys_follow_guide_nodata_tv_2);
		assertEquals("寻找感兴趣到人", guide.getText().toString());
		guide.performClick();
		assertEquals(OrderByPhotoActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

		// Button 1 switches to the show list, whose empty guide opens the designers screen instead
		// of the people search.
		switchButton(1).performClick();
		FeedData.settle(() -> child("show") != null && child("show").findViewById(R.id.homesys_follow_guide_nodata_tv_2) != null);
		TextView designers = (TextView) child("show").findViewById(R.id.homesys_follow_guide_nodata_tv_2);
		designers.performClick();
		assertEquals(FamousDesignActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void followedUsersPostsListByKindAndPagingStopsAtTheLastPage() {
		Backend.start();
		long me = Backend.registerAndLogin(RuntimeEnvironment.getApplication(), FeedData.unique("fan"), "secret1");
		long star = Backend.register(FeedData.unique("star"), "secret1");
		FeedData.follow(me, star);
		long shown = FeedData.post(star, 27, "show");
		// Eight mark posts by the followed user; the first page holds seven, so the eighth needs a
		// second load.
		for (int i = 0; i < 8; i++) FeedData.post(star, 19, "mark" + i);
		// A post by a user who is not followed must appear in neither list.
		FeedData.post(Backend.register(FeedData.unique("stranger"), "secret1"), 19, "not followed");

		launch();
		// getChildCount guards that rows are laid out, since the next assertion reads the first
		// visible child.
		FeedData.settle(() -> child("mark") != null && ((ListView) child("mark").findViewById(R.id.homesys_follow_base_lv)).getCount() == 7
				&& ((ListView) child("mark").findViewById(R.id.homesys_follow_base_lv)).getChildCount() > 0);
		final ListView marks = (ListView) child("mark").findViewById(R.id.homesys_follow_base_lv);
		// New posts have no grades yet, so the count text is the grade_count string formatted with
		// 0.
		assertEquals(main.getString(R.string.grade_count, 0), ((TextView) marks.getChildAt(0)
				.findViewById(R.id.homesys_follow_base_lv_tv_count)).getText().toString());
		// The drag is repeated on each check until the second page arrives, since one drag may
		// come before the list is ready to load more.
		FeedData.settle(() -> {
			FeedData.dragUp(marks, marks.getHeight());
			return marks.getCount() == 8;
		});
		// the last page: a further drag to the end asks for nothing
		PullToRefreshLayout ptr = (PullToRefreshLayout) child("mark").findViewById(R.id.homesys_follow_base_rl);
		FeedData.dragUp(marks, marks.getHeight());
		// Real time for any request a load-more would send; the refresh indicator staying off and
		// the count staying at 8 show none was made.
		FeedData.pause(1000);
		assertFalse(ptr.isRefreshing());
		assertEquals(8, marks.getCount());

		// A mark row opens MarkActivity; a show row below opens the detail screen with the post
		// id.
		marks.performItemClick(marks.getChildAt(0), 0, 0);
		Intent mark = shadowOf(main).getNextStartedActivity();
		assertEquals(MarkActivity.class.getName(), mark.getComponent().getClassName());

		switchButton(1).performClick();
		FeedData.settle(() -> child("show") != null && ((ListView) child("show").findViewById(R.id.homesys_follow_base_lv)).getCount() == 1
				&& ((ListView) child("show").findViewById(R.id.homesys_follow_base_lv)).getChildCount() > 0);
		ListView shows = (ListView) child("show").findViewById(R.id.homesys_follow_base_lv);
		// Only the one show post lands in this list; the mark posts stay in the other.
		assertEquals(shown, ((Post) shows.getAdapter().getItem(0)).getId());
		shows.performItemClick(shows.getChildAt(0), 0, 0);
		Intent show = shadowOf(main).getNextStartedActivity();
		assertEquals(ShowPhotoDetailActivity.class.getName(), show.getComponent().getClassName());
		assertEquals(shown, show.getLongExtra("postId", 0));
	}

	@Test
	public void aPictureWithoutItsWidthGetsABoundedRow() {
		Backend.start();
		long me = Backend.registerAndLogin(RuntimeEnvironment.getApplication(), FeedData.unique("fan"), "secret1");
		long star = Backend.register(FeedData.unique("star"), "secret1");
		FeedData.follow(me, star);
		// a post that came without the picture's width
		PostAddRequest r = new PostAddRequest();
		r.userId = star;
		r.pic = FeedData.upload();
		r.picH = 400;
		r.flag = 19;
		Backend.<PostAddResponse>call(cb -> DafenbaServiceSupport.getInstance(RuntimeEnvironment.getApplication()).postInterface.addPost(r, cb));

		launch();
		FeedData.settle(() -> child("mark") != null && ((ListView) child("mark").findViewById(R.id.homesys_follow_base_lv)).getChildCount() > 0);
		ListView marks = (ListView) child("mark").findViewById(R.id.homesys_follow_base_lv);
		int height = marks.getChildAt(0).findViewById(R.id.homesys_follow_base_lv_iv_pic).getLayoutParams().height;
		// The picture's height must be positive and no taller than the list is wide, even without
		// a width to scale by.
		assertTrue(height > 0 && height <= marks.getWidth());
	}
}
