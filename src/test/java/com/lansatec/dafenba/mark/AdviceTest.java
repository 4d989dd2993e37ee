/*
 * Robolectric tests of giving and reading advice on a graded post, run against a backend started
 * before each test. Users, posts, grades and advice are seeded through MarkTestSupport helpers.
 * MarkActivity is then opened with GradePostTest.open, and the advice labels of its rows are
 * polled with until. Screens started by taps are built from the captured intents, so each test
 * walks from MarkActivity to AddAdviceActivity or AdviceActivity and back, checking toasts, row
 * labels and records read back with Backend.get. use switches the stored user back before a screen
 * opens, so the order of login and use decides who is viewing.
 */
package com.lansatec.dafenba.mark;

import android.app.Application;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import com.google.gson.JsonObject;
import com.lansatec.dafenba.R;
import com.lansatec.dafenba.common.bean.http.response.PostDtlResponse;
import com.lansatec.dafenba.dto.UserInfo;
import com.lansatec.dafenba.testing.Backend;
import com.lansatec.dafenba.ui.mark.AddAdviceActivity;
import com.lansatec.dafenba.ui.mark.AdviceActivity;
import com.lansatec.dafenba.ui.mark.MarkActivity;
import com.lansatec.dafenba.ui.mark.controller.AdviceControllerImpl;
import com.lansatec.dafenba.utils.SharedPreferencesUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static com.lansatec.dafenba.mark.GradePostTest.open;
import static com.lansatec.dafenba.mark.MarkTestSupport.*;
import static com.lansatec.dafenba.testing.Backend.get;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Add advice after grading, then view it. */
@RunWith(RobolectricTestRunner.class)
public class AdviceTest {

	private Application app;

	@Before
	public void setUp() {
		// Reset before every test; every test seeds its own users under unique names.
		app = RuntimeEnvironment.getApplication();
		Backend.start();
	}

	@Test
	public void adviceAddedAfterGradingLandsOnMyRowAndOpensAsMyAdvice() {
		long postId = post(app, login(app, unique("own")), "建议一下");
		UserInfo me = login(app, unique("me"));
		gradeAs(app, me, postId, 7, null);
		gradeAs(app, login(app, unique("later")), postId, 4, null);
		// Switches back to me, so the screen shows my grade row and the add-advice action in the
		// bottom bar.
		use(app, me);
		MarkActivity a = open(app, postId);
		ListView list = (ListView) a.findViewById(R.id.list_view);
		// newest first: the later grade on top, mine second
		until(() -> "未给建议".equals(rowText(list, 2, R.id.privateSuggestButton)));
		// Before any advice exists, the bottom bar offers to add it.
		assertEquals("添加建议", text(a.findViewById(R.id.bottom_item), R.id.suggestion));
		a.findViewById(R.id.advice).performClick();
		Intent intent = shadowOf(a).getNextStartedActivity();
		assertEquals(AddAdviceActivity.class.getName(), intent.getComponent().getClassName());

		AddAdviceActivity add = Robolectric.buildActivity(AddAdviceActivity.class, intent).setup().visible().get();
		assertEquals("建议一下", text(add.findViewById(android.R.id.content), R.id.comment));
		// saving without text is refused by the server; a second save still gets its answer
		shadowOf(add).clickMenuItem(2);
		// Menu item 2 is the save action. The first save, with empty text, must end in the failure
		// toast. The second save, with text, must finish the activity.
		until(() -> "添加建议失败，请重试..".equals(ShadowToast.getTextOfLatestToast()));
		((EditText) add.findViewById(R.id.advice)).setText("配条围巾");
		shadowOf(add).clickMenuItem(2);
		until(() -> add.isFinishing());
		assertEquals("添加建议成功...", ShadowToast.getTextOfLatestToast());

		// Without reopening, my row at position 2 turns to 查看建议, while the other grader's row at 1
		// keeps 未给建议.
		until(() -> "查看建议".equals(rowText(list, 2, R.id.privateSuggestButton)));
		assertEquals("未给建议", rowText(list, 1, R.id.privateSuggestButton));
		assertEquals("查看建议", text(a.findViewById(R.id.bottom_item), R.id.suggestion));

		a.findViewById(R.id.advice).performClick();
		Intent view = shadowOf(a).getNextStartedActivity();
		assertEquals(AdviceActivity.class.getName(), view.getComponent().getClassName());
		AdviceActivity advice = Robolectric.buildActivity(AdviceActivity.class, view).setup().visible().get();
		until(() -> advice.findViewById(R.id.advice) != null
				&& "配条围巾".equals(text(advice.findViewById(android.R.id.content), R.id.advice)));
		assertEquals("我的建议", text(advice.findViewById(android.R.id.content), R.id.advice_title));
		assertFalse(advice.findViewById(R.id.reply_layout).isShown());
		assertTrue(advice.findViewById(R.id.listView).isShown());
	}

