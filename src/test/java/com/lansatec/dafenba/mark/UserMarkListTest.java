/*
 * Checks the logged-in user's grade list and another user's view of it. Two owners post, me grades
 * both, and me gives advice on the first; the list is then opened with no user id. Rows are read
 * for grade, comment and advice text, and an item is round-tripped through Java serialization. A
 * tap must open MarkActivity for the right post, and a long press deletes a grade through a menu
 * and a confirm dialog. When the list is built with a user_id while someone else is logged in, a
 * long press must open no dialog.
 */
package com.lansatec.dafenba.mark;

import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.widget.ListView;

import com.lansatec.dafenba.R;
import com.lansatec.dafenba.dto.UserInfo;
import com.lansatec.dafenba.testing.Backend;
import com.lansatec.dafenba.ui.mark.MarkActivity;
import com.lansatec.dafenba.ui.mark.UserMarkListActivity;
import com.lansatec.dafenba.ui.mark.dto.ResponsePost;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

import static com.lansatec.dafenba.mark.MarkTestSupport.*;
import static com.lansatec.dafenba.testing.Backend.get;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

/** A user's grade list (UserMarkListActivity). */
@RunWith(RobolectricTestRunner.class)
public class UserMarkListTest {

	private Application app;

	@Before
	public void setUp() {
		app = RuntimeEnvironment.getApplication();
		Backend.start();
	}

	/**
	 * Returns zero while no adapter is set, so it can be polled from the first frame.
	 */
	private static int rows(ListView list) {
		return list.getAdapter() == null ? 0 : list.getAdapter().getCount();
	}

	@Test
	public void myListShowsMyGradesAndALongPressDeletesOne() throws Exception {
		long first = post(app, login(app, unique("o1")), "一");
		long second = post(app, login(app, unique("o2")), "二");
		UserInfo me = login(app, unique("me"));
		gradeAs(app, me, first, 8, "好看");
		adviceAs(app, me, first, "加件外套", false);
		gradeAs(app, me, second, 5, null);
		// No user id is given, so the list is the stored user's, which is me after the logins
		// above.
		UserMarkListActivity a = Robolectric.buildActivity(UserMarkListActivity.class).setup().visible().get();
		ListView list = (ListView) a.findViewById(R.id.list_view);
		// Waiting on row 1 ensures both rows have loaded; row 0 holds the later grade, on the
		// second post.
		until(() -> rowText(list, 1, R.id.grade) != null);
		assertEquals("5分", rowText(list, 0, R.id.grade));
		assertEquals("无", rowText(list, 0, R.id.grade_comment));
		assertEquals("未给建议", rowText(list, 0, R.id.grade_advice));
		assertEquals("8分", rowText(list, 1, R.id.grade));
		assertEquals("好看", rowText(list, 1, R.id.grade_comment));
		assertEquals("已给建议", rowText(list, 1, R.id.grade_advice));
		// a row is whole after serialization, as when it is passed between screens
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		// A nested object that cannot be serialized would throw here, and a dropped field would
		// show as null after the copy.
		new ObjectOutputStream(bytes).writeObject(list.getAdapter().getItem(1));
		ResponsePost copy = (ResponsePost) new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray())).readObject();
		assertEquals(8, (int) copy.grade.grade);
		assertEquals("加件外套", copy.advice.content);

		list.performItemClick(row(list, 1), 1, 0);
		Intent open = shadowOf(a).getNextStartedActivity();
		assertEquals(MarkActivity.class.getName(), open.getComponent().getClassName());
		// The post id travels as a Long under "obj".
		assertEquals(first, ((Long) open.getSerializableExtra("obj")).longValue());

		row(list, 0).performLongClick();
		AlertDialog menu = (AlertDialog) ShadowDialog.getLatestDialog();
		// The first menu item leads to a confirm dialog, which then becomes the latest dialog.
		shadowOf(menu).clickOnItem(0);
		AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
		confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		until(() -> rows(list) == 1);
		assertEquals("删除打分成功", ShadowToast.getTextOfLatestToast());
		assertEquals("8分", rowText(list, 0, R.id.grade));
		// The server must also hold only the one grade left.
		assertEquals(1, get("/grade/listForMine?userId=" + me.getUserId()).getAsJsonArray("grades").size());

		// someone else's list offers no menu on a long press
		Intent other = new Intent(app, UserMarkListActivity.class).putExtra("user_id", me.getUserId());
		// The intent above names me, but this login runs before the screen is built, so the viewer
		// is someone else.
		login(app, unique("other"));
		UserMarkListActivity b = Robolectric.buildActivity(UserMarkListActivity.class, other).setup().visible().get();
		ListView theirs = (ListView) b.findViewById(R.id.list_view);
		until(() -> rowText(theirs, 0, R.id.grade) != null);
		// The latest dialog before the long press is kept; if it is the same object afterwards, no
		// dialog was opened.
		Dialog before = ShadowDialog.getLatestDialog();
		row(theirs, 0).performLongClick();
		assertSame(before, ShadowDialog.getLatestDialog());
	}
}
