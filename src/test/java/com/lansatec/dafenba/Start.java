/*
 * Native graphics mode makes drawing produce real pixels, so the picture shows what the app
 * rendered. After the tab bar appears, the test keeps waiting for three seconds so late answers
 * and images land. Only then is the decor view drawn into a bitmap and saved as a PNG.
 */
package com.lansatec.dafenba;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.lansatec.dafenba.testing.Backend;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The README's start command (`mvn test -Dtest=Start`): starts the backend replacement, launches the app
 * under Robolectric as Android does (DafenbaApplication, then MainActivity), lets the first screen load
 * and writes a picture of it.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

	@Test
	public void start() throws Exception {
		System.out.println("backend: " + Backend.start());
		final MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().visible().get();
		final View tabBar = activity.findViewById(R.id.layout_app_container);
		Backend.await(() -> tabBar.getVisibility() == View.VISIBLE);
		// About thirty rounds of an always-true await and a 100 ms sleep. The sleep gives threads
		// outside the main looper real time to finish.
		long end = System.currentTimeMillis() + 3000;
		while (System.currentTimeMillis() < end) {
			Backend.await(() -> true);
			Thread.sleep(100);
		}
		View root = activity.getWindow().getDecorView();
		Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		// A relative path, resolved against the working directory; mkdirs creates target/start
		// when it is missing.
		File out = new File("target/start/main.png").getAbsoluteFile();
		out.getParentFile().mkdirs();
		try (FileOutputStream stream = new FileOutputStream(out)) {
			// PNG is lossless, so the quality 100 has no effect on the output.
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
		}
		System.out.println("first screen: " + out);
	}
}
