/*
 * Drives replies to a grade from the grading screen into ReplyMarkActivity. The first test sets up
 * a post, a grade by g with a comment and a grade by me. It taps the reply button on g's row and
 * builds the reply screen from the captured intent. It then sends three replies, checking the
 * hint, the count on both screens, and the reply type and target the backend stores. The second
 * test reads MarkActivity's private controller by reflection and checks that destroying the screen
 * unregisters it from the default EventBus.
 */
package com.lansatec.dafenba.mark;

import android.app.Application;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.lansatec.dafenba.R;
import com.lansatec.dafenba.dto.UserInfo;
import com.lansatec.dafenba.testing.Backend;
import com.lansatec.dafenba.ui.mark.MarkActivity;
import com.lansatec.dafenba.ui.mark.ReplyMarkActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;

import de.greenrobot.event.EventBus;

import static com.lansatec.dafenba.mark.GradePostTest.open;
import static com.lansatec.dafenba.mark.MarkTestSupport.*;
import static com.lansatec.dafenba.testing.Backend.get;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Replies to a grade (ReplyMarkActivity). */
@RunWith(RobolectricTestRunner.class)
public class ReplyTest {

	private Application app;

	@Before
	public void setUp() {
		app = RuntimeEnvironment.getApplication();
		Backend.start();
	}

	@Test
	public void replyToTheGraderThenToAReplyAndTheCountReachesTheGradingScreen() {
		long postId = post(app, login(app, unique("own")), "回复我");
		// Each login replaces the stored user, so after these lines me is the logged-in user who
		// writes the replies.
		UserInfo g = login(app, unique("g"));
		long gradeId = gradeAs(app, g, postId, 8, "裤子短了");
		UserInfo me = login(app, unique("me"));
		gradeAs(app, me, postId, 6, null);
		MarkActivity a = open(app, postId);
		ListView marks = (ListView) a.findViewById(R.id.list_view);
		// With two grades, row 2 is the one whose reply screen then shows g's comment and grade.
		until(() -> "0回复".equals(rowText(marks, 2, R.id.replyButton)));
		row(marks, 2).findViewById(R.id.replyButton).performClick();
		// Robolectric records the start instead of running it, so the reply screen is built by
		// hand from that intent.
		Intent intent = shadowOf(a).getNextStartedActivity();
		assertEquals(ReplyMarkActivity.class.getName(), intent.getComponent().getClassName());

		ReplyMarkActivity r = Robolectric.buildActivity(ReplyMarkActivity.class, intent).setup().visible().get();
		ListView list = (ListView) r.findViewById(R.id.listView);
		EditText content = (EditText) r.findViewById(R.id.content);
		// The hint names the person being answered; at first that is the grader.
		until(() -> ("回复@" + g.getName()).equals(String.valueOf(content.getHint())));
		assertEquals("裤子短了", rowText(list, 0, R.id.comment));
		assertEquals("8", rowText(list, 0, R.id.grade));
		content.setText("确实");
		r.findViewById(R.id.send).performClick();
		// Row 0 holds the grade with its reply count, and row 1 is the first reply, whose text
		// must also have appeared.
		until(() -> "1回复".equals(rowText(list, 0, R.id.replyButton)) && rowText(list, 1, R.id.content) != null);
		assertEquals("回复@" + g.getName() + ": 确实", rowText(list, 1, R.id.content));
		// The input is emptied after a send.
		assertEquals("", content.getText().toString());

		// a tap on a reply answers its writer, as a reply to that reply
		list.performItemClick(row(list, 1), 1, 0);
		assertEquals("回复@" + me.getName(), String.valueOf(content.getHint()));
		content.setText("谢谢");
		r.findViewById(R.id.send).performClick();
		until(() -> "2回复".equals(rowText(list, 0, R.id.replyButton)));
		// The list's first entry is checked as the latest reply.
		JsonArray replies = get("/reply/grade_reply_list?pageNumber=1&tgtId=" + gradeId).getAsJsonArray("postReplies");
		assertEquals(2, replies.size());
		// The answer to a reply carries type 3 and targets me, its writer; the plain reply after
		// it carries type 1 and targets g.
		assertEquals(3, replies.get(0).getAsJsonObject().get("type").getAsInt());
		assertEquals(me.getUserId(), replies.get(0).getAsJsonObject().getAsJsonObject("tgtUser").get("id").getAsLong());
		// The grading screen is still open and must catch up with the count without being
		// reopened.
		until(() -> "2回复".equals(rowText(marks, 2, R.id.replyButton)));

		// after that reply the next one answers the grader again, as a plain reply
		content.setText("好的");
		r.findViewById(R.id.send).performClick();
		until(() -> "3回复".equals(rowText(list, 0, R.id.replyButton)));
		JsonObject last = get("/reply/grade_reply_list?pageNumber=1&tgtId=" + gradeId).getAsJsonArray("postReplies").get(0).getAsJsonObject();
		assertEquals(1, last.get("type").getAsInt());
		assertEquals(g.getUserId(), last.getAsJsonObject("tgtUser").get("id").getAsLong());
	}

	@Test
	public void aClosedGradingScreenNoLongerListensForReplies() throws Exception {
		long postId = post(app, login(app, unique("own")), "关掉");
		gradeAs(app, login(app, unique("g")), postId, 5, null);
		// Built through a controller so that its lifecycle can be driven all the way to destroy.
		ActivityController<MarkActivity> c = Robolectric.buildActivity(MarkActivity.class,
				new Intent(app, MarkActivity.class).putExtra("obj", postId)).setup().visible();
		ListView marks = (ListView) c.get().findViewById(R.id.list_view);
		until(() -> "0回复".equals(rowText(marks, 1, R.id.replyButton)));
		row(marks, 1).findViewById(R.id.replyButton).performClick();
		// The field is private, so it is read by reflection; the object it holds is what must be
		// registered with the default EventBus.
		Field f = MarkActivity.class.getDeclaredField("mMarkController");
		f.setAccessible(true);
		Object controller = f.get(c.get());
		assertTrue(EventBus.getDefault().isRegistered(controller));
		// The controller is registered until destroy and must not be afterwards, or the default
		// bus would keep delivering to a closed screen.
		c.pause().stop().destroy();
		assertFalse(EventBus.getDefault().isRegistered(controller));
	}
}
