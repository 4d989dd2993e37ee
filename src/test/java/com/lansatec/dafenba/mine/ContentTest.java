/*
 * Covers screens reached from a user's page, each built with Robolectric and waited on with
 * Backend.await. The photo grid for a flag lists only that flag's posts, opens MarkActivity on a
 * tap, and deletes the user's own photo after a long press and a confirm. The honours screen shows
 * the decibel total and medal images, and opens DecibelEventActivity with one event per decibel
 * award. The trends screen, started through UserService, lists the user's post and grade and opens
 * the post's detail.
 */
package com.lansatec.dafenba.mine;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.lansatec.dafenba.R;
import com.lansatec.dafenba.common.service.UserService;
import com.lansatec.dafenba.framework.core.JApplication;
import com.lansatec.dafenba.postsys.activity.ShowPhotoDetailActivity;
import com.lansatec.dafenba.testing.Backend;
import com.lansatec.dafenba.ui.mark.MarkActivity;
import com.lansatec.dafenba.ui.mine.DecibelEventActivity;
import com.lansatec.dafenba.ui.mine.UserPhotoActivity;
import com.lansatec.dafenba.ui.mine.UserhonoursActivity;
import com.lansatec.dafenba.usersys.activity.NewsActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** What a user's page links to: photos, honours and decibels, trends. */
@RunWith(RobolectricTestRunner.class)
public class ContentTest {

	@Before
	public void setUp() {
		Backend.start();
	}

