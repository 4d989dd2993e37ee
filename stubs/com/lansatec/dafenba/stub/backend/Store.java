package com.lansatec.dafenba.stub.backend;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

/**
 * Stands in for the database of the app's REST server: users, posts, grades, advice, replies,
 * follows, notifications, private messages, options, decibel points and shares, kept in memory
 * from an empty start, and the JSON views of them that the app's answer classes read (times in
 * seconds). Callers hold the store's lock.
 */
final class Store {
	/** This server's photo host address (http://127.0.0.1:port), set at start. */
	String media;

	static final class User {
		long id, createTime;
		String name, password, srcName, avatar = "", srcAcc, snsToken, loginToken, address, intro, birthday;
		String email, weixin, qq, weibo, mobile, pushId;
		int source, gender, tag;
		double tall, weight;
	}

	static final class Post {
		long id, userId, createTime;
		String pic, comment, title, brand, texture, highlight, buyUrl, buyAddress;
		double picW, picH, longitude, latitude;
		int flag;
		boolean deleted;
	}

	static final class Grade {
		long id, userId, postId, createTime;
		double grade;
		int colorGrade, matchGrade, sizeGrade, flag;
		String comment;
	}

	static final class Advice {
		long id, userId, postId, createTime;
		String content, address, buyUrl;
		boolean shielded;
		final Set<Long> viewers = new HashSet<Long>();
	}

	static final class Reply {
		long id, postId, gradeId, replyId, adviceId, srcUserId, tgtUserId, createTime;
		int type;
		String content;
	}

	static final class Notice {
		long id, userId, srcUserId, srcId, tgtId, postId, createTime;
		int type;
		String content;
		boolean read;
	}

	static final class Message {
		long id, srcUserId, tgtUserId, createTime;
		String content;
	}

	static final class Decibel {
		long id, userId, targetId, srcId, createTime;
		int point, event;
		String eventName, message, targetUserName;
	}

	final Map<Long, User> users = new LinkedHashMap<Long, User>();
	final Map<Long, Post> posts = new LinkedHashMap<Long, Post>();
	final Map<Long, Grade> grades = new LinkedHashMap<Long, Grade>();
	final Map<Long, Advice> advices = new LinkedHashMap<Long, Advice>();
	final List<Reply> replies = new ArrayList<Reply>();
	final List<Notice> notices = new ArrayList<Notice>();
	final List<Message> messages = new ArrayList<Message>();
	final List<Decibel> decibels = new ArrayList<Decibel>();
	/** follower id → (followed id → time) */
	final Map<Long, Map<Long, Long>> follows = new HashMap<Long, Map<Long, Long>>();
	final Map<Long, Map<Integer, Integer>> options = new HashMap<Long, Map<Integer, Integer>>();
	/** {userId, type, shareId, source, time} */
	final List<long[]> shares = new ArrayList<long[]>();
	final List<JsonObject> feedbacks = new ArrayList<JsonObject>();
	/** user id → last SMS code sent */
	final Map<Long, String> captchas = new HashMap<Long, String>();
	private final Map<String, Long> seq = new HashMap<String, Long>();

	static long now() {
		return System.currentTimeMillis() / 1000;
	}

	/** Ids count from 1 per kind of record. */
	long nextId(String kind) {
		long id = seq.containsKey(kind) ? seq.get(kind) + 1 : 1;
		seq.put(kind, id);
		return id;
	}

	/** Newest first (time, then id). */
	static <T> Comparator<T> newest(java.util.function.ToLongFunction<T> time, java.util.function.ToLongFunction<T> id) {
		return Comparator.<T>comparingLong(time).thenComparingLong(id).reversed();
	}

	User newUser() {
		User u = new User();
		u.id = nextId("user");
		u.createTime = now();
		u.loginToken = UUID.randomUUID().toString().replace("-", "");
		users.put(u.id, u);
		decibel(u.id, 10, 1, "注册", "注册打分吧，获得10分贝", 0, 0, null);
		return u;
	}

