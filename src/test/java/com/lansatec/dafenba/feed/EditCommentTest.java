/*
 * Drives the show-post detail screen against the test backend to check how my own comment is
 * added, refused and edited through the comment editor that the detail screen starts. Each test
 * seeds users, a post and comments through FeedData and Backend, opens ShowPhotoDetailActivity
 * with that post id, and waits with FeedData.settle for the asynchronous loads before it asserts.
 * The send helper is the shared path: it clicks the comment button, builds the editor from the
 * recorded intent, types text and taps the title bar's operation view. Toasts are read from
 * ShadowToast, which returns only the latest one.
 */
package com.lansatec.dafenba.feed;

import android.content.Context;
import android.content.Intent;
import android.provider.Settings;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.lansatec.dafenba.R;
import com.lansatec.dafenba.common.widget.Titlebar;
import com.lansatec.dafenba.postsys.activity.EditCommentActivity;
import com.lansatec.dafenba.postsys.activity.ShowPhotoDetailActivity;
import com.lansatec.dafenba.testing.Backend;
import com.lansatec.dafenba.usersys.activity.ThirdLoginActivity;
import com.lansatec.dafenba.utils.SharedPreferencesUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Writing, then editing, my comment on a show post from its detail screen. */
@RunWith(RobolectricTestRunner.class)
public class EditCommentTest {

	/**
	 * Builds a fresh row view from the adapter instead of reading the list's children, so the
	 * result does not depend on which rows are laid out on screen; position 0 is the post header,
	 * so comment rows start at 1.
	 */
	private static String commentOfRow(ListView list, int position) {
		return ((TextView) list.getAdapter().getView(position, null, list).findViewById(R.id.comment)).getText().toString();
	}

	/** Taps the detail's comment button and sends text from the editor it opens; returns the editor. */
	private static EditCommentActivity send(ShowPhotoDetailActivity detail, String text) {
		detail.findViewById(R.id.comment_btn).performClick();
		// The click only records the intent in the shadow; the editor exists only once it is built
		// from that intent below, so it gets whatever extras the detail screen put in.
		Intent intent = shadowOf(detail).getNextStartedActivity();
		assertEquals(EditCommentActivity.class.getName(), intent.getComponent().getClassName());
		// setup() runs create, start and resume, so the editor's title bar exists before its
		// operation view is clicked.
		EditCommentActivity editor = Robolectric.buildActivity(EditCommentActivity.class, intent).setup().get();
		((EditText) editor.findViewById(R.id.comment_edit)).setText(text);
		((Titlebar) editor.getSupportActionBar().getCustomView()).getOperationView().performClick();
		// The editor comes back as soon as the tap is made; whether it finishes depends on the
		// backend's answer, which callers wait for with settle.
		return editor;
	}

	@Test
	public void myCommentIsAddedThenEditedAndAnEmptyOneIsRefused() {
		// The backend must be running before any register, post or comment call, since all seeding
		// goes through it.
		Backend.start();
		Context app = RuntimeEnvironment.getApplication();
		long author = Backend.register(FeedData.unique("poser"), "secret1");
		long post = FeedData.post(author, 27, "new coat");
		// Another user's comment gives the list one row before mine, so the count starts at 2
		// (header plus one comment).
		FeedData.comment(Backend.register(FeedData.unique("other"), "secret1"), post, "first!");
		Backend.registerAndLogin(app, FeedData.unique("me"), "secret1");

		Intent intent = new Intent(app, ShowPhotoDetailActivity.class).putExtra("postId", post);
		final ShowPhotoDetailActivity detail = Robolectric.buildActivity(ShowPhotoDetailActivity.class, intent).setup().visible().get();
		final ListView list = (ListView) detail.findViewById(R.id.list_view);
		// Also waits for the comment button, because send clicks it straight away.
		FeedData.settle(() -> list.getCount() == 2 && detail.findViewById(R.id.comment_btn) != null);

		// An empty text never reaches the server: the editor shows a toast and stays open.
		EditCommentActivity empty = send(detail, "");
		assertEquals("内容不能为空", ShadowToast.getTextOfLatestToast());
		assertFalse(empty.isFinishing());

		final EditCommentActivity add = send(detail, "looks warm");
		// a second tap while the first is sending sends nothing more
		((Titlebar) add.getSupportActionBar().getCustomView()).getOperationView().performClick();
		// 3 rows are the header, my comment and the earlier one; the newest comment is listed
		// first, at position 1.
		FeedData.settle(() -> add.isFinishing() && list.getCount() == 3);
		assertEquals("looks warm", commentOfRow(list, 1));
		assertEquals("first!", commentOfRow(list, 2));

		// the editor opens again on my comment, and an edit replaces it in the list and on the server
		final EditCommentActivity edit = send(detail, "looks very warm");
		// Once my comment exists, the detail screen hands it to the editor with graded set, so
		// this send edits instead of adding.
		assertTrue(edit.getIntent().getBooleanExtra("graded", false));
		assertEquals("looks warm", edit.getIntent().getStringExtra("comment"));
		FeedData.settle(() -> edit.isFinishing() && "looks very warm".equals(commentOfRow(list, 1)));
		// Still 3 rows: the edit replaced my row rather than adding one.
		assertEquals(3, list.getCount());

		// A second detail screen for the same intent loads from the server again, which shows the
		// edit was stored and not only changed in the first list.
		final ShowPhotoDetailActivity again = Robolectric.buildActivity(ShowPhotoDetailActivity.class, intent).setup().visible().get();
		final ListView list2 = (ListView) again.findViewById(R.id.list_view);
		FeedData.settle(() -> list2.getCount() == 3);
		assertEquals("looks very warm", commentOfRow(list2, 1));
	}

