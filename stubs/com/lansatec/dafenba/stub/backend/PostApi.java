/*
 * Handles post, grade, advice, invite, reply and discovery requests against the shared Store, each
 * handler reading its fields through Req and answering with ok() or fail() plus data. A post
 * carries flag 19 (asks for grades) or 27 (show), and a grade on a show post keeps a grade of 0.
 * addGrade refuses a second grade from the same user on a post, while addAdvice overwrites that
 * user's existing advice. Creating a post, a grade or new advice credits decibels through
 * Store.decibel; grades and new advice notify the post's author. Invites, and reading advice that
 * canView rejects, debit decibels after a balance check. Lists are sorted newest first with
 * Store.newest, then paged by Req.page. Feed type 3 with nearByType 0 re-sorts by haversine
 * distance in metres, and discovery type 2 re-sorts recent posts by grade count, with the earlier
 * sort breaking ties because List.sort is stable. Deleting a post only sets its deleted flag.
 */
package com.lansatec.dafenba.stub.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.lansatec.dafenba.stub.backend.BackendServer.Req;
import com.lansatec.dafenba.stub.backend.Store.Advice;
import com.lansatec.dafenba.stub.backend.Store.Grade;
import com.lansatec.dafenba.stub.backend.Store.Post;
import com.lansatec.dafenba.stub.backend.Store.Reply;
import com.lansatec.dafenba.stub.backend.Store.User;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

import static com.lansatec.dafenba.stub.backend.BackendServer.empty;
import static com.lansatec.dafenba.stub.backend.BackendServer.fail;
import static com.lansatec.dafenba.stub.backend.BackendServer.num;
import static com.lansatec.dafenba.stub.backend.BackendServer.ok;

/**
 * Stands in for the REST server's photo side: posts and feeds, grades (average and count on the
 * post), advice (private advice costs the reader decibels), invites, replies and the discovery
 * lists. Actions earn decibels and notify the users they concern.
 */
final class PostApi {
	static final int GRADE = 19, SHOW = 27;

	private static JsonObject with(JsonObject o, String key, JsonElement value) {
		o.add(key, value);
		return o;
	}

	private static JsonObject point(int point) {
		JsonObject d = new JsonObject();
		d.addProperty("point", point);
		return d;
	}

	/** Feeds: 1 all, 2 followed users' posts, 3 nearby (nearByType 0 by distance, 1 newest). */
	static JsonObject list(Store s, Req r) {
		final long viewer = r.l("userId");
		int type = r.i("type"), flag = r.i("flag"), gender = r.i("gender");
		final double lon = r.d("longitude"), lat = r.d("latitude");
		List<Post> l = new ArrayList<Post>();
		for (Post p : s.livePosts()) {
			User author = s.users.get(p.userId);
			if ((flag == GRADE || flag == SHOW) && p.flag != flag) continue;
			if ((gender == 1 || gender == 2) && (author == null || author.gender != gender)) continue;
			if (type == 2 && !s.follows(viewer, p.userId)) continue;
			l.add(p);
		}
		l.sort(Store.<Post>newest(p -> p.createTime, p -> p.id));
		final boolean near = type == 3;
		if (near && r.i("nearByType") == 0) l.sort(Comparator.comparingDouble(p -> distance(p, lon, lat)));
		JsonObject page = r.page("posts", l, p -> p.createTime, p -> {
			JsonObject o = s.postJson(p, viewer);
			if (near) o.addProperty("distance", Math.round(distance(p, lon, lat)));
			return o;
		});
		// page 1 of the recommended feed is headed by the viewer's newest post asking for grades (posts are kept oldest first)
		Post compare = null;
		if (type == 1 && r.i("pageNumber") <= 1) for (Post p : s.livePosts()) if (p.userId == viewer && p.flag == GRADE) compare = p;
		if (compare != null) page.add("comparePost", s.postJson(compare, viewer));
		return page;
	}

