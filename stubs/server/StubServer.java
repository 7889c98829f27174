/*
 * Stand-in for the app's servers (not part of the app). The app calls full http:// URLs on many
 * host names; with the JVM's proxy setting (http.proxyHost=127.0.0.1, http.proxyPort=this port)
 * they all reach this one server, which answers by path (case-insensitive), whatever the host.
 * The README lists what it answers; the POST paths are the ones Utils defines:
 * /core/appservice/Login, Register, SignIn, GetIntegration, ChangePwd, AddMyStock, DelMyStock,
 * AddStockQuestion.
 *
 * Content lists come from the JSON files in stubs/server/data (override with -Dstub.data=DIR);
 * accounts, SMS codes, points, watchlists, questions and applications live in memory. SMS codes
 * are written to System.out; tests read them with lastCode(phone) and may change a user's
 * record through user(name). Links the server hands out itself (the update download, video
 * pages) point at http://127.0.0.1:PORT/.
 *
 * Run alone: java -cp <classes>:<gson.jar> server.StubServer [port]
 */
package server;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.TreeSet;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.imageio.ImageIO;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

public class StubServer implements HttpHandler {

	/** One account. Tests may change these fields directly (e.g. points, auth). */
	public static class User {
		public String name, password;
		public int points;
		/** client_auth: "0" none, "1" and "2" member tiers */
		public String auth = "0";
		public String phone;
		public String uuid = "";
		public String headPicture;
		public String professionalIsApply = "0", vipIsApply = "0";
		/** day (yyyy-MM-dd) of the last check-in and of the last paid gold-finger reveal */
		public String signDay, revealDay;
		/** watchlist: code -> name, in the order added */
		public final Map<String, String> watchlist = new LinkedHashMap<String, String>();
		/** questions asked, newest first */
		public final List<Question> questions = new ArrayList<Question>();
		public final Set<Integer> readNotices = new HashSet<Integer>();
		/** privilege applications as "sign:phone" */
		public final List<String> applications = new ArrayList<String>();
	}

	public static class Question {
		public String code, name, question;
		public long time;
		public final List<Answer> answers = new ArrayList<Answer>();
	}

	public static class Answer {
		public String answer;
		public long time;

		public Answer(String answer, long time) {
			this.answer = answer;
			this.time = time;
		}
	}

	static class Sms {
		String code;
		long time;
	}

	public static final int SIGN_POINTS = 10, BIND_POINTS = 100, REVEAL_COST = 200;
	/** how long an SMS code stays valid, and how many codes a phone may get per kind a day */
	public long codeTtlMillis = 5 * 60 * 1000;
	public int smsDailyLimit = 5;
	/** the version the update check reports (app.json; the app's own is 1.0) */
	public String versionNumber;
	/** replies set by hand, by the path's last part (lower case), served before the routes; null answers 404 */
	public final Map<String, String> replies = new HashMap<String, String>();

	private final Gson gson = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();
	private final Random random = new Random();
	private final Map<String, User> users = new LinkedHashMap<String, User>();
	private final Map<String, Sms> codes = new HashMap<String, Sms>();
	private final Map<String, String> lastCodes = new HashMap<String, String>();
	private final Map<String, Integer> smsCounts = new HashMap<String, Integer>();
	private final File dataDir;
	private final JsonObject app, kline, stocks, pools, operate, jungle, qlj, picks, live;
	private final JsonArray notices, train, hotspot, zzd;
	private HttpServer http;

	private StubServer(File dataDir) throws Exception {
		this.dataDir = dataDir;
		app = data("app.json").getAsJsonObject();
		kline = data("kline.json").getAsJsonObject();
		stocks = data("stocks.json").getAsJsonObject();
		pools = data("pools.json").getAsJsonObject();
		operate = data("operate.json").getAsJsonObject();
		jungle = data("jungle.json").getAsJsonObject();
		qlj = data("qlj.json").getAsJsonObject();
		picks = data("picks.json").getAsJsonObject();
		live = data("live.json").getAsJsonObject();
		notices = data("notices.json").getAsJsonArray();
		train = data("train.json").getAsJsonArray();
		hotspot = data("hotspot.json").getAsJsonArray();
		zzd = data("zzd.json").getAsJsonArray();
		versionNumber = app.get("VersionNumber").getAsString();
	}

