/*
 * Checks rules of photo posting beyond the main flow. These are the 480 px scaling of post
 * pictures and the release of the file afterwards, and who may choose between grade and show on
 * the form. They also cover how TakePhotoActivity ends when no picture comes back, and that a
 * recreated take screen keeps its camera path. Screens are built directly with Robolectric and
 * results are passed between them by hand. Uploads and posts stored by the backend from
 * Backend.start are read back over HTTP.
 */
package com.lansatec.dafenba.photo;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.RadioButton;

import com.google.gson.JsonArray;
import com.google.gson.JsonParser;
import com.lansatec.dafenba.R;
import com.lansatec.dafenba.common.widget.Titlebar;
import com.lansatec.dafenba.photosys.activity.ConfirmImageActivity;
import com.lansatec.dafenba.photosys.activity.FillPhotoInfoActivity;
import com.lansatec.dafenba.photosys.activity.TakePhotoActivity;
import com.lansatec.dafenba.photosys.helper.UpYunPicUtil;
import com.lansatec.dafenba.testing.Backend;
import com.lansatec.dafenba.usersys.activity.ThirdLoginActivity;
import com.lansatec.dafenba.utils.SharedPreferencesUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URL;
import java.nio.file.Files;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PhotoRulesTest {

	private Application app;
	/**
	 * Media root from Backend.start; pictures are fetched as /post/<name> and posts under
	 * /dafenba_v1.
	 */
	private String base;

	@Before
	public void setUp() {
		app = RuntimeEnvironment.getApplication();
		base = Backend.start();
	}

	/** A post picture is stored 480 px wide with its height in ratio, locally and on the photo host. */
	@Test
	public void postPictureIsScaledTo480WideKeepingItsRatio() throws Exception {
		// Each row is width, height and the expected height at 480 wide. 900 × 480 / 1200 = 360,
		// 1600 × 480 / 900 ≈ 853, and 320 × 480 / 240 = 640, so small pictures are scaled up as
		// well.
		int[][] sizes = { { 1200, 900, 360 }, { 900, 1600, 853 }, { 240, 320, 640 } };
		for (int[] s : sizes) {
			File f = new File(app.getFilesDir(), "p" + s[0] + "x" + s[1] + ".jpg");
			String name = PhotoPostingTest.jpeg(f, s[0], s[1]) + ".jpg";
			// The local file is expected to be rewritten at the new size and released, and the
			// hosted copy to match it.
			assertTrue(UpYunPicUtil.WriteFile(f.getPath(), name, UpYunPicUtil.TYPE_POST));
			assertFalse(heldOpen(f));
			Bitmap local = BitmapFactory.decodeFile(f.getPath());
			Bitmap stored = BitmapFactory.decodeStream(new URL(base + "/post/" + name).openStream());
			assertEquals(480, local.getWidth());
			assertEquals(s[2], local.getHeight());
			assertEquals(480, stored.getWidth());
			assertEquals(s[2], stored.getHeight());
		}
	}

	/** Whether this process still holds a descriptor open on f. */
	static boolean heldOpen(File f) throws IOException {
		// Relies on the Linux /proc/self/fd directory. Each entry is a symbolic link to what a
		// descriptor has open, and is compared with f's canonical path.
		for (File fd : new File("/proc/self/fd").listFiles()) {
			try {
				// A descriptor can close between listing and reading its link; that entry is then
				// skipped.
				if (Files.readSymbolicLink(fd.toPath()).toString().equals(f.getCanonicalPath())) return true;
			} catch (IOException closedMeanwhile) {
			}
		}
		return false;
	}

	/** Only a logged-in expert may choose grade or show (and show is what gets posted); logged out, send asks to log in. */
	@Test
	public void gradeOrShowChoiceIsOfferedToExpertsOnly() throws Exception {
		// Built before any login, the form hides the post type choice, and sending leads to
		// ThirdLoginActivity.
		FillPhotoInfoActivity form = form();
		assertEquals(View.GONE, form.findViewById(R.id.post_type).getVisibility());
		send(form);
		assertEquals(ThirdLoginActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());

		final long userId = Backend.registerAndLogin(app, "plain" + System.nanoTime() % 100000, "secret1");
		assertEquals(View.GONE, form().findViewById(R.id.post_type).getVisibility());

		// A logged-in user with tag 1 counts as an expert. Grade is preselected, so show must be
		// clicked to change it.
		SharedPreferencesUtils.writeTag(app, 1); // an expert, stored as UserServiceImpl.saveUser does
		FillPhotoInfoActivity expert = form();
		assertEquals(View.VISIBLE, expert.findViewById(R.id.post_type).getVisibility());
		assertTrue(((RadioButton) expert.findViewById(R.id.type_grade)).isChecked());
		((RadioButton) expert.findViewById(R.id.type_show)).performClick();
		send(expert);
		Backend.await(() -> posts(userId).size() > 0);
		// Flag 27 is the value the backend is expected to hold for a show post.
		assertEquals(27, posts(userId).get(0).getAsJsonObject().get("flag").getAsInt());
	}

	/** No picture, no upload: a camera that wrote no file, or a picture refused on the confirm screen, ends the take screen cancelled. */
	@Test
	public void missingOrRefusedPictureEndsTakePhotoCancelled() throws Exception {
		// An empty Intent has no choosePhoto extra, so setup launches the camera. RESULT_OK with
		// no file at the output path ends the screen cancelled.
		TakePhotoActivity noFile = Robolectric.buildActivity(TakePhotoActivity.class, new Intent()).setup().get();
		shadowOf(noFile).receiveResult(shadowOf(noFile).getNextStartedActivityForResult().intent, Activity.RESULT_OK, null);
		assertTrue(noFile.isFinishing());
		assertEquals(Activity.RESULT_CANCELED, shadowOf(noFile).getResultCode());

		TakePhotoActivity refused = Robolectric.buildActivity(TakePhotoActivity.class, new Intent()).setup().get();
		Intent camera = shadowOf(refused).getNextStartedActivityForResult().intent;
		// This time the output file is written, so TakePhotoActivity goes on to
		// ConfirmImageActivity.
		PhotoPostingTest.jpeg(new File(((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath()), 300, 200);
		shadowOf(refused).receiveResult(camera, Activity.RESULT_OK, null);
		Intent confirm = shadowOf(refused).getNextStartedActivityForResult().intent;
		ConfirmImageActivity confirmer = Robolectric.buildActivity(ConfirmImageActivity.class, confirm).setup().get();
		// Cancel finishes the confirm screen. Once its result is relayed, TakePhotoActivity must
		// end RESULT_CANCELED with no result data.
		confirmer.findViewById(R.id.confirm_cancel).performClick();
		assertTrue(confirmer.isFinishing());
		shadowOf(refused).receiveResult(confirm, shadowOf(confirmer).getResultCode(), shadowOf(confirmer).getResultIntent());
		assertTrue(refused.isFinishing());
		assertEquals(Activity.RESULT_CANCELED, shadowOf(refused).getResultCode());
		assertNull(shadowOf(refused).getResultIntent());
	}

	/** The take screen recreated while the camera is open keeps its path: no second camera, and the picture goes on to confirm. */
	@Test
	public void cameraPictureSurvivesTheTakeScreenBeingRecreated() throws Exception {
		ActivityController<TakePhotoActivity> taking = Robolectric.buildActivity(TakePhotoActivity.class, new Intent()).setup();
		Intent camera = shadowOf(taking.get()).getNextStartedActivityForResult().intent;
		String shot = ((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath();
		// recreate() runs instance state through save and restore. The new instance must not
		// launch the camera again, and the camera result it receives must pass the original path
		// to confirm under FILE_KEY.
		TakePhotoActivity back = taking.recreate().get();
		assertNull(shadowOf(back).getNextStartedActivityForResult());
		PhotoPostingTest.jpeg(new File(shot), 300, 200);
		shadowOf(back).receiveResult(camera, Activity.RESULT_OK, null);
		assertEquals(shot, shadowOf(back).getNextStartedActivityForResult().intent.getStringExtra(TakePhotoActivity.FILE_KEY));
	}

	private void send(FillPhotoInfoActivity form) {
		((Titlebar) form.getSupportActionBar().getCustomView()).getOperationView().performClick();
	}

	private JsonArray posts(long userId) {
		try {
			// Read inside await, so I/O errors are rethrown unchecked.
			return new JsonParser().parse(new InputStreamReader(new URL(base + "/dafenba_v1/post/userPostList?userId="
					+ userId + "&pageNumber=1&pageSize=20").openStream(), "UTF-8")).getAsJsonObject().getAsJsonArray("posts");
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	/** The form as UpYunHelper opens it after an upload. */
	private FillPhotoInfoActivity form() throws Exception {
		// The file name is reused, so each call overwrites form.jpg with a fresh 480 × 640 picture
		// whose md5 names the upload.
		File f = new File(app.getFilesDir(), "form.jpg");
		Intent i = new Intent(app, FillPhotoInfoActivity.class).putExtra("uri_path", f.getPath())
				.putExtra("file_name", PhotoPostingTest.jpeg(f, 480, 640) + ".jpg").putExtra("width", 480).putExtra("height", 640);
		return Robolectric.buildActivity(FillPhotoInfoActivity.class, i).setup().get();
	}
}