	@Test
	public void myPhotosOpenAndMyOwnCanBeDeleted() {
		long me = Backend.registerAndLogin(RuntimeEnvironment.getApplication(), "ph" + System.nanoTime(), "secret1");
		// Two posts with flag 19 and one with 27; only the first two should show on a screen asked
		// for flag 19.
		MineData.post(me, 19);
		long newest = MineData.post(me, 19);
		MineData.post(me, 27);
		Intent intent = new Intent().putExtra("user_id", me).putExtra("flag", 19);
		UserPhotoActivity photos = Robolectric.buildActivity(UserPhotoActivity.class, intent).setup().get();
		GridView grid = (GridView) photos.findViewById(R.id.gridview);
		TextView count = (TextView) photos.findViewById(R.id.postcount);
		// The count label shows "(2)" once loading ends, so the grid's adapter is checked only
		// after that.
		Backend.await(() -> "(2)".equals(count.getText().toString()));
		assertEquals(2, grid.getAdapter().getCount());
		assertEquals("我的照片", ((TextView) photos.findViewById(R.id.title)).getText().toString());

		// A fresh row from getView, with no convert view, still has its click listener, which here
		// only records the start of MarkActivity.
		View cell = grid.getAdapter().getView(0, null, grid).findViewById(R.id.img);
		cell.performClick();
		Intent open = shadowOf(photos).getNextStartedActivity();
		assertEquals(MarkActivity.class.getName(), open.getComponent().getClassName());

		// a long press on my own photo asks before deleting it, and lifting the finger opens nothing
		View shown = grid.getChildAt(0).findViewById(R.id.img);
		shown.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
		// The looper clock moves 100 ms past the long-press timeout so the long press fires before
		// the finger lifts.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ViewConfiguration.getLongPressTimeout() + 100));
		shown.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 1, 1, 0));
		shadowOf(Looper.getMainLooper()).idle();
		// The lift after a long press must not count as a click; the confirm dialog it opened then
		// deletes the photo, and the toast shows once the server answers.
		assertNull(shadowOf(photos).getNextStartedActivity());
		((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Backend.await(() -> "删除照片成功".equals(AccountTest.toast()));
		// Both the label and the adapter must drop to one.
		assertEquals("(1)", count.getText().toString());
		assertEquals(1, grid.getAdapter().getCount());
	}

	@Test
	public void honoursShowMedalsAndDecibelEvents() {
		long me = Backend.registerAndLogin(RuntimeEnvironment.getApplication(), "hon" + System.nanoTime(), "secret1");
		long other = Backend.register("poster" + System.nanoTime(), "secret1");
		for (int i = 0; i < 5; i++) MineData.grade(me, MineData.post(other, 19)); // 10 + 5 x 1 decibels

		Intent intent = new Intent().putExtra("user_id", me);
		UserhonoursActivity honours = Robolectric.buildActivity(UserhonoursActivity.class, intent).setup().get();
		ImageView grading = (ImageView) honours.findViewById(R.id.dafenmaster);
		// The grading medal counts as lit when its drawable was created from grademaster_enable,
		// while the sharing medal must stay on the off resource.
		Backend.await(() -> "15".equals(((TextView) honours.findViewById(R.id.amout)).getText().toString())
				&& shadowOf(grading.getDrawable()).getCreatedFromResId() == R.drawable.grademaster_enable);
		assertEquals(R.drawable.mine_medal_off, shadowOf(((ImageView) honours.findViewById(R.id.sharemaster)).getDrawable()).getCreatedFromResId());
		assertEquals("我的分贝", ((TextView) honours.findViewById(R.id.amount_title)).getText().toString());

		honours.findViewById(R.id.fenbeiamout).performClick();
		Intent next = shadowOf(honours).getNextStartedActivity();
		assertEquals(DecibelEventActivity.class.getName(), next.getComponent().getClassName());
		DecibelEventActivity events = Robolectric.buildActivity(DecibelEventActivity.class, next).setup().get();
		ListView list = (ListView) events.findViewById(R.id.pull_list_view);
		Backend.await(() -> list.getAdapter() != null && list.getAdapter().getCount() == 6); // registering, then five grades
		// Row 0 is a grading event, not the registration.
		View row = list.getAdapter().getView(0, null, list);
		assertEquals("给照片打分获得1分贝", ((TextView) row.findViewById(R.id.decibel_event)).getText().toString());
	}

	private static String trend(ListView list, int position) {
		// Each call builds a fresh row through getView, so the text can be read wherever the list
		// has scrolled.
		View row = list.getAdapter().getView(position, null, list);
		return ((TextView) row.findViewById(R.id.usersys_news_lv_tv_msg)).getText().toString();
	}

	@Test
	public void trendsListMyPostsAndGradesAndOpenThePost() {
		long me = Backend.registerAndLogin(RuntimeEnvironment.getApplication(), "tr" + System.nanoTime(), "secret1");
		long other = Backend.register("star" + System.nanoTime(), "secret1");
		long show = MineData.post(me, 27);
		MineData.grade(me, MineData.post(other, 19));

		// showNews starts its screen from the application, so the intent is taken from the
		// application's shadow and NewsActivity is built from it.
		UserService users = (UserService) JApplication.getJContext().getServiceByInterface(UserService.class);
		users.showNews(RuntimeEnvironment.getApplication(), me);
		Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		NewsActivity news = Robolectric.buildActivity(NewsActivity.class, intent).setup().get();
		assertEquals("我的动态", news.getSupportActionBar().getTitle());
		ListView list = (ListView) news.findViewById(R.id.usersys_news_lv);
		Backend.await(() -> list.getAdapter().getCount() == 2);
		// The order of the two trends is not fixed, so the post's row is found by its text and the
		// other row must be the grade.
		int at = trend(list, 0).contains("晒搭配") ? 0 : 1;
		assertTrue(trend(list, 1 - at).contains("打了8分"));
		// performItemClick needs no view here; both the position and the id are at.
		list.performItemClick(null, at, at);
		Intent open = shadowOf(news).getNextStartedActivity();
		assertEquals(ShowPhotoDetailActivity.class.getName(), open.getComponent().getClassName());
		// The detail must open on the post made first, with 0 as the fallback if the extra is
		// missing.
		assertEquals(show, open.getLongExtra("postId", 0));
	}
}