	/** Starts the server on 127.0.0.1 at the given port (0 = a free port). */
	public static StubServer start(int port) {
		try {
			StubServer s = new StubServer(findDataDir());
			s.http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
			s.http.createContext("/", s);
			s.http.start();
			return s;
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	public static void main(String[] args) {
		StubServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8088);
		System.out.println("[StubServer] listening on " + s.baseUrl() + " (data: " + s.dataDir + ")");
		System.out.println("[StubServer] run the app with -Dhttp.proxyHost=127.0.0.1 -Dhttp.proxyPort=" + s.getPort());
	}

	public int getPort() {
		return http.getAddress().getPort();
	}

	public String baseUrl() {
		return "http://127.0.0.1:" + getPort();
	}

	/** The last SMS code sent to this phone (any kind), or null. */
	public synchronized String lastCode(String phone) {
		return lastCodes.get(phone);
	}

	/** The account of this name, or null. */
	public synchronized User user(String name) {
		return users.get(name);
	}

	/** Creates an account as registering does: no points, client_auth "0". */
	public synchronized User addUser(String name, String password) {
		User u = new User();
		u.name = name;
		u.password = password;
		u.headPicture = "/img/head/" + name + ".png";
		users.put(name, u);
		return u;
	}

	static File findDataDir() {
		String p = System.getProperty("stub.data");
		if (p != null) {
			return new File(p);
		}
		File f = new File("stubs/server/data");
		if (!f.isDirectory()) {
			try {
				// <project>/target*/classes/ -> <project>/stubs/server/data
				File classes = new File(StubServer.class.getProtectionDomain().getCodeSource().getLocation().toURI());
				File g = new File(classes.getParentFile().getParentFile(), "stubs/server/data");
				if (g.isDirectory()) {
					return g;
				}
			} catch (Exception e) {
				// keep the relative path
			}
		}
		return f;
	}

	private JsonElement data(String name) throws Exception {
		return JsonParser.parseString(new String(Files.readAllBytes(new File(dataDir, name).toPath()), StandardCharsets.UTF_8));
	}

	// ------------------------------------------------------------------ HTTP

	@Override
	public synchronized void handle(HttpExchange ex) {
		try {
			String path = ex.getRequestURI().getPath();
			Map<String, String> q = params(ex.getRequestURI().getRawQuery());
			if ("POST".equalsIgnoreCase(ex.getRequestMethod())) {
				q.putAll(params(new String(readAll(ex.getRequestBody()), StandardCharsets.UTF_8)));
			}
			String lower = path.toLowerCase();
			if (lower.startsWith("/img/")) {
				send(ex, 200, "image/png", image(path));
			} else if (lower.startsWith("/video/")) {
				send(ex, 200, "text/html; charset=utf-8", ("<html><head><meta charset=\"utf-8\"></head><body><h3>视频</h3><p>"
						+ path.substring(7) + "</p></body></html>").getBytes(StandardCharsets.UTF_8));
			} else if (lower.startsWith("/download/")) {
				send(ex, 200, "application/vnd.android.package-archive", download());
			} else if (lower.equals("/html/useragreement.html")) {
				send(ex, 200, "text/html; charset=utf-8", Files.readAllBytes(new File(dataDir, "userAgreement.html").toPath()));
			} else {
				String name = lower.substring(lower.lastIndexOf('/') + 1);
				Object reply = replies.containsKey(name) ? replies.get(name) : route(name, q);
				if (reply == null) {
					send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
				} else {
					String body = reply instanceof String ? (String) reply : gson.toJson(reply);
					body = body.replace("{base}", baseUrl());
					send(ex, 200, reply instanceof String ? "text/plain; charset=utf-8" : "application/json; charset=utf-8",
							body.getBytes(StandardCharsets.UTF_8));
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			try {
				send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
			} catch (Exception ignored) {
				// connection gone
			}
		}
	}

	private Object route(String name, Map<String, String> q) throws Exception {
		User u = users.get(q.get("uid"));
		switch (name) {
		// ---- accounts
		case "login":
			return login(q);
		case "register":
			return register(q);
		case "clearuuid":
			if (u == null) {
				return "-1";
			}
			u.uuid = "";
			return "1";
		case "changepwd":
			if (u == null) {
				return "-2";
			}
			if (!u.password.equals(b64(q.get("oldpwd")))) {
				return "-1";
			}
			u.password = b64(q.get("newpwd"));
			return "1";
		case "signin":
			if (u == null) {
				return "-1";
			}
			if (today().equals(u.signDay)) {
				return "0";
			}
			u.signDay = today();
			u.points += SIGN_POINTS;
			return String.valueOf(u.points);
		case "getintegration":
			return map("isSign", u != null && today().equals(u.signDay) ? "1" : "0", "integration",
					String.valueOf(u == null ? 0 : u.points));
		case "sendregsms":
			if (users.containsKey(q.get("ps"))) {
				return "-1";
			}
			return sendSms("reg", q.get("ps")) ? "1" : "-2";
		case "sendbindsms":
			return sendSms("bind", q.get("ps")) ? "1" : "-1";
		case "sendprivilegesms":
			return sendSms("privilege", q.get("ps")) ? "1" : "-1";
		case "bindphone": {
			int r = u == null ? -1 : checkCode("bind", q.get("phone"), q.get("pscode"), 2);
			if (r == 1) {
				if (u.phone == null) {
					u.points += BIND_POINTS;
				}
				u.phone = q.get("phone");
			}
			return map("results", r, "items", u == null ? 0 : u.points);
		}
		case "addphone": {
			int r = u == null ? -1 : checkCode("privilege", q.get("pho"), q.get("pscode"), 2);
			if (r == 1) {
				// an application is recorded; it grants no tier
				u.applications.add(q.get("sign") + ":" + q.get("pho"));
				if ("8".equals(q.get("sign"))) {
					u.professionalIsApply = "1";
				} else if ("9".equals(q.get("sign"))) {
					u.vipIsApply = "1";
				}
			}
			return String.valueOf(r);
		}
		case "getphoneversion":
			return map("Equipment", str(app, "Equipment"), "VersionNumber", versionNumber, "ReleaseTime",
					str(app, "ReleaseTime"), "DownLoad", "{base}/download/update.apk");
		// ---- notices
		case "getpopuplistinfo": {
			List<JsonObject> list = objects(notices);
			list.sort((a, b) -> a.get("SortID").getAsInt() != b.get("SortID").getAsInt()
					? b.get("SortID").getAsInt() - a.get("SortID").getAsInt() : str(b, "RegTime").compareTo(str(a, "RegTime")));
			List<Object> items = new ArrayList<Object>();
			for (JsonObject n : list) {
				int id = n.get("InfoMsgID").getAsInt();
				items.add(map("InfoMsgID", id, "InfoMsgTitle", str(n, "InfoMsgTitle"), "RegTime", str(n, "RegTime"), "SortID",
						n.get("SortID").getAsInt(), "IsRead", u != null && u.readNotices.contains(id) ? 1 : 0));
			}
			return items(items);
		}
		case "msgcontentdetail":
			for (JsonObject n : objects(notices)) {
				if (n.get("InfoMsgID").getAsString().equals(q.get("infomsgid"))) {
					if (u != null) {
						u.readNotices.add(n.get("InfoMsgID").getAsInt());
					}
					return map("InfoMsgTitle", str(n, "InfoMsgTitle"), "Source", str(n, "Source"), "RegTime", str(n, "RegTime"),
							"InfoMsgContent", str(n, "InfoMsgContent"));
				}
			}
			return null;
		// ---- quotes and watchlist
		case "getsshqinfobycode": {
			List<Object> items = new ArrayList<Object>();
			JsonObject idx = stocks.getAsJsonObject("indexes").getAsJsonObject(q.get("code"));
			if (idx != null) {
				items.add(map("F002D", Math.round(idx.get("Price").getAsDouble() * 1000), "F004D",
						Math.round(idx.get("PrevClose").getAsDouble() * 1000)));
			}
			return items(items);
		}
		case "getcodeinfo": {
			String code = q.containsKey("code") ? q.get("code") : "";
			List<Object> items = new ArrayList<Object>();
			for (JsonObject s : objects(stocks.getAsJsonArray("stocks"))) {
				if (str(s, "SECCODE").contains(code)) {
					items.add(map("IsCheck", u != null && u.watchlist.containsKey(str(s, "SECCODE")) ? 1 : 0, "SECCODE",
							str(s, "SECCODE"), "SECNAME", str(s, "SECNAME"), "F005V", str(s, "F005V")));
				}
			}
			return items(items);
		}
		case "getmystock": {
			List<Object> items = new ArrayList<Object>();
			if (u != null) {
				for (Map.Entry<String, String> e : u.watchlist.entrySet()) {
					JsonObject s = stock(e.getKey());
					items.add(map("StockCode", e.getKey(), "StockName", s == null ? e.getValue() : str(s, "SECNAME"), "CurrentPrice",
							s == null ? 0.0 : s.get("Price").getAsDouble(), "YesterdayPrice",
							s == null ? 0.0 : s.get("PrevClose").getAsDouble()));
				}
			}
			return items(items);
		}
		case "addmystock": {
			if (u == null) {
				return "-1";
			}
			String code = b64(q.get("code"));
			if (code.isEmpty()) {
				return "-2";
			}
			u.watchlist.put(code, b64(q.get("name")));
			return "1";
		}
		case "delmystock":
			return u != null && u.watchlist.remove(b64(q.get("code"))) != null ? "1" : "-1";
		// ---- questions
		case "addstockquestion": {
			if (u == null) {
				return "-1";
			}
			Question x = new Question();
			x.code = b64(q.get("code"));
			x.name = b64(q.get("name"));
			x.question = b64(q.get("question"));
			if (x.code.isEmpty() || x.question.isEmpty()) {
				return "-2";
			}
			if (x.question.length() > 50) {
				return "-3";
			}
			x.time = System.currentTimeMillis();
			u.questions.add(0, x);
			return "1";
		}
		case "getstockquestionbyuidall":
		case "getstockquestionbyuid": {
			List<Object> items = new ArrayList<Object>();
			if (u != null) {
				for (Question x : u.questions) {
					if (name.endsWith("all") || u.watchlist.containsKey(x.code)) {
						List<Object> answers = new ArrayList<Object>();
						for (Answer a : x.answers) {
							answers.add(map("Answer", a.answer, "AnsTime", date(a.time)));
						}
						items.add(map("StockCode", x.code, "StockName", x.name, "Question", x.question, "RegTime", date(x.time),
								"StockAnswerItems", answers));
					}
				}
			}
			return items(items);
		}
		// ---- content lists
		case "getzzdinfos":
			return items(pick(zzd, "zzdInfoID", "zzdDate"));
		case "getzzddetailes":
			return items(byId(zzd, "zzdInfoID", q.get("id"), "details"));
		case "gethotspot":
			return items(pick(hotspot, "TeamLiveID", "LiveTitle", "RegTime", "type"));
		case "gethotspotbyid":
			return items(pick(where(hotspot, "TeamLiveID", q.get("id")), "LiveTitle", "LiveContent", "RegTime"));
		case "getzyginfo":
			return items(picks.get("zyg"));
		case "getjszinfo":
			return jsz(u);
		case "getgoldstockpool":
			return items(pick(pools.getAsJsonArray("jgc"), "ID", "Date"));
		case "getgoldstockpoolbyid":
			return items(byId(pools.getAsJsonArray("jgc"), "ID", q.get("id"), "stocks"));
		case "getgoldinfo":
			return items(pick(pools.getAsJsonArray("jzh"), "GoldID", "GoldDate"));
		case "getgoldinfobyid":
			return items(byId(pools.getAsJsonArray("jzh"), "GoldID", q.get("id"), "stocks"));
		case "gettougutraininfo":
			return items(page(pick(where(train, "typeID", q.get("typeid")), "VideoTitle", "VideoUrl", "AppVideoUrl", "RegTime"), q));
		case "gettouguvideolive":
			return items(live.get("lives"));
		case "gettouguvideolivelist":
			return items(where(live.getAsJsonArray("videos"), "ID", q.get("id")));
		case "getoperateinfo":
			return items("old".equals(q.get("type")) ? page(operate.getAsJsonArray("old"), q) : operate.get("new"));
		case "getjungleinfo":
			return items("old".equals(q.get("type")) ? page(jungle.getAsJsonArray("old"), q) : jungle.get("in"));
		case "getqljploys": {
			String day = q.containsKey("cdate") && q.get("cdate").matches("\\d{4}-\\d{2}-\\d{2}") ? q.get("cdate") : ploysDays().first();
			return items(where(qlj.getAsJsonArray("ploys"), "CreateDate", day));
		}
		case "getqljtotals":
			return items(qlj.get("totals"));
		case "getqljstockdates": {
			List<Object> items = new ArrayList<Object>();
			for (String d : ploysDays()) {
				items.add(map("CreateDate", d));
			}
			return items(items);
		}
		case "vdal2":
			return kline(q);
		default:
			return null;
		}
	}

	// ------------------------------------------------------------------ accounts

	private Object login(Map<String, String> q) {
		User u = users.get(q.get("uid"));
		String code = u == null ? "-2" : !u.password.equals(b64(q.get("pwd"))) ? "-3" : "1";
		Map<String, Object> r = new LinkedHashMap<String, Object>();
		boolean ok = "1".equals(code);
		r.put("access_code", code);
		r.put("expires_time", ok ? new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(System.currentTimeMillis() + 30L * 86400000)) : "");
		r.put("client_uid", ok ? u.name : "");
		r.put("client_auth", ok ? u.auth : "");
		r.put("integration", ok ? String.valueOf(u.points) : "");
		r.put("headPicture", ok ? u.headPicture : "");
		r.put("isBindPhone", ok ? (u.phone == null ? "0" : "1") : "");
		r.put("fPState", ok ? (today().equals(u.revealDay) ? "1" : "0") : "");
		r.put("professionalIsApply", ok ? u.professionalIsApply : "");
		r.put("vipIsApply", ok ? u.vipIsApply : "");
		r.put("oldUuid", ok ? u.uuid : "");
		if (ok) {
			u.uuid = q.containsKey("uuid") ? q.get("uuid") : "";
		}
		return r;
	}

	private String register(Map<String, String> q) {
		String phone = q.get("phone");
		if (phone == null || users.containsKey(phone)) {
			return "-2";
		}
		int r = checkCode("reg", phone, q.get("pscode"), -1);
		if (r == 1) {
			addUser(phone, b64(q.get("pwd")));
		}
		return String.valueOf(r);
	}

	/** Sends a code unless this phone had smsDailyLimit codes of this kind today. */
	private boolean sendSms(String kind, String phone) {
		String key = kind + "|" + phone + "|" + today();
		int n = smsCounts.containsKey(key) ? smsCounts.get(key) : 0;
		if (phone == null || n >= smsDailyLimit) {
			return false;
		}
		smsCounts.put(key, n + 1);
		Sms s = new Sms();
		s.code = String.format("%06d", random.nextInt(1000000));
		s.time = System.currentTimeMillis();
		codes.put(kind + "|" + phone, s);
		lastCodes.put(phone, s.code);
		System.out.println("[StubServer] SMS (" + kind + ") to " + phone + ": " + s.code);
		return true;
	}

	/** 1 right code (then used up), -4 none sent or used, -3 expired, else wrong. */
	private int checkCode(String kind, String phone, String code, int wrong) {
		Sms s = codes.get(kind + "|" + phone);
		if (s == null) {
			return -4;
		}
		if (System.currentTimeMillis() - s.time > codeTtlMillis) {
			codes.remove(kind + "|" + phone);
			return -3;
		}
		if (!s.code.equals(code)) {
			return wrong;
		}
		codes.remove(kind + "|" + phone);
		return 1;
	}

	/** Gold-finger picks: 200 points, charged once a day; refused with -2 when short. */
	private Object jsz(User u) {
		JsonArray sets = picks.getAsJsonArray("jsz");
		if (u == null) {
			return map("results", -1);
		}
		if (sets.size() == 0) {
			return map("results", -3);
		}
		if (!today().equals(u.revealDay)) {
			if (u.points < REVEAL_COST) {
				return map("results", -2);
			}
			u.points -= REVEAL_COST;
			u.revealDay = today();
		}
		JsonObject set = sets.get(sets.size() - 1).getAsJsonObject();
		Map<String, Object> o = new LinkedHashMap<String, Object>();
		o.put("PokerID", set.get("PokerID").getAsInt());
		o.put("PokerDate", str(set, "PokerDate"));
		JsonArray ps = set.getAsJsonArray("picks");
		for (int i = 0; i < 4; i++) {
			JsonArray p = ps.get(i).getAsJsonArray();
			String c = "ABCD".substring(i, i + 1), code = p.get(1).getAsString();
			o.put("Poker" + c, p.get(0).getAsString() + "(" + code + ")");
			o.put("Poker" + c + "Line", code);
			o.put("Poker" + c + "Desc", p.get(2).isJsonNull() ? null : p.get(2).getAsString());
			o.put("IsCheck" + c, u.watchlist.containsKey(code) ? 1 : 0);
		}
		o.put("Integration", u.points);
		return map("results", 0, "items", o);
	}

	// ------------------------------------------------------------------ K-line

	/** Cycle 0 day, 1 week, 2 month, 3 the last day's minute bars, 4 the last five days in 20-minute bars. */
	private Object kline(Map<String, String> q) {
		JsonObject k = kline;
		List<String[]> bars = new ArrayList<String[]>();
		if (str(k, "symbol").equalsIgnoreCase(q.get("@symbol"))) {
			List<double[]> days = new ArrayList<double[]>();
			List<String> dates = new ArrayList<String>();
			for (JsonElement e : k.getAsJsonArray("bars")) {
				JsonArray b = e.getAsJsonArray();
				dates.add(b.get(0).getAsString());
				days.add(new double[] { b.get(1).getAsDouble(), b.get(2).getAsDouble(), b.get(3).getAsDouble(), b.get(4).getAsDouble(),
						b.get(5).getAsDouble() });
			}
			String cycle = q.containsKey("@cycle") ? q.get("@cycle") : "0";
			if (cycle.equals("3") || cycle.equals("4")) {
				int from = cycle.equals("3") ? days.size() - 1 : Math.max(0, days.size() - 5);
				for (int d = from; d < days.size(); d++) {
					intraday(dates.get(d), days.get(d), cycle.equals("3") ? 1 : 20, bars);
				}
			} else {
				String key = null;
				double[] cur = null;
				for (int d = 0; d < days.size(); d++) {
					LocalDate day = LocalDate.parse(dates.get(d), DateTimeFormatter.BASIC_ISO_DATE);
					String kk = cycle.equals("1") ? day.with(DayOfWeek.MONDAY).toString()
							: cycle.equals("2") ? dates.get(d).substring(0, 6) : dates.get(d);
					double[] b = days.get(d);
					if (!kk.equals(key)) {
						key = kk;
						cur = b.clone();
						bars.add(null);
					} else {
						cur[1] = Math.max(cur[1], b[1]);
						cur[2] = Math.min(cur[2], b[2]);
						cur[3] = b[3];
						cur[4] += b[4];
					}
					bars.set(bars.size() - 1, bar(cur, dates.get(d)));
				}
			}
		}
		int offset = q.containsKey("dataoffset") ? Integer.parseInt(q.get("dataoffset")) : 0;
		int count = q.containsKey("readcount") ? Integer.parseInt(q.get("readcount")) : bars.size();
		int end = Math.max(0, bars.size() - offset);
		List<Object> table = new ArrayList<Object>();
		for (String[] b : bars.subList(Math.max(0, end - count), end)) {
			table.add(map("F001N", b[0], "F002N", b[1], "F003N", b[2], "F004N", b[3], "F005N", b[4], "TDATE", b[5]));
		}
		return map("Table", table);
	}

	private static String[] bar(double[] b, String date) {
		return new String[] { fmt(b[0]), fmt(b[1]), fmt(b[2]), fmt(b[3]), String.valueOf(Math.round(b[4])), date };
	}

	private static String fmt(double v) {
		return String.format("%.2f", v);
	}

	/**
	 * Splits one day's bar into bars of the given minutes (09:30-11:30, 13:00-15:00): a path from
	 * the open through the day's high and low to the close, with the volume heavier at both ends.
	 */
	private static void intraday(String date, double[] day, int minutes, List<String[]> out) {
		int n = 240 / minutes;
		Random r = new Random(date.hashCode());
		double[] p = new double[n + 1];
		int hi = 1 + r.nextInt(n - 1), lo = 1 + r.nextInt(n - 1);
		if (lo == hi) {
			lo = hi == 1 ? 2 : hi - 1;
		}
		int[] at = { 0, Math.min(hi, lo), Math.max(hi, lo), n };
		double[] val = { day[0], hi < lo ? day[1] : day[2], hi < lo ? day[2] : day[1], day[3] };
		for (int s = 0; s < 3; s++) {
			for (int i = at[s]; i <= at[s + 1]; i++) {
				double t = (double) (i - at[s]) / (at[s + 1] - at[s]);
				double noise = (i == at[s] || i == at[s + 1]) ? 0 : r.nextGaussian() * (day[1] - day[2]) * 0.08;
				p[i] = Math.max(day[2], Math.min(day[1], val[s] + (val[s + 1] - val[s]) * t + noise));
			}
		}
		double[] w = new double[n];
		double sum = 0;
		for (int i = 0; i < n; i++) {
			double x = (i + 0.5) / n - 0.5;
			w[i] = (1 + 6 * x * x) * (0.7 + 0.6 * r.nextDouble());
			sum += w[i];
		}
		for (int i = 0; i < n; i++) {
			int m = 9 * 60 + 30 + (i + 1) * minutes + (i * minutes >= 120 ? 90 : 0);
			double[] b = { p[i], Math.max(p[i], p[i + 1]), Math.min(p[i], p[i + 1]), p[i + 1], day[4] * w[i] / sum };
			out.add(bar(b, date + String.format("%02d%02d", m / 60, m % 60)));
		}
	}

	// ------------------------------------------------------------------ helpers

	private static String today() {
		return LocalDate.now().toString();
	}

	private static String date(long ms) {
		return "/Date(" + ms + ")/";
	}

	/** Base64.DEFAULT text (line breaks, trailing newline) to a string; "" for none. */
	private static String b64(String s) {
		if (s == null) {
			return "";
		}
		try {
			return new String(Base64.getMimeDecoder().decode(s.trim()), StandardCharsets.UTF_8);
		} catch (IllegalArgumentException e) {
			return "";
		}
	}

	private JsonObject stock(String code) {
		for (JsonObject s : objects(stocks.getAsJsonArray("stocks"))) {
			if (str(s, "SECCODE").equals(code)) {
				return s;
			}
		}
		return null;
	}

	private TreeSet<String> ploysDays() {
		TreeSet<String> days = new TreeSet<String>((a, b) -> b.compareTo(a));
		for (JsonObject p : objects(qlj.getAsJsonArray("ploys"))) {
			days.add(str(p, "CreateDate"));
		}
		if (days.isEmpty()) {
			days.add("");
		}
		return days;
	}

	private static String str(JsonObject o, String key) {
		JsonElement e = o.get(key);
		return e == null || e.isJsonNull() ? null : e.getAsString();
	}

	private static List<JsonObject> objects(JsonArray a) {
		List<JsonObject> list = new ArrayList<JsonObject>();
		for (JsonElement e : a) {
			list.add(e.getAsJsonObject());
		}
		return list;
	}

	/** The same objects with only the given keys. */
	private static JsonArray pick(JsonArray a, String... keys) {
		JsonArray out = new JsonArray();
		for (JsonObject o : objects(a)) {
			JsonObject p = new JsonObject();
			for (String k : keys) {
				p.add(k, o.get(k));
			}
			out.add(p);
		}
		return out;
	}

	/** The objects whose `key` is value. */
	private static JsonArray where(JsonArray a, String key, String value) {
		JsonArray out = new JsonArray();
		for (JsonObject o : objects(a)) {
			if (o.get(key).getAsString().equals(value)) {
				out.add(o);
			}
		}
		return out;
	}

	/** The list under `key` of the entry whose idKey is id, or an empty list. */
	private static JsonElement byId(JsonArray a, String idKey, String id, String key) {
		for (JsonObject o : objects(a)) {
			if (o.get(idKey).getAsString().equals(id)) {
				return o.get(key);
			}
		}
		return new JsonArray();
	}

	/** Page pageIndex (from 1) of pageSize rows. */
	private static JsonArray page(JsonArray a, Map<String, String> q) {
		int size = q.containsKey("pagesize") ? Integer.parseInt(q.get("pagesize")) : a.size();
		int index = q.containsKey("pageindex") ? Integer.parseInt(q.get("pageindex")) : 1;
		JsonArray out = new JsonArray();
		for (int i = (index - 1) * size; i < Math.min(a.size(), index * size); i++) {
			out.add(a.get(i));
		}
		return out;
	}

	private static Map<String, Object> items(Object list) {
		return map("items", list);
	}

	private static Map<String, Object> map(Object... kv) {
		Map<String, Object> m = new LinkedHashMap<String, Object>();
		for (int i = 0; i < kv.length; i += 2) {
			m.put((String) kv[i], kv[i + 1]);
		}
		return m;
	}

	/** Query or form parameters, names lower-cased. */
	private static Map<String, String> params(String s) {
		Map<String, String> m = new HashMap<String, String>();
		if (s == null) {
			return m;
		}
		for (String pair : s.split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0) {
				m.put(pair.substring(0, eq).toLowerCase(), decode(pair.substring(eq + 1)));
			}
		}
		return m;
	}

	private static String decode(String s) {
		try {
			return URLDecoder.decode(s, "UTF-8");
		} catch (Exception e) {
			return s;
		}
	}

	private static byte[] readAll(InputStream in) throws Exception {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buf = new byte[4096];
		int n;
		while ((n = in.read(buf)) != -1) {
			out.write(buf, 0, n);
		}
		return out.toByteArray();
	}

	private static void send(HttpExchange ex, int status, String type, byte[] body) throws Exception {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(status, body.length);
		ex.getResponseBody().write(body);
		ex.close();
	}

	/** A round avatar, its colour taken from the path. */
	private static byte[] image(String path) throws Exception {
		BufferedImage img = new BufferedImage(96, 96, BufferedImage.TYPE_INT_ARGB);
		Graphics2D g = img.createGraphics();
		g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
		g.setColor(Color.getHSBColor((path.hashCode() & 0xffff) / 65536f, 0.45f, 0.85f));
		g.fillOval(0, 0, 96, 96);
		g.setColor(Color.WHITE);
		g.fillOval(30, 16, 36, 36);
		g.fillOval(14, 58, 68, 56);
		g.dispose();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ImageIO.write(img, "png", out);
		return out.toByteArray();
	}

	/** The update package: there is no newer app here, so a small archive that says so. */
	private byte[] download() throws Exception {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ZipOutputStream zip = new ZipOutputStream(out);
		zip.putNextEntry(new ZipEntry("README.txt"));
		zip.write(("version " + versionNumber + " (stand-in server)\n").getBytes(StandardCharsets.UTF_8));
		zip.closeEntry();
		zip.close();
		return out.toByteArray();
	}
}
