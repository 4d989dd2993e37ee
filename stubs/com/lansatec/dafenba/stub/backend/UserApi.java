package com.lansatec.dafenba.stub.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.lansatec.dafenba.stub.backend.BackendServer.Req;
import com.lansatec.dafenba.stub.backend.Store.Decibel;
import com.lansatec.dafenba.stub.backend.Store.Grade;
import com.lansatec.dafenba.stub.backend.Store.Post;
import com.lansatec.dafenba.stub.backend.Store.User;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.TreeMap;

import static com.lansatec.dafenba.stub.backend.BackendServer.empty;
import static com.lansatec.dafenba.stub.backend.BackendServer.fail;
import static com.lansatec.dafenba.stub.backend.BackendServer.num;
import static com.lansatec.dafenba.stub.backend.BackendServer.ok;
import static com.lansatec.dafenba.stub.backend.BackendServer.str;

/**
 * Stands in for the REST server's user side: register/login (password hashes compared as sent),
 * platform login, profile, SMS code and password reset, options, feedback, push id, shares,
 * decibel points, honours, medals, trends and users by photo frequency.
 */
final class UserApi {
	private static final Random RANDOM = new Random();

	private static User local(Store s, String name) {
		for (User u : s.users.values()) if (u.source == 0 && name.equals(u.name)) return u;
		return null;
	}

	private static JsonObject withUser(JsonObject o, JsonObject user) {
		o.add("user", user);
		return o;
	}

	static JsonObject register(Store s, Req r) {
		JsonObject u = r.obj("user");
		String name = str(u, "name"), password = str(u, "password");
		if (empty(name) || empty(password)) return fail("用户名和密码不能为空");
		if (local(s, name) != null) return fail("用户名已存在");
		User x = s.newUser();
		x.name = name;
		x.password = password;
		x.srcName = empty(str(u, "srcName")) ? name : str(u, "srcName");
		x.gender = (int) num(u, "gender");
		return withUser(ok(), s.session(x));
	}

	static JsonObject login(Store s, Req r) {
		JsonObject u = r.obj("user");
		User x = empty(str(u, "name")) ? null : local(s, str(u, "name"));
		if (x == null || !x.password.equals(str(u, "password"))) return fail("用户名或密码错误");
		return withUser(ok(), s.session(x));
	}

	/** Finds the platform user by source and account (or access token), creating it on first login. */
	static JsonObject snsLogin(Store s, Req r) {
		int source = r.i("source");
		String acc = r.s("srcAcc"), token = r.s("token");
		if (source <= 0 || (empty(acc) && empty(token))) return fail("第三方账号信息不完整");
		User x = null;
		for (User u : s.users.values())
			if (u.source == source && (empty(acc) ? token.equals(u.snsToken) : acc.equals(u.srcAcc))) x = u;
		if (x == null) {
			x = s.newUser();
			x.source = source;
			x.srcAcc = acc;
			x.name = empty(acc) ? "user" + x.id : acc;
			x.srcName = r.s("srcName");
			x.avatar = r.s("avatar") == null ? "" : r.s("avatar");
			x.gender = r.i("gender");
			x.address = r.s("address");
		}
		x.snsToken = token;
		return withUser(ok(), s.session(x));
	}

	static JsonObject detail(Store s, Req r) {
		User u = s.users.get(r.l("userId"));
		if (u == null) return fail("用户不存在");
		return withUser(ok(), s.userJson(u, r.me == null ? null : r.me.id));
	}

	/** Saves the profile form as sent (the login name, source and expert flag stay). */
	static JsonObject update(Store s, Req r) {
		User u = s.users.get(r.l("id"));
		if (u == null) return fail("用户不存在");
		if (r.me != null && r.me != u) return fail("只能修改自己的资料");
		if (empty(r.s("srcName"))) return fail("昵称不能为空");
		u.srcName = r.s("srcName");
		u.avatar = r.s("avatar") == null ? "" : r.s("avatar");
		u.gender = r.i("gender");
		u.address = r.s("address");
		u.intro = r.s("intro");
		u.tall = r.d("tall");
		u.weight = r.d("weight");
		u.birthday = r.s("birthday");
		u.email = r.s("email");
		u.weixin = r.s("weixin");
		u.qq = r.s("qq");
		u.weibo = r.s("weibo");
		return ok();
	}

