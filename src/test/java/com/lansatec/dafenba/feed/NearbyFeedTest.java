/*
 * Checks that the nearby page loads with the device's last known GPS location and orders posts by
 * distance, and that the title bar filter switches the grid to newest first. Two posts on the same
 * latitude at different longitudes give a fixed order in each mode: the near one first by
 * distance, the far one first by time. The distance labels are read from the laid-out cells, so
 * the test waits for both cells before reading them.
 */
package com.lansatec.dafenba.feed;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.etsy.android.grid.StaggeredGridView;
import com.lansatec.dafenba.MainActivity;
import com.lansatec.dafenba.R;
import com.lansatec.dafenba.common.widget.Titlebar;
import com.lansatec.dafenba.testing.Backend;
import com.lansatec.dafenba.ui.main.NearByMainPageFragment;
import com.lansatec.dafenba.ui.main.adapter.HomePageAdapter;
import com.lansatec.dafenba.vo.Post;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The nearby feed asks with the device's location; the filter popup switches nearby / latest. */
@RunWith(RobolectricTestRunner.class)
public class NearbyFeedTest {

	@Test
	public void nearbyPostsComeByDistanceFromHereAndTheFilterSwitchesToLatest() {
		Backend.start();
		Context app = RuntimeEnvironment.getApplication();
		LocationManager lm = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
		Location here = new Location(LocationManager.GPS_PROVIDER);
		here.setLongitude(121.47);
		here.setLatitude(31.23);
		here.setTime(System.currentTimeMillis());
		// Both the enabled provider and the last known location are set before MainActivity is
		// built, so they are in place for the page's first load.
		shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
		shadowOf(lm).setLastKnownLocation(LocationManager.GPS_PROVIDER, here);

		long author = Backend.register(FeedData.unique("near"), "secret1");
		// 0.01 degrees of longitude at latitude 31.23 is about 111 km × cos 31.23° × 0.01, roughly
		// 951 m.
		long near = FeedData.post(author, 19, "near", 121.48, 31.23);    // 951 m away
		// Posted second, so it is the newer post and leads once the order is latest.
		long far = FeedData.post(author, 19, "far", 121.56, 31.23);      // 8557 m away, newer

		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().visible().get();
		View home = main.getSupportFragmentManager().findFragmentByTag("HOMEPAGE").getView();
		ViewPager pager = (ViewPager) home.findViewById(R.id.view_pager);
		final HomePageAdapter pages = (HomePageAdapter) pager.getAdapter();
		FeedData.settle(() -> pages.getRegisteredFragment(2) != null);
		final StaggeredGridView grid = ((NearByMainPageFragment) pages.getRegisteredFragment(2)).getStaggeredGridView();
		// More than one child means both cells are laid out for the distance checks below.
		FeedData.settle(() -> grid.getAdapter() != null && grid.getChildCount() > 1);
		assertEquals(near, ((Post) grid.getAdapter().getItem(0)).getId());
		assertEquals(far, ((Post) grid.getAdapter().getItem(1)).getId());
		// Distances show in km with one decimal: 951 m rounds to 1.0 km and 8557 m to 8.6 km.
		assertEquals("1.0 km", ((TextView) grid.getChildAt(0).findViewById(R.id.distance)).getText().toString());
		assertEquals("8.6 km", ((TextView) grid.getChildAt(1).findViewById(R.id.distance)).getText().toString());

		// The filter shows only on the nearby page, so the pager is moved there first.
		pager.setCurrentItem(2, false);
		TextView filter = ((Titlebar) main.getSupportActionBar().getCustomView()).getOperationView();
		FeedData.settle(() -> filter.getVisibility() == View.VISIBLE);
		filter.performClick();
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertTrue(popup.isShowing());
		// The popup opens with the current mode, nearby, selected.
		assertTrue(popup.getContentView().findViewById(R.id.nearby).isSelected());
		popup.getContentView().findViewById(R.id.latest).performClick();
		assertFalse(popup.isShowing());
		// Picking latest closes the popup and reloads; the newer far post reaching the top shows
		// the new order.
		FeedData.settle(() -> ((Post) grid.getAdapter().getItem(0)).getId() == far);
		// latest: the cells show when, not how far
		assertFalse(((TextView) grid.getChildAt(0).findViewById(R.id.distance)).getText().toString().endsWith("km"));
	}
}