	/** Metres between the post's place and the given one. */
	static double distance(Post p, double lon, double lat) {
		double dLat = Math.toRadians(p.latitude - lat), dLon = Math.toRadians(p.longitude - lon);
		double a = Math.pow(Math.sin(dLat / 2), 2)
				+ Math.cos(Math.toRadians(lat)) * Math.cos(Math.toRadians(p.latitude)) * Math.pow(Math.sin(dLon / 2), 2);
		return 6371000 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
	}

	static JsonObject add(Store s, Req r) {
		User u = s.users.get(r.l("userId"));
		if (u == null) return fail("用户不存在");
		if (empty(r.s("pic"))) return fail("请先上传照片");
		Post p = new Post();
		p.id = s.nextId("post");
		p.userId = u.id;
		p.pic = r.s("pic");
		p.comment = r.s("comment");
		p.title = r.s("title");
		p.brand = r.s("brand");
		p.texture = r.s("texture");
		p.highlight = r.s("highlight");
		p.buyUrl = r.s("buyUrl");
		p.buyAddress = r.s("buyAddress");
		p.picW = r.d("picW");
		p.picH = r.d("picH");
		p.longitude = r.d("longitude");
		p.latitude = r.d("latitude");
		p.flag = r.i("flag") == SHOW ? SHOW : GRADE;
		p.createTime = Store.now();
		s.posts.put(p.id, p);
		s.decibel(u.id, 2, 2, "发布照片", "发布照片获得2分贝", p.id, p.id, Store.display(u));
		JsonObject o = ok();
		o.addProperty("id", p.id);
		return with(o, "decibel", point(2));
	}

	/** The post, its author, and the viewer's own grade and advice on it (none: null; deleted: no post, no user). */
	static JsonObject detail(Store s, Req r) {
		long viewer = r.l("userId");
		Post p = s.livePost(r.l("postId"));
		JsonObject o = ok();
		if (p == null) return o;
		o.add("post", s.postJson(p, viewer));
		o.add("user", s.userJson(p.userId, viewer));
		Grade g = s.gradeBy(viewer, p.id);
		if (g != null) o.add("grade", s.gradeJson(g));
		Advice a = s.adviceBy(viewer, p.id);
		if (a != null) o.add("advice", s.adviceJson(a, viewer));
		return o;
	}

	static JsonObject delete(Store s, Req r) {
		Post p = s.livePost(r.l("id"));
		if (p == null) return fail("照片不存在");
		if (p.userId != r.l("userId")) return fail("只能删除自己的照片");
		p.deleted = true;
		return ok();
	}

	static JsonObject userPosts(Store s, Req r) {
		long userId = r.l("userId");
		int flag = r.i("flag");
		List<Post> l = new ArrayList<Post>();
		for (Post p : s.livePosts()) if (p.userId == userId && (flag != GRADE && flag != SHOW || p.flag == flag)) l.add(p);
		l.sort(Store.<Post>newest(p -> p.createTime, p -> p.id));
		JsonObject o = r.page("posts", l, p -> p.createTime, p -> s.postJson(p, userId));
		o.addProperty("postCount", l.size());
		return o;
	}

	private static JsonObject gradeAnswer(Store s, JsonObject o, Grade g, int point) {
		o.addProperty("id", g.id);
		o.add("post", s.postJson(s.posts.get(g.postId), g.userId));
		return with(o, "decibel", point(point));
	}

	private static int sub(Req r, String k) {
		return (int) Math.round(r.d(k));
	}

