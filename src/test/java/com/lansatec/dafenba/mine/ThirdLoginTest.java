package com.lansatec.dafenba.mine;

import android.app.Activity;
import android.content.Intent;

import com.lansatec.dafenba.R;
import com.lansatec.dafenba.common.service.UserService;
import com.lansatec.dafenba.dto.UserInfo;
import com.lansatec.dafenba.framework.core.JApplication;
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
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Login-gated places call UserService.login, which signs in through a platform on ThirdLoginActivity. */
@RunWith(RobolectricTestRunner.class)
public class ThirdLoginTest {

	final List<Long> loginEvents = new ArrayList<Long>();

	public void onEvent(MarkActivity.OnLoginEvent event) {
		loginEvents.add(event.getUserId());
	}

	@Test
	public void weiboLoginStoresTheUserAndAnswersTheCaller() {
		Backend.start();
		EventBus.getDefault().register(this);
		Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
		UserService users = (UserService) JApplication.getJContext().getServiceByInterface(UserService.class);
		final List<UserService.LoginResult> results = new ArrayList<UserService.LoginResult>();
		users.login(caller, new UserService.LoginCallback() {
			@Override
			public void onLogin(UserService.LoginResult result) {
				results.add(result);
			}
		});
		Intent intent = shadowOf(caller).getNextStartedActivity();
		ThirdLoginActivity login = Robolectric.buildActivity(ThirdLoginActivity.class, intent).setup().get();
		login.findViewById(R.id.weibologin).performClick();
		Backend.await(() -> !results.isEmpty());
		EventBus.getDefault().unregister(this);

		assertTrue(results.get(0).isSuccess());
		assertTrue(login.isFinishing());
		UserInfo user = SharedPreferencesUtils.readSharedPreferences(caller);
		assertEquals(2, user.getSource());
		assertTrue(user.getSrcName().startsWith("weibo_user_"));
		assertTrue(users.isLogin());
		assertEquals(user.getUserId(), (long) loginEvents.get(0));
		// push is started: the push SDK hands the app's receiver a client id
		assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().stream()
				.anyMatch(i -> "com.igexin.sdk.action.dafenba".equals(i.getAction())));
		// the options are loaded and kept for the push receiver
		Backend.await(() -> SharedPreferencesUtils.readOptions(caller) != null);
	}
}
