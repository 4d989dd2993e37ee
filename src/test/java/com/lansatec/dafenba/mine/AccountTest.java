/*
 * Drives the password screens against the test backend and checks what ends up in the stored
 * preferences. Registering logs in and opens the main screen, and logging out from settings clears
 * the stored user. Registering the same name again and logging in with a wrong password are both
 * refused with a toast while nothing is stored. The right password logs in again with the same
 * session token. Password length is checked on the register screen itself, and a forgotten
 * password is reset with the code Backend.textedCode returns, including offline paths where the
 * loading dialog must still close.
 */
package com.lansatec.dafenba.mine;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.lansatec.dafenba.MainActivity;
import com.lansatec.dafenba.R;
import com.lansatec.dafenba.dto.UserInfo;
import com.lansatec.dafenba.testing.Backend;
import com.lansatec.dafenba.ui.mine.ForgetPwdActivity;
import com.lansatec.dafenba.ui.mine.LoginActivity;
import com.lansatec.dafenba.ui.mine.RegisterActivity;
import com.lansatec.dafenba.ui.mine.ResetPwdActivity;
import com.lansatec.dafenba.ui.mine.SettingAtivity;
import com.lansatec.dafenba.utils.SharedPreferencesUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Password accounts: register, log out, log in, forgotten password. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {

	@Before
	public void setUp() {
		Backend.start();
	}

	/**
	 * Fills in a field the way a user would, before a click reads it.
	 */
	private static void type(android.app.Activity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}

	/**
	 * The main looper is run first so that a toast posted from a callback is shown before its text
	 * is read; ContentTest uses this helper as well.
	 */
	static String toast() {
		shadowOf(Looper.getMainLooper()).idle();
		return ShadowToast.getTextOfLatestToast();
	}

	/**
	 * Returns null when no user is stored, as after logout.
	 */
	private static UserInfo stored() {
		return SharedPreferencesUtils.readSharedPreferences(RuntimeEnvironment.getApplication());
	}

	/** Types a name and password on the login screen and taps login; returns the screen. */
	private static LoginActivity login(String name, String password) {
		LoginActivity a = Robolectric.buildActivity(LoginActivity.class).setup().get();
		type(a, R.id.username, name);
		type(a, R.id.pwd, password);
		a.findViewById(R.id.login).performClick();
		return a;
	}

	@Test
	public void registerLogoutAndLogInAgain() {
		// nanoTime makes the name new on each run, so the registration can succeed.
		String name = "reg" + System.nanoTime();
		RegisterActivity reg = Robolectric.buildActivity(RegisterActivity.class).setup().get();
		type(reg, R.id.username, name);
		type(reg, R.id.pwd, "secret1");
		reg.findViewById(R.id.register_female).performClick();
		reg.findViewById(R.id.registerlogin).performClick();
		Backend.await(reg::isFinishing);
		assertEquals(MainActivity.class.getName(), shadowOf(reg).getNextStartedActivity().getComponent().getClassName());
		UserInfo user = stored();
		assertEquals(name, user.getName());
		// Kept to compare with the token from the later login.
		String token = user.getLoginToken();
		assertNotNull(token);

		// log out from the settings screen
		SettingAtivity settings = Robolectric.buildActivity(SettingAtivity.class).setup().get();
		settings.findViewById(R.id.exit).performClick();
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// The logout is finished by work posted to the main looper, which idle runs before the
		// checks.
		shadowOf(Looper.getMainLooper()).idle();
		assertNull(stored());
		// The main screen is started from the application, not from the settings screen, so its
		// intent is read from the application's shadow.
		Intent main = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());

		// the name is taken now: registering it again is refused on the screen, and nothing is stored
		RegisterActivity again = Robolectric.buildActivity(RegisterActivity.class).setup().get();
		type(again, R.id.username, name);
		type(again, R.id.pwd, "secret1");
		again.findViewById(R.id.registerlogin).performClick();
		Backend.await(() -> "用户名已存在".equals(toast()));
		// A refused registration leaves the screen open.
		assertFalse(again.isFinishing());
		assertNull(stored());

		// a wrong password is refused and nothing is stored
		LoginActivity wrong = login(name, "secret2");
		Backend.await(() -> "用户名或密码错误".equals(toast()));
		assertFalse(wrong.isFinishing());
		assertNull(stored());

		// the right one logs in again, with the session token the requests send
		LoginActivity right = login(name, "secret1");
		Backend.await(right::isFinishing);
		assertEquals(name, stored().getName());
		assertEquals(token, stored().getLoginToken());
	}

	@Test
	public void registerChecksPasswordLength() {
		RegisterActivity reg = Robolectric.buildActivity(RegisterActivity.class).setup().get();
		type(reg, R.id.username, "len" + System.nanoTime());
		type(reg, R.id.pwd, "12345");
		reg.findViewById(R.id.registerlogin).performClick();
		// The toast is read right after the click with no wait, so the length check runs on the
		// screen without a request; five characters are too few.
		assertEquals("密码不能少于6个字符~", toast());
		// Thirty-three characters, one over the limit of 32 that the toast names.
		type(reg, R.id.pwd, "123456789012345678901234567890123");
		reg.findViewById(R.id.registerlogin).performClick();
		assertEquals("密码不能多于32个字符~", toast());
		assertFalse(reg.isFinishing());
		assertNull(stored());
	}

	@Test
	public void forgottenPasswordIsResetWithTheTextedCode() {
		// Eleven digits: "138" followed by the time modulo 100000000 padded to eight digits, so
		// 4321 gives "13800004321".
		String mobile = "138" + String.format("%08d", System.nanoTime() % 100000000);
		long id = Backend.register(mobile, "oldpass1");

		ForgetPwdActivity forget = Robolectric.buildActivity(ForgetPwdActivity.class).setup().get();
		// Too short, so it is rejected at once on the screen.
		type(forget, R.id.mobileno, "12345");
		forget.findViewById(R.id.getcode).performClick();
		assertEquals("请输入正确的手机号码～", toast());
		// The same digits under "139" give a well-formed number that is not registered.
		type(forget, R.id.mobileno, "139" + mobile.substring(3));
		forget.findViewById(R.id.getcode).performClick();
		Backend.await(() -> "该手机号尚未注册".equals(toast()));
		// After the server's refusal, the loading dialog must be closed.
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		type(forget, R.id.mobileno, mobile);
		// with no network the request fails, and its loading dialog closes too
		MineData.offline(() -> {
			forget.findViewById(R.id.getcode).performClick();
			Backend.await(() -> !ShadowDialog.getLatestDialog().isShowing());
		});
		forget.findViewById(R.id.getcode).performClick();
		// peek leaves the intent in place for the getNextStartedActivity call below.
		Backend.await(() -> shadowOf(forget).peekNextStartedActivity() != null);
		Intent next = shadowOf(forget).getNextStartedActivity();
		// the code goes to the phone only; the server checks what the user types
		assertNull(next.getStringExtra("captcha"));
		// The code is read from the backend for the registered user's id.
		String code = Backend.textedCode(id);

		ResetPwdActivity reset = Robolectric.buildActivity(ResetPwdActivity.class, next).setup().get();
		// A code sure to differ from the real one: "111111" if the real one is "000000", otherwise
		// "000000".
		type(reset, R.id.code, code.equals("000000") ? "111111" : "000000");
		type(reset, R.id.newpwd, "newpass1");
		reset.findViewById(R.id.resetpwd).performClick();
		Backend.await(() -> "验证码错误".equals(toast()));
		// asking again after the countdown, with no network: the loading dialog closes
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
		MineData.offline(() -> {
			reset.findViewById(R.id.newGetCode).performClick();
			Backend.await(() -> !ShadowDialog.getLatestDialog().isShowing());
		});
		// The first code still works after the failed resend.
		type(reset, R.id.code, code);
		reset.findViewById(R.id.resetpwd).performClick();
		Backend.await(reset::isFinishing);
		assertEquals("密码重置成功!", toast());

		// Cleared so that the logins below start with no stored user.
		SharedPreferencesUtils.clearUser(RuntimeEnvironment.getApplication());
		LoginActivity old = login(mobile, "oldpass1");
		Backend.await(() -> "用户名或密码错误".equals(toast()));
		// Only the new password logs in now.
		LoginActivity fresh = login(mobile, "newpass1");
		Backend.await(fresh::isFinishing);
		assertEquals(mobile, stored().getName());
		assertTrue(stored().getLoginToken() != null);
	}
}