	@Test
	public void adviceAddedWhileMyGradeIsNotOnTheFirstPageGoesOnNoOtherRow() {
		long postId = post(app, login(app, unique("own")), "很多人");
		UserInfo me = login(app, unique("me"));
		gradeAs(app, me, postId, 7, null);
		// Twenty later grades push my grade past the first page of 20 rows.
		for (int i = 0; i < 20; i++) gradeAs(app, login(app, unique("l" + i)), postId, 5, null);
		use(app, me);
		MarkActivity a = open(app, postId);
		ListView list = (ListView) a.findViewById(R.id.list_view);
		until(() -> "未给建议".equals(rowText(list, 1, R.id.privateSuggestButton)));
		a.findViewById(R.id.advice).performClick();
		AddAdviceActivity add = Robolectric.buildActivity(AddAdviceActivity.class, shadowOf(a).getNextStartedActivity()).setup().visible().get();
		((EditText) add.findViewById(R.id.advice)).setText("换个背景");
		shadowOf(add).clickMenuItem(2);
		// Only the bottom bar changes here. No loaded row belongs to me, so none may take the
		// advice.
		until(() -> add.isFinishing() && "查看建议".equals(text(a.findViewById(R.id.bottom_item), R.id.suggestion)));
		// Scrolling back to the top rebinds row 1 before its label is read again.
		list.setSelection(0);
		until(() -> "未给建议".equals(rowText(list, 1, R.id.privateSuggestButton)));
	}

	@Test
	public void addAdviceOpensOnADetailWithoutPostAndWithNoUserStored() {
		// With no stored user and an empty PostDtlResponse, the screen must still open with a
		// blank author and answer a save with the data-error toast.
		SharedPreferencesUtils.clearUser(app);
		Intent intent = new Intent(app, AddAdviceActivity.class).putExtra("obj", new PostDtlResponse());
		AddAdviceActivity add = Robolectric.buildActivity(AddAdviceActivity.class, intent).setup().visible().get();
		assertEquals("", text(add.findViewById(android.R.id.content), R.id.author_name));
		shadowOf(add).clickMenuItem(2);
		until(() -> "数据错误，无法提交...".equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void theOwnerReadsTheRepliesToAnAdviceAndRepliesTwice() {
		UserInfo owner = login(app, unique("own"));
		long postId = post(app, owner, "回复建议");
		UserInfo b = login(app, unique("b"));
		gradeAs(app, b, postId, 6, null);
		adviceAs(app, b, postId, "换条裤子", false);
		// The advice id is read from the first grade the server lists for the post.
		long adviceId = get("/grade/listForPost?userId=0&postId=" + postId).getAsJsonArray("grades").get(0)
				.getAsJsonObject().getAsJsonObject("advice").get("id").getAsLong();
		// Request body for an earlier reply from b to the owner on that advice, sent straight to
		// /reply/add so the screen opens with a reply already there.
		JsonObject earlier = new JsonObject(), src = new JsonObject(), tgt = new JsonObject();
		src.addProperty("id", b.getUserId());
		tgt.addProperty("id", owner.getUserId());
		earlier.add("srcUser", src);
		earlier.add("tgtUser", tgt);
		earlier.addProperty("type", 2);
		earlier.addProperty("adviceId", adviceId);
		earlier.addProperty("content", "试试看");
		Backend.post("/reply/add", earlier);
		use(app, owner);
		MarkActivity a = open(app, postId);
		ListView marks = (ListView) a.findViewById(R.id.list_view);
		until(() -> "查看建议".equals(rowText(marks, 1, R.id.privateSuggestButton)));
		row(marks, 1).findViewById(R.id.privateSuggestButton).performClick();
		AdviceActivity advice = Robolectric.buildActivity(AdviceActivity.class, shadowOf(a).getNextStartedActivity()).setup().visible().get();
		ListView replies = (ListView) advice.findViewById(R.id.listView);
		// Waits for the owner's reply box and two entries in the reply list.
		until(() -> advice.findViewById(R.id.reply_layout).isShown() && replies.getCount() == 2);
		EditText box = (EditText) advice.findViewById(R.id.reply_content);
		// an empty reply is refused, and nothing is shown as sent
		advice.findViewById(R.id.send).performClick();
		until(() -> "回复失败，请重试!".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(2, replies.getCount());
		box.setText("好的");
		advice.findViewById(R.id.send).performClick();
		// Each successful send adds one entry to the list and clears the box.
		until(() -> replies.getCount() == 3 && box.length() == 0);
		box.setText("再配双鞋");
		advice.findViewById(R.id.send).performClick();
		until(() -> replies.getCount() == 4 && box.length() == 0);
		// a reply answered before any reply list has loaded is shown as well
		box.setText("还有帽子");
		new AdviceControllerImpl(advice, advice).replyAdvice();
		until(() -> replies.getCount() == 5);
		// The server holds four replies: b's earlier one plus the three non-empty sends. The empty
		// send stored nothing.
		assertEquals(4, get("/reply/advice_reply_list?tgtId=" + adviceId).getAsJsonArray("postReplies").size());
	}
}
