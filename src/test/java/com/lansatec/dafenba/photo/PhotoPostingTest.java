/*
 * Walks a photo post through the real screens against the in-memory backend. The Photo tab menu
 * opens TakePhotoActivity, and the test plays camera or gallery by writing a JPEG itself.
 * Robolectric does not pass results between separately built activities, so confirmAndUpload
 * relays each result up the chain by hand. awaitStarted drains the queue of started activities
 * while the main looper idles. Outcomes are then read over HTTP: the uploaded picture under /post/
 * on the media root, and the post and its decibels under the API paths.
 */
package com.lansatec.dafenba.photo;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.lansatec.dafenba.MainActivity;
import com.lansatec.dafenba.R;
import com.lansatec.dafenba.common.widget.Titlebar;
import com.lansatec.dafenba.photosys.activity.ConfirmImageActivity;
import com.lansatec.dafenba.photosys.activity.FillPhotoInfoActivity;
import com.lansatec.dafenba.photosys.activity.TakePhotoActivity;
import com.lansatec.dafenba.photosys.helper.UpYun;
import com.lansatec.dafenba.testing.Backend;
import com.lansatec.dafenba.ui.mark.InviteActivity;
import com.lansatec.dafenba.ui.mark.dto.InviteDto;
import com.lansatec.dafenba.ui.photo.PhotoSuccessActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Posting a photo from the Photo tab: take or pick, confirm, upload (480 px wide, post/&lt;md5&gt;.jpg on the
 * photo host), fill in, POST /post/add, success screen.
 */
@RunWith(RobolectricTestRunner.class)
public class PhotoPostingTest {

	private Application app;
	/**
	 * Media root URL returned by Backend.start. API calls go under it as /dafenba_v1/... and
	 * uploaded pictures as /post/<name>.
	 */
	private String base;

	@Before
	public void setUp() {
		app = RuntimeEnvironment.getApplication();
		// Runs before each test, so the service singleton is dropped and rebuilt for this test's
		// application.
		base = Backend.start();
	}

