/*
 * 代替应用的接口服务器（拿不到的那台）：MgHttpClient 请求的 helperService 接口、统计接口(STAT_*)、
 * 子渠道广告接口(GAME_URL)，以及它们给出的文章页、图片和下载文件。
 * Stand-in for the app's API server. Data comes from stubs/server/data.json (read relative to the
 * working directory, the project dir under Maven); state lives in memory. Answers follow the
 * shapes the app's parsers in com.valmetor.app.eneity read. "${server}" in the data becomes
 * http://<Host header> when sent.
 * Tests: ApiServer.start(0), url(), stop(), down (answer 503); run on its own: main [port], default 8080.
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.imageio.ImageIO;

/**
 * Every request goes through handle, which picks an answer by the last path segment. Users,
 * favorites and claimed codes live in the maps below. Article counters and gift hand-out counts
 * are written into the parsed data tree itself, so later answers show them for the life of the
 * server. No executor is set, so HttpServer runs handle on its one dispatcher thread and the maps
 * are only touched from there. stats and down are read or set from test threads, hence the
 * concurrent list and volatile.
 */
public class ApiServer implements HttpHandler {

	private final HttpServer http;
	private final JsonObject data;
	private final Map<String, JsonObject> users = new HashMap<String, JsonObject>();	// 用户名 -> 用户
	/**
	 * Insertion order is kept, so a user's favorites come back in the order they were saved.
	 */
	private final Map<String, String> favs = new LinkedHashMap<String, String>();		// "userId:文章id" -> 收藏时间
	private final Map<String, String> owned = new HashMap<String, String>();			// "礼包id:userId" -> 卡号
	/** 收到的统计请求（路径 + 请求体） */
	public final List<String> stats = new CopyOnWriteArrayList<String>();
	/** 为 true 时每个请求都答 503，像服务器出错 */
	public volatile boolean down;

	/**
	 * Users listed in data.json are registered through newUser, as if they had signed up, so they
	 * get sequential ids and tokens. The path is relative to the working directory.
	 */
	private ApiServer(int port) throws IOException {
		data = JsonParser.parseString(new String(Files.readAllBytes(Paths.get("stubs/server/data.json")), StandardCharsets.UTF_8)).getAsJsonObject();
		for (JsonObject u : list("users")) {
			newUser(u.get("username").getAsString(), u.get("password").getAsString());
		}
		for (JsonObject a : list("articles")) {
			// The ${server} placeholder is replaced at send time with the request's Host header,
			// so article links point back at whatever address the client used.
			a.addProperty("article_url", "${server}/article/" + a.get("article_id").getAsInt() + ".html");
		}
		// Binds to loopback only; a backlog of 0 lets the system choose its default.
		http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		http.createContext("/", this);
		http.start();
	}

	/** port 为 0 时取空闲端口 */
	public static ApiServer start(int port) {
		try {
			return new ApiServer(port);
		} catch (IOException e) {
			throw new RuntimeException(e);
		}
	}

	/** 如 http://127.0.0.1:PORT，即 helper.server 的值 */
	public String url() {
		// Reports the port actually bound, which is the only way to learn it after start(0).
		return "http://" + http.getAddress().getAddress().getHostAddress() + ":" + http.getAddress().getPort();
	}

	public void stop() {
		http.stop(0);
	}

	/** 版本检测返回的 app_version（data.json 里是 3，高于清单的 versionCode 2） */
	public void setAppVersion(int version) {
		// The data tree is changed in place, so the next version request returns the new value.
		data.getAsJsonObject("version").addProperty("app_version", version);
	}

	/** 主页游戏包的 startGameFlag（data.json 里是 0：显示启动游戏按钮） */
	public void setStartGameFlag(int flag) {
		data.getAsJsonArray("gamePackage").get(0).getAsJsonObject().addProperty("startGameFlag", flag);
	}

	public static void main(String[] args) {
		System.out.println("helper.server=" + start(args.length > 0 ? Integer.parseInt(args[0]) : 8080).url());
	}

