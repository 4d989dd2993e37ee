/*
 * Robolectric tests of MarkActivity, the screen where a post is viewed and graded, run against a
 * backend started before each test. The static helpers open, title, rows and gradeWithSeekBar are
 * also used by the other mark tests. open builds the activity for a post id and waits until its
 * bottom area has settled, and gradeWithSeekBar drives a whole grade through the UI. The tests
 * cover the header summary, own and already graded posts, the analysis draft kept per post, paging
 * of others' grades, login on demand and the touch geometry of the dial.
 */
package com.lansatec.dafenba.mark;

import android.app.Application;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.lansatec.dafenba.R;
import com.lansatec.dafenba.dto.UserInfo;
import com.lansatec.dafenba.testing.Backend;
import com.lansatec.dafenba.ui.customview.DashboardView;
import com.lansatec.dafenba.ui.mark.MarkActivity;
import com.lansatec.dafenba.usersys.activity.ThirdLoginActivity;
import com.lansatec.dafenba.utils.SharedPreferencesUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static com.lansatec.dafenba.mark.MarkTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** View and grade a post (MarkActivity), and the rules it holds. */
@RunWith(RobolectricTestRunner.class)
public class GradePostTest {

	private Application app;

	@Before
	public void setUp() {
		app = RuntimeEnvironment.getApplication();
		Backend.start();
	}

	/**
	 * Builds MarkActivity for a post id, passed as the "obj" extra. It returns only once one of
	 * three bottom states is shown: the seek bar for an ungraded post, or the add or invite action
	 * after grading. Before that the header may not be loaded yet.
	 */
	static MarkActivity open(Application app, long postId) {
		Intent intent = new Intent(app, MarkActivity.class).putExtra("obj", postId);
		MarkActivity a = Robolectric.buildActivity(MarkActivity.class, intent).setup().visible().get();
		until(() -> a.findViewById(R.id.mark_seekbar).isShown()
				|| a.findViewById(R.id.action_after_marked_item_add).isShown()
				|| a.findViewById(R.id.action_after_marked_item_invite).isShown());
		return a;
	}

	/**
	 * The title lives in the action bar's custom view, not in its plain title.
	 */
	static String title(MarkActivity a) {
		return text(a.getSupportActionBar().getCustomView(), R.id.title);
	}

	/**
	 * Counts grade rows only, because the list's header views are subtracted from the adapter
	 * count.
	 */
	static int rows(MarkActivity a) {
		ListView list = (ListView) a.findViewById(R.id.list_view);
		return list.getAdapter().getCount() - list.getHeaderViewsCount();
	}

	/** Slides the seek bar, taps submit, and waits for the graded summary. */
	static void gradeWithSeekBar(MarkActivity a, int value) {
		// Sets the seek bar to value before submit, so value is the grade that is sent.
		slide(a.findViewById(R.id.seekbar), value);
		a.findViewById(R.id.submit).performClick();
		until(() -> a.findViewById(R.id.action_after_marked_item_add).isShown());
		// the success prompt pops up over the screen
		until(() -> shadowOf(a.getApplication()).getLatestPopupWindow() != null
				&& shadowOf(a.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.suc_prompt) != null);
	}

	@Test
	public void twoUsersGradeOnePostAndTheSummaryShowsTheirAverageAndCount() {
		long postId = post(app, login(app, unique("own")), "周末穿搭");
		login(app, unique("g1"));
		MarkActivity first = open(app, postId);
		View header = first.getHeaderView();
		assertEquals("打分", title(first));
		assertTrue(header.findViewById(R.id.dashboard_layout).isShown());
		assertFalse(header.findViewById(R.id.scoreResults).isShown());
		assertEquals("周末穿搭", text(header, R.id.comment));
		// Grading 8 as the only grader gives myMark 8 and markCount 1.
		gradeWithSeekBar(first, 8);
		assertEquals("打分成功！获得 1 分贝", text(shadowOf(app).getLatestPopupWindow().getContentView(), R.id.suc_prompt));
		assertEquals("8", text(header, R.id.myMark));
		assertEquals("1", text(header, R.id.markCount));
		// moving the seek bar from 6 to 8 raised each sub-grade by the same step
		assertEquals("8分", text(header, R.id.match_grade));
		assertEquals("已打分", title(first));

		login(app, unique("g2"));
		MarkActivity second = open(app, postId);
		gradeWithSeekBar(second, 5);
		View h2 = second.getHeaderView();
		until(() -> "2".equals(text(h2, R.id.markCount)) && rows(second) == 2);
		// The average of the two grades is (8 + 5) / 2 = 6.5, shown with one decimal.
		assertEquals("6.5", text(h2, R.id.markAvg));
		assertEquals("5", text(h2, R.id.myMark));
		// The sub-grade follows the main grade here too: 5 gives 5分.
		assertEquals("5分", text(h2, R.id.color_grade));
	}

