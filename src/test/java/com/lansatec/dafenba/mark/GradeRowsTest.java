/*
 * Robolectric tests of the rows listing other users' grades in MarkActivity, run against a backend
 * started before each test. Each test seeds posts, grades and advice through MarkTestSupport and
 * opens the screen. It then taps buttons inside a row fetched with row and checks toasts, dialogs,
 * started intents, and server records read back with Backend.get. The last test builds
 * OthersMarkAdapter directly for a grade that has no user.
 */
package com.lansatec.dafenba.mark;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.google.gson.JsonElement;
import com.lansatec.dafenba.R;
import com.lansatec.dafenba.dto.UserInfo;
import com.lansatec.dafenba.testing.Backend;
import com.lansatec.dafenba.ui.FragmentActivityBridge;
import com.lansatec.dafenba.ui.mark.AdviceActivity;
import com.lansatec.dafenba.ui.mark.MarkActivity;
import com.lansatec.dafenba.ui.mark.adapter.OthersMarkAdapter;
import com.lansatec.dafenba.ui.mark.dto.Advice;
import com.lansatec.dafenba.ui.mark.dto.ResponseGetGradeWrapper;
import com.lansatec.dafenba.ui.mark.dto.ResponseGrade;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;

import static com.lansatec.dafenba.mark.GradePostTest.open;
import static com.lansatec.dafenba.mark.MarkTestSupport.*;
import static com.lansatec.dafenba.testing.Backend.get;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Actions on the rows of others' grades, viewing advice, sharing. */
@RunWith(RobolectricTestRunner.class)
public class GradeRowsTest {

	private Application app;

	@Before
	public void setUp() {
		app = RuntimeEnvironment.getApplication();
		Backend.start();
	}

	private static ListView list(MarkActivity a) {
		return (ListView) a.findViewById(R.id.list_view);
	}

	@Test
	public void ownerInvitesAGraderToAdviseOnceAndOpensTheGradersProfile() {
		UserInfo owner = login(app, unique("own"));
		long postId = post(app, owner, "求建议");
		UserInfo g = login(app, unique("g"));
		gradeAs(app, g, postId, 6, null);
		use(app, owner);
		MarkActivity a = open(app, postId);
		ListView list = list(a);
		// The owner sees 邀请建议 on a grader's row that has no advice.
		until(() -> "邀请建议".equals(rowText(list, 1, R.id.privateSuggestButton)));
		row(list, 1).findViewById(R.id.privateSuggestButton).performClick();
		until(() -> "您已成功发送邀请! 后台扣除了相应的分贝".equals(ShadowToast.getTextOfLatestToast()));
		// The first invite leaves exactly one type 11 notification for the grader. The second tap
		// is refused with a toast.
		assertEquals(1, get("/notification/list?type=11&userId=" + g.getUserId()).getAsJsonArray("notifications").size());
		row(list, 1).findViewById(R.id.privateSuggestButton).performClick();
		until(() -> "您已经邀请过该用户，请勿重复邀请".equals(ShadowToast.getTextOfLatestToast()));

		row(list, 1).findViewById(R.id.userAvatar).performClick();
		// Tapping the avatar opens FragmentActivityBridge with the grader's id in the "user_id"
		// extra.
		Intent profile = shadowOf(a).getNextStartedActivity();
		assertEquals(FragmentActivityBridge.class.getName(), profile.getComponent().getClassName());
		assertEquals(g.getUserId(), profile.getLongExtra("user_id", 0));
	}

