/*
 * Gives tests one HTTP backend for the whole JVM and ways to act on it directly. Tests can
 * register users, post and read JSON, upload pictures to the photo host path, and reach test-only
 * server operations by reflection. Helpers that need the server call start themselves, which also
 * resets the app's service singleton. HTTP helpers return parsed Gson objects and turn I/O errors
 * into RuntimeException. await is the shared wait loop that call and awaitAvatar build on.
 */
package com.lansatec.dafenba.testing;

import android.content.Context;
import android.os.Looper;
import android.widget.ImageView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.lansatec.dafenba.helper.PasswordHelper;
import com.lansatec.dafenba.service.CallbackWrapper;
import com.lansatec.dafenba.service.DafenbaServiceSupport;
import com.lansatec.dafenba.stub.backend.BackendServer;
import com.lansatec.dafenba.utils.SharedPreferencesUtils;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.time.Duration;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;

import javax.imageio.ImageIO;

import retrofit.RetrofitError;
import retrofit.client.Response;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** Test support: starts the in-memory backend (stubs/.../stub/backend) and points the app at it. */
public final class Backend {
	/** Starts the server once per JVM (kept in the system properties, so Robolectric sandboxes share it),
	 * sets dafenba.api / dafenba.media, and drops the app's service singleton (it keeps its first Context). */
	public static synchronized String start() {
		try {
			// The server is stored with get and put because Properties.getProperty returns only
			// String values. This null check is what limits start to creating one server.
			if (System.getProperties().get("dafenba.backend") == null) {
				BackendServer server = BackendServer.start(0);
				String base = "http://127.0.0.1:" + server.getPort();
				System.setProperty("dafenba.api", base + "/dafenba_v1");
				System.setProperty("dafenba.media", base);
				System.getProperties().put("dafenba.backend", server);
			}
			// Reset on every call, not just the first, so the next service instance is built with
			// the current test's application.
			Field f = DafenbaServiceSupport.class.getDeclaredField("instance");
			f.setAccessible(true);
			f.set(null, null);
			// Returns the media root, which tests use for picture paths.
			return System.getProperty("dafenba.media");
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	/** Registers a user and stores it in the app's preferences as RegisterActivity does; returns its id. */
	public static long registerAndLogin(Context ctx, String name, String password) {
		JsonObject user = registerUser(name, password);
		// The stored password is encrypted with the name exactly as at registration; the id is
		// stored as a string.
		SharedPreferencesUtils.writeSharedPreferences(ctx, String.valueOf(user.get("id").getAsLong()),
				name, user.get("srcName").getAsString(), 0, null, PasswordHelper.encryptPwd(name, password), "",
				user.get("loginToken").getAsString());
		return user.get("id").getAsLong();
	}

	/** Registers a user without storing it; returns its id. */
	public static long register(String name, String password) {
		return registerUser(name, password).get("id").getAsLong();
	}

	private static JsonObject registerUser(String name, String password) {
		// Calls start so a test can register users without a setUp of its own.
		start();
		JsonObject u = new JsonObject();
		u.addProperty("name", name);
		u.addProperty("password", PasswordHelper.encryptPwd(name, password));
		u.addProperty("gender", 1);
		JsonObject body = new JsonObject();
		body.add("user", u);
		// The request wraps the user under "user". The response's user object is returned, holding
		// the id, srcName and loginToken that callers read.
		return post("/user/register", body).getAsJsonObject("user");
	}

	/** POSTs body to the server's path, as another user's app would; fails unless the answer is a success. */
	public static JsonObject post(String path, JsonObject body) {
		try {
			// path is relative to the API root, for example /user/register.
			HttpURLConnection c = (HttpURLConnection) new URL(System.getProperty("dafenba.api") + path).openConnection();
			c.setRequestMethod("POST");
			c.setDoOutput(true);
			c.setRequestProperty("Content-Type", "application/json; charset=UTF-8");
			try (OutputStream out = c.getOutputStream()) {
				out.write(body.toString().getBytes("UTF-8"));
			}
			// An HTTP error status makes getInputStream throw, which surfaces as RuntimeException.
			// A readable answer with result.success false throws IllegalStateException carrying
			// the whole body.
			JsonObject r = new JsonParser().parse(new InputStreamReader(c.getInputStream(), "UTF-8")).getAsJsonObject();
			if (!r.getAsJsonObject("result").get("success").getAsBoolean()) throw new IllegalStateException(r.toString());
			return r;
		} catch (java.io.IOException e) {
			throw new RuntimeException(e);
		}
	}

	/** Makes a registered user an expert (tag 1), which no endpoint of the app does. */
	public static void makeExpert(long userId) {
		start();
		try {
			Object server = System.getProperties().get("dafenba.backend");
			// Uses reflection rather than a cast, since the stored server may come from another
			// sandbox's class loader, where BackendServer is a different class.
			server.getClass().getMethod("makeExpert", long.class).invoke(server, userId);
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	/** The SMS code the server last texted to a user's phone. */
	public static String textedCode(long userId) {
		start();
		try {
			Object server = System.getProperties().get("dafenba.backend");
			return (String) server.getClass().getMethod("textedCode", long.class).invoke(server, userId);
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	/** A w x h PNG. */
	public static byte[] png(int w, int h) {
		try {
			ByteArrayOutputStream png = new ByteArrayOutputStream();
			// A fresh TYPE_INT_RGB image, encoded with ImageIO on the JVM side rather than through
			// Android's Bitmap.
			ImageIO.write(new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB), "png", png);
			return png.toByteArray();
		} catch (java.io.IOException e) {
			throw new RuntimeException(e);
		}
	}

	/** PUTs a w x h PNG to the photo host under PATH (post/NAME, avatar/NAME), as the app's uploads do; returns its address. */
	public static String upload(String path, int w, int h) {
		try {
			// Uploads go to /dafenba/ plus path on the media root but are read back without that
			// segment. upload("avatar/a.png", …) PUTs to <root>/dafenba/avatar/a.png and returns
			// <root>/avatar/a.png.
			HttpURLConnection c = (HttpURLConnection) new URL(start() + "/dafenba/" + path).openConnection();
			c.setRequestMethod("PUT");
			c.setDoOutput(true);
			c.setRequestProperty("Authorization", "UpYun test:test");
			try (OutputStream out = c.getOutputStream()) {
				out.write(png(w, h));
			}
			// Any status other than 200 fails the upload with that code.
			if (c.getResponseCode() != 200) throw new IllegalStateException("upload: " + c.getResponseCode());
			return start() + "/" + path;
		} catch (java.io.IOException e) {
			throw new RuntimeException(e);
		}
	}

	/** The width of the avatars in these tests, which no placeholder of the app has. */
	public static final int AVATAR_WIDTH = 37;

	/** Gives a user an avatar as the profile form does: a picture uploaded as avatar/NAME, and NAME saved to the user. */
	public static void avatar(long userId) {
		// nanoTime keeps each avatar name unique on the shared server.
		String name = "av" + System.nanoTime() + ".png";
		upload("avatar/" + name, AVATAR_WIDTH, 23);
		JsonObject user = get("/user/detail?userId=" + userId).getAsJsonObject("user");
		// Only the file name is saved, not the full address. The user read from /user/detail is
		// posted back whole to /user/update with avatar replaced.
		user.addProperty("avatar", name);
		post("/user/update", user);
	}

	/** GET on the backend, to read what it stored. */
	public static JsonObject get(String pathAndQuery) {
		try (InputStreamReader in = new InputStreamReader(
				new URL(System.getProperty("dafenba.api") + pathAndQuery).openStream(), "UTF-8")) {
			return new JsonParser().parse(in).getAsJsonObject();
		} catch (java.io.IOException e) {
			throw new RuntimeException(e);
		}
	}

	/** Waits until the view shows an avatar of these tests, not a placeholder; the clock moves on, as Picasso hands over its results in timed batches. */
	public static void awaitAvatar(ImageView view) {
		await(() -> {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
			// Width AVATAR_WIDTH tells the uploaded picture apart from any placeholder; each poll
			// moves the clock 50 ms.
			return view.getDrawable() != null && view.getDrawable().getIntrinsicWidth() == AVATAR_WIDTH;
		});
	}

	/** Runs one request through the app's Retrofit interfaces (DafenbaServiceSupport) and waits for its answer. */
	@SuppressWarnings("unchecked")
	public static <T> T call(Consumer<CallbackWrapper<T>> request) {
		// One holder serves both success and failure, so await ends on whichever callback arrives
		// first.
		final AtomicReference<Object> out = new AtomicReference<Object>();
		request.accept(new CallbackWrapper<T>(Backend.class) {
			@Override
			public void onSuccess(T t, Response response) {
				out.set(t);
			}

			@Override
			public void onFailed(RetrofitError error) {
				out.set(error);
			}
		});
		await(() -> out.get() != null);
		// A failure is rethrown on the test thread as the RetrofitError itself.
		if (out.get() instanceof RetrofitError) throw (RetrofitError) out.get();
		return (T) out.get();
	}

	/** Idles the main looper until cond holds; fails after about 30 s. */
	public static void await(BooleanSupplier cond) {
		long end = System.currentTimeMillis() + 30000;
		while (true) {
			// Idling first runs posted main-thread work, such as callbacks, before the condition
			// is checked.
			shadowOf(Looper.getMainLooper()).idle();
			if (cond.getAsBoolean()) return;
			// The latest toast is added to the failure message as a hint of what the app last
			// reported.
			if (System.currentTimeMillis() > end) fail("timed out waiting for the backend; last toast: " + org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
			try {
				// The 20 ms sleep gives the server and background threads time between polls.
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
		}
	}
}
