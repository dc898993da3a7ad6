package com.drabeno.stub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

/**
 * Stand-in for the app's own book and user server, which the project does not have. It serves
 * every path the app calls under /app/ from stubs/server/reader-data.json: books, chapters with
 * text, categories, slides, comments and users. It pages (start/num), sorts (by/order), filters
 * (type, keyword, top), logs users in with issued tokens, checks the access_token on calls that
 * need a user, stores posted comments, sells books, chapters and VIP months for 墨玉 and answers
 * a paid chapter without its text to a user who has not bought it and cannot pay for it. Users start with no 墨玉 and no VIP; only
 * {@link #credit(int, int)}, a test's own call, adds 墨玉. A request with format=callback is
 * answered in the older shape the screens parse (resources/total, Vols/total, errorcode, a bare
 * slide array); other requests get the {state, msg, ...} shape of the service handlers.
 *
 * Start it on its own with: java ... com.drabeno.stub.ReaderServer [port] (80 by default).
 */
public class ReaderServer {

	private final JSONObject data;
	private final Map<String, Integer> tokens = new HashMap<String, Integer>();
	private final Set<String> purchases = new HashSet<String>();
	private final List<JSONObject> comments = new ArrayList<JSONObject>();
	private final List<JSONObject> orders = new ArrayList<JSONObject>();
	private HttpServer server;

	public ReaderServer() throws IOException, JSONException {
		String file = System.getProperty("reader.data", "stubs/server/reader-data.json");
		data = new JSONObject(new String(Files.readAllBytes(Paths.get(file)), StandardCharsets.UTF_8));
		JSONArray list = data.getJSONArray("comments");
		for (int i = 0; i < list.length(); i++) {
			comments.add(list.getJSONObject(i));
		}
	}

	public static void main(String[] args) throws Exception {
		new ReaderServer().start(args.length > 0 ? Integer.parseInt(args[0]) : 80);
		System.out.println("reader server listening");
	}

	public void start(int port) throws IOException {
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/app/", this::handle);
		server.start();
	}

	public void stop() {
		server.stop(0);
	}

	/** Adds 墨玉 to a user; for tests only, no request can do this. */
	public synchronized void credit(int uid, int amount) throws JSONException {
		JSONObject user = user(uid);
		user.put("score", user.getInt("score") + amount);
	}

	/** The payment orders placed so far. */
	public synchronized List<JSONObject> orders() {
		return new ArrayList<JSONObject>(orders);
	}

	private synchronized void handle(HttpExchange exchange) throws IOException {
		String reply;
		int status = 200;
		try {
			Map<String, String> params = params(exchange);
			String path = exchange.getRequestURI().getPath().substring("/app/".length());
			Object answer = answer(path, params, "callback".equals(params.get("format")));
			if (answer == null) {
				status = 404;
				reply = "not found";
			} else {
				reply = answer.toString();
			}
		} catch (JSONException e) {
			status = 500;
			reply = e.toString();
		}
		byte[] body = reply.getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
		exchange.getResponseHeaders().set("Connection", "close");
		exchange.sendResponseHeaders(status, body.length);
		OutputStream out = exchange.getResponseBody();
		out.write(body);
		out.close();
	}

	private static Map<String, String> params(HttpExchange exchange) throws IOException {
		Map<String, String> params = new HashMap<String, String>();
		String query = exchange.getRequestURI().getRawQuery();
		parse(query, params);
		InputStream in = exchange.getRequestBody();
		ByteArrayOutputStream body = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		for (int n; (n = in.read(buffer)) > 0;) {
			body.write(buffer, 0, n);
		}
		parse(body.toString("UTF-8"), params);
		return params;
	}

