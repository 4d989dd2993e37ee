/*
 * Handles follow, friend-list, invite-list, notification and message requests on the shared Store.
 * Follows live in Store.follows as follower id → (followee id → follow time), so friends type 1
 * reads one inner map while type 2 scans every follower's map. The follow time drives both the
 * newest-first order and Req.page's lastRefreshTime cut. Notifications and messages are filtered
 * from Store lists, sorted with Store.newest and then paged. addMessage stores a message and
 * notifies the recipient with type 22.
 */
package com.lansatec.dafenba.stub.backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.lansatec.dafenba.stub.backend.BackendServer.Req;
import com.lansatec.dafenba.stub.backend.Store.Message;
import com.lansatec.dafenba.stub.backend.Store.Notice;
import com.lansatec.dafenba.stub.backend.Store.User;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import static com.lansatec.dafenba.stub.backend.BackendServer.empty;
import static com.lansatec.dafenba.stub.backend.BackendServer.fail;
import static com.lansatec.dafenba.stub.backend.BackendServer.ok;

/**
 * Stands in for the REST server's social side: follows, friend and invite lists, notifications
 * and private messages.
 */
final class SocialApi {

	static JsonObject follow(Store s, Req r) {
		long src = r.l("srcId"), tgt = r.l("tgtId");
		if (!s.users.containsKey(src) || !s.users.containsKey(tgt)) return fail("用户不存在");
		if (src == tgt) return fail("不能关注自己");
		if (!s.follows.containsKey(src)) s.follows.put(src, new LinkedHashMap<Long, Long>());
		if (!s.follows(src, tgt)) s.follows.get(src).put(tgt, Store.now());
		return ok();
	}

	static JsonObject unfollow(Store s, Req r) {
		Map<Long, Long> m = s.follows.get(r.l("srcId"));
		if (m != null) m.remove(r.l("tgtId"));
		return ok();
	}

	/** type 1: whom userId follows; 2: who follows userId; newest first; tag -1 all, else that tag. */
	static JsonObject friends(Store s, Req r) {
		final long userId = r.l("userId");
		int type = r.i("type"), tag = r.s("tag") == null ? -1 : r.i("tag");
		List<long[]> l = new ArrayList<long[]>();
		if (type == 2) {
			for (Map.Entry<Long, Map<Long, Long>> e : s.follows.entrySet())
				if (e.getValue().containsKey(userId)) l.add(new long[]{e.getKey(), e.getValue().get(userId)});
		} else if (s.follows.containsKey(userId)) {
			for (Map.Entry<Long, Long> e : s.follows.get(userId).entrySet()) l.add(new long[]{e.getKey(), e.getValue()});
		}
		List<long[]> kept = new ArrayList<long[]>();
		for (long[] x : l) if (tag < 0 || s.users.get(x[0]).tag == tag) kept.add(x);
		kept.sort(Store.<long[]>newest(x -> x[1], x -> x[0]));
		return r.page("users", kept, x -> x[1], x -> s.userJson(x[0], userId));
	}

	/** Users to invite: tag 1 experts, 0 the users one follows; srcName filters by name. */
	static JsonObject invitable(Store s, Req r) {
		final long userId = r.l("userId");
		int tag = r.i("tag");
		String key = r.s("srcName");
		List<User> l = new ArrayList<User>();
		for (User u : s.users.values()) {
			if (u.id == userId || (tag == 1 ? u.tag != 1 : !s.follows(userId, u.id))) continue;
			if (!empty(key) && !Store.display(u).contains(key.trim()) && !u.name.contains(key.trim())) continue;
			l.add(u);
		}
		// the invite list hands the avatar straight to Picasso: its full address, and no key for a user without one
		return r.page("users", l, null, u -> {
			JsonObject o = s.userJson(u, userId);
			if (empty(u.avatar)) o.remove("avatar");
			else if (!u.avatar.startsWith("http")) o.addProperty("avatar", s.media + "/avatar/" + u.avatar);
			return o;
		});
	}

	static JsonObject isFollow(Store s, Req r) {
		JsonObject f = new JsonObject();
		f.addProperty("followed", s.follows(r.l("srcId"), r.l("tgtId")));
		JsonObject o = new JsonObject();
		o.add("result", f);
		return o;
	}

	/** type 0: all; otherwise one type or a comma list ("11, 10"). */
	static JsonObject notifications(Store s, Req r) {
		final long userId = r.l("userId");
		Set<Integer> types = new HashSet<Integer>();
		if (r.s("type") != null) for (String t : r.s("type").split(",")) if (!t.trim().isEmpty()) types.add(Integer.parseInt(t.trim()));
		types.remove(0);
		List<Notice> l = new ArrayList<Notice>();
		for (Notice n : s.notices) if (n.userId == userId && (types.isEmpty() || types.contains(n.type))) l.add(n);
		l.sort(Store.<Notice>newest(n -> n.createTime, n -> n.id));
		return r.page("notifications", l, n -> n.createTime, n -> {
			JsonObject o = new JsonObject();
			o.addProperty("id", n.id);
			o.addProperty("type", n.type);
			o.addProperty("srcId", n.srcId);
			o.addProperty("tgtId", n.tgtId);
			o.addProperty("content", n.content);
			o.addProperty("createTime", n.createTime);
			o.addProperty("read", n.read);
			o.add("srcUser", s.userJson(n.srcUserId, userId));
			if (s.posts.containsKey(n.postId)) o.add("srcPost", s.postJson(s.posts.get(n.postId), userId));
			return o;
		});
	}

	static JsonObject read(Store s, Req r) {
		long userId = r.l("userId");
		Set<Long> ids = new HashSet<Long>();
		if (r.body.has("notificationId") && r.body.get("notificationId").isJsonArray())
			for (JsonElement e : r.body.getAsJsonArray("notificationId")) ids.add(e.getAsLong());
		int n = 0;
		for (Notice x : s.notices) if (x.userId == userId && ids.contains(x.id)) { x.read = true; n++; }
		return n == 0 ? fail("通知不存在") : ok();
	}

	/** The conversation between userId and targetUserId, newest first, and the other user. */
	static JsonObject messages(Store s, Req r) {
		long me = r.l("userId"), him = r.l("targetUserId");
		if (!s.users.containsKey(him)) return fail("用户不存在");
		List<Message> l = new ArrayList<Message>();
		for (Message m : s.messages)
			if ((m.srcUserId == me && m.tgtUserId == him) || (m.srcUserId == him && m.tgtUserId == me)) l.add(m);
		l.sort(Store.<Message>newest(m -> m.createTime, m -> m.id));
		JsonObject o = r.page("messages", l, m -> m.createTime, m -> {
			JsonObject j = new JsonObject();
			j.addProperty("id", m.id);
			j.addProperty("srcUserId", m.srcUserId);
			j.addProperty("tgtUserId", m.tgtUserId);
			j.addProperty("content", m.content);
			j.addProperty("createTime", m.createTime);
			return j;
		});
		o.add("anotherUser", s.userJson(him, me));
		return o;
	}

	static JsonObject addMessage(Store s, Req r) {
		long src = r.l("srcUserId"), tgt = r.l("tgtUserId");
		if (!s.users.containsKey(src) || !s.users.containsKey(tgt)) return fail("用户不存在");
		if (empty(r.s("content"))) return fail("内容不能为空");
		Message m = new Message();
		m.id = s.nextId("message");
		m.srcUserId = src;
		m.tgtUserId = tgt;
		m.content = r.s("content");
		m.createTime = Store.now();
		s.messages.add(m);
		s.notify(tgt, src, 22, m.id, tgt, 0, m.content);
		return ok();
	}
}
