/*
 * Robolectric tests of the main screen's tab bar. Each test starts the in-memory backend, builds a
 * visible MainActivity and keeps its five-child tab container. Tabs are addressed by child index
 * (0 home, 1 messages, 3 discover, 4 mine) and their fragments by tag. Effects that arrive later,
 * after layout or a server answer, are waited for with Backend.await before asserting.
 */
package com.lansatec.dafenba;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;

import com.lansatec.dafenba.common.widget.Titlebar;
import com.lansatec.dafenba.testing.Backend;
import com.lansatec.dafenba.ui.discover.DiscoverFragment;
import com.lansatec.dafenba.ui.main.MainPageFragment;
import com.lansatec.dafenba.ui.mine.SettingAtivity;
import com.lansatec.dafenba.usersys.activity.ThirdLoginActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	private ActivityController<MainActivity> controller;
	private MainActivity activity;
	private LinearLayout tabs;

	@Before
	public void launch() {
		Backend.start();
		// setup() runs the activity through create, start and resume; visible() attaches its
		// window so views get laid out.
		controller = Robolectric.buildActivity(MainActivity.class).setup().visible();
		activity = controller.get();
		tabs = (LinearLayout) activity.findViewById(R.id.layout_app_container);
	}

	private View fragmentView(String tag) {
		// Throws NullPointerException when no fragment has the tag yet, so it is only usable once
		// that fragment was added.
		return activity.getSupportFragmentManager().findFragmentByTag(tag).getView();
	}

	@Test
	public void launchShowsHomeAndFiveTabsThatSwitch() {
		assertEquals(5, tabs.getChildCount());
		assertTrue(activity.getSupportFragmentManager().findFragmentByTag("HOMEPAGE") instanceof MainPageFragment);
		Titlebar title = (Titlebar) activity.getSupportActionBar().getCustomView();
		assertEquals(activity.getString(R.string.tab_homepage), title.getTitleView().getText().toString());
		// The selected state of a tab's icon is how the bar marks the current tab.
		assertTrue(tabs.getChildAt(0).findViewById(R.id.tab_icon).isSelected());
		// the first layout pass of the home pager brings the tab bar in
		Backend.await(() -> tabs.getVisibility() == View.VISIBLE);

		tabs.getChildAt(3).performClick();
		Backend.await(() -> fragmentView("DISCOVER") != null);
		assertTrue(activity.getSupportFragmentManager().findFragmentByTag("DISCOVER") instanceof DiscoverFragment);
		// Switching hides the previous fragment rather than removing it.
		assertTrue(activity.getSupportFragmentManager().findFragmentByTag("HOMEPAGE").isHidden());
		assertTrue(tabs.getChildAt(3).findViewById(R.id.tab_icon).isSelected());
		assertFalse(tabs.getChildAt(0).findViewById(R.id.tab_icon).isSelected());
	}

	@Test
	public void messagesAndMineAskToLogInFirst() {
		// Nobody is logged in at launch, so the messages tab opens the login screen instead of
		// adding its fragment.
		tabs.getChildAt(1).performClick();
		assertEquals(ThirdLoginActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		assertTrue(activity.getSupportFragmentManager().findFragmentByTag("MESSAGES") == null);

		// nanoTime modulo 100000 appends up to five digits so each run registers a fresh account
		// name.
		Backend.registerAndLogin(activity, "launch" + System.nanoTime() % 100000, "secret1");
		tabs.getChildAt(4).performClick();
		Backend.await(() -> activity.getSupportFragmentManager().findFragmentByTag("MINE") != null);
		Titlebar mine = (Titlebar) activity.getSupportActionBar().getCustomView();
		// On the mine tab, the title bar's operation view opens settings.
		mine.getOperationView().performClick();
		assertEquals(SettingAtivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void startedAgainAfterLoginItResetsToTheHomeTab() {
		tabs.getChildAt(3).performClick();
		Backend.await(() -> fragmentView("DISCOVER") != null);
		// Delivers a new start intent to the existing activity instance rather than creating
		// another one.
		controller.newIntent(new Intent(activity, MainActivity.class));
		Backend.await(() -> true);
		// The new intent drops the discover fragment and brings home back, shown and selected.
		assertNull(activity.getSupportFragmentManager().findFragmentByTag("DISCOVER"));
		assertTrue(tabs.getChildAt(0).findViewById(R.id.tab_icon).isSelected());
		assertFalse(activity.getSupportFragmentManager().findFragmentByTag("HOMEPAGE").isHidden());
	}

	@Test
	public void backPressedTwiceExits() {
		KeyEvent back = new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK);
		// The same ACTION_UP event serves twice; the first press keeps the activity alive and only
		// the second finishes it.
		activity.onKeyUp(KeyEvent.KEYCODE_BACK, back);
		assertFalse(activity.isFinishing());
		activity.onKeyUp(KeyEvent.KEYCODE_BACK, back);
		assertTrue(activity.isFinishing());
	}
}
