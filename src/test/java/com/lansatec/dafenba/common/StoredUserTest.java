/*
 * Checks that the stored login is what UserService reports and that a 401 ends it. The test writes
 * a user straight into shared preferences and reads it back through the service taken from the
 * JApplication context. It then passes a 401 RetrofitError to DafenbaErrorHandler on a separate
 * thread and runs the main looper so the logout effects show.
 */
package com.lansatec.dafenba.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.lansatec.dafenba.MainActivity;
import com.lansatec.dafenba.common.service.UserService;
import com.lansatec.dafenba.framework.core.JApplication;
import com.lansatec.dafenba.service.DafenbaErrorHandler;
import com.lansatec.dafenba.utils.SharedPreferencesUtils;

import retrofit.RetrofitError;
import retrofit.client.Header;
import retrofit.client.Response;

@RunWith(RobolectricTestRunner.class)
public class StoredUserTest {

	/**
	 * The user RegisterActivity stores is the one UserService reports; a 401 answer, handled on
	 * Retrofit's thread, logs it out, tells the user and brings MainActivity back.
	 */
	@Test
	public void storedUserIsLoggedInUntilServerAnswers401() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		// Positional arguments: the id 42 goes in as a string and the login token comes last.
		SharedPreferencesUtils.writeSharedPreferences(app, String.valueOf(42L), "li", "小李", 0, "a.jpg", "pwd", "",
				"token-42");
		UserService us = JApplication.getJContext().getServiceByInterface(UserService.class);
		assertTrue(us.isLogin());
		assertEquals(42L, us.getUserId());
		assertTrue(us.isMyself(42L));
		assertEquals("token-42", us.getUser().getLoginToken());

		String url = "http://127.0.0.1/dafenba_v1/post/list";
		// A 401 with no headers and no body; the URL only labels the error.
		final RetrofitError error = RetrofitError.httpError(url,
				new Response(url, 401, "Unauthorized", Collections.<Header> emptyList(), null), null, null);
		// Calling from a thread other than main checks that the handler's UI work still reaches
		// the main looper.
		Thread http = new Thread(new Runnable() {
			@Override
			public void run() {
				new DafenbaErrorHandler().handleError(error);
			}
		});
		http.start();
		// join guarantees the handler has finished before the looper is idled.
		http.join();
		// Runs what was posted to the main looper; the toast and the started activity are only
		// visible after this.
		shadowOf(Looper.getMainLooper()).idle();

		assertFalse(us.isLogin());
		assertNull(SharedPreferencesUtils.readSharedPreferences(app));
		assertEquals("您的账号在其他设备登录，已被强制退出", ShadowToast.getTextOfLatestToast());
		Intent main = shadowOf(app).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
		// Masking with the two flags ignores any other flags the intent may carry.
		assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP,
				main.getFlags() & (Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP));
	}
}