	@Test
	public void privateAdviceIsOpenedAfterConfirmingTheCostAndShowsTheAdvisersText() {
		long postId = post(app, login(app, unique("own")), "私人建议");
		UserInfo b = login(app, unique("b"));
		gradeAs(app, b, postId, 8, null);
		adviceAs(app, b, postId, "换双白鞋", true);
		UserInfo c = login(app, unique("c"));
		post(app, c, "攒分贝");
		gradeAs(app, c, postId, 5, null);
		MarkActivity a = open(app, postId);
		ListView list = list(a);
		// newest first: c's own grade, then b's with advice that c has not paid to read
		until(() -> "查看建议".equals(rowText(list, 2, R.id.privateSuggestButton)));
		assertEquals("未给建议", rowText(list, 1, R.id.privateSuggestButton));
		row(list, 2).findViewById(R.id.privateSuggestButton).performClick();
		// Opening another user's advice first asks for confirmation. AdviceActivity is started
		// only after the positive button, and not at once, so the test polls
		// peekNextStartedActivity.
		AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
		confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		until(() -> shadowOf(a).peekNextStartedActivity() != null);
		Intent intent = shadowOf(a).getNextStartedActivity();
		assertEquals(AdviceActivity.class.getName(), intent.getComponent().getClassName());

		AdviceActivity advice = Robolectric.buildActivity(AdviceActivity.class, intent).setup().visible().get();
		// Waits until the layout is inflated and shows b's name as the author.
		until(() -> advice.findViewById(R.id.author_name) != null && b.getName().equals(text(advice.findViewById(android.R.id.content), R.id.author_name)));
		assertEquals("换双白鞋", text(advice.findViewById(android.R.id.content), R.id.advice));
		assertEquals("TA的建议", text(advice.findViewById(android.R.id.content), R.id.advice_title));
		assertEquals("查看建议", advice.getSupportActionBar().getTitle().toString());
		// The advice belongs to someone else, so it is titled TA的建议 and the reply box is shown.
		assertTrue(advice.findViewById(R.id.reply_layout).isShown());
	}

	/**
	 * Counts the user's decibel records whose eventName is 分享; the result is 0 when there are
	 * none.
	 */
	private static int shares(long userId) {
		int n = 0;
		for (JsonElement d : get("/decibel/list?userId=" + userId).getAsJsonArray("decibels")) {
			if ("分享".equals(d.getAsJsonObject().get("eventName").getAsString())) n++;
		}
		return n;
	}

	@Test
	public void ownerSharesThePostAndAGradeThroughTheSharePanel() {
		UserInfo owner = login(app, unique("own"));
		long postId = post(app, owner, "分享我");
		gradeAs(app, login(app, unique("g")), postId, 9, null);
		use(app, owner);
		MarkActivity a = open(app, postId);
		a.getSupportActionBar().getCustomView().findViewById(R.id.share).performClick();
		PopupWindow panel = shadowOf(app).getLatestPopupWindow();
		assertTrue(panel.isShowing());
		// Tapping wechat closes the panel and records one share for the owner.
		panel.getContentView().findViewById(R.id.wechat).performClick();
		assertFalse(panel.isShowing());
		until(() -> shares(owner.getUserId()) == 1);

		ListView list = list(a);
		// Waits for the row's score, so the row is bound before its share button is tapped.
		until(() -> rowText(list, 1, R.id.score) != null);
		row(list, 1).findViewById(R.id.share).performClick();
		PopupWindow gradePanel = shadowOf(app).getLatestPopupWindow();
		gradePanel.getContentView().findViewById(R.id.sina).performClick();
		// Sharing a grade through sina records a second share, still counted for the owner.
		until(() -> shares(owner.getUserId()) == 2);
		assertFalse(gradePanel.isShowing());
	}

	@Test
	public void aGradeRowWithoutItsUserShowsTheGradeAndNoName() {
		// The wrapper has a grade of 7 and an empty Advice but no user. The adapter is built with
		// null as its second argument, and the row must show the score and a blank name.
		ResponseGetGradeWrapper g = new ResponseGetGradeWrapper();
		g.grade = new ResponseGrade();
		g.grade.grade = 7;
		g.advice = new Advice();
		View row = new OthersMarkAdapter(app, null, Collections.singletonList(g)).getView(0, null, new ListView(app));
		assertEquals("7", text(row, R.id.score));
		assertEquals("", text(row, R.id.userName));
	}
}
