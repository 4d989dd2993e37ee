/*
 * Routes JSON requests under /dafenba_v1 to handlers kept in a table, trying routes in
 * registration order and taking the first whose method and path pattern match; {name} segments
 * become capture groups whose URL-decoded values go to Req.args. A matched request has its query
 * string and JSON body parsed, then runs while holding the Store's lock, so handlers run one at a
 * time on shared state. A route marked auth answers 401 only when a loginToken header is sent but
 * names no user. Unmatched paths get 404 and any thrown exception gets 500, each with a result
 * object holding success and msg. Req.page slices a sorted list into pages, and on pages after the
 * first it keeps only items timed at or before the lastRefreshTime the client sends back.
 */
package com.lansatec.dafenba.stub.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.function.Function;
import java.util.function.ToLongFunction;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stands in for the app's REST server (http://203.0.113.42:8080/dafenba_v1) and its UpYun photo
 * host (media.example): one in-memory HTTP server on 127.0.0.1, JSON under /dafenba_v1, photos
 * under every other path (see MediaHost). Start: {@code java ... BackendServer [port]}.
 */
public final class BackendServer {
	static final String BASE = "/dafenba_v1";

	interface Handler {
		JsonObject handle(Store s, Req r) throws Exception;
	}

	private static final class Route {
		final String method;
		final Pattern path;
		final boolean auth;
		final Handler handler;

		Route(String method, String path, boolean auth, Handler handler) {
			this.method = method;
			this.path = Pattern.compile(path.replaceAll("\\{\\w+\\}", "([^/]+)"));
			this.auth = auth;
			this.handler = handler;
		}
	}

	private final List<Route> routes = new ArrayList<Route>();
	private final Store store = new Store();
	private final MediaHost media = new MediaHost();
	private HttpServer http;

	private BackendServer() {
		// auth: a loginToken header naming no user gets 401 (requests without the header pass)
		route("POST", "/user/register", false, UserApi::register);
		route("POST", "/user/login", false, UserApi::login);
		route("POST", "/sns/login", false, UserApi::snsLogin);
		route("GET", "/user/detail", false, UserApi::detail);
		route("POST", "/user/update", true, UserApi::update);
		route("PUT", "/user/resetpwd", false, UserApi::resetPwd);
		route("GET", "/sms/captcha/{mobile}/", false, UserApi::captcha);
		route("GET", "/user/showByPhotoFrequency", false, UserApi::byPhotoFrequency);
		route("GET", "/user/trend", false, UserApi::trend);
		route("GET", "/decibel/list", false, UserApi::decibels);
		route("GET", "/userHonor/load", false, UserApi::honour);
		route("GET", "/medal/list", false, UserApi::medals);
		route("GET", "/userOption/loadAll", true, UserApi::options);
		route("POST", "/userOption/update", true, UserApi::updateOption);
		route("POST", "/feedback/add", true, UserApi::feedback);
		route("POST", "/push/add", true, UserApi::push);
		route("POST", "/sns/share", true, UserApi::share);

		route("GET", "/post/list", false, PostApi::list);
		route("POST", "/post/add", true, PostApi::add);
		route("GET", "/post/detail", false, PostApi::detail);
		route("DELETE", "/post/delete", true, PostApi::delete);
		route("GET", "/post/userPostList", false, PostApi::userPosts);
		route("POST", "/grade/add", true, PostApi::addGrade);
		route("PUT", "/grade/update", true, PostApi::updateGrade);
		route("DELETE", "/grade/delete", true, PostApi::deleteGrade);
		route("DELETE", "/grade/deleteAnalysis", true, PostApi::deleteAnalysis);
		route("GET", "/grade/detail", false, PostApi::gradeDetail);
		route("GET", "/grade/listForPost", false, PostApi::gradesOfPost);
		route("GET", "/grade/listForMine", false, PostApi::gradesOfUser);
		route("POST", "/grade/invite", true, (s, r) -> PostApi.invite(s, r, 10));
		route("POST", "/advice/add", true, PostApi::addAdvice);
		route("GET", "/advice/detail", true, PostApi::adviceDetail);
		route("DELETE", "/advice/delete", true, PostApi::deleteAdvice);
		route("POST", "/advice/invite", true, (s, r) -> PostApi.invite(s, r, 11));
		route("POST", "/reply/add", true, PostApi::addReply);
		route("GET", "/reply/grade_reply_list", false, PostApi::gradeReplies);
		route("GET", "/reply/advice_reply_list", false, PostApi::adviceReplies);
		route("GET", "/discovery/list", false, PostApi::discovery);

		route("POST", "/friend/follow", true, SocialApi::follow);
		route("DELETE", "/friend/deleteFollow", true, SocialApi::unfollow);
		route("GET", "/friend/list", false, SocialApi::friends);
		route("GET", "/friend/invite", true, SocialApi::invitable);
		route("GET", "/friend/isFollow", false, SocialApi::isFollow);
		route("GET", "/notification/list", true, SocialApi::notifications);
		route("PUT", "/notification/read", true, SocialApi::read);
		route("GET", "/message/list", true, SocialApi::messages);
		route("POST", "/message/add", true, SocialApi::addMessage);
	}