	@Test
	public void cameraPictureEndsAsStoredPostWithItsIdOnSuccessScreen() throws Exception {
		// nanoTime modulo 100000 keeps names distinct, since the server and its users live for the
		// whole JVM.
		long userId = Backend.registerAndLogin(app, "cam" + System.nanoTime() % 100000, "secret1");
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().visible().get();
		Intent take = choosePhotoMenuItem(main, 0);
		TakePhotoActivity taker = Robolectric.buildActivity(TakePhotoActivity.class, take).setup().get();
		Intent camera = shadowOf(taker).getNextStartedActivityForResult().intent;
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
		// The test plays the camera by writing a real JPEG to the path the app asked the camera to
		// fill. The result is RESULT_OK with no data Intent.
		File shot = new File(((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
		String shotMd5 = jpeg(shot, 960, 720);
		shadowOf(taker).receiveResult(camera, Activity.RESULT_OK, null);

		Intent fill = confirmAndUpload(main, take, taker);
		// The upload is named after the md5 of the file as written here, plus .jpg. Scaling
		// 960x720 to 480 wide gives 720 × 480 / 960 = 360 high.
		assertEquals(shotMd5 + ".jpg", fill.getStringExtra("file_name"));
		Bitmap stored = BitmapFactory.decodeStream(get("/post/" + shotMd5 + ".jpg"));
		assertEquals(480, stored.getWidth());
		assertEquals(360, stored.getHeight());

		FillPhotoInfoActivity form = Robolectric.buildActivity(FillPhotoInfoActivity.class, fill).setup().get();
		((EditText) form.findViewById(R.id.comment)).setText("周末出街");
		((Titlebar) form.getSupportActionBar().getCustomView()).getOperationView().performClick();
		// The title bar's operation view sends the form; awaitStarted then idles the looper until
		// the success screen appears among started activities.
		Intent success = awaitStarted(PhotoSuccessActivity.class);

		// The newest post is expected first in the user's list; its pic is the uploaded name and
		// its comment the text typed above.
		JsonObject post = json("/dafenba_v1/post/userPostList?userId=" + userId + "&pageNumber=1&pageSize=20")
				.getAsJsonArray("posts").get(0).getAsJsonObject();
		assertEquals(shotMd5 + ".jpg", post.get("pic").getAsString());
		assertEquals("周末出街", post.get("comment").getAsString());
		// The success intent carries the decibels the post earned, 2 here, which the popup prompt
		// is then expected to show.
		assertEquals(2, success.getIntExtra("decibel", 0));

		long postId = post.get("id").getAsLong();
		PhotoSuccessActivity done = Robolectric.buildActivity(PhotoSuccessActivity.class, success).setup().visible().get();
		// The popup comes on a timer, so each poll advances the main looper clock by 250 ms until
		// a popup window exists.
		Backend.await(() -> {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
			return shadowOf(app).getLatestPopupWindow() != null;
		});
		TextView prompt = (TextView) shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.suc_prompt);
		assertTrue(prompt.getText().toString().contains("2"));
		// Inviting grades hands the new post's id to InviteActivity inside an InviteDto.
		done.findViewById(R.id.invite_grade).performClick();
		InviteDto invite = (InviteDto) awaitStarted(InviteActivity.class).getSerializableExtra("obj");
		assertEquals(postId, invite.postId);

		// Sharing opens a second popup; clicking its R.id.wechat button should record a decibel
		// with event 5 that targets the post.
		done.getSupportActionBar().getCustomView().findViewById(R.id.share).performClick();
		shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.wechat).performClick();
		Backend.await(() -> {
			for (JsonElement d : json("/dafenba_v1/decibel/list?userId=" + userId + "&pageNumber=1&pageSize=20").getAsJsonArray("decibels")) {
				// Only the first event-5 decibel in the list is compared; while there is none, the
				// poll goes on.
				if (d.getAsJsonObject().get("event").getAsInt() == 5) return d.getAsJsonObject().get("targetId").getAsLong() == postId;
			}
			return false;
		});
	}

	@Test
	public void pictureFromGalleryIsUploadedForTheForm() throws Exception {
		Backend.registerAndLogin(app, "gal" + System.nanoTime() % 100000, "secret1");
		File picked = new File(app.getFilesDir(), "gallery-" + System.nanoTime() + ".jpg");
		String pickedMd5 = jpeg(picked, 600, 800);
		Robolectric.setupContentProvider(Gallery.class, "media");
		Gallery.path = picked.getPath();

		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().visible().get();
		Intent take = choosePhotoMenuItem(main, 1);
		TakePhotoActivity taker = Robolectric.buildActivity(TakePhotoActivity.class, take).setup().get();
		Intent pick = shadowOf(taker).getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_PICK, pick.getAction());
		// Any media id works, since Gallery answers every query with the same row.
		shadowOf(taker).receiveResult(pick, Activity.RESULT_OK,
				new Intent().setData(Uri.parse("content://media/external/images/media/7")));
		// The confirm screen is not started within the result call itself, so the test waits for
		// it before relaying results.
		Backend.await(() -> shadowOf(taker).peekNextStartedActivityForResult() != null);

		Intent fill = confirmAndUpload(main, take, taker);
		assertEquals(pickedMd5 + ".jpg", fill.getStringExtra("file_name"));
		// The form gets the picked file's own path and its original width of 600. The stored copy
		// is 480 wide and 800 × 480 / 600 = 640 high.
		assertEquals(picked.getPath(), fill.getStringExtra("uri_path"));
		assertEquals(600, fill.getIntExtra("width", 0));
		Bitmap stored = BitmapFactory.decodeStream(get("/post/" + pickedMd5 + ".jpg"));
		assertEquals(480, stored.getWidth());
		assertEquals(640, stored.getHeight());
	}

	/** The Photo tab's context menu: 0 拍照, 1 从手机相册选择; returns the TakePhotoActivity intent. */
	private Intent choosePhotoMenuItem(MainActivity main, int item) {
		// The Photo tab is the third child of the tab bar. Clicking it shows an AlertDialog whose
		// item index picks camera or gallery.
		LinearLayout tabs = (LinearLayout) main.findViewById(R.id.layout_app_container);
		tabs.getChildAt(2).performClick();
		AlertDialog menu = (AlertDialog) ShadowDialog.getLatestDialog();
		shadowOf(menu).clickOnItem(item);
		Intent take = shadowOf(main).getNextStartedActivityForResult().intent;
		assertEquals(TakePhotoActivity.class.getName(), take.getComponent().getClassName());
		// The default is the opposite of the expected value, so a missing extra fails. For item 0
		// a missing extra would give true where false is expected; for item 1 it would give false
		// where true is expected.
		assertEquals(item == 1, take.getBooleanExtra("choosePhoto", item != 1));
		return take;
	}

