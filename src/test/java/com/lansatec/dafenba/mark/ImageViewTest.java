/*
 * A Robolectric check of the full-screen image screen. An image uploaded to the test backend is
 * handed over as the "obj" extra, and the screen is built and made visible. The test waits for the
 * PhotoView to get a drawable, taps it, then waits for the activity to finish. Each wait goes
 * through until, which advances the main looper.
 */
package com.lansatec.dafenba.mark;

import android.app.Application;
import android.content.Intent;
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

import uk.co.senab.photoview.PhotoView;

import static com.lansatec.dafenba.mark.MarkTestSupport.*;
import static org.junit.Assert.assertTrue;

/** The full-screen image (ImageViewActivity). */
@RunWith(RobolectricTestRunner.class)
public class ImageViewTest {

	private Application app;

	@Before
	public void setUp() {
		app = RuntimeEnvironment.getApplication();
		Backend.start();
	}

	@Test
	public void imageIsShownAndATapClosesIt() throws Exception {
		Intent intent = new Intent(app, ImageViewActivity.class).putExtra("obj", Backend.upload("post/" + unique("full") + ".png", 40, 60));
		ImageViewActivity a = Robolectric.buildActivity(ImageViewActivity.class, intent).setup().visible().get();
		PhotoView photo = (PhotoView) a.findViewById(R.id.photoView);
		// The image loads asynchronously, so the tap is sent only after a drawable is set.
		until(() -> photo.getDrawable() != null);
		long t = SystemClock.uptimeMillis();
		// Down and up share the down time t and fall 50 ms apart at the same point (20, 20), a tap
		// well short of a long press.
		photo.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 20, 20, 0));
		photo.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 20, 20, 0));
		// a single tap is confirmed once the double-tap time has passed
		until(() -> a.isFinishing());
	}
}
