/*
 * Drives a Weibo login started from the Mine tab: the tap opens ThirdLoginActivity instead of the
 * page, and after the login the same MainActivity shows my page. The test object registers itself
 * on EventBus so onEvent collects user ids from login events, which are checked after it
 * unregisters.
 */
package com.lansatec.dafenba.mine;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lansatec.dafenba.MainActivity;
import com.lansatec.dafenba.R;
import com.lansatec.dafenba.dto.UserInfo;
import com.lansatec.dafenba.testing.Backend;
import com.lansatec.dafenba.ui.mark.MarkActivity;
import com.lansatec.dafenba.usersys.activity.ThirdLoginActivity;
import com.lansatec.dafenba.utils.SharedPreferencesUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import de.greenrobot.event.EventBus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The Mine tab is login-gated: a tap signs in through a platform on ThirdLoginActivity, then shows my page. */
@RunWith(RobolectricTestRunner.class)
public class ThirdLoginTest {

	/**
	 * Ids of the login events received, in arrival order; the test reads the first.
	 */
	final List<Long> loginEvents = new ArrayList<Long>();

	public void onEvent(MarkActivity.OnLoginEvent event) {
		loginEvents.add(event.getUserId());
	}

	@Test
	public void weiboLoginFromTheMineTabShowsMyPage() {
		Backend.start();
		// Registered before the tap so no login event is missed.
		EventBus.getDefault().register(this);
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		ViewGroup tabs = (ViewGroup) main.findViewById(R.id.layout_app_container);
		tabs.getChildAt(4).performClick();
		Intent intent = shadowOf(main).getNextStartedActivity();
		assertEquals(ThirdLoginActivity.class.getName(), intent.getComponent().getClassName());
		// Before login the Mine page has no homepage view.
		assertNull(main.findViewById(R.id.homepage));

		ThirdLoginActivity login = Robolectric.buildActivity(ThirdLoginActivity.class, intent).setup().get();
		login.findViewById(R.id.weibologin).performClick();
		// Done when the Mine page exists and its name starts with weibo_user_.
		Backend.await(() -> main.findViewById(R.id.homepage) != null
				&& ((TextView) main.findViewById(R.id.name)).getText().toString().startsWith("weibo_user_"));
		EventBus.getDefault().unregister(this);

		assertTrue(login.isFinishing());
		UserInfo user = SharedPreferencesUtils.readSharedPreferences(main);
		assertEquals(2, user.getSource());
		// The event's id must match the id of the user stored by the login.
		assertEquals(user.getUserId(), (long) loginEvents.get(0));
		// push is started: the push SDK hands the app's receiver a client id
		assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().stream()
				.anyMatch(i -> "com.igexin.sdk.action.dafenba".equals(i.getAction())));
		// the options are loaded and kept for the push receiver
		Backend.await(() -> SharedPreferencesUtils.readOptions(main) != null);
	}
}
