/*
 * Test helpers that create posts, grades and follows by sending JSON bodies to backend paths
 * through Backend.post, and that probe the photo host or swap the API address for a run without
 * network. The offline helper changes a system property that every later request reads, so it must
 * wrap the whole step and restores the previous address in finally.
 */
package com.lansatec.dafenba.mine;

import com.google.gson.JsonObject;
import com.lansatec.dafenba.testing.Backend;

import java.net.HttpURLConnection;
import java.net.URL;

/** Puts posts and grades on the backend over its HTTP API, as other users' screens would. */
final class MineData {

	/** A photo post by userId (flag 19 grade, 27 show); returns its id. */
	static long post(long userId, int flag) {
		JsonObject p = new JsonObject();
		p.addProperty("userId", userId);
		// nanoTime in the picture name keeps each post's file name distinct across calls in one
		// run.
		p.addProperty("pic", "p" + System.nanoTime() + ".png");
		p.addProperty("picW", 300);
		p.addProperty("picH", 400);
		p.addProperty("flag", flag);
		// The new post's id is read from the JSON answer's id field.
		return Backend.post("/post/add", p).get("id").getAsLong();
	}

	/** userId grades postId. */
	static void grade(long userId, long postId) {
		JsonObject g = new JsonObject();
		g.addProperty("userId", userId);
		g.addProperty("postId", postId);
		g.addProperty("grade", 8);
		Backend.post("/grade/add", g);
	}

	/** src follows tgt. */
	static void follow(long src, long tgt) {
		JsonObject f = new JsonObject();
		f.addProperty("srcId", src);
		f.addProperty("tgtId", tgt);
		Backend.post("/friend/follow", f);
	}

	/** Runs r with the app's requests sent to a closed port, as with no network (the photo host stays). */
	static void offline(Runnable r) {
		String api = System.getProperty("dafenba.api");
		System.setProperty("dafenba.api", "http://127.0.0.1:1/dafenba_v1");
		Backend.start();
		try {
			r.run();
		} finally {
			System.setProperty("dafenba.api", api);
			Backend.start();
		}
	}

	/** True if the photo host serves url. */
	static boolean served(String url) {
		try {
			HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
			// Any status other than 200, or an IOException while connecting, counts as not served.
			return c.getResponseCode() == 200;
		} catch (java.io.IOException e) {
			return false;
		}
	}
}