	@Test
	public void theAuthorLoggingInFromTheCommentBarNoLongerSeesIt() {
		Backend.start();
		Context app = RuntimeEnvironment.getApplication();
		// A fresh ANDROID_ID per run, so the third-party login below is treated as a new account
		// on this device.
		Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, FeedData.unique("device"));
		// the weibo account of this device posts, then logs out
		Intent first = new Intent(app, ThirdLoginActivity.class);
		Robolectric.buildActivity(ThirdLoginActivity.class, first).setup().get().findViewById(R.id.weibologin).performClick();
		// Login finishes asynchronously; a non-null saved user marks that it is done.
		FeedData.settle(() -> SharedPreferencesUtils.readSharedPreferences(app) != null);
		long me = SharedPreferencesUtils.getUserId(app);
		long post = FeedData.post(me, 27, "mine");
		// Clearing the stored user logs out, so the detail screen opens for a visitor.
		SharedPreferencesUtils.clearUser(app);

		Intent intent = new Intent(app, ShowPhotoDetailActivity.class).putExtra("postId", post);
		final ShowPhotoDetailActivity detail = Robolectric.buildActivity(ShowPhotoDetailActivity.class, intent).setup().visible().get();
		FeedData.settle(() -> detail.findViewById(R.id.comment_btn) != null);
		View bar = detail.findViewById(R.id.comment_btn);
		bar.performClick();
		// While logged out, the comment button starts the login screen instead of the editor.
		Intent login = shadowOf(detail).getNextStartedActivity();
		assertEquals(ThirdLoginActivity.class.getName(), login.getComponent().getClassName());
		Robolectric.buildActivity(ThirdLoginActivity.class, login).setup().get().findViewById(R.id.weibologin).performClick();
		FeedData.settle(() -> SharedPreferencesUtils.readSharedPreferences(app) != null);
		// There is no condition to wait on for the bar hiding, so pause gives real time for the
		// screen to react to the login.
		FeedData.pause(500);
		// The bar is hidden because the user who just logged in is the post's author.
		assertFalse(bar.isShown());
	}

	@Test
	public void aCommentTheServerRefusesLeavesTheEditorOpenAndAddsNothing() {
		Backend.start();
		Context app = RuntimeEnvironment.getApplication();
		long post = FeedData.post(Backend.register(FeedData.unique("poser"), "secret1"), 27, "hat");
		long me = Backend.registerAndLogin(app, FeedData.unique("me"), "secret1");
		Intent intent = new Intent(app, ShowPhotoDetailActivity.class).putExtra("postId", post);
		final ShowPhotoDetailActivity detail = Robolectric.buildActivity(ShowPhotoDetailActivity.class, intent).setup().visible().get();
		final ListView list = (ListView) detail.findViewById(R.id.list_view);
		FeedData.settle(() -> list.getCount() == 1 && detail.findViewById(R.id.comment_btn) != null);
		// meanwhile the same user comments from another phone
		FeedData.comment(me, post, "from my other phone");

		EditCommentActivity twice = send(detail, "once more");
		// The server refuses a second comment by the same user on this post; the editor shows this
		// message and stays open.
		FeedData.settle(() -> "你已经打过分了".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(twice.isFinishing());
		// Still only the header: nothing is added locally for a refused comment.
		assertEquals(1, list.getCount());
	}
}