	User userByToken(String token) {
		if (token != null) for (User u : users.values()) if (token.equals(u.loginToken)) return u;
		return null;
	}

	static String display(User u) {
		return u.srcName == null || u.srcName.isEmpty() ? u.name : u.srcName;
	}

	boolean follows(long src, long tgt) {
		return follows.containsKey(src) && follows.get(src).containsKey(tgt);
	}

	List<Post> livePosts() {
		List<Post> l = new ArrayList<Post>();
		for (Post p : posts.values()) if (!p.deleted) l.add(p);
		return l;
	}

	Post livePost(long id) {
		Post p = posts.get(id);
		return p == null || p.deleted ? null : p;
	}

	List<Grade> gradesOf(long postId) {
		List<Grade> l = new ArrayList<Grade>();
		for (Grade g : grades.values()) if (g.postId == postId) l.add(g);
		return l;
	}

	Grade gradeBy(long userId, long postId) {
		for (Grade g : grades.values()) if (g.userId == userId && g.postId == postId) return g;
		return null;
	}

	Advice adviceBy(long userId, long postId) {
		for (Advice a : advices.values()) if (a.userId == userId && a.postId == postId) return a;
		return null;
	}

	int balance(long userId) {
		int b = 0;
		for (Decibel d : decibels) if (d.userId == userId) b += d.point;
		return b;
	}

	void decibel(long userId, int point, int event, String eventName, String message, long targetId, long srcId, String targetUserName) {
		Decibel d = new Decibel();
		d.id = nextId("decibel");
		d.userId = userId;
		d.point = point;
		d.event = event;
		d.eventName = eventName;
		d.message = message;
		d.targetId = targetId;
		d.srcId = srcId;
		d.targetUserName = targetUserName;
		d.createTime = now();
		decibels.add(d);
	}

	/** A notification for userId, unless it comes from userId itself. */
	void notify(long userId, long srcUserId, int type, long srcId, long tgtId, long postId, String content) {
		if (userId == srcUserId || !users.containsKey(userId)) return;
		Notice n = new Notice();
		n.id = nextId("notice");
		n.userId = userId;
		n.srcUserId = srcUserId;
		n.type = type;
		n.srcId = srcId;
		n.tgtId = tgtId;
		n.postId = postId;
		n.content = content;
		n.createTime = now();
		notices.add(n);
	}

	/** Canonical user view (dto.User / vo.User keys); relations are seen from viewer when given. */
	JsonObject userJson(User u, Long viewer) {
		JsonObject o = new JsonObject();
		o.addProperty("id", u.id);
		o.addProperty("name", u.name);
		o.addProperty("srcName", u.srcName);
		o.addProperty("source", u.source);
		o.addProperty("srcAcc", u.srcAcc);
		o.addProperty("avatar", u.avatar == null ? "" : u.avatar);
		o.addProperty("gender", u.gender);
		o.addProperty("address", u.address);
		o.addProperty("intro", u.intro);
		o.addProperty("tag", u.tag);
		o.addProperty("tall", u.tall);
		o.addProperty("weight", u.weight);
		o.addProperty("birthday", u.birthday);
		o.addProperty("email", u.email);
		o.addProperty("weixin", u.weixin);
		o.addProperty("qq", u.qq);
		o.addProperty("weibo", u.weibo);
		if (viewer != null) {
			o.addProperty("hasRelationShip", follows(viewer, u.id));
			o.addProperty("followEachOther", follows(viewer, u.id) && follows(u.id, viewer));
		}
		return o;
	}

	/** A logged-in user's view: the session token as loginToken ("token" is a platform's access token, not sent here). */
	JsonObject session(User u) {
		JsonObject o = userJson(u, null);
		o.addProperty("loginToken", u.loginToken);
		return o;
	}

	JsonObject userJson(long id, Long viewer) {
		User u = users.get(id);
		if (u != null) return userJson(u, viewer);
		JsonObject o = new JsonObject();
		o.addProperty("id", id);
		o.addProperty("avatar", "");
		return o;
	}