	static JsonObject addGrade(Store s, Req r) {
		User u = s.users.get(r.l("userId"));
		Post p = s.livePost(r.l("postId"));
		if (u == null || p == null) return fail(u == null ? "用户不存在" : "照片已被删除");
		Grade old = s.gradeBy(u.id, p.id);
		if (old != null) return gradeAnswer(s, fail("你已经打过分了"), old, 0);
		if (r.d("grade") < 0 || r.d("grade") > 10) return fail("分数应在0到10之间");
		Grade g = new Grade();
		g.id = s.nextId("grade");
		g.userId = u.id;
		g.postId = p.id;
		g.flag = p.flag;
		g.grade = p.flag == GRADE ? r.d("grade") : 0;
		g.colorGrade = sub(r, "colorGrade");
		g.matchGrade = sub(r, "matchGrade");
		g.sizeGrade = sub(r, "sizeGrade");
		g.comment = r.s("comment");
		g.createTime = Store.now();
		s.grades.put(g.id, g);
		s.decibel(u.id, 1, 3, "打分", "给照片打分获得1分贝", p.id, g.id, Store.display(s.users.get(p.userId)));
		s.notify(p.userId, u.id, 23, g.id, p.id, p.id, p.flag == SHOW ? "评论了你的照片：" + (g.comment == null ? "" : g.comment)
				: "给你的照片打了" + Math.round(g.grade) + "分");
		return gradeAnswer(s, ok(), g, 1);
	}

	/** Changes the fields sent (the comment alone, or the scores of a grade post). */
	static JsonObject updateGrade(Store s, Req r) {
		Grade g = s.grades.get(r.l("id"));
		if (g == null || s.livePost(g.postId) == null) return fail("打分不存在");
		if (g.userId != r.l("userId")) return fail("只能修改自己的打分");
		if (g.flag == GRADE && r.s("grade") != null) {
			if (r.d("grade") < 0 || r.d("grade") > 10) return fail("分数应在0到10之间");
			g.grade = r.d("grade");
		}
		if (r.s("colorGrade") != null) g.colorGrade = sub(r, "colorGrade");
		if (r.s("matchGrade") != null) g.matchGrade = sub(r, "matchGrade");
		if (r.s("sizeGrade") != null) g.sizeGrade = sub(r, "sizeGrade");
		if (r.s("comment") != null) g.comment = r.s("comment");
		return gradeAnswer(s, ok(), g, 0);
	}

	static JsonObject deleteGrade(Store s, Req r) {
		Grade g = s.grades.get(r.l("id"));
		if (g == null) return fail("打分不存在");
		if (g.userId != r.l("userId")) return fail("只能删除自己的打分");
		s.grades.remove(g.id);
		for (Iterator<Reply> it = s.replies.iterator(); it.hasNext(); ) if (it.next().gradeId == g.id) it.remove();
		return ok();
	}

	static JsonObject deleteAnalysis(Store s, Req r) {
		Grade g = s.grades.get(r.l("id"));
		if (g == null) return fail("打分不存在");
		if (g.userId != r.l("userId")) return fail("只能删除自己的分析");
		g.comment = "";
		return ok();
	}

	/** A grade row: grader, grade, and the grader's advice on the post ({id:0} when none). */
	private static JsonObject gradeRow(Store s, Grade g, long viewer) {
		JsonObject o = new JsonObject();
		o.add("user", s.userJson(g.userId, viewer));
		o.add("grade", s.gradeJson(g));
		o.add("advice", s.adviceJson(s.adviceBy(g.userId, g.postId), viewer));
		return o;
	}

	static JsonObject gradeDetail(Store s, Req r) {
		Grade g = s.grades.get(r.l("gradeId"));
		if (g == null) return fail("打分不存在");
		JsonObject o = gradeRow(s, g, r.l("userId"));
		o.add("result", ok().get("result"));
		return o;
	}

	static JsonObject gradesOfPost(Store s, Req r) {
		long viewer = r.l("userId");
		List<Grade> l = s.gradesOf(r.l("postId"));
		l.sort(Store.<Grade>newest(g -> g.createTime, g -> g.id));
		return r.page("grades", l, g -> g.createTime, g -> gradeRow(s, g, viewer));
	}

	/** A user's grades, each with the post and the user's advice on it. */
	static JsonObject gradesOfUser(Store s, Req r) {
		long userId = r.l("userId");
		List<Grade> l = new ArrayList<Grade>();
		for (Grade g : s.grades.values()) if (g.userId == userId && s.livePost(g.postId) != null) l.add(g);
		l.sort(Store.<Grade>newest(g -> g.createTime, g -> g.id));
		return r.page("grades", l, g -> g.createTime, g -> {
			JsonObject o = gradeRow(s, g, userId);
			o.add("post", s.postJson(s.posts.get(g.postId), userId));
			return o;
		});
	}