	private static void parse(String text, Map<String, String> params) {
		if (text == null || text.isEmpty()) {
			return;
		}
		for (String pair : text.split("&")) {
			int eq = pair.indexOf('=');
			String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
			params.put(key, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
		}
	}

	private static int number(Map<String, String> params, String key, int fallback) {
		try {
			return Integer.parseInt(params.get(key).trim());
		} catch (RuntimeException e) {
			return fallback;
		}
	}

	private static JSONObject fail(String msg) throws JSONException {
		return new JSONObject().put("state", 0).put("msg", msg);
	}

	private static JSONObject ok() throws JSONException {
		return new JSONObject().put("state", 1).put("msg", "");
	}

	private Object answer(String path, Map<String, String> p, boolean callback) throws JSONException {
		JSONObject user = tokenUser(p.get("access_token"));
		switch (path) {
		case "Index/getBookList":
			return bookList(p, callback);
		case "Index/getBookDetail":
			return bookDetail(number(p, "bid", 0), user, callback);
		case "Index/getSlideList":
			return slides(number(p, "num", 3), callback);
		case "Index/getTypeList":
			return types(number(p, "showBookNum", 3), callback);
		case "Index/getSearchWords":
			return keywords(number(p, "start", 0), number(p, "num", 20));
		case "Index/getCommentList":
			return commentList(number(p, "bid", 0), number(p, "start", 0), number(p, "num", 10), callback);
		case "Index/addComment":
			return addComment(number(p, "bid", 0), p.get("content"), user);
		case "Index/getChapterList":
			return chapterList(number(p, "bid", 0), number(p, "start", 0), number(p, "num", 20), user, callback);
		case "Index/getContent":
			return content(number(p, "bid", 0), Long.parseLong(p.get("chapterid")), user);
		case "Index/buyBook":
			return buyBook(number(p, "bid", 0), user, callback);
		case "User/userLogin":
			return login(p.get("username"), p.get("password"));
		case "User/getUserInfo":
			return user == null ? fail("请先登录") : ok().put("data", publicUser(user));
		case "User/getServerSetting":
			return ok().put("data", data.getJSONObject("setting"));
		case "User/buyVip":
			return buyVip(number(p, "mouth", 0), user);
		case "zhifu/zfb/alipayapi.php":
		case "zhifu/wechatpay/wechatpayapi.php":
			return order(p, user, path.startsWith("zhifu/zfb"));
		default:
			return null;
		}
	}

	// ---------------------------------------------------------------- books

	private List<JSONObject> books() throws JSONException {
		List<JSONObject> list = new ArrayList<JSONObject>();
		JSONArray books = data.getJSONArray("books");
		for (int i = 0; i < books.length(); i++) {
			list.add(books.getJSONObject(i));
		}
		return list;
	}

	private JSONObject book(int bid) throws JSONException {
		for (JSONObject book : books()) {
			if (book.getInt("bid") == bid) {
				return book;
			}
		}
		return null;
	}

	/** A book as the lists and the detail show it: everything but the chapter texts. */
	private JSONObject summary(JSONObject book) throws JSONException {
		JSONObject s = new JSONObject();
		for (String key : new String[] { "bid", "bookname", "author", "typeid", "intro", "pic", "fullflag", "allvisit",
				"lastupdate", "coin", "freenum" }) {
			s.put(key, book.get(key));
		}
		JSONArray chapters = book.getJSONArray("chapters");
		s.put("chapters", chapters.length());
		s.put("lastchapter", chapters.getJSONObject(chapters.length() - 1).getString("chaptername"));
		int size = 0;
		for (int i = 0; i < chapters.length(); i++) {
			size += chapters.getJSONObject(i).getString("text").length();
		}
		s.put("size", size);
		return s;
	}

	private Object bookList(Map<String, String> p, boolean callback) throws JSONException {
		final String by = p.get("by") == null ? "lastupdate" : p.get("by");
		if (!by.equals("toptime") && !by.equals("lastupdate") && !by.equals("allvisit")) {
			return callback ? new JSONObject().put("errorcode", 1).put("msg", "排序方式错误") : fail("排序方式错误");
		}
		final boolean asc = "asc".equals(p.get("order"));
		String type = p.get("type");
		String keyword = p.get("keyword") == null ? "" : p.get("keyword");
		boolean top = number(p, "top", 0) == 1;
		List<JSONObject> found = new ArrayList<JSONObject>();
		for (JSONObject book : books()) {
			if (type != null && !type.equals("all") && !type.equals(String.valueOf(book.getInt("typeid")))) {
				continue;
			}
			if (!keyword.isEmpty() && !book.getString("bookname").contains(keyword)
					&& !book.getString("author").contains(keyword)) {
				continue;
			}
			if (top && book.getInt("top") != 1) {
				continue;
			}
			found.add(book);
		}
		Collections.sort(found, new Comparator<JSONObject>() {
			@Override
			public int compare(JSONObject a, JSONObject b) {
				int c = Long.compare(a.optLong(by), b.optLong(by));
				return asc ? c : -c;
			}
		});
		JSONArray page = new JSONArray();
		int start = number(p, "start", 0);
		int num = number(p, "num", 10);
		for (int i = start; i < Math.min(found.size(), start + num); i++) {
			page.put(summary(found.get(i)));
		}
		if (callback) {
			return new JSONObject().put("resources", page).put("total", found.size());
		}
		return ok().put("bookList", page).put("total", found.size());
	}

	private Object bookDetail(int bid, JSONObject user, boolean callback) throws JSONException {
		JSONObject book = book(bid);
		if (book == null) {
			return callback ? new JSONObject().put("errorcode", 1).put("msg", "没有此书") : fail("没有此书");
		}
		JSONObject detail = summary(book).put("isbuy", book.getInt("coin") == 0 || bought(user, book) ? 1 : 0);
		if (callback) {
			return detail.put("errorcode", 0);
		}
		return ok().put("book", detail);
	}

	private Object slides(int num, boolean callback) throws JSONException {
		JSONArray list = new JSONArray();
		JSONArray ids = data.getJSONArray("slides");
		for (int i = 0; i < Math.min(num, ids.length()); i++) {
			JSONObject book = book(ids.getInt(i));
			list.put(new JSONObject().put("bid", book.getInt("bid")).put("bookname", book.getString("bookname"))
					.put("slide", book.getString("slide")).put("typeid", book.getInt("typeid")));
		}
		return callback ? list : ok().put("slides", list);
	}

	private Object types(int showBookNum, boolean callback) throws JSONException {
		JSONArray list = new JSONArray();
		JSONArray categories = data.getJSONArray("categories");
		for (int i = 0; i < categories.length(); i++) {
			JSONObject category = categories.getJSONObject(i);
			JSONArray names = new JSONArray();
			for (JSONObject book : books()) {
				if (book.getInt("typeid") == category.getInt("typeid") && names.length() < showBookNum) {
					names.put(new JSONObject().put("bid", book.getInt("bid")).put("bookname", book.getString("bookname")));
				}
			}
			list.put(callback
					? new JSONObject().put("typeid", category.getInt("typeid")).put("sortname", category.getString("sortname")).put("books", names)
					: new JSONObject().put("tid", category.getInt("typeid")).put("typename", category.getString("sortname")).put("books", names));
		}
		return callback ? new JSONObject().put("resources", list).put("total", list.length()) : ok().put("type", list);
	}

	private Object keywords(int start, int num) throws JSONException {
		JSONArray all = data.getJSONArray("keywords");
		JSONArray page = new JSONArray();
		for (int i = start; i < Math.min(all.length(), start + num); i++) {
			page.put(all.getJSONObject(i));
		}
		return ok().put("keywords", page);
	}

	// ---------------------------------------------------------------- comments

	private Object commentList(int bid, int start, int num, boolean callback) throws JSONException {
		List<JSONObject> found = new ArrayList<JSONObject>();
		for (JSONObject comment : comments) {
			if (comment.getInt("bid") == bid) {
				found.add(comment);
			}
		}
		Collections.sort(found, new Comparator<JSONObject>() {
			@Override
			public int compare(JSONObject a, JSONObject b) {
				return Long.compare(b.optLong("posttime"), a.optLong("posttime"));
			}
		});
		JSONArray page = new JSONArray();
		for (int i = start; i < Math.min(found.size(), start + num); i++) {
			page.put(found.get(i));
		}
		if (callback) {
			return new JSONObject().put("resources", page).put("total", found.size());
		}
		return ok().put("comments", page).put("total", found.size());
	}

	private Object addComment(int bid, String content, JSONObject user) throws JSONException {
		if (user == null) {
			return fail("请先登录");
		}
		if (book(bid) == null) {
			return fail("没有此书");
		}
		if (content == null || content.trim().isEmpty()) {
			return fail("评论内容不能为空");
		}
		comments.add(new JSONObject().put("bid", bid).put("uid", user.getInt("uid"))
				.put("username", user.getString("username")).put("content", content).put("title", "")
				.put("size", content.length()).put("posttime", System.currentTimeMillis() / 1000 + comments.size()));
		return ok();
	}

	// ---------------------------------------------------------------- chapters

	private boolean vip(JSONObject user) throws JSONException {
		return user != null && user.getInt("isvip") == 1 && user.getLong("overtime") > System.currentTimeMillis() / 1000;
	}

	private boolean bought(JSONObject user, JSONObject book) throws JSONException {
		return user != null && purchases.contains(user.getInt("uid") + ":" + book.getInt("bid"));
	}

	/** Free chapters (up to freenum, or every chapter of a free book) count as bought. */
	private boolean readable(JSONObject user, JSONObject book, int order) throws JSONException {
		return book.getInt("coin") == 0 || order <= book.getInt("freenum") || bought(user, book) || vip(user)
				|| (user != null && purchases.contains(user.getInt("uid") + ":" + book.getInt("bid") + ":" + order));
	}

	private JSONObject chapter(JSONObject book, int index, JSONObject user) throws JSONException {
		JSONObject c = book.getJSONArray("chapters").getJSONObject(index);
		return new JSONObject().put("bid", book.getInt("bid")).put("chapterid", c.getLong("chapterid"))
				.put("chaptername", c.getString("chaptername")).put("chapterorder", String.valueOf(index + 1))
				.put("size", c.getString("text").length()).put("chaptertype", 0)
				.put("isbuy", readable(user, book, index + 1) ? 1 : 0);
	}

	private Object chapterList(int bid, int start, int num, JSONObject user, boolean callback) throws JSONException {
		JSONObject book = book(bid);
		if (book == null) {
			return callback ? new JSONObject().put("Vols", new JSONArray()).put("total", 0) : fail("没有此书");
		}
		int total = book.getJSONArray("chapters").length();
		JSONArray page = new JSONArray();
		for (int i = start; i < Math.min(total, start + num); i++) {
			page.put(chapter(book, i, user));
		}
		if (callback) {
			return new JSONObject().put("Vols", page).put("total", total);
		}
		return ok().put("chapters", page).put("total", total);
	}

	private Object content(int bid, long chapterId, JSONObject user) throws JSONException {
		JSONObject book = book(bid);
		if (book == null) {
			return fail("没有此书");
		}
		JSONArray chapters = book.getJSONArray("chapters");
		for (int i = 0; i < chapters.length(); i++) {
			if (chapters.getJSONObject(i).getLong("chapterid") == chapterId) {
				if (!readable(user, book, i + 1)) {
					// A paid chapter costs the book's price spread over its paid chapters; a user
					// who cannot pay gets no text.
					int price = book.getInt("coin") / (chapters.length() - book.getInt("freenum"));
					if (user == null || user.getInt("score") < price) {
						return ok().put("msg", "该章节需要购买后阅读").put("content", JSONObject.NULL);
					}
					user.put("score", user.getInt("score") - price);
					purchases.add(user.getInt("uid") + ":" + bid + ":" + (i + 1));
				}
				return ok().put("content", chapters.getJSONObject(i).getString("text")).put("contenturl", "")
						.put("chapter", chapter(book, i, user));
			}
		}
		return fail("没有此章节");
	}

	private Object buyBook(int bid, JSONObject user, boolean callback) throws JSONException {
		JSONObject book = book(bid);
		String refusal = null;
		if (user == null) {
			refusal = "请先登录";
		} else if (book == null) {
			refusal = "没有此书";
		} else if (!bought(user, book)) {
			int price = book.getInt("coin");
			if (user.getInt("score") < price) {
				refusal = "墨玉余额不足，请先充值";
			} else {
				user.put("score", user.getInt("score") - price);
				purchases.add(user.getInt("uid") + ":" + bid);
			}
		}
		if (callback) {
			return new JSONObject().put("errorcode", refusal == null ? 0 : 1).put("msg", refusal == null ? "购买成功" : refusal);
		}
		return refusal == null ? ok().put("msg", "购买成功") : fail(refusal);
	}

	// ---------------------------------------------------------------- users

	private JSONObject user(int uid) throws JSONException {
		JSONArray users = data.getJSONArray("users");
		for (int i = 0; i < users.length(); i++) {
			if (users.getJSONObject(i).getInt("uid") == uid) {
				return users.getJSONObject(i);
			}
		}
		return null;
	}

	private JSONObject tokenUser(String token) throws JSONException {
		Integer uid = token == null ? null : tokens.get(token);
		return uid == null ? null : user(uid);
	}

	private static JSONObject publicUser(JSONObject user) throws JSONException {
		JSONObject shown = new JSONObject(user.toString());
		shown.remove("password");
		return shown;
	}

	/**
	 * Logs a user in with name and password. A phone number not yet known, sent as both name and
	 * password (the one-tap sign-up), registers a new user first.
	 */
	private Object login(String username, String password) throws JSONException {
		if (username == null || password == null) {
			return fail("用户名或密码错误");
		}
		JSONArray users = data.getJSONArray("users");
		JSONObject found = null;
		for (int i = 0; i < users.length(); i++) {
			if (users.getJSONObject(i).getString("username").equals(username)) {
				found = users.getJSONObject(i);
			}
		}
		if (found == null && username.matches("\\+?[0-9]{5,15}") && username.equals(password)) {
			found = new JSONObject().put("uid", users.length() + 1).put("username", username).put("password", password)
					.put("email", "").put("nickname", username).put("experience", "0").put("score", 0)
					.put("isvip", 0).put("overtime", 0);
			users.put(found);
		}
		if (found == null || !found.getString("password").equals(password)) {
			return fail("用户名或密码错误");
		}
		String token = UUID.randomUUID().toString();
		tokens.put(token, found.getInt("uid"));
		JSONObject reply = publicUser(found).put("token", new JSONObject().put("access_token", token)
				.put("expires_in", "3600").put("scope", "basic").put("refresh_token", UUID.randomUUID().toString()));
		return ok().put("data", reply);
	}

	private Object buyVip(int months, JSONObject user) throws JSONException {
		if (user == null) {
			return fail("请先登录");
		}
		if (months <= 0) {
			return fail("请输入购买的月数");
		}
		int cost = months * data.getJSONObject("setting").getInt("vipscore");
		if (user.getInt("score") < cost) {
			return fail("墨玉余额不足，请先充值");
		}
		long now = System.currentTimeMillis() / 1000;
		user.put("score", user.getInt("score") - cost);
		user.put("isvip", 1);
		user.put("overtime", Math.max(now, user.getLong("overtime")) + months * 30L * 86400);
		return ok().put("msg", "购买成功");
	}

	/** Places a payment order; nothing is credited until the payment provider confirms it. */
	private Object order(Map<String, String> p, JSONObject user, boolean alipay) throws JSONException {
		if (user == null) {
			return fail("请先登录");
		}
		int money = number(p, "money", 0);
		if (money <= 0) {
			return fail("请输入充值金额！");
		}
		String tradeNo = "T" + (orders.size() + 1);
		orders.add(new JSONObject().put("tradeNo", tradeNo).put("uid", user.getInt("uid")).put("money", money)
				.put("paytype", alipay ? 1 : 2));
		if (alipay) {
			return ok().put("sign", "out_trade_no=\"" + tradeNo + "\"&total_fee=\"" + money + "\"&subject=\"墨玉充值\"");
		}
		return ok().put("sign", new JSONObject().put("appid", "wx-lanmei").put("partnerid", "lanmei")
				.put("prepayid", tradeNo).put("package", "Sign=WXPay").put("noncestr", UUID.randomUUID().toString())
				.put("timestamp", String.valueOf(System.currentTimeMillis() / 1000)).put("sign", tradeNo));
	}
}
