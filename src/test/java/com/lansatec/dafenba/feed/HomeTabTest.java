/*
 * Checks that the home tab's three header labels and its ViewPager stay in step in both
 * directions: a header click moves the pager, and a pager move recolours the headers. The selected
 * header is orange and the others black, and the title bar's operation view shows the filter on
 * the nearby page.
 */
package com.lansatec.dafenba.feed;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.lansatec.dafenba.MainActivity;
import com.lansatec.dafenba.R;
import com.lansatec.dafenba.common.widget.Titlebar;
import com.lansatec.dafenba.homesys.fragment.FollowFragment;
import com.lansatec.dafenba.testing.Backend;
import com.lansatec.dafenba.ui.main.NearByMainPageFragment;
import com.lansatec.dafenba.ui.main.RecommendsMainPageFragment;
import com.lansatec.dafenba.ui.main.adapter.HomePageAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The home tab's three headers over a pager of recommend / follow / nearby pages. */
@RunWith(RobolectricTestRunner.class)
public class HomeTabTest {

	@Test
	public void headersAndSwipesSwitchThePages() {
		Backend.start();
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().visible().get();
		View home = activity.getSupportFragmentManager().findFragmentByTag("HOMEPAGE").getView();
		final ViewPager pager = (ViewPager) home.findViewById(R.id.view_pager);
		final HomePageAdapter adapter = (HomePageAdapter) pager.getAdapter();
		// Waits for index 2 so that all three pages have been created and registered before their
		// types are checked.
		FeedData.settle(() -> adapter.getRegisteredFragment(2) != null);
		assertTrue(adapter.getRegisteredFragment(0) instanceof RecommendsMainPageFragment);
		assertTrue(adapter.getRegisteredFragment(1) instanceof FollowFragment);
		assertTrue(adapter.getRegisteredFragment(2) instanceof NearByMainPageFragment);

		TextView recommend = (TextView) home.findViewById(R.id.recommend);
		TextView follow = (TextView) home.findViewById(R.id.follow);
		TextView nearby = (TextView) home.findViewById(R.id.nearby);
		// Colours are read from resources so the assertions hold whatever values the color entries
		// have.
		int orange = activity.getResources().getColor(R.color.orange);
		int black = activity.getResources().getColor(R.color.black);
		TextView filter = ((Titlebar) activity.getSupportActionBar().getCustomView()).getOperationView();

		follow.performClick();
		FeedData.settle(() -> pager.getCurrentItem() == 1);
		assertEquals(orange, follow.getCurrentTextColor());
		assertEquals(black, recommend.getCurrentTextColor());

		// a swipe: the pager's scroll callbacks redraw the headers and show the filter on nearby
		pager.setCurrentItem(2, false);
		FeedData.settle(() -> nearby.getCurrentTextColor() == orange);
		assertEquals(black, follow.getCurrentTextColor());
		assertEquals(View.VISIBLE, filter.getVisibility());
		assertEquals("筛选", filter.getText().toString());

		recommend.performClick();
		// A header click moves the pager at once; no settle is needed before this check.
		assertEquals(0, pager.getCurrentItem());
		assertEquals(orange, recommend.getCurrentTextColor());
		assertEquals(black, nearby.getCurrentTextColor());
	}
}
