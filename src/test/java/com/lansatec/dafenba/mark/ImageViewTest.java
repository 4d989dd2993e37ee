package com.lansatec.dafenba.mark;

import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import com.lansatec.dafenba.R;
import com.lansatec.dafenba.testing.Backend;
import com.lansatec.dafenba.ui.mark.ImageViewActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import uk.co.senab.photoview.PhotoView;

import static com.lansatec.dafenba.mark.MarkTestSupport.*;
import static org.junit.Assert.assertTrue;

/** Job 8 of issue 8: the full-screen image (ImageViewActivity). */
@RunWith(RobolectricTestRunner.class)
public class ImageViewTest {

	private Application app;
	private String base;

	@Before
	public void setUp() {
		app = RuntimeEnvironment.getApplication();
		base = Backend.start();
	}

	/** Puts a small PNG on the photo host, as the app's upload does; returns its URL. */
	private String upload() throws Exception {
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		Bitmap.createBitmap(40, 60, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
		String path = "/bucket/post/" + unique("full") + ".png";
		HttpURLConnection c = (HttpURLConnection) new URL(base + path).openConnection();
		c.setRequestMethod("PUT");
		c.setDoOutput(true);
		c.setRequestProperty("Authorization", "UpYun test");
		try (OutputStream out = c.getOutputStream()) {
			out.write(png.toByteArray());
		}
		assertTrue(c.getResponseCode() == 200);
		return base + path.substring("/bucket".length());
	}

	@Test
	public void imageIsShownAndATapClosesIt() throws Exception {
		Intent intent = new Intent(app, ImageViewActivity.class).putExtra("obj", upload());
		ImageViewActivity a = Robolectric.buildActivity(ImageViewActivity.class, intent).setup().visible().get();
		PhotoView photo = (PhotoView) a.findViewById(R.id.photoView);
		until(() -> photo.getDrawable() != null);
		long t = SystemClock.uptimeMillis();
		photo.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 20, 20, 0));
		photo.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 20, 20, 0));
		// a single tap is confirmed once the double-tap time has passed
		until(() -> a.isFinishing());
	}
}