	/** Post view (keys of vo.Post, dto.Post and ui.mark.dto.Post), with its author. */
	JsonObject postJson(Post p, Long viewer) {
		JsonObject o = new JsonObject();
		o.addProperty("id", p.id);
		o.addProperty("userId", p.userId);
		o.addProperty("pic", p.pic);
		o.addProperty("comment", p.comment);
		o.addProperty("title", p.title);
		o.addProperty("brand", p.brand);
		o.addProperty("texture", p.texture);
		o.addProperty("highlight", p.highlight);
		o.addProperty("buyUrl", p.buyUrl);
		o.addProperty("buyAddress", p.buyAddress);
		o.addProperty("picW", Math.round(p.picW));
		o.addProperty("picH", Math.round(p.picH));
		o.addProperty("longitude", p.longitude);
		o.addProperty("latitude", p.latitude);
		o.addProperty("flag", p.flag);
		o.addProperty("createTime", p.createTime);
		List<Grade> gs = gradesOf(p.id);
		double sum = 0;
		for (Grade g : gs) sum += g.grade;
		o.addProperty("gradeCount", gs.size());
		o.addProperty("avgGrade", gs.isEmpty() ? 0 : Math.round(sum / gs.size() * 10) / 10.0);
		int adviceCount = 0;
		for (Advice a : advices.values()) if (a.postId == p.id) adviceCount++;
		o.addProperty("adviceCount", adviceCount);
		o.add("user", userJson(p.userId, viewer));
		return o;
	}

	/** Grade view (ResponseGrade / ui.mark.dto.Grade): whole numbers, never missing. */
	JsonObject gradeJson(Grade g) {
		JsonObject o = new JsonObject();
		o.addProperty("id", g.id);
		o.addProperty("userId", g.userId);
		o.addProperty("postId", g.postId);
		o.addProperty("grade", Math.round(g.grade));
		o.addProperty("colorGrade", g.colorGrade);
		o.addProperty("matchGrade", g.matchGrade);
		o.addProperty("sizeGrade", g.sizeGrade);
		o.addProperty("comment", g.comment == null ? "" : g.comment);
		o.addProperty("flag", g.flag);
		o.addProperty("createTime", g.createTime);
		int replyCount = 0;
		for (Reply r : replies) if (r.gradeId == g.id && r.type != 2) replyCount++;
		o.addProperty("replyCount", replyCount);
		return o;
	}

	/** Whether viewer may read the advice: public, written by or for them, or already paid for. */
	boolean canView(Advice a, long viewer) {
		Post p = posts.get(a.postId);
		return !a.shielded || viewer == a.userId || (p != null && viewer == p.userId) || a.viewers.contains(viewer);
	}

	/** Advice view; a null advice gives {id:0} (the lists' "no advice"). */
	JsonObject adviceJson(Advice a, long viewer) {
		JsonObject o = new JsonObject();
		if (a == null) {
			o.addProperty("id", 0);
			return o;
		}
		boolean view = canView(a, viewer);
		o.addProperty("id", a.id);
		o.addProperty("postId", a.postId);
		o.addProperty("userId", a.userId);
		o.addProperty("content", view ? a.content : "");
		o.addProperty("address", view ? a.address : "");
		o.addProperty("buyUrl", view ? a.buyUrl : "");
		o.addProperty("shielded", a.shielded);
		o.addProperty("isView", view);
		o.addProperty("createTime", a.createTime);
		return o;
	}

	int count(long userId, String what) {
		int n = 0;
		if (what.equals("grade")) { for (Grade g : grades.values()) if (g.userId == userId) n++; }
		else if (what.equals("post")) { for (Post p : posts.values()) if (p.userId == userId && !p.deleted) n++; }
		else if (what.equals("advice")) { for (Advice a : advices.values()) if (a.userId == userId) n++; }
		else if (what.equals("share")) { for (long[] s : shares) if (s[0] == userId) n++; }
		else if (what.equals("follower")) { for (Map<Long, Long> m : follows.values()) if (m.containsKey(userId)) n++; }
		return n;
	}
}