	/** Invites users to grade (10) or advise (11) on a post; 1 decibel per invited user. */
	static JsonObject invite(Store s, Req r, int type) {
		User u = s.users.get(r.l("userId"));
		Post p = s.livePost(r.l("postId"));
		if (u == null || p == null) return fail(u == null ? "用户不存在" : "照片已被删除");
		List<Long> ids = new ArrayList<Long>();
		if (r.body.has("userIds") && r.body.get("userIds").isJsonArray())
			for (JsonElement e : r.body.getAsJsonArray("userIds")) if (s.users.containsKey(e.getAsLong()) && e.getAsLong() != u.id) ids.add(e.getAsLong());
		if (ids.isEmpty()) return fail("请选择至少一位用户");
		if (s.balance(u.id) < ids.size()) return fail("分贝不足");
		for (long id : ids) {
			s.notify(id, u.id, type, p.id, p.id, p.id, type == 10 ? "邀请你给TA的照片打分" : "邀请你给TA的照片提建议");
			s.decibel(u.id, -1, 6, "邀请", "邀请" + Store.display(s.users.get(id)) + (type == 10 ? "打分" : "提建议") + "，扣除1分贝",
					p.id, id, Store.display(s.users.get(id)));
		}
		return ok();
	}

	static JsonObject addAdvice(Store s, Req r) {
		User u = s.users.get(r.l("userId"));
		Post p = s.livePost(r.l("postId"));
		if (u == null || p == null) return fail(u == null ? "用户不存在" : "照片已被删除");
		if (empty(r.s("content"))) return fail("建议内容不能为空");
		Advice a = s.adviceBy(u.id, p.id);
		boolean added = a == null;
		if (added) {
			a = new Advice();
			a.id = s.nextId("advice");
			a.userId = u.id;
			a.postId = p.id;
			a.createTime = Store.now();
			s.advices.put(a.id, a);
		}
		a.content = r.s("content");
		a.address = r.s("address");
		a.buyUrl = r.s("buyUrl");
		a.shielded = "true".equals(r.s("shielded"));
		if (added) {
			s.decibel(u.id, 2, 4, "提建议", "提建议获得2分贝", p.id, a.id, Store.display(s.users.get(p.userId)));
			s.notify(p.userId, u.id, 24, a.id, p.id, p.id, "给你的照片提了建议");
		}
		JsonObject o = ok();
		o.addProperty("id", a.id);
		return o;
	}

	/** Reading someone's private advice costs the reader 2 decibels, once. */
	static JsonObject adviceDetail(Store s, Req r) {
		long viewer = r.l("userId");
		Advice a = s.advices.get(r.l("id"));
		if (a == null) return fail("建议不存在");
		if (!s.canView(a, viewer)) {
			if (!s.users.containsKey(viewer)) return fail("请先登录");
			if (s.balance(viewer) < 2) return fail("分贝不足，无法查看");
			s.decibel(viewer, -2, 7, "查看私人建议", "查看私人建议，扣除2分贝", a.postId, a.id, Store.display(s.users.get(a.userId)));
			a.viewers.add(viewer);
		}
		return with(ok(), "advice", s.adviceJson(a, viewer));
	}

	static JsonObject deleteAdvice(Store s, Req r) {
		Advice a = s.advices.get(r.l("id"));
		if (a == null) return fail("建议不存在");
		if (a.userId != r.l("userId")) return fail("只能删除自己的建议");
		s.advices.remove(a.id);
		return ok();
	}