	@Test
	public void ownPostAndGradedPostOpenOnTheSummaryNotTheSeekBar() {
		UserInfo owner = login(app, unique("own"));
		long postId = post(app, owner, "蓝色外套");
		// The owner opens on the summary: the title is 我的照片, the invite action is shown, there is
		// no seek bar or dashboard, the advice count is 0 and there is no own-mark area.
		MarkActivity mine = open(app, postId);
		assertEquals("我的照片", title(mine));
		assertTrue(mine.findViewById(R.id.action_after_marked_item_invite).isShown());
		assertFalse(mine.findViewById(R.id.mark_seekbar).isShown());
		assertFalse(mine.getHeaderView().findViewById(R.id.dashboard_layout).isShown());
		assertEquals("0", text(mine.getHeaderView(), R.id.advice_count));
		assertFalse(mine.getHeaderView().findViewById(R.id.my_mark_layout).isShown());
		// the arrow opens the post's details and the header closes them again
		View details = mine.getHeaderView().findViewById(R.id.detailContent);
		mine.getHeaderView().findViewById(R.id.slideUpDownButton).performClick();
		until(() -> details.isShown() && details.getHeight() > 0);
		assertEquals("主题", text(details, R.id.detail_name));
		mine.getHeaderView().findViewById(R.id.detail_header).performClick();
		until(() -> !details.isShown());

		// gradeAs grades 7 with analysis text. Opening the post afterwards as that grader goes
		// straight to the graded summary.
		gradeAs(app, login(app, unique("g")), postId, 7, "颜色很搭");
		MarkActivity graded = open(app, postId);
		View header = graded.getHeaderView();
		assertEquals("已打分", title(graded));
		assertFalse(graded.findViewById(R.id.mark_seekbar).isShown());
		assertEquals("7", text(header, R.id.myMark));
		assertEquals("7分", text(header, R.id.size_grade));
		assertTrue(header.findViewById(R.id.analysised_icon).isShown());
		assertFalse(header.findViewById(R.id.advice_count_layout).isShown());
		// a graded post opens no dashboard any more
		header.findViewById(R.id.match).performClick();
		// Passes when no popup exists or the latest one is not showing.
		assertFalse(shadowOf(app).getLatestPopupWindow() != null && shadowOf(app).getLatestPopupWindow().isShowing());
	}

	/**
	 * Taps the analysis button and returns the popup's input field. It always reads the latest
	 * popup, so a test that opens another popup must dismiss it first.
	 */
	private EditText openAnalysis(MarkActivity a) {
		a.getHeaderView().findViewById(R.id.analysis).performClick();
		PopupWindow popup = shadowOf(app).getLatestPopupWindow();
		assertTrue(popup.isShowing());
		return (EditText) popup.getContentView().findViewById(R.id.input);
	}

	@Test
	public void analysisDraftIsKeptPerPostUntilGradingThenSentAndLaterUpdated() {
		long postA = post(app, login(app, unique("oa")), "A");
		long postB = post(app, login(app, unique("ob")), "B");
		login(app, unique("me"));
		MarkActivity a = open(app, postA);
		// Text completed before grading is kept only as a draft. Opening post B afterwards shows
		// an empty field, so the draft is tied to post A.
		openAnalysis(a).setText("腰带不错");
		shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.complete).performClick();
		assertFalse(shadowOf(app).getLatestPopupWindow().isShowing());
		a.finish();

		assertEquals("", openAnalysis(open(app, postB)).getText().toString());
		MarkActivity again = open(app, postA);
		assertEquals("腰带不错", openAnalysis(again).getText().toString());
		shadowOf(app).getLatestPopupWindow().dismiss();

		gradeWithSeekBar(again, 7);
		ListView list = (ListView) again.findViewById(R.id.list_view);
		until(() -> "腰带不错".equals(rowText(list, 1, R.id.content)));
		// Grading sends the draft as the grade's content and clears the stored key "mark_comment_"
		// plus the post id, which then reads as null.
		assertEquals(null, SharedPreferencesUtils.readComment(app, "mark_comment_" + postA));

