/*
 * Checks inviting followed users to grade a post. It logs in an owner, posts, follows twelve fresh
 * users through the app's friend service and opens InviteActivity with an InviteDto of type
 * INVITE_GRADE. The list is switched to experts and back, then scrolled to the last row, whose
 * checkbox is ticked before the invite action is tapped. The result is read from the backend,
 * whose notification counts must show exactly one invitation, held by the user whose name was on
 * the ticked row.
 */
package com.lansatec.dafenba.mark;

import android.app.Application;
import android.content.Intent;
import android.widget.ImageView;
import android.widget.ListView;

import com.lansatec.dafenba.R;
import com.lansatec.dafenba.dto.UserInfo;
import com.lansatec.dafenba.testing.Backend;
import com.lansatec.dafenba.ui.mark.InviteActivity;
import com.lansatec.dafenba.ui.mark.dto.InviteDto;
import com.lansatec.dafenba.utils.Constants;
import com.lansatec.dafenba.vo.FollowData;
import com.lansatec.dafenba.vo.ResultDto;
import com.lansatec.dafenba.vo.User;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;
import java.util.Map;

import static com.lansatec.dafenba.mark.MarkTestSupport.*;
import static com.lansatec.dafenba.testing.Backend.get;
import static org.junit.Assert.assertEquals;

/** Invite users to grade (InviteActivity with its SwitchButton). */
@RunWith(RobolectricTestRunner.class)
public class InviteTest {

	private Application app;

	@Before
	public void setUp() {
		app = RuntimeEnvironment.getApplication();
		Backend.start();
	}

	/**
	 * Counts the entries the backend lists under type=10 for the user; the test reads each entry
	 * as one invitation received.
	 */
	private static int invites(long userId) {
		return get("/notification/list?type=10&userId=" + userId).getAsJsonArray("notifications").size();
	}

	@Test
	public void followedUserCheckedFarDownTheListIsTheOneInvitedToGrade() {
		UserInfo owner = login(app, unique("own"));
		long postId = post(app, owner, "来打分");
		Map<String, Long> followed = new HashMap<String, Long>();
		// Twelve rows are more than the screen shows, so reaching the last one needs scrolling and
		// row reuse.
		for (int i = 0; i < 12; i++) {
			String name = unique("f" + i);
			FollowData f = new FollowData();
			f.srcId = owner.getUserId();
			f.tgtId = Backend.register(name, "secret1");
			followed.put(name, f.tgtId);
			ResultDto r = Backend.call(cb -> service(app).friendInterface.followFriend(f, cb));
			// Only the first user followed gets an avatar, which the row at position 0 must then
			// show.
			if (i == 0) Backend.avatar(f.tgtId);
		}
		InviteDto dto = new InviteDto();
		dto.type = Constants.INVITE_GRADE;
		dto.postId = postId;
		Intent intent = new Intent(app, InviteActivity.class).putExtra("obj", dto);
		InviteActivity a = Robolectric.buildActivity(InviteActivity.class, intent).setup().visible().get();
		ListView list = (ListView) a.findViewById(R.id.list_view);
		until(() -> list.getAdapter() != null && list.getAdapter().getCount() == 12);
		assertEquals("邀请打分", text(a.getSupportActionBar().getCustomView(), R.id.title));
		// the first user followed shows the avatar that they uploaded
		until(() -> row(list, 0) != null);
		Backend.awaitAvatar((ImageView) row(list, 0).findViewById(R.id.user_avatar));

		// the switch lists the experts instead of the users followed, and back
		a.findViewById(R.id.type_switch).performClick();
		// The expert list's content comes from the server, so either an empty list or a first
		// entry not among those followed counts as switched.
		until(() -> list.getAdapter().getCount() == 0
				|| !followed.containsKey(((User) list.getAdapter().getItem(0)).getSrcName()));
		a.findViewById(R.id.type_switch).performClick();
		until(() -> list.getAdapter().getCount() == 12);

		// scrolled down as a finger does, so that rows scrolled away are reused for the last ones
		until(() -> {
			// Each pass scrolls 60 px and lets until run the looper so the list lays out again,
			// until position 11 is visible.
			list.scrollListBy(60);
			return list.getLastVisiblePosition() == 11;
		});
		// The name shown on row 11 maps back to a user id, so the check below names whoever that
		// reused row now displays.
		long chosen = followed.get(rowText(list, 11, R.id.name));
		row(list, 11).findViewById(R.id.chkbox).performClick();
		assertEquals("邀请(1)", text(a.getSupportActionBar().getCustomView(), R.id.invite_action));
		a.getSupportActionBar().getCustomView().findViewById(R.id.invite_action).performClick();
		until(() -> a.isFinishing());
		assertEquals("您已成功发送邀请! 后台扣除了相应的分贝", ShadowToast.getTextOfLatestToast());
		assertEquals(1, invites(chosen));
		int others = 0;
		// Summed over all twelve, the total must still be one, so no other followed user was
		// invited, such as one shown earlier in a reused row.
		for (long id : followed.values()) others += invites(id);
		assertEquals(1, others);
	}
}
