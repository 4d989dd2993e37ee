/*
 * Robolectric tests that drive the profile screens against the backend: a user's page opened
 * through FragmentActivityBridge, the edit form and its pickers, the avatar screen, and the follow
 * and fan lists. Robolectric does not launch child screens, so each test takes the Intent a click
 * started from the shadow, builds the activity from it and hands the result back with
 * receiveResult. Users get nanoTime-suffixed names so tests sharing one backend do not collide.
 * Every asynchronous answer is waited for with Backend.await before it is checked.
 */
package com.lansatec.dafenba.mine;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.lansatec.dafenba.MainActivity;
import com.lansatec.dafenba.R;
import com.lansatec.dafenba.dto.UserInfo;
import com.lansatec.dafenba.photosys.helper.UpYunPicUtil;
import com.lansatec.dafenba.testing.Backend;
import com.lansatec.dafenba.ui.FragmentActivityBridge;
import com.lansatec.dafenba.ui.mine.EditAvatarActivity;
import com.lansatec.dafenba.ui.mine.EditInfoActivity;
import com.lansatec.dafenba.ui.mine.FollowActivity;
import com.lansatec.dafenba.ui.mine.FollowerActivity;
import com.lansatec.dafenba.ui.mine.IntroductActivity;
import com.lansatec.dafenba.ui.mine.ProvinceSelectActivity;
import com.lansatec.dafenba.ui.msg.PrivateMsgActivity;
import com.lansatec.dafenba.utils.SharedPreferencesUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.fakes.RoboMenuItem;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A user's page (the Mine tab or another user's), the profile form, follows and fans. */
@RunWith(RobolectricTestRunner.class)
public class ProfileTest {

	@Before
	public void setUp() {
		// The backend is started before every test, since each test registers and logs in its own
		// users against it.
		Backend.start();
	}