	/** Confirms the picture on ConfirmImageActivity, hands the results back up to MainActivity, awaits the upload. */
	private Intent confirmAndUpload(MainActivity main, Intent take, TakePhotoActivity taker) {
		// Each hop is relayed by hand: ConfirmImageActivity's result goes to TakePhotoActivity,
		// and that screen's own result then goes to MainActivity.
		Intent confirm = shadowOf(taker).getNextStartedActivityForResult().intent;
		ConfirmImageActivity confirmer = Robolectric.buildActivity(ConfirmImageActivity.class, confirm).setup().get();
		confirmer.findViewById(R.id.confirm_ok).performClick();
		// Confirm must finish its screen with a result before that result can be relayed.
		assertTrue(confirmer.isFinishing());
		shadowOf(taker).receiveResult(confirm, shadowOf(confirmer).getResultCode(), shadowOf(confirmer).getResultIntent());
		assertTrue(taker.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(taker).getResultCode());
		shadowOf(main).receiveResult(take, Activity.RESULT_OK, shadowOf(taker).getResultIntent());
		return awaitStarted(FillPhotoInfoActivity.class);
	}

	private Intent awaitStarted(final Class<?> screen) {
		// A one-element array holds the match because the lambda can capture only effectively
		// final locals.
		final Intent[] found = new Intent[1];
		Backend.await(() -> {
			// Started intents are consumed as they are read, so intents for other screens, or with
			// no component, are dropped. The loop stops at the first match and leaves later ones
			// queued.
			for (Intent i; found[0] == null && (i = shadowOf(app).getNextStartedActivity()) != null; ) {
				if (i.getComponent() != null && screen.getName().equals(i.getComponent().getClassName())) found[0] = i;
			}
			return found[0] != null;
		});
		return found[0];
	}

	/** Writes a w×h JPEG (a real picture file, as the camera would) and returns its md5. */
	static String jpeg(File f, int w, int h) throws Exception {
		// A solid-colour ARGB_8888 bitmap at JPEG quality 90 gives a decodable picture of exactly
		// w × h. Its md5 comes from the app's UpYun.md5 so it can be compared with the name the
		// app gives the upload.
		Bitmap b = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		b.eraseColor(Color.rgb(200, 80, 40));
		try (FileOutputStream out = new FileOutputStream(f)) {
			b.compress(Bitmap.CompressFormat.JPEG, 90, out);
		}
		return UpYun.md5(f);
	}

	private InputStream get(String path) throws Exception {
		// Paths are relative to the media root, so callers include /dafenba_v1 for API calls.
		return new URL(base + path).openStream();
	}

	private JsonObject json(String path) {
		try {
			// Checked exceptions are wrapped so json can be called inside await conditions.
			return new JsonParser().parse(new InputStreamReader(get(path), "UTF-8")).getAsJsonObject();
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	/** The phone's media store as the picker's content Uri resolves it: the picture's file path. */
	public static class Gallery extends ContentProvider {
		/**
		 * Set by the test before the picker result is delivered; query reports it for every Uri.
		 */
		static String path;

		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
			// Ignores uri, projection, selection and sort, and always returns one row: the
			// picture's path under DATA and its file name under DISPLAY_NAME.
			MatrixCursor c = new MatrixCursor(new String[] { MediaStore.Images.Media.DATA, MediaStore.Images.Media.DISPLAY_NAME });
			c.addRow(new Object[] { path, new File(path).getName() });
			return c;
		}

		@Override
		public String getType(Uri uri) {
			return "image/jpeg";
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			// Writes are not supported: insert returns null, and delete and update report zero
			// rows.
			return null;
		}

		@Override
		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
	}
}