	@Override
	public void handle(HttpExchange ex) throws IOException {
		String path = ex.getRequestURI().getPath();
		// The body is read before anything else, including the down check and the dispatch below.
		String in = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
		if (down) {
			send(ex, 503, "text/plain", new byte[0]);
			return;
		}
		if (path.startsWith("/gonglv/")) {	// 统计接口
			stats.add(path + " " + in);
			send(ex, 200, "text/plain; charset=UTF-8", "ok".getBytes(StandardCharsets.UTF_8));
			return;
		}
		if (path.startsWith("/download/")) {
			send(ex, 200, "application/vnd.android.package-archive", ("stand-in apk " + path).getBytes(StandardCharsets.UTF_8));
			return;
		}
		if (path.startsWith("/img/")) {
			ByteArrayOutputStream png = new ByteArrayOutputStream();
			// A new TYPE_INT_RGB image starts all zero, so every /img/ path returns the same black
			// 8x8 PNG.
			ImageIO.write(new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB), "png", png);
			send(ex, 200, "image/png", png.toByteArray());
			return;
		}
		// Dispatch uses only the last segment, so /x/appUserFavoriteList.ph and
		// /y/appUserFavoriteList.ph reach the same case.
		String name = path.substring(path.lastIndexOf('/') + 1);
		if (path.startsWith("/article/")) {	// 文章详情页
			JsonObject a = article(Integer.parseInt(name.replace(".html", "")));
			inc(a, "visit_count", 1);
			send(ex, 200, "text/html; charset=UTF-8", ("<html><head><meta charset=\"utf-8\"><title>" + str(a, "article_title") + "</title></head><body><h3>"
					+ str(a, "article_title") + "</h3><p>" + str(a, "article_text") + "</p></body></html>").getBytes(StandardCharsets.UTF_8));
			return;
		}
		// An empty request body gives an empty object, and a request without a body field gives
		// empty parameters. In both cases str yields "" and num yields its default.
		JsonObject req = in.isEmpty() ? new JsonObject() : JsonParser.parseString(in).getAsJsonObject();
		JsonObject b = req.has("body") ? req.getAsJsonObject("body") : new JsonObject();
		String user = str(b, "userId");
		// code becomes response_code in the res_info envelope built after the switch; 00000 means
		// success.
		String code = "00000";
		JsonObject body = new JsonObject();
		JsonObject out = null;
		List<JsonObject> rows = new ArrayList<JsonObject>();
		switch (name) {
		case "appUserLogin.ph":	// 登录；带 uid 时为 QQ / 新浪登录，首次使用时建用户
			JsonObject u;
			if (b.has("uid")) {
				// For example, type sina and uid 123 give user sina_123, created on first use with
				// an empty password.
				String n = str(b, "type") + "_" + str(b, "uid");
				u = users.containsKey(n) ? users.get(n) : newUser(n, "");
			} else {
				u = users.get(str(b, "username"));
				// 50001 means no such user and 50002 a wrong password; the password check ignores
				// case.
				code = u == null ? "50001" : !str(b, "password").equalsIgnoreCase(str(u, "password")) ? "50002" : "00000";
			}
			body.addProperty("code", code);
			body.addProperty("msg", "00000".equals(code) ? "登录成功" : "登录失败");
			if ("00000".equals(code)) {
				JsonObject info = u.deepCopy();
				info.remove("password");
				body.add("userInfo", info);
			}
			// The login outcome is carried in body.code. The envelope is reset to success, so even
			// a failed login answers as a successful request.
			code = "00000";
			break;
		case "appSaveRegisterUser.ph":	// 注册
			if (users.containsKey(str(b, "username"))) {
				code = "50003";
			} else {
				newUser(str(b, "username"), str(b, "password"));
			}
			break;
		case "appGetArticleBaseCount.ph":	// 文章计数与是否已收藏
			JsonObject a = article(num(b, "articleId", 0));
			JsonObject c = new JsonObject();
			for (String k : new String[] { "dz_count", "bs_count", "visit_count", "comment_count", "store_count" }) {
				c.add(k, a.get(k));
			}
			// Keyed userId:articleId, the same key the store and cancel cases use.
			c.addProperty("is_store", favs.containsKey(user + ":" + num(b, "articleId", 0)));
			body.add("articleStatisticsCount", c);
			break;
		case "appUserDZArticle.ph":
			inc(article(num(b, "articleId", 0)), "dz_count", 1);
			break;
		case "appUserBSArticle.ph":
			inc(article(num(b, "articleId", 0)), "bs_count", 1);
			break;
		case "appUserComment.ph":
			inc(article(num(b, "articleId", 0)), "comment_count", 1);
			break;
		case "appUserStoreArticle.ph":	// 收藏
			// putIfAbsent makes a second save of the same article a no-op, and cancel only lowers
			// the count when an entry was removed. store_count therefore always matches the number
			// of saved entries.
			if (favs.putIfAbsent(user + ":" + num(b, "articleId", 0), now()) == null) {
				inc(article(num(b, "articleId", 0)), "store_count", 1);
			}
			break;
		case "appUserCancelStoreArticle.ph":	// 取消收藏
			if (favs.remove(user + ":" + num(b, "articleId", 0)) != null) {
				inc(article(num(b, "articleId", 0)), "store_count", -1);
			}
			break;
		case "appHomePageList.ph":	// 主页：banner、攻略入口、游戏包
			body.add("pgList", data.get("banners"));
			body.add("dlList", data.get("tiles"));
			body.add("packageName", data.get("gamePackage"));
			break;
		case "appArticleList.ph":	// 某个展示位的文章
			for (JsonObject x : list("articles")) {
				if (x.get("display_layout_id").getAsInt() == num(b, "displayLayoutId", 0)) {
					rows.add(x);
				}
			}
			body.add("articleList", page(rows, b));
			break;
		case "appQueryArticle.ph":	// 按关键字搜索标题和正文
			for (JsonObject x : list("articles")) {
				// An empty or missing keyword matches every article, since any string contains "".
				if (str(x, "article_title").contains(str(b, "keyword")) || str(x, "article_text").contains(str(b, "keyword"))) {
					rows.add(x);
				}
			}
			body.add("articleList", page(rows, b));
			break;
		case "appUserFavoriteList.ph":	// 我的收藏（android/ 与 article/ 两个路径）
			for (Map.Entry<String, String> f : favs.entrySet()) {
				if (f.getKey().startsWith(user + ":")) {
					// The text after "userId:" is the article id. The article is copied so that
					// store_time is not written into the shared data.
					JsonObject x = article(Integer.parseInt(f.getKey().substring(user.length() + 1))).deepCopy();
					x.addProperty("store_time", f.getValue());
					rows.add(x);
				}
			}
			body.add("userFavoriteList", page(rows, b));
			break;
		case "latestArticleList.ph":	// 最新攻略，新的在前
			for (JsonObject x : list("articles")) {
				JsonObject y = x.deepCopy();
				y.add("update_time", x.get("pubtime"));
				rows.add(y);
			}
			// pubtime values are compared as strings, newest first, which follows date order only
			// when they share one fixed-width format.
			rows.sort((p, q) -> str(q, "pubtime").compareTo(str(p, "pubtime")));
			body.add("userFavoriteList", page(rows, b));
			break;
		case "appVersionUpdateInfo.ph":
			body.add("versionUpdateInfo", data.get("version"));
			break;
		case "appGiftBagPageContentList.ph":	// 礼包列表
		case "appUserGiftBagList.ph":	// 我的礼包
			for (JsonObject g : list("gifts")) {
				// The gift list returns every gift, while "my gifts" keeps only those this user
				// has claimed.
				if (name.startsWith("appGift") || owned.containsKey(str(g, "gift_bag_name_id") + ":" + user)) {
					rows.add(gift(g, user));
				}
			}
			body.add(name.startsWith("appGift") ? "giftBagList" : "userGiftBagList", page(rows, b));
			break;
		case "appUserGetGiftBag.ph":	// 领取：发下一个未用的卡号，发完为止
			// One claim per user, otherwise 50007. With 3 codes and handed 1, the user gets
			// codes[1] and handed becomes 2. Once all codes are out, the answer has no giftBag but
			// still reports 00000.
			JsonObject g = gift(num(b, "giftBagNameId", 0));
			JsonArray codes = g.getAsJsonArray("codes");
			String key = str(g, "gift_bag_name_id") + ":" + user;
			if (owned.containsKey(key)) {
				code = "50007";
			} else if (g.get("handed").getAsInt() < codes.size()) {
				owned.put(key, codes.get(g.get("handed").getAsInt()).getAsString());
				inc(g, "handed", 1);
				body.add("giftBag", giftBag(g, owned.get(key)));
			}
			break;
		case "appCheckUserGiftBag.ph":	// 用户已领的卡号
			g = gift(num(b, "giftBagNameId", 0));
			if (owned.containsKey(str(g, "gift_bag_name_id") + ":" + user)) {
				body.add("giftBag", giftBag(g, owned.get(str(g, "gift_bag_name_id") + ":" + user)));
			}
			break;
		case "appRandomGiftBagCodeList.ph":	// 淘号：已发出的卡号，分页
			g = gift(num(b, "giftBagNameId", 0));
			JsonArray tao = new JsonArray();
			int limit = num(b, "limit", 10);
			// Pages only over codes already handed out. For example, page 2 with limit 10 and
			// handed 14 returns indexes 10 to 13.
			for (int i = (num(b, "page", 1) - 1) * limit; i < Math.min(g.get("handed").getAsInt(), num(b, "page", 1) * limit); i++) {
				tao.add(g.getAsJsonArray("codes").get(i));
			}
			body.add("giftBagList", tao);
			break;
		case "moreAppList.ph":	// 更多好游
			body.add("moreApp", page(list("games"), b));
			break;
		case "getChlidAd.json":	// 子渠道广告：?chlid_ads=广告码
			// A query of chlid_ads=X looks up key X. An unknown key gives hasUrl false and a data
			// field of JSON null.
			JsonObject ad = data.getAsJsonObject("childAds").getAsJsonObject(ex.getRequestURI().getQuery().replace("chlid_ads=", ""));
			out = new JsonObject();
			out.addProperty("hasUrl", ad != null);
			out.add("data", ad);
			break;
		default:
			send(ex, 404, "text/plain", new byte[0]);
			return;
		}
		// Only the child-ad case sets out, and it is sent bare; every other case is wrapped in
		// res_info plus body.
		if (out == null) {
			out = new JsonObject();
			JsonObject info = new JsonObject();
			info.addProperty("response_code", code);
			info.addProperty("response_msg", "00000".equals(code) ? "成功" : "失败");
			out.add("res_info", info);
			out.add("body", body);
		}
		send(ex, 200, "application/json; charset=UTF-8",
				out.toString().replace("${server}", "http://" + ex.getRequestHeaders().getFirst("Host")).getBytes(StandardCharsets.UTF_8));
	}

	/**
	 * Ids and tokens come from the map size before insertion: the first user is userId 1 with
	 * token1.
	 */
	private JsonObject newUser(String name, String password) {
		JsonObject u = new JsonObject();
		u.addProperty("userId", String.valueOf(users.size() + 1));
		u.addProperty("username", name);
		u.addProperty("token", "token" + (users.size() + 1));
		u.addProperty("userIcon", "");
		u.addProperty("password", password);
		users.put(name, u);
		return u;
	}

	/** 礼包对外的样子：不带卡号表，加上总数、剩余数和该用户是否已领 */
	private JsonObject gift(JsonObject g, String user) {
		JsonObject v = g.deepCopy();
		v.remove("codes");
		v.remove("handed");
		int total = g.getAsJsonArray("codes").size(), handed = g.get("handed").getAsInt();
		String mine = owned.get(str(g, "gift_bag_name_id") + ":" + user);
		v.addProperty("total", total);
		v.addProperty("use_count", handed);
		v.addProperty("no_use_count", total - handed);
		v.addProperty("is_get", String.valueOf(mine != null));
		v.addProperty("gb_code", mine);
		return v;
	}

	private JsonObject giftBag(JsonObject g, String code) {
		JsonObject bag = new JsonObject();
		bag.add("gift_bag_name_id", g.get("gift_bag_name_id"));
		bag.addProperty("gb_code", code);
		return bag;
	}

	private JsonObject gift(int id) {
		return find("gifts", "gift_bag_name_id", id);
	}

	private JsonObject article(int id) {
		return find("articles", "article_id", id);
	}

	/**
	 * A linear scan that returns the live object from the data tree, or null when no entry has
	 * that id.
	 */
	private JsonObject find(String key, String idKey, int id) {
		for (JsonObject x : list(key)) {
			if (x.get(idKey).getAsInt() == id) {
				return x;
			}
		}
		return null;
	}

	/**
	 * The list is new, but its objects are the ones inside data, so changes made through it
	 * persist.
	 */
	private List<JsonObject> list(String key) {
		List<JsonObject> l = new ArrayList<JsonObject>();
		for (JsonElement e : data.getAsJsonArray(key)) {
			l.add(e.getAsJsonObject());
		}
		return l;
	}

	/** 按 page、limit 分页（没有 limit 时每页 10 条） */
	private static JsonArray page(List<JsonObject> rows, JsonObject b) {
		JsonArray a = new JsonArray();
		int limit = num(b, "limit", 10);
		for (int i = (num(b, "page", 1) - 1) * limit; i < Math.min(rows.size(), num(b, "page", 1) * limit); i++) {
			a.add(rows.get(i));
		}
		return a;
	}

	/**
	 * Requires the key to hold a number; the new value replaces the old one in place.
	 */
	private static void inc(JsonObject o, String key, int by) {
		o.addProperty(key, o.get(key).getAsInt() + by);
	}

	/**
	 * Gson's getAsInt also parses a numeric string, so "3" and 3 are read the same.
	 */
	private static int num(JsonObject o, String key, int def) {
		return o.has(key) ? o.get(key).getAsInt() : def;
	}

	private static String str(JsonObject o, String key) {
		// A missing key and a JSON null both read as "".
		return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : "";
	}

	private static String now() {
		// Formats the current time in the JVM's default time zone.
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
	}

	private static void send(HttpExchange ex, int status, String type, byte[] bytes) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		// Under the HttpExchange contract, -1 means no body at all, while 0 would mean a chunked
		// body of unknown length.
		ex.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
		ex.getResponseBody().write(bytes);
		ex.close();
	}
}