	/** Reply types: 1 to a grade, 3 to a reply under a grade, 2 to advice. */
	static JsonObject addReply(Store s, Req r) {
		long src = num(r.obj("srcUser"), "id"), tgt = num(r.obj("tgtUser"), "id");
		int type = r.i("type");
		if (!s.users.containsKey(src)) return fail("用户不存在");
		if (empty(r.s("content"))) return fail("回复内容不能为空");
		Reply x = new Reply();
		if (type == 2) {
			Advice a = s.advices.get(r.l("adviceId"));
			if (a == null) return fail("建议不存在");
			x.adviceId = a.id;
			x.postId = a.postId;
		} else {
			Grade g = s.grades.get(r.l("gradeId"));
			if (g == null) return fail("打分不存在");
			x.gradeId = g.id;
			x.postId = g.postId;
			x.replyId = r.l("replyId");
		}
		x.id = s.nextId("reply");
		x.type = type;
		x.srcUserId = src;
		x.tgtUserId = tgt;
		x.content = r.s("content");
		x.createTime = Store.now();
		s.replies.add(x);
		if (type == 2) s.notify(tgt, src, 24, x.adviceId, x.postId, x.postId, "回复了你的建议：" + x.content);
		else s.notify(tgt, src, 21, x.gradeId, x.postId, x.postId, "回复了你：" + x.content);
		JsonObject o = ok();
		o.addProperty("id", x.id);
		return o;
	}

	private static JsonObject replies(Store s, Req r, boolean advice, long tgtId) {
		List<Reply> l = new ArrayList<Reply>();
		for (Reply x : s.replies) if (advice ? x.type == 2 && x.adviceId == tgtId : x.type != 2 && x.gradeId == tgtId) l.add(x);
		l.sort(Store.<Reply>newest(x -> x.createTime, x -> x.id));
		return r.page("postReplies", l, x -> x.createTime, x -> {
			JsonObject o = new JsonObject();
			o.addProperty("id", x.id);
			o.addProperty("type", x.type);
			o.addProperty("postId", x.postId);
			o.addProperty("gradeId", x.gradeId);
			o.addProperty("replyId", x.replyId);
			o.addProperty("adviceId", x.adviceId);
			o.addProperty("content", x.content);
			o.addProperty("createTime", x.createTime);
			o.add("srcUser", s.userJson(x.srcUserId, null));
			o.add("tgtUser", s.userJson(x.tgtUserId, null));
			return o;
		});
	}

	static JsonObject gradeReplies(Store s, Req r) {
		return replies(s, r, false, r.l("tgtId"));
	}

	static JsonObject adviceReplies(Store s, Req r) {
		return replies(s, r, true, r.l("tgtId"));
	}

	/** 1 experts (most followers first), 2 today's posts (most grades first), 3 sharers, 4 graders. */
	static JsonObject discovery(Store s, Req r) {
		final long viewer = r.l("userId");
		int type = r.i("type");
		JsonObject o;
		if (type == 2) {
			List<Post> l = new ArrayList<Post>();
			for (Post p : s.livePosts()) if (p.createTime > Store.now() - 24 * 3600) l.add(p);
			l.sort(Store.<Post>newest(p -> p.createTime, p -> p.id));
			l.sort(Comparator.comparingInt((Post p) -> s.gradesOf(p.id).size()).reversed());
			o = r.page("posts", l, p -> p.createTime, p -> s.postJson(p, viewer));
			o.add("users", new JsonArray());
		} else {
			final String by = type == 1 ? "follower" : type == 3 ? "share" : "grade";
			List<User> l = new ArrayList<User>();
			for (User u : s.users.values()) if (type == 1 ? u.tag == 1 : s.count(u.id, by) > 0) l.add(u);
			l.sort(Comparator.comparingInt((User u) -> s.count(u.id, by)).reversed().thenComparingLong(u -> u.id));
			o = r.page("users", l, null, u -> {
				JsonObject j = new JsonObject();
				j.addProperty("id", u.id);
				j.addProperty("srcName", Store.display(u));
				j.addProperty("avatar", u.avatar == null ? "" : u.avatar);
				j.addProperty("intro", u.intro);
				j.addProperty("shareTotal", s.count(u.id, "share"));
				j.addProperty("gradeCount", s.count(u.id, "grade"));
				j.addProperty("follow", s.follows(viewer, u.id));
				return j;
			});
			o.add("posts", new JsonArray());
		}
		return o;
	}
}
