/*
 * Checks the show-post detail screen end to end: the header fields, the first page of comments,
 * loading the next page by scrolling, avatars on recycled rows, and the screens that a row, the
 * author's avatar and the picture open. Twenty-one comments from different users make a first page
 * of 20 plus one more; only the last commenter gets an avatar. The header is reached as the
 * grandparent of the picture view.
 */
package com.lansatec.dafenba.feed;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.lansatec.dafenba.R;
import com.lansatec.dafenba.postsys.activity.ShowPhotoDetailActivity;
import com.lansatec.dafenba.testing.Backend;
import com.lansatec.dafenba.ui.FragmentActivityBridge;
import com.lansatec.dafenba.ui.mark.ImageViewActivity;
import com.lansatec.dafenba.ui.mark.ReplyMarkActivity;
import com.lansatec.dafenba.ui.mark.dto.ResponseGetGradeWrapper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The show-post detail: picture, author, date, comment, and its comments paged in. */
@RunWith(RobolectricTestRunner.class)
public class PostDetailTest {

	private static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	@Test
	public void showsThePostAndPagesInItsCommentsWhichOpenTheirTargets() {
		Backend.start();
		Context app = RuntimeEnvironment.getApplication();
		String name = FeedData.unique("author");
		long author = Backend.register(name, "secret1");
		long post = FeedData.post(author, 27, "my outfit");
		long pictured = 0;
		// pictured ends as the last commenter registered, whose comment 20 is the newest and
		// listed first.
		for (int i = 0; i < 21; i++) FeedData.comment(pictured = Backend.register(FeedData.unique("c"), "secret1"), post, "comment " + i);
		// the newest commenter has an avatar, the others have none
		Backend.avatar(pictured);

		Intent intent = new Intent(app, ShowPhotoDetailActivity.class).putExtra("postId", post);
		ShowPhotoDetailActivity detail = Robolectric.buildActivity(ShowPhotoDetailActivity.class, intent).setup().visible().get();
		final ListView list = (ListView) detail.findViewById(R.id.list_view);
		final ImageView img = (ImageView) detail.findViewById(R.id.img);
		final View header = (View) img.getParent().getParent();
		// 1 + 20 is the header row plus the first page of 20 comments; the user name check waits
		// for the post itself to load.
		FeedData.settle(() -> list.getCount() == 1 + 20 && !text(header, R.id.userName).isEmpty());
		// a row recycled from the commenter with an avatar to one without keeps no avatar
		View recycled = list.getAdapter().getView(1, null, list);
		Backend.awaitAvatar((ImageView) recycled.findViewById(R.id.userAvatar));
		// Rebinding that same view for position 2, a commenter without an avatar, must clear the
		// old image instead of keeping it.
		list.getAdapter().getView(2, recycled, list);
		assertNull(((ImageView) recycled.findViewById(R.id.userAvatar)).getDrawable());

		assertEquals(name, text(header, R.id.userName));
		assertEquals("my outfit", text(header, R.id.comment));
		assertFalse(text(header, R.id.dateTime).isEmpty());

		// the header grows when its picture arrives and may push the rows off screen: ask the adapter
		View row = list.getAdapter().getView(1, null, list);
		assertEquals("comment 20", text(row, R.id.comment));
		assertEquals(View.VISIBLE, row.findViewById(R.id.comment_header).getVisibility());
		assertEquals(detail.getString(R.string.reply_count, 0), text(row, R.id.replyCount));

		// scrolling to the end brings the second page
		FeedData.settle(() -> {
			FeedData.dragUp(list, list.getHeight());
			// 22 is the header plus all 21 comments.
			return list.getCount() == 1 + 21;
		});

		// The reply screen gets the comment wrapped in the obj extra, with showgrade false because
		// this is a show post.
		list.performItemClick(row, 1, 0);
		Intent reply = shadowOf(detail).getNextStartedActivity();
		assertEquals(ReplyMarkActivity.class.getName(), reply.getComponent().getClassName());
		assertEquals("comment 20", ((ResponseGetGradeWrapper) reply.getSerializableExtra("obj")).grade.comment);
		assertFalse(reply.getBooleanExtra("showgrade", true));

		header.findViewById(R.id.userAvatar).performClick();
		Intent user = shadowOf(detail).getNextStartedActivity();
		assertEquals(FragmentActivityBridge.class.getName(), user.getComponent().getClassName());
		assertEquals(author, user.getLongExtra("user_id", 0));

		// the picture, once loaded, opens full size
		FeedData.settle(() -> img.hasOnClickListeners());
		img.performClick();
		Intent full = shadowOf(detail).getNextStartedActivity();
		assertEquals(ImageViewActivity.class.getName(), full.getComponent().getClassName());
		// The full-size screen gets the picture's name, which upload made end in .png.
		assertTrue(full.getStringExtra("obj").endsWith(".png"));
	}
}