		// after grading, completing the analysis updates the grade on the server
		openAnalysis(again).setText("换条腰带");
		shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.complete).performClick();
		until(() -> "换条腰带".equals(rowText(list, 1, R.id.content)));
		// The count stays at 1, so completing the analysis after grading edits the existing grade
		// instead of adding one.
		assertEquals("其他人的打分(1)", text(again.getHeaderView(), R.id.othersMarkListTitle));
	}

	@Test
	public void othersGradesArePagedByTwentyAndTheNextPageLoadsAtTheEnd() {
		long postId = post(app, login(app, unique("own")), "多人打分");
		// Twenty-five graders give i % 11, so the grades cycle through 0 to 10.
		for (int i = 0; i < 25; i++) gradeAs(app, login(app, unique("p" + i)), postId, i % 11, null);
		MarkActivity a = open(app, postId);
		// The first page holds 20 rows while the title shows the total of 25. Selecting the last
		// adapter position loads the other 5.
		until(() -> rows(a) == 20);
		assertEquals("其他人的打分(25)", text(a.getHeaderView(), R.id.othersMarkListTitle));
		ListView list = (ListView) a.findViewById(R.id.list_view);
		list.setSelection(list.getAdapter().getCount() - 1);
		until(() -> rows(a) == 25);
	}

	@Test
	public void loggedOutGradingAsksForLoginAndThePostReloadsAfterIt() {
		long postId = post(app, login(app, unique("own")), "先登录");
		SharedPreferencesUtils.clearUser(app);
		MarkActivity a = open(app, postId);
		slide(a.findViewById(R.id.seekbar), 4);
		a.findViewById(R.id.submit).performClick();
		// Submitting with no stored user starts ThirdLoginActivity with key "MARK_ACTIVITY"
		// instead of grading.
		Intent login = shadowOf(a).getNextStartedActivity();
		assertEquals(ThirdLoginActivity.class.getName(), login.getComponent().getClassName());
		assertEquals("MARK_ACTIVITY", login.getStringExtra("key"));

		ListView list = (ListView) a.findViewById(R.id.list_view);
		// A wrapped adapter that is a different instance is the sign that the post was reloaded.
		Object before = ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
		ThirdLoginActivity third = Robolectric.buildActivity(ThirdLoginActivity.class, login).setup().get();
		third.findViewById(R.id.weibologin).performClick();
		// the login reloads the post for the new user
		until(() -> ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter() != before);
		// The seek bar value of 4, set before the login, survives the reload, so this submit
		// grades 4.
		a.findViewById(R.id.submit).performClick();
		until(() -> a.findViewById(R.id.action_after_marked_item_add).isShown());
		assertEquals("1", text(a.getHeaderView(), R.id.markCount));
		assertEquals("4", text(a.getHeaderView(), R.id.myMark));
		assertEquals("4分", text(a.getHeaderView(), R.id.match_grade));
	}

	/**
	 * Dispatches one MotionEvent at view-local x and y, with the down time and event time both set
	 * to now.
	 */
	private static void touch(View v, int action, float x, float y) {
		long t = SystemClock.uptimeMillis();
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, action, x, y, 0));
	}

	@Test
	public void theDialTurnsAboutItsDrawnCentreAndKeepsItsAngleWhenDraggedToTheRight() {
		long postId = post(app, login(app, unique("own")), "表盘");
		login(app, unique("me"));
		MarkActivity a = open(app, postId);
		a.getHeaderView().findViewById(R.id.match).performClick();
		DashboardView dial = (DashboardView) shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.dashboard_view);
		until(() -> dial.getWidth() > 0);
		// the dial is drawn about a point half its icon and 10dp in from the right edge, at mid height
		float dp = app.getResources().getDisplayMetrics().density;
		// getIntrinsicWidth() / 2 is integer division. For example, with a width of 400, an icon
		// of 40 and a density of 1, cx = 400 - 20 - 10 = 370.
		float cx = dial.getWidth() - app.getResources().getDrawable(R.drawable.mark_match_icon).getIntrinsicWidth() / 2 - 10 * dp;
		float cy = dial.getHeight() / 2f, d = 60 * dp;
		// a finger down and to the left of it, halfway between 0 (down) and 5 (left)
		touch(dial, MotionEvent.ACTION_DOWN, cx - d, cy + d);
		// A move at the same point follows the down, and the angle is read after it.
		touch(dial, MotionEvent.ACTION_MOVE, cx - d, cy + d);
		assertEquals(45f, dial.getAngle(), 1f);
		// dragged on into the right half, the dial stays where it was
		touch(dial, MotionEvent.ACTION_MOVE, cx + d, cy);
		assertEquals(45f, dial.getAngle(), 1f);
	}
}
