/*
 * Robolectric tests of the settings screens, each run with a backend started and a new user logged
 * in by setUp. A test clicks a view on one screen, takes the Intent it started from the shadow and
 * builds the next screen from it, then checks toasts, visibility or drawables. Notification
 * options changed on child screens are checked again on a freshly loaded NotificationAtivity and
 * in the options stored in shared preferences.
 */
package com.lansatec.dafenba.mine;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.lansatec.dafenba.R;
import com.lansatec.dafenba.dto.Option;
import com.lansatec.dafenba.testing.Backend;
import com.lansatec.dafenba.ui.ExplainActivity;
import com.lansatec.dafenba.ui.mine.AboutActivity;
import com.lansatec.dafenba.ui.mine.AccountBingActivity;
import com.lansatec.dafenba.ui.mine.AccountSafeActivity;
import com.lansatec.dafenba.ui.mine.AnlyseAtivity;
import com.lansatec.dafenba.ui.mine.FeedBackActivity;
import com.lansatec.dafenba.ui.mine.MsgmeActivity;
import com.lansatec.dafenba.ui.mine.NotificationAtivity;
import com.lansatec.dafenba.ui.mine.SettingAtivity;
import com.lansatec.dafenba.ui.mine.dto.OptionListDto;
import com.lansatec.dafenba.utils.SharedPreferencesUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The settings screen and what it opens: notification options, feedback, about. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

	@Before
	public void setUp() {
		Backend.start();
		Backend.registerAndLogin(RuntimeEnvironment.getApplication(), "set" + System.nanoTime(), "secret1");
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/** Opens the notification screen and waits for the options it loads. */
	private static NotificationAtivity notifications() {
		NotificationAtivity n = Robolectric.buildActivity(NotificationAtivity.class).setup().get();
		// The options arrive asynchronously; the newfans label stays empty until they do.
		Backend.await(() -> !"".equals(text(n, R.id.newfans)));
		return n;
	}

	@Test
	public void notificationOptionsAreChangedAndKept() {
		SettingAtivity settings = Robolectric.buildActivity(SettingAtivity.class).setup().get();
		settings.findViewById(R.id.tongzhi).performClick();
		// Only the started Intent's target is checked; the notification screen is then built
		// without it.
		assertEquals(NotificationAtivity.class.getName(), shadowOf(settings).getNextStartedActivity().getComponent().getClassName());

		NotificationAtivity n = notifications();
		assertEquals("所有人", text(n, R.id.my));
		n.findViewById(R.id.mine_notification).performClick();
		Intent intent = shadowOf(n).getNextStartedActivity();
		MsgmeActivity msgme = Robolectric.buildActivity(MsgmeActivity.class, intent).setup().get();
		// Before the click the first choice is marked and the third is not; the click swaps them.
		assertEquals(View.VISIBLE, msgme.findViewById(R.id.shixing_notification_one).getVisibility());
		assertEquals(View.INVISIBLE, msgme.findViewById(R.id.shixing_notification_three).getVisibility());
		msgme.findViewById(R.id.no_newfansetting).performClick();
		assertEquals(View.INVISIBLE, msgme.findViewById(R.id.shixing_notification_one).getVisibility());
		assertEquals(View.VISIBLE, msgme.findViewById(R.id.shixing_notification_three).getVisibility());

		n.findViewById(R.id.fenxi_notification).performClick();
		AnlyseAtivity anlyse = Robolectric.buildActivity(AnlyseAtivity.class, shadowOf(n).getNextStartedActivity()).setup().get();
		// The analysis choice and the switch are changed without waiting; the server's copy is
		// checked below.
		anlyse.findViewById(R.id.guanzupeop_anlyse).performClick();
		n.findViewById(R.id.shixing_notification).performClick();
		// The switch shows the close drawable at once; getCreatedFromResId tells which resource
		// the image was built from.
		assertEquals(R.drawable.close, shadowOf(((ImageView) n.findViewById(R.id.shixing_notification)).getDrawable()).getCreatedFromResId());

		// the server keeps them: a new visit shows them, and they are stored for the push receiver
		Backend.await(() -> {
			// The whole screen is rebuilt inside the wait, so each try reloads the options from
			// the server until all four match.
			NotificationAtivity again = notifications();
			return "不提醒".equals(text(again, R.id.my)) && "我关注的人".equals(text(again, R.id.anly))
					&& "所有人".equals(text(again, R.id.newfans))
					&& shadowOf(((ImageView) again.findViewById(R.id.shixing_notification)).getDrawable()).getCreatedFromResId() == R.drawable.close;
		});
		// The stored options are JSON that Gson reads into OptionListDto.
		OptionListDto kept = new Gson().fromJson(SharedPreferencesUtils.readOptions(RuntimeEnvironment.getApplication()), OptionListDto.class);
		// Each option's type indexes this array of expected values, so types must lie between 0
		// and 4; for example, type 2 must hold 2.
		for (Option o : kept.options) assertEquals(new int[]{0, 0, 2, 1, 0}[o.getType()], o.getOpt());
	}

	@Test
	public void feedbackIsSent() {
		FeedBackActivity feedback = Robolectric.buildActivity(FeedBackActivity.class).setup().get();
		// Sending before anything is typed only shows the prompt toast.
		feedback.findViewById(R.id.send).performClick();
		assertEquals("请输入你的反馈意见.", AccountTest.toast());
		// a paste far over the limit is cut to 1000 characters
		EditText content = (EditText) feedback.findViewById(R.id.feedback_content);
		char[] pasted = new char[3000];
		Arrays.fill(pasted, '好');
		((ClipboardManager) feedback.getSystemService(Context.CLIPBOARD_SERVICE)).setPrimaryClip(ClipData.newPlainText("", new String(pasted)));
		// onTextContextMenuItem with paste inserts the clipboard's primary clip as a user paste
		// would, so the field's length filter applies to it.
		content.onTextContextMenuItem(android.R.id.paste);
		assertEquals(1000, content.length());
		content.setText("照片加载有点慢");
		feedback.findViewById(R.id.send).performClick();
		// The screen finishes only once the feedback has been accepted.
		Backend.await(feedback::isFinishing);
		assertEquals("谢谢你的反馈～～", AccountTest.toast());
	}

	@Test
	public void aboutShowsTheVersionAndTheExplanation() {
		SettingAtivity settings = Robolectric.buildActivity(SettingAtivity.class).setup().get();
		settings.findViewById(R.id.about).performClick();
		AboutActivity about = Robolectric.buildActivity(AboutActivity.class, shadowOf(settings).getNextStartedActivity()).setup().get();
		// Only a non-empty version name is required, so the test does not depend on its value.
		assertTrue(text(about, R.id.version_name).length() > 0);
		about.findViewById(R.id.explain).performClick();
		Intent explain = shadowOf(about).getNextStartedActivity();
		assertEquals(ExplainActivity.class.getName(), explain.getComponent().getClassName());
		ExplainActivity page = Robolectric.buildActivity(ExplainActivity.class, explain).setup().get();
		// The explanation page's title is read from its support action bar.
		assertEquals("使用说明", page.getSupportActionBar().getTitle());
	}

	@Test
	public void accountSafetyOpensPhoneBinding() {
		AccountSafeActivity safe = Robolectric.buildActivity(AccountSafeActivity.class).setup().get();
		safe.findViewById(R.id.bangding).performClick();
		Intent bind = shadowOf(safe).getNextStartedActivity();
		AccountBingActivity binding = Robolectric.buildActivity(AccountBingActivity.class, bind).setup().get();
		// The success toast and the finish are checked with no wait, so both happen during the
		// click.
		binding.findViewById(R.id.bangdingok).performClick();
		assertEquals("手机绑定成功!", AccountTest.toast());
		assertTrue(binding.isFinishing());
	}
}