	static FragmentActivityBridge userPage(long userId) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), FragmentActivityBridge.class);
		// The extras type 1 and user_id are what this helper uses to open a user's page; the
		// quick-leave test builds the same intent by hand.
		intent.putExtra("type", 1);
		intent.putExtra("user_id", userId);
		// setup runs create, start, resume and makes the page visible, so its loads are already
		// under way when it returns.
		return Robolectric.buildActivity(FragmentActivityBridge.class, intent).setup().get();
	}

	static UserInfo stored() {
		// The logged-in user as kept in shared preferences; tests compare its avatar before and
		// after a save.
		return SharedPreferencesUtils.readSharedPreferences(RuntimeEnvironment.getApplication());
	}

	static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/** The name shown in row position of a follow or fans list. */
	static String rowName(ListView list, int position) {
		// Passing a null convertView makes the adapter build a fresh row, so the name can be read
		// without the list being laid out.
		View row = list.getAdapter().getView(position, null, list);
		return ((TextView) row.findViewById(R.id.userName)).getText().toString();
	}

	@Test
	public void editedProfileShowsOnMyPage() {
		String name = "me" + System.nanoTime(), hisName = "he" + System.nanoTime();
		long me = Backend.registerAndLogin(RuntimeEnvironment.getApplication(), name, "secret1");
		FragmentActivityBridge his = userPage(Backend.register(hisName, "secret1"));
		FragmentActivityBridge page = userPage(me);
		// Both pages must have loaded before the edit, so the later check that his name is
		// unchanged means something.
		Backend.await(() -> name.equals(text(page, R.id.name)) && hisName.equals(text(his, R.id.name)));
		assertEquals(View.VISIBLE, page.findViewById(R.id.editProfile).getVisibility());

		page.findViewById(R.id.editProfile).performClick();
		// The Intent recorded by the click is used to build the form, so it carries whatever the
		// page passes on.
		Intent edit = shadowOf(page).getNextStartedActivity();
		EditInfoActivity form = Robolectric.buildActivity(EditInfoActivity.class, edit).setup().get();
		Backend.await(() -> name.equals(text(form, R.id.nickname)));
		// A newly registered user has no birthday, so the field starts empty.
		assertEquals("", text(form, R.id.birthday));

		// the place comes from the province and city lists
		form.findViewById(R.id.placeView).performClick();
		Intent pick = shadowOf(form).getNextStartedActivity();
		ProvinceSelectActivity places = Robolectric.buildActivity(ProvinceSelectActivity.class, pick).setup().get();
		ListView list = (ListView) places.findViewById(R.id.listview_province);
		list.performItemClick(null, 19, 0); // 广东
		assertEquals("广东", text(places, R.id.header));
		list.performItemClick(null, 1, 0); // 深圳
		// Picking the city finishes the picker with RESULT_OK; receiveResult hands its result
		// intent to the form as if the picker had returned.
		assertEquals(Activity.RESULT_OK, shadowOf(places).getResultCode());
		shadowOf(form).receiveResult(pick, Activity.RESULT_OK, shadowOf(places).getResultIntent());
		assertEquals("深圳", text(form, R.id.place));

		form.findViewById(R.id.jianjie).performClick();
		Intent introIntent = shadowOf(form).getNextStartedActivity();
		IntroductActivity intro = Robolectric.buildActivity(IntroductActivity.class, introIntent).setup().get();
		((TextView) intro.findViewById(R.id.jianjie_content)).setText("爱穿搭");
		// send sets the result intent that the next line passes back to the form.
		intro.findViewById(R.id.send).performClick();
		shadowOf(form).receiveResult(introIntent, Activity.RESULT_OK, shadowOf(intro).getResultIntent());
		assertEquals("爱穿搭", text(form, R.id.introduct));

		((TextView) form.findViewById(R.id.nickname)).setText("新昵称");
		form.findViewById(R.id.completed).performClick();
		// Saving is asynchronous; the form finishes only after the server's answer.
		Backend.await(form::isFinishing);
		assertEquals("修改资料成功!", AccountTest.toast());
		// my page hears of the change at once; reloaded, it shows the place too
		assertEquals("新昵称", text(page, R.id.name));
		// Only my page changes; the other user's page, open at the same time, keeps his name.
		assertEquals(hisName, text(his, R.id.name));
		// A freshly built page loads from the server, which shows the place and intro were saved
		// and not only shown on the form.
		FragmentActivityBridge again = userPage(me);
		Backend.await(() -> "深圳".equals(text(again, R.id.location)));
		assertEquals("新昵称", text(again, R.id.name));
		assertEquals("爱穿搭", text(again, R.id.intro));
	}

	@Test
	public void anAvatarPickedOnTheFormIsUploadedAndKept() throws Exception {
		Backend.registerAndLogin(RuntimeEnvironment.getApplication(), "av" + System.nanoTime(), "secret1");
		// Built without an Intent, the form edits the logged-in user.
		EditInfoActivity form = Robolectric.buildActivity(EditInfoActivity.class).setup().get();
		// A non-empty nickname means the user's data has loaded before the avatar is picked.
		Backend.await(() -> text(form, R.id.nickname).length() > 0);
		form.onContextItemSelected(new RoboMenuItem(2)); // 从手机相册选择
		Intent pick = shadowOf(form).getNextStartedActivity();
		assertTrue(pick.getBooleanExtra("choosePhoto", false));
		File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "picked.png");
		// nanoTime in the contents makes each run's upload differ.
		Files.write(photo.toPath(), ("photo" + System.nanoTime()).getBytes("UTF-8"));
		// The photo's file Uri is passed back as the data of the pick's result.
		shadowOf(form).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
		// fileName is null until the form has chosen an upload name; the wait also requires the
		// photo host to serve that name under the avatar URL.
		Backend.await(() -> form.fileName != null && MineData.served(UpYunPicUtil.AVATART_URL + form.fileName));
		// the upload is done on screen when its progress dialog closes
		Backend.await(() -> !ShadowDialog.getLatestDialog().isShowing());
		// Kept before saving so the second edit can be checked against the same name.
		String avatar = form.fileName;
		form.findViewById(R.id.completed).performClick();
		Backend.await(form::isFinishing);
		assertEquals(avatar, stored().getAvatar());

		// a later edit without a new picture keeps it
		EditInfoActivity again = Robolectric.buildActivity(EditInfoActivity.class).setup().get();
		Backend.await(() -> text(again, R.id.nickname).length() > 0);
		((TextView) again.findViewById(R.id.nickname)).setText("换个名字");
		again.findViewById(R.id.completed).performClick();
		Backend.await(again::isFinishing);
		// The second save, with no new picture, leaves the stored avatar as the first upload set
		// it.
		assertEquals(avatar, stored().getAvatar());
	}

	@Test
	public void aFormThatCouldNotLoadClosesItsDialogsAndARefusedSaveChangesNothing() {
		String name = "off" + System.nanoTime();
		long me = Backend.registerAndLogin(RuntimeEnvironment.getApplication(), name, "secret1");
		FragmentActivityBridge page = userPage(me);
		Backend.await(() -> name.equals(text(page, R.id.name)));
		String avatar = stored().getAvatar();
		// A one-element array lets the lambda run inside offline hand the built form out to the
		// rest of the test.
		EditInfoActivity[] form = new EditInfoActivity[1];
		// with no network the load and the save fail, and each closes its loading dialog
		MineData.offline(() -> {
			// Built while the API address is the closed port, so its load fails.
			form[0] = Robolectric.buildActivity(EditInfoActivity.class).setup().get();
			Backend.await(() -> !ShadowDialog.getLatestDialog().isShowing());
			((TextView) form[0].findViewById(R.id.nickname)).setText("新昵称");
			form[0].findViewById(R.id.completed).performClick();
			Backend.await(() -> !ShadowDialog.getLatestDialog().isShowing());
		});
		// the server refuses the unloaded form: neither my page nor the stored user takes it
		form[0].findViewById(R.id.completed).performClick();
		// Waiting for the refusal's toast means the save's answer has arrived before the checks
		// that nothing changed.
		Backend.await(() -> "用户不存在".equals(AccountTest.toast()));
		// A refused save leaves the form open.
		assertFalse(form[0].isFinishing());
		assertEquals(name, text(page, R.id.name));
		assertEquals(avatar, stored().getAvatar());
	}

	@Test
	public void anAvatarScreenThatCouldNotLoadClosesItsDialogAndSavesNoPicture() throws Exception {
		Backend.registerAndLogin(RuntimeEnvironment.getApplication(), "eo" + System.nanoTime(), "secret1");
		EditAvatarActivity[] screen = new EditAvatarActivity[1];
		MineData.offline(() -> {
			// Built offline so the screen's load fails and its dialog closes.
			screen[0] = Robolectric.buildActivity(EditAvatarActivity.class).setup().get();
			Backend.await(() -> !ShadowDialog.getLatestDialog().isShowing());
		});
		screen[0].findViewById(R.id.picture).performClick();
		Intent pick = shadowOf(screen[0]).getNextStartedActivity();
		File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "unsaved.png");
		Files.write(photo.toPath(), Backend.png(Backend.AVATAR_WIDTH, 23));
		shadowOf(screen[0]).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
		// The save attempt is over once the latest dialog has closed.
		Backend.await(() -> !ShadowDialog.getLatestDialog().isShowing());
		// A newly registered user has a null avatar, so null here means no picture was saved.
		assertNull(stored().getAvatar());
	}

	@Test
	public void aNewAvatarIsSavedToMeAndShowsOnTheMineTab() throws Exception {
		Backend.registerAndLogin(RuntimeEnvironment.getApplication(), "ea" + System.nanoTime(), "secret1");
		EditAvatarActivity screen = Robolectric.buildActivity(EditAvatarActivity.class).setup().get();
		Backend.await(() -> !ShadowDialog.getLatestDialog().isShowing());
		screen.findViewById(R.id.picture).performClick();
		Intent pick = shadowOf(screen).getNextStartedActivity();
		assertTrue(pick.getBooleanExtra("choosePhoto", false));
		File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "avatar.png");
		Files.write(photo.toPath(), Backend.png(Backend.AVATAR_WIDTH, 23));
		shadowOf(screen).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
		// The upload counts as saved when the screen's file name is non-empty and equals the
		// stored user's avatar.
		Backend.await(() -> screen.fileName.length() > 0 && screen.fileName.equals(stored().getAvatar()));
		Backend.awaitAvatar((ImageView) screen.findViewById(R.id.head));

		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		((LinearLayout) main.findViewById(R.id.layout_app_container)).getChildAt(4).performClick();
		Backend.await(() -> main.findViewById(R.id.avatar) != null);
		Backend.awaitAvatar((ImageView) main.findViewById(R.id.avatar));
	}

	@Test
	public void followAUserThenFindThemInMyFollowsAndMeInTheirFans() {
		String myName = "fan" + System.nanoTime(), hisName = "star" + System.nanoTime();
		long me = Backend.registerAndLogin(RuntimeEnvironment.getApplication(), myName, "secret1");
		long him = Backend.register(hisName, "secret1");

		FragmentActivityBridge page = userPage(him);
		// The follow button's text is only meaningful after the follow-state answer, which
		// awaitFollowState leaves time for.
		awaitFollowState(page);
		assertEquals("关注", text(page, R.id.follow));
		assertEquals("TA的关注", text(page, R.id.following_title));
		page.findViewById(R.id.follow).performClick();
		Backend.await(() -> "已关注".equals(text(page, R.id.follow)));
		assertEquals("关注成功", AccountTest.toast());

		page.findViewById(R.id.msg).performClick();
		Intent msg = shadowOf(page).getNextStartedActivity();
		assertEquals(PrivateMsgActivity.class.getName(), msg.getComponent().getClassName());
		// The message button passes his id as hisId; the default 0 would fail this check.
		assertEquals(him, msg.getLongExtra("hisId", 0));

		Intent intent = new Intent().putExtra("user_id", me);
		FollowActivity follows = Robolectric.buildActivity(FollowActivity.class, intent).setup().get();
		ListView list = (ListView) follows.findViewById(R.id.list_view);
		// The adapter is set only after the list loads, so it is null-checked before its count is
		// read.
		Backend.await(() -> list.getAdapter() != null && list.getAdapter().getCount() == 1);
		assertEquals(hisName, rowName(list, 0));

		intent = new Intent().putExtra("user_id", him);
		FollowerActivity fans = Robolectric.buildActivity(FollowerActivity.class, intent).setup().get();
		ListView fanList = (ListView) fans.findViewById(R.id.list_view);
		Backend.await(() -> fanList.getAdapter() != null && fanList.getAdapter().getCount() == 1);
		assertEquals(myName, rowName(fanList, 0));

		// the button on my follow list unfollows him
		list.getAdapter().getView(0, null, list).findViewById(R.id.relationship).performClick();
		// The unfollow's toast is awaited before a fresh page reads the follow state from the
		// server.
		Backend.await(() -> "已取消关注".equals(AccountTest.toast()));
		FragmentActivityBridge after = userPage(him);
		awaitFollowState(after);
		assertEquals("关注", text(after, R.id.follow));
	}

	@Test
	public void aUserPageLeftBeforeTheFollowStateArrivesIsLeftInPeace() throws Exception {
		Backend.registerAndLogin(RuntimeEnvironment.getApplication(), "quick" + System.nanoTime(), "secret1");
		String hisName = "left" + System.nanoTime();
		long him = Backend.register(hisName, "secret1");
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), FragmentActivityBridge.class);
		intent.putExtra("type", 1);
		intent.putExtra("user_id", him);
		// his detail waits at the server until the page is up, so its answer and the follow-state
		// request come after, one main-thread task at a time
		Object server = System.getProperties().get("dafenba.backend");
		// The backend object is read from a system property and its private store field opened by
		// reflection; holding the store's lock while setup runs keeps the server from answering
		// his detail until the page is built.
		Field store = server.getClass().getDeclaredField("store");
		store.setAccessible(true);
		ActivityController<FragmentActivityBridge> controller;
		synchronized (store.get(server)) {
			controller = Robolectric.buildActivity(FragmentActivityBridge.class, intent).setup();
		}
		// A 30-second limit fails the test instead of looping forever.
		long end = System.currentTimeMillis() + 30000;
		while (!hisName.equals(text(controller.get(), R.id.name))) {
			assertTrue(System.currentTimeMillis() < end);
			// Main-looper tasks are run one at a time, sleeping 5 ms when idle, so the loop stops
			// right after the task that shows his name and before the follow-state answer is
			// handled.
			if (shadowOf(Looper.getMainLooper()).isIdle()) Thread.sleep(5);
			else shadowOf(Looper.getMainLooper()).runOneTask();
		}
		// left before the follow state comes back: its answer must not reach the gone page
		controller.pause().stop().destroy();
		// One second gives the pending answer time to arrive; the test passes if nothing throws
		// meanwhile.
		long answered = System.currentTimeMillis() + 1000;
		Backend.await(() -> System.currentTimeMillis() > answered);
	}

	/** Another user's page shows follow and message once his detail is in, then asks whether I follow him. */
	private static void awaitFollowState(FragmentActivityBridge page) {
		// No view marks the follow state's arrival, so a fixed one-second wait follows the buttons
		// becoming visible.
		Backend.await(() -> page.findViewById(R.id.followAndMsg).getVisibility() == View.VISIBLE);
		long answered = System.currentTimeMillis() + 1000;
		Backend.await(() -> System.currentTimeMillis() > answered);
	}

	@Test
	public void followListsLoadTheNextPageAtTheEnd() {
		long me = Backend.registerAndLogin(RuntimeEnvironment.getApplication(), "many" + System.nanoTime(), "secret1");
		// 25 fans is more than the first page of 20, so reaching the end must load a second page
		// of 5.
		for (int i = 0; i < 25; i++) {
			long other = Backend.register("f" + i + "_" + System.nanoTime(), "secret1");
			MineData.follow(other, me);
		}
		Intent intent = new Intent().putExtra("user_id", me);
		FollowerActivity fans = Robolectric.buildActivity(FollowerActivity.class, intent).setup().visible().get();
		ListView list = (ListView) fans.findViewById(R.id.list_view);
		// The first page holds 20 rows.
		Backend.await(() -> list.getAdapter() != null && list.getAdapter().getCount() == 20);
		// Selecting row 19, the last loaded one, reaches the end of the list, which asks for the
		// next page; 20 plus 5 gives 25.
		list.setSelection(19);
		Backend.await(() -> list.getAdapter().getCount() == 25);
	}
}