	private void route(String method, String path, boolean auth, Handler h) {
		routes.add(new Route(method, path, auth, h));
	}

	/** Starts a server on 127.0.0.1:port (0 = a free port). */
	public static BackendServer start(int port) throws IOException {
		BackendServer b = new BackendServer();
		b.http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		b.http.createContext(BASE, b::api);
		b.http.createContext("/", ex -> b.media.handle(ex));
		b.http.setExecutor(Executors.newCachedThreadPool(r -> {
			Thread t = new Thread(r, "dafenba-backend");
			t.setDaemon(true);
			return t;
		}));
		b.http.start();
		b.store.media = "http://127.0.0.1:" + b.getPort();
		return b;
	}

	public int getPort() {
		return http.getAddress().getPort();
	}

	/** Makes a user an expert (tag 1); no endpoint of the app does this. */
	public void makeExpert(long userId) {
		synchronized (store) {
			store.users.get(userId).tag = 1;
		}
	}

	/** The last SMS code texted to a user, as their phone shows it; no endpoint answers with it. */
	public String textedCode(long userId) {
		synchronized (store) {
			return store.captchas.get(userId);
		}
	}

	public static void main(String[] args) throws IOException {
		BackendServer b = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
		System.out.println("dafenba backend: http://127.0.0.1:" + b.getPort() + BASE + " (photos: http://127.0.0.1:" + b.getPort() + "/)");
	}

	private void api(HttpExchange ex) throws IOException {
		int code = 200;
		JsonObject out;
		try {
			String path = ex.getRequestURI().getRawPath().substring(BASE.length());
			Route route = null;
			List<String> args = new ArrayList<String>();
			for (Route r : routes) {
				Matcher m = r.path.matcher(path);
				if (r.method.equals(ex.getRequestMethod()) && m.matches()) {
					route = r;
					for (int i = 1; i <= m.groupCount(); i++) args.add(URLDecoder.decode(m.group(i), "UTF-8"));
					break;
				}
			}
			if (route == null) {
				code = 404;
				out = fail("no such endpoint: " + ex.getRequestMethod() + " " + path);
			} else {
				String body = new String(readAll(ex.getRequestBody()), "UTF-8");
				JsonElement json = body.trim().isEmpty() ? new JsonObject() : new JsonParser().parse(body);
				synchronized (store) {
					Req req = new Req(query(ex.getRequestURI().getRawQuery()),
							json.isJsonObject() ? json.getAsJsonObject() : new JsonObject(), args,
							store.userByToken(ex.getRequestHeaders().getFirst("loginToken")));
					if (route.auth && ex.getRequestHeaders().getFirst("loginToken") != null && req.me == null) {
						code = 401;
						out = fail("登录已失效，请重新登录");
					} else {
						out = route.handler.handle(store, req);
					}
				}
			}
		} catch (Exception e) {
			code = 500;
			out = fail(String.valueOf(e));
		}
		send(ex, code, "application/json; charset=UTF-8", out.toString().getBytes("UTF-8"));
	}

