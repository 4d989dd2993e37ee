package com.lansatec.dafenba.mine;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/** Puts posts and grades on the backend over its HTTP API, as other users' screens would. */
final class MineData {

	/** A photo post by userId (flag 19 grade, 27 show); returns its id. */
	static long post(long userId, int flag) {
		JsonObject p = new JsonObject();
		p.addProperty("userId", userId);
		p.addProperty("pic", "p" + System.nanoTime() + ".png");
		p.addProperty("picW", 300);
		p.addProperty("picH", 400);
		p.addProperty("flag", flag);
		return send("/post/add", p).get("id").getAsLong();
	}

	/** userId grades postId. */
	static void grade(long userId, long postId) {
		JsonObject g = new JsonObject();
		g.addProperty("userId", userId);
		g.addProperty("postId", postId);
		g.addProperty("grade", 8);
		send("/grade/add", g);
	}

	/** src follows tgt. */
	static void follow(long src, long tgt) {
		JsonObject f = new JsonObject();
		f.addProperty("srcId", src);
		f.addProperty("tgtId", tgt);
		send("/friend/follow", f);
	}

	/** True if the photo host serves url. */
	static boolean served(String url) {
		try {
			HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
			return c.getResponseCode() == 200;
		} catch (java.io.IOException e) {
			return false;
		}
	}

	private static JsonObject send(String path, JsonObject body) {
		try {
			HttpURLConnection c = (HttpURLConnection) new URL(System.getProperty("dafenba.api") + path).openConnection();
			c.setRequestMethod("POST");
			c.setDoOutput(true);
			c.setRequestProperty("Content-Type", "application/json; charset=UTF-8");
			try (OutputStream out = c.getOutputStream()) {
				out.write(body.toString().getBytes("UTF-8"));
			}
			JsonObject r = new JsonParser().parse(new InputStreamReader(c.getInputStream(), "UTF-8")).getAsJsonObject();
			if (!r.getAsJsonObject("result").get("success").getAsBoolean()) throw new IllegalStateException(r.toString());
			return r;
		} catch (java.io.IOException e) {
			throw new RuntimeException(e);
		}
	}
}