	/** Texts a 6-digit code (here: keeps it for BackendServer.textedCode) for the account registered under that
	 * mobile number; the answer names the account, and the code reaches the app only as the user types it. */
	static JsonObject captcha(Store s, Req r) {
		String mobile = r.args.get(0);
		User x = null;
		for (User u : s.users.values()) if (mobile.equals(u.mobile) || (u.source == 0 && mobile.equals(u.name))) x = u;
		if (x == null) return fail("该手机号尚未注册");
		String code = String.valueOf(100000 + RANDOM.nextInt(900000));
		s.captchas.put(x.id, code);
		return withUser(ok(), s.userJson(x, null));
	}

	static JsonObject resetPwd(Store s, Req r) {
		JsonObject u = r.obj("user");
		User x = s.users.get(num(u, "id"));
		if (x == null) return fail("用户不存在");
		if (empty(r.s("captcha")) || !r.s("captcha").equals(s.captchas.get(x.id))) return fail("验证码错误");
		if (empty(str(u, "password"))) return fail("密码不能为空");
		x.password = str(u, "password");
		s.captchas.remove(x.id);
		return ok();
	}

	/** Options 1-3 (0 off, 1 everyone, 2 followed users) and 4 (on/off), 1 until changed. */
	static JsonObject options(Store s, Req r) {
		long userId = r.l("userId");
		Map<Integer, Integer> mine = s.options.get(userId);
		JsonArray arr = new JsonArray();
		for (int type = 1; type <= 4; type++) {
			JsonObject o = new JsonObject();
			o.addProperty("userId", userId);
			o.addProperty("type", type);
			o.addProperty("opt", mine != null && mine.containsKey(type) ? mine.get(type) : 1);
			arr.add(o);
		}
		JsonObject o = ok();
		o.add("options", arr);
		return o;
	}

	static JsonObject updateOption(Store s, Req r) {
		JsonObject opt = r.obj("userOption");
		long userId = r.l("userId");
		int type = (int) num(opt, "type"), value = (int) num(opt, "opt");
		if (!s.users.containsKey(userId)) return fail("用户不存在");
		if (type < 1 || type > 4 || value < 0 || value > 2) return fail("选项无效");
		if (!s.options.containsKey(userId)) s.options.put(userId, new TreeMap<Integer, Integer>());
		s.options.get(userId).put(type, value);
		return ok();
	}

	static JsonObject feedback(Store s, Req r) {
		if (empty(r.s("content"))) return fail("反馈内容不能为空");
		s.feedbacks.add(r.body);
		return ok();
	}

	static JsonObject push(Store s, Req r) {
		User u = s.users.get(r.l("userId"));
		if (u == null || empty(r.s("pushId"))) return fail("参数错误");
		u.pushId = r.s("pushId");
		return ok();
	}

	static JsonObject share(Store s, Req r) {
		User u = s.users.get(r.l("userId"));
		if (u == null) return fail("用户不存在");
		s.shares.add(new long[]{u.id, r.l("type"), r.l("shareId"), r.l("source"), Store.now()});
		s.decibel(u.id, 1, 5, "分享", "分享获得1分贝", r.l("shareId"), r.l("shareId"), null);
		return ok();
	}

	static JsonObject decibels(Store s, Req r) {
		long userId = r.l("userId");
		List<Decibel> l = new ArrayList<Decibel>();
		for (Decibel d : s.decibels) if (d.userId == userId) l.add(d);
		l.sort(Store.<Decibel>newest(d -> d.createTime, d -> d.id));
		return r.page("decibels", l, d -> d.createTime, d -> {
			JsonObject o = new JsonObject();
			o.addProperty("id", d.id);
			o.addProperty("targetId", d.targetId);
			o.addProperty("srcId", d.srcId);
			o.addProperty("targetUserName", d.targetUserName);
			o.addProperty("point", d.point);
			o.addProperty("event", d.event);
			o.addProperty("eventName", d.eventName);
			o.addProperty("message", d.message);
			o.addProperty("createTime", String.valueOf(d.createTime));
			return o;
		});
	}