	static void send(HttpExchange ex, int code, String type, byte[] bytes) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(code, bytes.length == 0 ? -1 : bytes.length);
		OutputStream os = ex.getResponseBody();
		os.write(bytes);
		os.close();
	}

	static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		byte[] buf = new byte[8192];
		for (int n; (n = in.read(buf)) > 0; ) bos.write(buf, 0, n);
		return bos.toByteArray();
	}

	private static Map<String, String> query(String raw) throws IOException {
		Map<String, String> q = new HashMap<String, String>();
		if (raw != null) for (String kv : raw.split("&")) {
			int eq = kv.indexOf('=');
			if (eq > 0) q.put(URLDecoder.decode(kv.substring(0, eq), "UTF-8"), URLDecoder.decode(kv.substring(eq + 1), "UTF-8"));
		}
		return q;
	}

	static JsonObject result(boolean success, String msg) {
		JsonObject r = new JsonObject();
		r.addProperty("success", success);
		r.addProperty("msg", msg);
		JsonObject o = new JsonObject();
		o.add("result", r);
		return o;
	}

	static JsonObject ok() {
		return result(true, "操作成功");
	}

	static JsonObject fail(String msg) {
		return result(false, msg);
	}

	/** One request: query values (all strings) and the JSON body, read by name from either. */
	static final class Req {
		final Map<String, String> q;
		final JsonObject body;
		final List<String> args;
		final Store.User me;

		Req(Map<String, String> q, JsonObject body, List<String> args, Store.User me) {
			this.q = q;
			this.body = body;
			this.args = args;
			this.me = me;
		}

		String s(String k) {
			if (q.containsKey(k)) return q.get(k);
			return str(body, k);
		}

		long l(String k) {
			String v = s(k);
			return v == null || v.trim().isEmpty() ? 0 : (long) Double.parseDouble(v.trim());
		}

		int i(String k) {
			return (int) l(k);
		}

		double d(String k) {
			String v = s(k);
			return v == null || v.trim().isEmpty() ? 0 : Double.parseDouble(v.trim());
		}

		JsonObject obj(String k) {
			return body.has(k) && body.get(k).isJsonObject() ? body.getAsJsonObject(k) : new JsonObject();
		}

		/**
		 * A page of items (already sorted, newest first): pager {pageNumber, pageSize, pageCount,
		 * recordCount} and lastRefreshTime (seconds). Pages after the first keep to the items
		 * that existed at the lastRefreshTime the first page returned.
		 */
		<T> JsonObject page(String key, List<T> all, ToLongFunction<T> time, Function<T, JsonElement> view) {
			int number = Math.max(1, i("pageNumber")), size = i("pageSize");
			if (q.containsKey("pager")) {
				JsonObject p = new JsonParser().parse(q.get("pager")).getAsJsonObject();
				number = Math.max(1, p.has("pageNumber") ? p.get("pageNumber").getAsInt() : 1);
				size = p.has("pageSize") ? p.get("pageSize").getAsInt() : 0;
			}
			if (size <= 0) size = 20;
			long last = l("lastRefreshTime");
			List<T> items = new ArrayList<T>();
			for (T t : all) if (number == 1 || last <= 0 || time == null || time.applyAsLong(t) <= last) items.add(t);
			JsonObject o = ok();
			JsonArray arr = new JsonArray();
			for (int k = (number - 1) * size; k < Math.min(items.size(), number * size); k++) arr.add(view.apply(items.get(k)));
			o.add(key, arr);
			JsonObject pager = new JsonObject();
			pager.addProperty("pageNumber", number);
			pager.addProperty("pageSize", size);
			pager.addProperty("pageCount", (items.size() + size - 1) / size);
			pager.addProperty("recordCount", items.size());
			o.add("pager", pager);
			o.addProperty("lastRefreshTime", number > 1 && last > 0 ? last : Store.now());
			return o;
		}
	}

	static String str(JsonObject o, String k) {
		if (o == null || !o.has(k) || o.get(k).isJsonNull()) return null;
		JsonElement e = o.get(k);
		return e.isJsonPrimitive() ? e.getAsString() : e.toString();
	}

	static long num(JsonObject o, String k) {
		String v = str(o, k);
		return v == null || v.isEmpty() ? 0 : (long) Double.parseDouble(v);
	}

	static boolean empty(String s) {
		return s == null || s.trim().isEmpty();
	}
}