	static JsonObject honour(Store s, Req r) {
		long userId = r.l("userId");
		if (!s.users.containsKey(userId)) return fail("用户不存在");
		JsonObject h = new JsonObject();
		int total = s.balance(userId);
		h.addProperty("gradeCount", s.count(userId, "grade"));
		h.addProperty("postCount", s.count(userId, "post"));
		h.addProperty("adviceCount", s.count(userId, "advice"));
		h.addProperty("totalDb", total);
		h.addProperty("level", Math.max(0, total) / 100 + 1);
		JsonObject o = ok();
		o.add("userHonor", h);
		return o;
	}

	/** 打分达人: 5 grades; 分享达人: 3 shares; 建议达人: 3 pieces of advice. */
	static JsonObject medals(Store s, Req r) {
		long userId = r.l("userId");
		JsonArray arr = new JsonArray();
		String[][] rules = {{"grade", "5", "打分达人"}, {"share", "3", "分享达人"}, {"advice", "3", "建议达人"}};
		for (String[] rule : rules)
			if (s.count(userId, rule[0]) >= Integer.parseInt(rule[1])) {
				JsonObject m = new JsonObject();
				m.addProperty("name", rule[2]);
				arr.add(m);
			}
		JsonObject o = ok();
		o.add("medals", arr);
		return o;
	}

	/** A user's doings: posts (19 grade / 27 show) and grades (23) or comments (28) on others' posts. */
	static JsonObject trend(Store s, Req r) {
		long userId = r.l("userId");
		List<JsonObject> l = new ArrayList<JsonObject>();
		for (Post p : s.livePosts())
			if (p.userId == userId)
				l.add(trend(p, p.flag, p.createTime, s.users.get(p.userId),
						"%s 发布了" + (p.flag == 27 ? "晒搭配照片" : "求打分照片") + (empty(p.comment) ? "" : "：" + p.comment)));
		for (Grade g : s.grades.values()) {
			Post p = s.livePost(g.postId);
			if (g.userId == userId && p != null)
				l.add(trend(p, p.flag == 27 ? 28 : 23, g.createTime, s.users.get(p.userId),
						p.flag == 27 ? "评论了 %s 的照片：" + (g.comment == null ? "" : g.comment) : "给 %s 的照片打了" + Math.round(g.grade) + "分"));
		}
		l.sort(Comparator.comparingLong((JsonObject o) -> o.get("createTime").getAsLong()).reversed());
		return r.page("trend", l, o -> o.get("createTime").getAsLong(), o -> o);
	}

	private static JsonObject trend(Post p, int type, long time, User author, String content) {
		JsonObject o = new JsonObject();
		String name = author == null ? "" : Store.display(author);
		o.addProperty("tgtId", p.id);
		o.addProperty("srcName", name);
		o.addProperty("content", String.format(content, name));
		o.addProperty("pic", p.pic);
		o.addProperty("picW", Math.round(p.picW));
		o.addProperty("picH", Math.round(p.picH));
		o.addProperty("type", type);
		o.addProperty("createTime", time);
		return o;
	}

	/** Other users who post, most photos first; follow: 0 followed, -1 not, -2 no viewer. */
	static JsonObject byPhotoFrequency(Store s, Req r) {
		long viewer = r.l("userId");
		List<User> l = new ArrayList<User>();
		for (User u : s.users.values()) if (u.id != viewer && s.count(u.id, "post") > 0) l.add(u);
		l.sort(Comparator.comparingInt((User u) -> s.count(u.id, "post")).reversed().thenComparingLong(u -> u.id));
		return r.page("user", l, null, u -> {
			JsonObject j = new JsonObject();
			j.addProperty("id", u.id);
			j.addProperty("name", u.name);
			j.addProperty("srcName", Store.display(u));
			j.addProperty("tag", u.tag);
			j.addProperty("avatar", u.avatar == null ? "" : u.avatar);
			j.addProperty("intro", u.intro);
			j.addProperty("follow", !s.users.containsKey(viewer) ? -2 : s.follows(viewer, u.id) ? 0 : -1);
			return j;
		});
	}
}
