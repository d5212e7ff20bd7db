/*
 * Stand-in for the estate-agent app's backend server (the broker app com.garsano.xmfczc), after
 * the contract in shared/gaps/api-agent-backend.md. Pure JDK (com.sun.net.httpserver) plus Gson;
 * it binds 127.0.0.1 only, keeps all state in memory, seeds it from the plain data file
 * stubs/server/data/agent-seed.json (override: -Dstandin.agentSeed=PATH) and computes every answer
 * from the request and that state.
 *
 * Transport: POST (or GET) with form fields in an url-encoded body and/or the query string;
 * uploads as multipart/form-data (the first file part, whatever its name). Every answer is HTTP
 * 200 with the envelope {code, msg, content}: 1 = success, 4 = session missing/expired, 0 = any
 * other failure (on /view/update/checkupdate 0 means "update available"). Paged lists of the
 * customer/news side carry a top-level "pageNumber" (= total pages); the house side (get-list,
 * mybusiness/get-list, get-arealist) puts pageNumber inside content.
 *
 * Session: login returns "random", the token. Every path but login, getSmsCode, setPsw and
 * checkupdate needs it, in the headers account/accountId/random. A missing or wrong token (or one
 * whose accountId or account does not match) answers code 4.
 *
 * Three paths stand in for the missing HouseService (no ApiConfig constant names them; the
 * listing helper's HouseService calls them):
 *  - POST /after/houseresource/off-house: take a listing off the shelf with deal details.
 *    Fields houseResourceId, type (reason 1|2|3; alias offType), address (alias dealAddress),
 *    price (alias dealPrice), propertyNo, time (alias dealTime; yyyy-MM-dd), remark. For a sale
 *    (classify 1) with reason 2 (sold) address, price, time and propertyNo are required. Sets
 *    isList=0 and stores the deal. Answer BaseModel<String>.
 *  - POST /after/houseresource/house-auth: authenticate a listing. Fields houseResourceId,
 *    propertyNo (alias property), idCardNo (alias idCard), ownerName, authType. The deed number
 *    is required, and an ID card number or the owner's name. With an ID card, when the deed number
 *    and ID card equal those stored on the listing, or else when the name equals the listing's
 *    owner (landlord), it is marked authenticated (isAuth=1, authState 1, "认证成功"); otherwise
 *    the request is kept pending review (authState 0, "已提交认证，等待审核").
 *  - POST /after/houseresource/offer-village: propose a new estate. Fields areaId, districtId
 *    (alias businessId), village (alias areaListName), address, developer, type, offerType. The
 *    area must exist, the district must lie in it, village and address are required, and an estate
 *    of that name must not exist in the district. Stores the proposal (state 0 = pending); content
 *    is its id.
 */
package standin;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public final class AgentBackend {

	/** Default seed file, relative to the process working dir (the project dir under Maven). */
	public static final String SEED_PATH = "stubs/server/data/agent-seed.json";
	public static final String SEED_PROPERTY = "standin.agentSeed";

	private static final long CODE_TTL_MS = 10 * 60 * 1000L;
	private static final int OK = 1;
	private static final int FAIL = 0;
	private static final int TIMEOUT = 4;

	private interface Route {
		Map<String, Object> handle(AgentRequest r, Map<String, Object> me);
	}

	private final HttpServer server;
	private final ExecutorService pool;
	private final Gson gson = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();
	private final SecureRandom random = new SecureRandom();
	private final Map<String, Route> routes = new HashMap<>();
	private final Set<String> publicPaths = new HashSet<>();

	// ---- state (guarded by this) ----
	private Map<String, Object> seed;
	private final List<Map<String, Object>> accounts = new ArrayList<>();
	private final Map<String, Long> tokens = new HashMap<>();
	/** account → type → {code, at} */
	private final Map<String, Map<Integer, Map<String, Object>>> smsCodes = new HashMap<>();
	private final Map<String, String> lastSms = new HashMap<>();
	private final Map<String, byte[]> files = new HashMap<>();
	private final Map<Long, Map<String, Object>> images = new HashMap<>();
	private final List<Map<String, Object>> houses = new ArrayList<>();
	private final List<Map<String, Object>> customers = new ArrayList<>();
	private final List<Map<String, Object>> poolCustomers = new ArrayList<>();
	private final Map<Long, Long> grabs = new HashMap<>();
	private final List<Map<String, Object>> records = new ArrayList<>();
	private final List<Map<String, Object>> reminders = new ArrayList<>();
	private final List<Map<String, Object>> advices = new ArrayList<>();
	private final List<Map<String, Object>> notices = new ArrayList<>();
	private final List<Map<String, Object>> messages = new ArrayList<>();
	private final List<Map<String, Object>> villageOffers = new ArrayList<>();
	private final List<Map<String, Object>> offDeals = new ArrayList<>();
	private final List<Map<String, Object>> authRequests = new ArrayList<>();
	private long nextId;

	private AgentBackend(int port) throws IOException {
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		pool = Executors.newFixedThreadPool(4, r -> {
			Thread t = new Thread(r, "agent-backend");
			t.setDaemon(true);
			return t;
		});
		server.setExecutor(pool);
		server.createContext("/", this::handle);
		registerRoutes();
		reset();
	}

	/** Starts the stand-in on 127.0.0.1:port (0 = any free port) and prints the seeded login. */
	public static AgentBackend start(int port) {
		try {
			AgentBackend b = new AgentBackend(port);
			b.server.start();
			System.out.println("[agent-backend] http://127.0.0.1:" + b.port() + "  login " + b.seededAccount()
					+ " / " + b.seededPassword());
			return b;
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	public int port() {
		return server.getAddress().getPort();
	}

	/** The server root, which is both BASE_URL and IMAGE_URL for the app. */
	public String baseUrl() {
		return "http://127.0.0.1:" + port();
	}

	public static void main(String[] args) {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : 18080;
		AgentBackend b = start(port);
		System.out.println("[agent-backend] listening on port " + b.port());
	}

	// =====================================================================================
	// accessors for tests
	// =====================================================================================

	/** Restores the seeded state: reloads the seed file, drops tokens, codes, uploads and changes. */
	public synchronized void reset() {
		seed = loadSeed();
		accounts.clear();
		tokens.clear();
		smsCodes.clear();
		lastSms.clear();
		files.clear();
		images.clear();
		houses.clear();
		customers.clear();
		poolCustomers.clear();
		grabs.clear();
		records.clear();
		reminders.clear();
		advices.clear();
		notices.clear();
		messages.clear();
		villageOffers.clear();
		offDeals.clear();
		authRequests.clear();
		nextId = 10000;

		Map<String, Object> acc = new LinkedHashMap<>(map(seed.get("account")));
		for (String k : new String[] {"idCardImgType", "certificateImg1Type", "certificateImg2Type", "certificateImg3Type"}) {
			acc.put(k, imageState("", 4));
		}
		acc.put("idCardNo", "");
		accounts.add(acc);
		for (Object o : list(seed.get("seedImages"))) {
			Map<String, Object> m = map(o);
			files.put(S(m, "path"), png(I(m, "width"), I(m, "height"), Integer.parseInt(S(m, "rgb"), 16)));
		}
		Map<String, Object> version = map(seed.get("version"));
		files.put(S(version, "url"), apk(S(version, "versionName"), L(version, "versionCode")));
		for (Object o : list(seed.get("houses"))) {
			Map<String, Object> src = map(o);
			Map<String, Object> h = newHouse(L(acc, "accountId"), L(src, "houseResourceId"));
			for (Map.Entry<String, Object> e : src.entrySet()) {
				h.put(e.getKey(), e.getValue());
			}
			normalizeHouse(h);
			h.put("updateTime", h.get("createTime"));
			houses.add(h);
		}
		for (Object o : list(seed.get("customers"))) {
			Map<String, Object> c = newCustomer(L(acc, "accountId"));
			c.putAll(map(o));
			customers.add(c);
		}
		for (Object o : list(seed.get("pool"))) {
			poolCustomers.add(new LinkedHashMap<>(map(o)));
		}
		for (Object o : list(seed.get("advices"))) {
			Map<String, Object> a = new LinkedHashMap<>(map(o));
			a.put("brokerId", L(acc, "accountId"));
			advices.add(a);
		}
		for (Object o : list(seed.get("notices"))) {
			Map<String, Object> n = new LinkedHashMap<>(map(o));
			n.put("isReaded", 0);
			notices.add(n);
		}
		for (Object o : list(seed.get("messages"))) {
			Map<String, Object> m = new LinkedHashMap<>(map(o));
			m.put("brokerId", L(acc, "accountId"));
			m.put("isJjrRead", 1);
			List<Object> conv = new ArrayList<>();
			for (Object c : list(m.get("conversation"))) {
				conv.add(new LinkedHashMap<>(map(c)));
			}
			m.put("conversation", conv);
			messages.add(m);
		}
	}

	public synchronized String seededAccount() {
		return S(accounts.get(0), "account");
	}

	public synchronized String seededPassword() {
		return S(accounts.get(0), "password");
	}

	/** The current password of an account (after a reset or change), or null. */
	public synchronized String password(String account) {
		Map<String, Object> a = accountByName(account);
		return a == null ? null : S(a, "password");
	}

	/** The last SMS code sent to this phone (any type), or null. */
	public synchronized String lastSmsCode(String phone) {
		return lastSms.get(phone);
	}

	/** The session token currently valid for this account, or null. */
	public synchronized String token(String account) {
		Map<String, Object> a = accountByName(account);
		if (a == null) {
			return null;
		}
		for (Map.Entry<String, Long> e : tokens.entrySet()) {
			if (e.getValue() == L(a, "accountId")) {
				return e.getKey();
			}
		}
		return null;
	}

	/** The broker's profile as the app receives it (AccountEntity keys). */
	public synchronized Map<String, Object> profile(String account) {
		Map<String, Object> a = accountByName(account);
		return a == null ? null : copy(accountEntity(a, null));
	}

	/** Test hook: sets the broker's leave state ("0" = still with the company, else has left). */
	public synchronized void setLeaveState(String account, String leaveState) {
		accountByName(account).put("leaveState", leaveState);
	}

	/** All stored listings as the detail endpoint answers them, in creation order. */
	public synchronized List<Map<String, Object>> houses() {
		List<Map<String, Object>> out = new ArrayList<>();
		for (Map<String, Object> h : houses) {
			out.add(copy(houseOut(h)));
		}
		return out;
	}

	public synchronized Map<String, Object> house(long houseResourceId) {
		Map<String, Object> h = findBy(houses, "houseResourceId", houseResourceId);
		return h == null ? null : copy(houseOut(h));
	}

	/** The brokers' customers (one map per requirement), as get-detail answers them, plus clientId/reqId. */
	public synchronized List<Map<String, Object>> customers() {
		List<Map<String, Object>> out = new ArrayList<>();
		for (Map<String, Object> c : customers) {
			out.add(copy(customerOut(c)));
		}
		return out;
	}

	/** The untapped pool (customers no broker owns yet). */
	public synchronized List<Map<String, Object>> poolCustomers() {
		return copyList(poolCustomers);
	}

	public synchronized List<Map<String, Object>> records() {
		return copyList(records);
	}

	public synchronized List<Map<String, Object>> reminders() {
		return copyList(reminders);
	}

	public synchronized List<Map<String, Object>> advices() {
		return copyList(advices);
	}

	public synchronized List<Map<String, Object>> notices() {
		return copyList(notices);
	}

	public synchronized List<Map<String, Object>> messages() {
		return copyList(messages);
	}

	/** Estate proposals stored by /after/houseresource/offer-village. */
	public synchronized List<Map<String, Object>> villageOffers() {
		return copyList(villageOffers);
	}

	/** Deals stored by /after/houseresource/off-house. */
	public synchronized List<Map<String, Object>> offDeals() {
		return copyList(offDeals);
	}

	/** Requests stored by /after/houseresource/house-auth. */
	public synchronized List<Map<String, Object>> authRequests() {
		return copyList(authRequests);
	}

	/** Bytes stored at an upload path (as returned in content.address), or null. */
	public synchronized byte[] upload(String path) {
		byte[] b = files.get(staticKey(path));
		return b == null ? null : b.clone();
	}

	// =====================================================================================
	// HTTP plumbing
	// =====================================================================================

	private void handle(HttpExchange ex) {
		try {
			AgentRequest r = new AgentRequest(ex);
			String path = r.path.replaceAll("/{2,}", "/");
			if (path.length() > 1 && path.endsWith("/")) {
				path = path.substring(0, path.length() - 1);
			}
			Route route = routes.get(path);
			if (route != null) {
				Map<String, Object> answer;
				synchronized (this) {
					answer = dispatch(path, route, r);
				}
				send(ex, 200, "application/json; charset=UTF-8", gson.toJson(answer).getBytes(StandardCharsets.UTF_8));
			} else if ("GET".equals(r.method) || "HEAD".equals(r.method)) {
				serveStatic(ex, r, path);
			} else {
				send(ex, 404, "text/plain; charset=UTF-8", ("no such path: " + path).getBytes(StandardCharsets.UTF_8));
			}
		} catch (Throwable t) {
			t.printStackTrace();
			try {
				send(ex, 500, "text/plain; charset=UTF-8", String.valueOf(t).getBytes(StandardCharsets.UTF_8));
			} catch (IOException ignored) {
				// the client is gone
			}
		} finally {
			ex.close();
		}
	}

	private Map<String, Object> dispatch(String path, Route route, AgentRequest r) {
		Map<String, Object> me = null;
		if (!publicPaths.contains(path)) {
			me = session(r);
			if (me == null) {
				return env(TIMEOUT, "登录超时，请重新登录", null);
			}
		}
		try {
			return route.handle(r, me);
		} catch (AgentRequest.BadField e) {
			return env(FAIL, e.getMessage(), null);
		}
	}

	private Map<String, Object> session(AgentRequest r) {
		String token = r.header("random");
		if (token == null || token.isEmpty()) {
			return null;
		}
		Long id = tokens.get(token);
		if (id == null) {
			return null;
		}
		String accountId = r.header("accountId");
		if (accountId != null && !accountId.isEmpty() && !accountId.equals(String.valueOf(id))) {
			return null;
		}
		Map<String, Object> me = findBy(accounts, "accountId", id);
		String account = r.header("account");
		if (me == null || (account != null && !account.isEmpty() && !account.equals(S(me, "account")))) {
			return null;
		}
		return me;
	}

	private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		boolean head = "HEAD".equals(ex.getRequestMethod());
		ex.sendResponseHeaders(status, head ? -1 : body.length);
		if (!head) {
			try (OutputStream out = ex.getResponseBody()) {
				out.write(body);
			}
		}
	}

	private static String staticKey(String path) {
		String p = path == null ? "" : path;
		if (p.startsWith("http://") || p.startsWith("https://")) {
			int slash = p.indexOf('/', p.indexOf("//") + 2);
			p = slash < 0 ? "" : p.substring(slash);
		}
		int q = p.indexOf('?');
		if (q >= 0) {
			p = p.substring(0, q);
		}
		p = p.replaceAll("@_\\d+w_\\d+h$", "").replaceAll("/{2,}", "/");
		while (p.startsWith("/")) {
			p = p.substring(1);
		}
		return p;
	}

	private void serveStatic(HttpExchange ex, AgentRequest r, String path) throws IOException {
		String key = staticKey(path);
		String html = null;
		synchronized (this) {
			byte[] b = files.get(key);
			if (b != null) {
				send(ex, 200, contentType(key), b);
				return;
			}
			long id = r.l("id");
			if (key.equals("h5/notice")) {
				Map<String, Object> n = findBy(notices, "announcementId", id);
				html = n == null ? null : page(S(n, "announcementTitle"), "<p>" + esc(S(n, "body")) + "</p>");
			} else if (key.equals("h5/advert")) {
				Map<String, Object> ad = map(seed.get("advert"));
				html = page("广告", "<img src=\"/" + esc(S(ad, "bigImageUrl")) + "\" style=\"width:100%\"/>");
			} else if (key.equals("h5/house")) {
				Map<String, Object> h = findBy(houses, "houseResourceId", id);
				if (h != null) {
					Map<String, Object> o = houseOut(h);
					String price = I(o, "classify") == 0 ? D(o, "rental") + "元/月" : D(o, "salePrice") + "万";
					html = page(S(o, "title"), "<p>" + esc(S(o, "areaListName")) + " " + esc(price) + "</p><p>"
							+ esc(S(o, "houseResourceDesc")) + "</p>");
				}
			}
		}
		if (html != null) {
			send(ex, 200, "text/html; charset=UTF-8", html.getBytes(StandardCharsets.UTF_8));
		} else {
			send(ex, 404, "text/plain; charset=UTF-8", ("not found: " + key).getBytes(StandardCharsets.UTF_8));
		}
	}

	private static String page(String title, String body) {
		return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + esc(title) + "</title></head><body><h3>"
				+ esc(title) + "</h3>" + body + "</body></html>";
	}

	private static String esc(String s) {
		return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
	}

	private static String contentType(String key) {
		String k = key.toLowerCase();
		if (k.endsWith(".png")) {
			return "image/png";
		}
		if (k.endsWith(".jpg") || k.endsWith(".jpeg")) {
			return "image/jpeg";
		}
		if (k.endsWith(".gif")) {
			return "image/gif";
		}
		if (k.endsWith(".apk")) {
			return "application/vnd.android.package-archive";
		}
		return "application/octet-stream";
	}

	// =====================================================================================
	// routes
	// =====================================================================================

	private void pub(String path, Route r) {
		routes.put(path, r);
		publicPaths.add(path);
	}

	private void on(String path, Route r) {
		routes.put(path, r);
	}

	private void registerRoutes() {
		// ---- account ----
		pub("/jjr/view/account/login", this::login);
		pub("/jjr/view/account/getSmsCode", this::getSmsCode);
		pub("/jjr/view/account/setPsw", this::setPsw);
		on("/jjr/after/person/modifyPw", this::modifyPw);
		// ---- home / info ----
		on("/jjr/after/common/get-indexinfo", (r, me) -> env(OK, "", accountEntity(me, null)));
		on("/jjr/after/person/personCen", this::personCen);
		on("/jjr/after/person/modifyPerson", this::modifyPerson);
		on("/jjr/after/person/join-telents", (r, me) -> {
			me.put("isTalent", 1);
			return env(OK, "已加入人才库", null);
		});
		on("/jjr/after/person/saveBrokerAuthentic", this::saveBrokerAuthentic);
		on("/jjr/after/person/saveCertificate", this::saveCertificate);
		on("/jjr/after/person/saveHeadUrl", (r, me) -> {
			if (r.s("headUrl").isEmpty()) {
				return env(FAIL, "请上传头像", null);
			}
			me.put("avatarUrl", r.s("headUrl"));
			return env(OK, "头像修改成功", null);
		});
		on("/after/mybusiness/get-list", this::myBusiness);
		on("/jjr/after/common/get-ratechange", (r, me) -> env(OK, "", copyList(maps(seed.get("rates")))));
		pub("/view/update/checkupdate", this::checkUpdate);
		// ---- uploads ----
		on("/attachment/accountlogo-upload", (r, me) -> upload(r, me, "head"));
		on("/attachment/houseresourceimage-upload", (r, me) -> upload(r, me, "house"));
		// ---- houses ----
		on("/after/houseresource/get-list", this::houseList);
		on("/after/houseresource/get-house-detail", this::houseDetail);
		on("/after/houseresource/add-houseresource", this::addHouse);
		on("/after/houseresource/set-istop", this::setTop);
		on("/after/houseresource/set-isrecommend", this::setRecommend);
		on("/after/houseresource/set-islist", this::setList);
		on("/after/houseresource/off-house", this::offHouse);
		on("/after/houseresource/house-auth", this::houseAuth);
		on("/after/houseresource/offer-village", this::offerVillage);
		// ---- customers ----
		on("/jjr/after/client/client-list", this::clientList);
		on("/jjr/after/client/get-detail", this::clientDetail);
		on("/jjr/after/client/save-custoinfo", (r, me) -> saveCustomer(r, me, false));
		on("/jjr/after/client/update-custoinfo", (r, me) -> saveCustomer(r, me, true));
		on("/jjr/after/client/set-iseffective", this::setEffective);
		on("/jjr/after/customer/customer-list", this::poolList);
		on("/robcustomers/rob-customers", this::rob);
		on("/jjr/after/client/rob-customer-issuccess", this::robResult);
		on("/jjr/after/client/pro-list", this::recordList);
		on("/jjr/after/client/save-pro", this::saveRecord);
		on("/jjr/after/noticemanager/remind-list", this::remindList);
		on("/jjr/after/noticemanager/save-remind", this::saveRemind);
		on("/jjr/after/noticemanager/get-detail", this::remindDetail);
		on("/jjr/after/noticemanager/finish-remind", this::finishRemind);
		// ---- news ----
		on("/jjr/after/advices/advices-list", this::adviceList);
		on("/jjr/after/advices/get-advicesid", this::adviceDetail);
		on("/jjr/after/advices/invite-agree", this::inviteAgree);
		on("/jjr/after/advices/notice-list", this::noticeList);
		on("/jjr/after/advices/notice-info", this::noticeInfo);
		on("/jjr/after/advices/message-list", this::messageList);
		on("/jjr/after/advices/messageReply-info", this::messageInfo);
		on("/jjr/after/advices/messageReply-add", this::messageReply);
		// ---- dictionaries ----
		on("/jjr/after/common/get-area", this::dictArea);
		on("/jjr/after/common/get-business", this::dictBusiness);
		on("/jjr/after/common/get-arealist", this::dictVillages);
		on("/jjr/after/common/getarealist-brokerid", this::dictBrokerVillages);
		on("/jjr/after/common/getbroker-speckill", this::dictSkills);
		on("/jjr/after/common/get-orientation", (r, me) -> env(OK, "", copyList(dict("orientations"))));
		on("/jjr/after/common/get-shoptype", (r, me) -> env(OK, "", copyList(dict("shopTypes"))));
		on("/jjr/after/common/get-paytype", (r, me) -> env(OK, "", select(dict("payTypes"), "classify", r.l("classify"), "id", "name")));
		on("/jjr/after/common/get-officebuildinglevel", (r, me) -> env(OK, "", copyList(dict("officeLevels"))));
		on("/jjr/after/common/get-officebuildingtype", (r, me) -> env(OK, "", copyList(dict("officeTypes"))));
		on("/jjr/after/common/get-assortfacility", this::dictFacilities);
		on("/jjr/after/common/get-special", (r, me) -> env(OK, "", withFlag(dict("specials"), "isSelect", 0)));
		on("/jjr/after/common/get-decoratedegree", (r, me) -> env(OK, "", copyList(dict("decorates"))));
		on("/jjr/after/common/get-property", (r, me) -> env(OK, "", copyList(dict("properties"))));
		on("/jjr/after/common/get-buildingstructure", (r, me) -> env(OK, "", copyList(dict("structures"))));
		on("/jjr/after/common/get-housetype", (r, me) -> env(OK, "", copyList(dict("houseTypes"))));
		on("/jjr/after/common/get-resdemandtype", (r, me) -> env(OK, "", copyList(dict("intentionTypes"))));
		on("/jjr/after/common/get-allpaytype", (r, me) -> env(OK, "", select(dict("payTypes"), null, 0, "id", "name")));
		on("/jjr/after/common/get-agentapply-loanapply", (r, me) -> env(OK, "",
				select(dict("organizations"), "type", r.l("type"), "userId", "realName", "tel")));
		on("/jjr/after/common/get-newhouse", this::dictNewHouses);
	}

	// =====================================================================================
	// account
	// =====================================================================================

	private Map<String, Object> login(AgentRequest r, Map<String, Object> none) {
		Map<String, Object> a = accountByName(r.s("account"));
		if (a == null || !S(a, "password").equals(r.s("password"))) {
			return env(FAIL, "账号或密码错误", null);
		}
		dropTokens(L(a, "accountId"));
		String token = hex(5);
		tokens.put(token, L(a, "accountId"));
		return env(OK, "登录成功", accountEntity(a, token));
	}

	private Map<String, Object> getSmsCode(AgentRequest r, Map<String, Object> none) {
		String account = r.s("account");
		if (!account.matches("1\\d{10}")) {
			return env(FAIL, "请输入正确的手机号", null);
		}
		if (accountByName(account) == null) {
			return env(FAIL, "该手机号未注册", null);
		}
		int type = r.i("type");
		String code = String.format("%06d", random.nextInt(1000000));
		Map<String, Object> entry = new LinkedHashMap<>();
		entry.put("code", code);
		entry.put("at", System.currentTimeMillis());
		smsCodes.computeIfAbsent(account, k -> new HashMap<>()).put(type, entry);
		lastSms.put(account, code);
		// No text message is sent from here. The six-digit code goes only to standard output and
		// to lastSms, where lastSmsCode hands it to a test. smsCodes also keeps it so that
		// takeCode can check it within CODE_TTL_MS.
		System.out.println("[agent-backend] SMS to " + account + ": 验证码 " + code + " (type " + type + ")");
		return env(OK, "验证码已发送", null);
	}

	/** Checks and consumes a code sent to the account (either type); null when it is good. */
	private String takeCode(String account, String code, int preferredType) {
		Map<Integer, Map<String, Object>> byType = smsCodes.get(account);
		if (code.isEmpty()) {
			return "请输入验证码";
		}
		if (byType != null) {
			for (int t : new int[] {preferredType, 1 - preferredType}) {
				Map<String, Object> e = byType.get(t);
				if (e != null && S(e, "code").equals(code)) {
					if (System.currentTimeMillis() - L(e, "at") > CODE_TTL_MS) {
						byType.remove(t);
						return "验证码已过期";
					}
					byType.remove(t);
					return null;
				}
			}
		}
		return "验证码错误";
	}

	private static String checkPassword(String pw) {
		return pw.matches("[A-Za-z0-9]{6,20}") ? null : "密码须为6-20位字母或数字";
	}

	private Map<String, Object> setPsw(AgentRequest r, Map<String, Object> none) {
		Map<String, Object> a = accountByName(r.s("account"));
		if (a == null) {
			return env(FAIL, "该手机号未注册", null);
		}
		String bad = checkPassword(r.s("password"));
		if (bad == null) {
			bad = takeCode(S(a, "account"), r.s("code"), 0);
		}
		if (bad != null) {
			return env(FAIL, bad, null);
		}
		a.put("password", r.s("password"));
		dropTokens(L(a, "accountId"));
		return env(OK, "密码重置成功", null);
	}

	private Map<String, Object> modifyPw(AgentRequest r, Map<String, Object> me) {
		String account = r.s("account");
		if (!account.isEmpty() && !account.equals(S(me, "account"))) {
			return env(FAIL, "账号不符", null);
		}
		String bad = checkPassword(r.s("password"));
		if (bad == null) {
			bad = takeCode(S(me, "account"), r.s("code"), 1);
		}
		if (bad != null) {
			return env(FAIL, bad, null);
		}
		me.put("password", r.s("password"));
		dropTokens(L(me, "accountId"));
		return env(OK, "密码修改成功，请重新登录", null);
	}

	private void dropTokens(long accountId) {
		tokens.values().removeIf(v -> v == accountId);
	}

	// =====================================================================================
	// home / info
	// =====================================================================================

	private Map<String, Object> accountEntity(Map<String, Object> a, String token) {
		Map<String, Object> ad = map(seed.get("advert"));
		Map<String, Object> o = new LinkedHashMap<>();
		o.put("accountId", L(a, "accountId"));
		o.put("account", S(a, "account"));
		o.put("random", token != null ? token : tokenOf(L(a, "accountId")));
		o.put("leaveState", S(a, "leaveState").isEmpty() ? "0" : S(a, "leaveState"));
		o.put("name", S(a, "name"));
		o.put("companyName", S(a, "companyName"));
		o.put("mobilePhone", S(a, "mobilePhone"));
		o.put("level", I(a, "level"));
		o.put("integral", S(a, "integral"));
		o.put("power", I(a, "power"));
		o.put("isTalent", I(a, "isTalent"));
		o.put("avatarUrl", S(a, "avatarUrl"));
		o.put("smallImageUrl", S(ad, "smallImageUrl"));
		o.put("bigImageUrl", S(ad, "bigImageUrl"));
		o.put("adImgUrl", S(ad, "smallImageUrl"));
		o.put("adUrl", S(ad, "adUrl"));
		o.put("workTime", L(a, "workTime"));
		o.put("qqNumber", S(a, "qqNumber"));
		o.put("resume", S(a, "resume"));
		o.put("certificateName", S(a, "certificateName"));
		o.put("certificateNumber", S(a, "certificateNumber"));
		String idCard = S(a, "idCardNo");
		o.put("id_card_no", idCard.matches("\\d{1,18}") ? Long.parseLong(idCard) : 0L);
		o.put("idCardImgType", a.get("idCardImgType"));
		o.put("certificateImg1Type", a.get("certificateImg1Type"));
		o.put("certificateImg2Type", a.get("certificateImg2Type"));
		o.put("certificateImg3Type", a.get("certificateImg3Type"));
		List<Object> villages = new ArrayList<>();
		List<String> names = new ArrayList<>();
		for (Object id : list(a.get("harkBackHouseIds"))) {
			Map<String, Object> v = findBy(dict("villages"), "arealistId", num(id));
			if (v != null) {
				Map<String, Object> hv = new LinkedHashMap<>();
				hv.put("isSelect", 1);
				hv.put("areaListName", S(v, "areaListName"));
				hv.put("arealistId", L(v, "arealistId"));
				villages.add(hv);
				names.add(S(v, "areaListName"));
			}
		}
		o.put("housesList", villages);
		o.put("businessArea", String.join(",", names));
		List<Object> skills = new ArrayList<>();
		for (Object id : list(a.get("skillIds"))) {
			Map<String, Object> s = findBy(dict("skills"), "speciaskillId", num(id));
			if (s != null) {
				Map<String, Object> sk = new LinkedHashMap<>(s);
				sk.put("isSelect", 1);
				skills.add(sk);
			}
		}
		o.put("speciaskillList", skills);
		return o;
	}

	private String tokenOf(long accountId) {
		for (Map.Entry<String, Long> e : tokens.entrySet()) {
			if (e.getValue() == accountId) {
				return e.getKey();
			}
		}
		return "";
	}

	private Map<String, Object> personCen(AgentRequest r, Map<String, Object> me) {
		markAdviceRead(r.l("advicesId"), me);
		return env(OK, "", accountEntity(me, null));
	}

	private Map<String, Object> modifyPerson(AgentRequest r, Map<String, Object> me) {
		List<Object> villageIds = new ArrayList<>();
		for (String p : r.s("harkBackHouseIds").split(",")) {
			if (!p.trim().isEmpty()) {
				long id = parseLong(p.trim());
				if (findBy(dict("villages"), "arealistId", id) == null) {
					return env(FAIL, "小区不存在: " + p.trim(), null);
				}
				if (!villageIds.contains(id)) {
					villageIds.add(id);
				}
			}
		}
		List<Object> skillIds = new ArrayList<>();
		for (String p : r.s("skillIds").split(",")) {
			if (!p.trim().isEmpty()) {
				long id = parseLong(p.trim());
				if (findBy(dict("skills"), "speciaskillId", id) == null) {
					return env(FAIL, "专长不存在: " + p.trim(), null);
				}
				if (!skillIds.contains(id)) {
					skillIds.add(id);
				}
			}
		}
		if (villageIds.size() > 3 || skillIds.size() > 3) {
			return env(FAIL, "最多选择3项", null);
		}
		long work = parseDateTime(r.s("practiceTime"), "");
		if (work > 0) {
			me.put("workTime", work);
		}
		me.put("qqNumber", r.s("qq"));
		me.put("certificateName", r.s("identifyName"));
		me.put("certificateNumber", r.s("identifyNo"));
		me.put("resume", r.s("personalDetail"));
		me.put("harkBackHouseIds", villageIds);
		me.put("skillIds", skillIds);
		return env(OK, "资料修改成功", null);
	}

	private Map<String, Object> saveBrokerAuthentic(AgentRequest r, Map<String, Object> me) {
		String no = r.s("idCarNo").trim();
		if (r.s("picUrl").isEmpty()) {
			return env(FAIL, "请上传身份证照片", null);
		}
		if (!no.matches("\\d{15}|\\d{17}[\\dXx]")) {
			return env(FAIL, "身份证号码格式错误", null);
		}
		me.put("idCardNo", no.toUpperCase());
		me.put("idCardImgType", imageState(r.s("picUrl"), 0));
		return env(OK, "提交成功，等待审核", null);
	}

	private Map<String, Object> saveCertificate(AgentRequest r, Map<String, Object> me) {
		int type = r.i("type");
		if (type < 0 || type > 2) {
			return env(FAIL, "证书类型错误", null);
		}
		if (r.s("picUrl").isEmpty()) {
			return env(FAIL, "请上传证书照片", null);
		}
		me.put("certificateImg" + (type + 1) + "Type", imageState(r.s("picUrl"), 0));
		return env(OK, "提交成功，等待审核", null);
	}

	/** The peers who serve at least one of my estates (their harkBackHouse names), by cooperation state. */
	private Map<String, Object> myBusiness(AgentRequest r, Map<String, Object> me) {
		int type = r.i("type");
		Set<String> mine = new HashSet<>();
		for (Object id : list(me.get("harkBackHouseIds"))) {
			mine.add(name("villages", "arealistId", num(id), "areaListName"));
		}
		List<Map<String, Object>> rows = new ArrayList<>();
		for (Map<String, Object> p : dict("peers")) {
			int status = I(p, "status");
			boolean shares = !Collections.disjoint(mine, Arrays.asList(S(p, "harkBackHouse").split(",")));
			if (shares && (type == 0 || (type == 1 && status == 0) || (type == 2 && status != 0))) {
				rows.add(new LinkedHashMap<>(p));
			}
		}
		Map<String, Object> c = new LinkedHashMap<>();
		c.put("pageNumber", pages(rows.size(), rows(r)));
		c.put("myBusinessList", slice(rows, page(r), rows(r)));
		return env(OK, "", c);
	}

	private Map<String, Object> checkUpdate(AgentRequest r, Map<String, Object> none) {
		Map<String, Object> v = map(seed.get("version"));
		long current;
		try {
			current = r.l("version", "versionCode");
		} catch (AgentRequest.BadField e) {
			current = 0;
		}
		Map<String, Object> c = new LinkedHashMap<>();
		if (L(v, "versionCode") > current) {
			c.put("url", S(v, "url"));
			c.put("isMustToUpdate", I(v, "isMustToUpdate"));
			c.put("versionName", S(v, "versionName"));
			return env(0, "发现新版本 " + S(v, "versionName"), c);
		}
		c.put("url", "");
		c.put("isMustToUpdate", 0);
		return env(OK, "已是最新版本", c);
	}

	private Map<String, Object> upload(AgentRequest r, Map<String, Object> me, String kind) {
		if (r.files.isEmpty() || r.files.get(0).bytes.length == 0) {
			return env(FAIL, "没有收到文件", null);
		}
		AgentRequest.FilePart f = r.files.get(0);
		String ext = "jpg";
		if (f.fileName != null && f.fileName.lastIndexOf('.') > 0) {
			ext = f.fileName.substring(f.fileName.lastIndexOf('.') + 1).toLowerCase().replaceAll("[^a-z0-9]", "");
		}
		long id = ++nextId;
		String address = "upload/" + kind + "/" + id + "." + (ext.isEmpty() ? "jpg" : ext);
		files.put(address, f.bytes.clone());
		if (kind.equals("house")) {
			Map<String, Object> img = new LinkedHashMap<>();
			img.put("imageId", id);
			img.put("url", address);
			img.put("fileName", f.fileName == null ? "" : f.fileName);
			img.put("brokerId", L(me, "accountId"));
			images.put(id, img);
		}
		Map<String, Object> c = new LinkedHashMap<>();
		c.put("id", String.valueOf(id));
		c.put("address", address);
		return env(OK, "上传成功", c);
	}

	// =====================================================================================
	// houses
	// =====================================================================================

	private static final String[] HOUSE_INTS = {"type", "classify", "roomNum", "hallNum", "toiletNum", "balconyNum",
			"floorNum", "floorSum", "rentType", "isList"};
	private static final String[] HOUSE_LONGS = {"areaId", "businessListId", "areaListId", "orientationId",
			"decorateDegreeId", "payTypeId", "shopTypeId", "officeBuildingLevelId", "officeBuildingTypeId", "propertyId",
			"buildingStructureId"};
	private static final String[] HOUSE_DOUBLES = {"rental", "salePrice", "berryGG", "transferPrice", "estatePrice",
			"plantAcreage", "acreage", "dormAcreage", "workAcreage", "spaceAcreage", "electricPower", "downPayment"};
	private static final String[] HOUSE_STRINGS = {"title", "buildTime", "houseResourceDesc", "landlord",
			"landlordPhone", "location", "specialIds", "assortFacilityIds", "propertyNo", "idCardNo"};

	private Map<String, Object> newHouse(long brokerId, long id) {
		Map<String, Object> h = new LinkedHashMap<>();
		h.put("houseResourceId", id);
		h.put("brokerId", brokerId);
		for (String k : HOUSE_INTS) {
			h.put(k, 0);
		}
		for (String k : HOUSE_LONGS) {
			h.put(k, 0L);
		}
		for (String k : HOUSE_DOUBLES) {
			h.put(k, 0.0);
		}
		for (String k : HOUSE_STRINGS) {
			h.put(k, "");
		}
		h.put("isList", 1);
		h.put("isTop", 0);
		h.put("canRecommend", 0);
		h.put("isAuth", 0);
		h.put("isOriginal", 0);
		h.put("remark", "");
		h.put("uniqueNo", "");
		h.put("imageIds", new ArrayList<Object>());
		h.put("coverImageId", 0L);
		long now = System.currentTimeMillis();
		h.put("createTime", now);
		h.put("updateTime", now);
		return h;
	}

	/** Types the stored values and back-fills area/business from the estate. */
	private void normalizeHouse(Map<String, Object> h) {
		for (String k : HOUSE_INTS) {
			h.put(k, I(h, k));
		}
		for (String k : HOUSE_LONGS) {
			h.put(k, L(h, k));
		}
		for (String k : HOUSE_DOUBLES) {
			h.put(k, D(h, k));
		}
		for (String k : HOUSE_STRINGS) {
			h.put(k, S(h, k));
		}
		Map<String, Object> v = findBy(dict("villages"), "arealistId", L(h, "areaListId"));
		if (v != null) {
			Map<String, Object> b = findBy(dict("businesses"), "businessListId", L(v, "businessId"));
			if (L(h, "businessListId") == 0) {
				h.put("businessListId", L(v, "businessId"));
			}
			if (L(h, "areaId") == 0 && b != null) {
				h.put("areaId", L(b, "areaId"));
			}
		}
		if (S(h, "uniqueNo").isEmpty()) {
			h.put("uniqueNo", "FY" + String.format("%06d", L(h, "houseResourceId")));
		}
	}

	private String absolute(String rel) {
		return rel.isEmpty() ? "" : baseUrl() + "/" + rel;
	}

	private Map<String, Object> houseOut(Map<String, Object> h) {
		Map<String, Object> o = new LinkedHashMap<>();
		o.put("houseResourceId", L(h, "houseResourceId"));
		for (String k : HOUSE_INTS) {
			o.put(k, I(h, k));
		}
		for (String k : HOUSE_LONGS) {
			o.put(k, L(h, k));
		}
		for (String k : HOUSE_DOUBLES) {
			o.put(k, D(h, k));
		}
		for (String k : HOUSE_STRINGS) {
			o.put(k, S(h, k));
		}
		for (String k : new String[] {"isTop", "canRecommend", "isAuth", "isOriginal"}) {
			o.put(k, I(h, k));
		}
		o.put("remark", S(h, "remark"));
		o.put("uniqueNo", S(h, "uniqueNo"));
		o.put("areaName", name("areas", "areaId", L(h, "areaId"), "name"));
		o.put("businessName", name("businesses", "businessListId", L(h, "businessListId"), "businessName"));
		o.put("areaListName", name("villages", "arealistId", L(h, "areaListId"), "areaListName"));
		o.put("orientationName", name("orientations", "oId", L(h, "orientationId"), "oName"));
		o.put("degreeName", name("decorates", "decorateId", L(h, "decorateDegreeId"), "decorateName"));
		o.put("payTypeName", name("payTypes", "id", L(h, "payTypeId"), "name"));
		o.put("shopTypeName", name("shopTypes", "shopTypeId", L(h, "shopTypeId"), "shopTypeName"));
		o.put("offBuildLevelName", name("officeLevels", "levelId", L(h, "officeBuildingLevelId"), "levelName"));
		o.put("offBuildTypeName", name("officeTypes", "typeId", L(h, "officeBuildingTypeId"), "typeName"));
		o.put("propertyName", name("properties", "propertyId", L(h, "propertyId"), "propertyName"));
		o.put("structureName", name("structures", "buildingStruId", L(h, "buildingStructureId"), "structureName"));
		List<Object> imgs = new ArrayList<>();
		long cover = L(h, "coverImageId");
		String coverUrl = "";
		for (Object idObj : list(h.get("imageIds"))) {
			Map<String, Object> img = images.get(num(idObj));
			if (img == null) {
				continue;
			}
			Map<String, Object> io = new LinkedHashMap<>();
			io.put("imageId", L(img, "imageId"));
			io.put("url", S(img, "url"));
			io.put("fileName", S(img, "fileName"));
			boolean first = cover != 0 ? L(img, "imageId") == cover : imgs.isEmpty();
			io.put("isFirst", first ? 1 : 0);
			if (first) {
				coverUrl = S(img, "url");
			}
			imgs.add(io);
		}
		o.put("images", imgs);
		o.put("url", absolute(coverUrl));
		List<Object> specials = new ArrayList<>();
		for (long id : csv(S(h, "specialIds"))) {
			Map<String, Object> s = findBy(dict("specials"), "specialId", id);
			if (s != null) {
				Map<String, Object> so = new LinkedHashMap<>();
				so.put("specialId", id);
				so.put("specialName", S(s, "specialtyName"));
				specials.add(so);
			}
		}
		o.put("specials", specials);
		List<Object> assort = new ArrayList<>();
		for (long id : csv(S(h, "assortFacilityIds"))) {
			Map<String, Object> f = findBy(dict("facilities"), "assortFacilityId", id);
			if (f != null) {
				Map<String, Object> fo = new LinkedHashMap<>();
				fo.put("assortFacilityId", id);
				fo.put("facilityName", S(f, "facilityName"));
				assort.add(fo);
			}
		}
		o.put("assortList", assort);
		o.put("wxUrl", baseUrl() + "/h5/house?id=" + L(h, "houseResourceId"));
		return o;
	}

	private Map<String, Object> myHouse(Map<String, Object> me, long id) {
		Map<String, Object> h = findBy(houses, "houseResourceId", id);
		return h != null && L(h, "brokerId") == L(me, "accountId") ? h : null;
	}

	private Map<String, Object> houseList(AgentRequest r, Map<String, Object> me) {
		int classify = r.i("classify");
		int type = r.i("type");
		int isList = r.has("isList") ? r.i("isList") : 2;
		int roomNum = r.i("roomNum");
		int order = r.i("order");
		String name = r.s("areaListName").trim();
		List<Map<String, Object>> rows = new ArrayList<>();
		for (Map<String, Object> h : houses) {
			if (L(h, "brokerId") != L(me, "accountId")) {
				continue;
			}
			if (r.has("classify") && I(h, "classify") != classify) {
				continue;
			}
			if (r.has("type") && type != 0 && I(h, "type") != type) {
				continue;
			}
			if (isList != 2 && I(h, "isList") != isList) {
				continue;
			}
			if (type == 1 && roomNum > 0 && (roomNum >= 5 ? I(h, "roomNum") < 5 : I(h, "roomNum") != roomNum)) {
				continue;
			}
			Map<String, Object> o = houseOut(h);
			if (!name.isEmpty() && !S(o, "areaListName").contains(name)) {
				continue;
			}
			o.put("createTime", L(h, "createTime"));
			o.put("updateTime", L(h, "updateTime"));
			rows.add(o);
		}
		Comparator<Map<String, Object>> cmp;
		if (order == 3 || order == 4) {
			Comparator<Map<String, Object>> price = Comparator.comparingDouble(
					o -> I(o, "classify") == 0 ? D(o, "rental") : D(o, "salePrice"));
			cmp = order == 3 ? price.reversed() : price;
		} else if (order == 1) {
			cmp = Comparator.comparingLong((Map<String, Object> o) -> L(o, "createTime")).reversed();
		} else {
			cmp = Comparator.comparingLong((Map<String, Object> o) -> L(o, "updateTime")).reversed();
		}
		Comparator<Map<String, Object>> top = Comparator.comparingInt((Map<String, Object> o) -> I(o, "isTop")).reversed();
		rows.sort(top.thenComparing(cmp)
				.thenComparing(Comparator.comparingLong((Map<String, Object> o) -> L(o, "houseResourceId")).reversed()));
		for (Map<String, Object> o : rows) {
			o.remove("createTime");
			o.remove("updateTime");
		}
		Map<String, Object> c = new LinkedHashMap<>();
		c.put("pageNumber", pages(rows.size(), rows(r)));
		c.put("houseList", slice(rows, page(r), rows(r)));
		return env(OK, "", c);
	}

	private Map<String, Object> houseDetail(AgentRequest r, Map<String, Object> me) {
		Map<String, Object> h = null;
		if (r.has("houseResourceId")) {
			h = myHouse(me, r.l("houseResourceId"));
		} else if (!r.s("uniqueNo").isEmpty()) {
			for (Map<String, Object> x : houses) {
				if (L(x, "brokerId") == L(me, "accountId") && S(x, "uniqueNo").equals(r.s("uniqueNo"))) {
					h = x;
				}
			}
		}
		return h == null ? env(FAIL, "房源不存在", null) : env(OK, "", houseOut(h));
	}

	private Map<String, Object> addHouse(AgentRequest r, Map<String, Object> me) {
		long id = r.l("houseResourceId");
		Map<String, Object> h;
		boolean create = id == 0;
		if (create) {
			h = newHouse(L(me, "accountId"), 0);
		} else {
			h = myHouse(me, id);
			if (h == null) {
				return env(FAIL, "房源不存在", null);
			}
			h = new LinkedHashMap<>(h);
		}
		for (String k : HOUSE_INTS) {
			if (r.has(k)) {
				h.put(k, r.i(k));
			}
		}
		for (String k : HOUSE_LONGS) {
			if (r.has(k)) {
				h.put(k, r.l(k));
			}
		}
		for (String k : HOUSE_DOUBLES) {
			if (r.has(k)) {
				h.put(k, r.d(k));
			}
		}
		for (String k : HOUSE_STRINGS) {
			if (r.has(k)) {
				h.put(k, r.s(k).trim());
			}
		}
		if (I(h, "type") < 1 || I(h, "type") > 4) {
			return env(FAIL, "房源类型错误", null);
		}
		if (I(h, "classify") != 0 && I(h, "classify") != 1) {
			return env(FAIL, "出租/出售类型错误", null);
		}
		if (I(h, "isList") != 0 && I(h, "isList") != 1) {
			return env(FAIL, "上下架状态错误", null);
		}
		if (S(h, "title").isEmpty()) {
			return env(FAIL, "请填写房源标题", null);
		}
		if (L(h, "areaListId") != 0 && findBy(dict("villages"), "arealistId", L(h, "areaListId")) == null) {
			return env(FAIL, "小区不存在", null);
		}
		if (r.has("imageIds")) {
			List<Object> ids = new ArrayList<>();
			for (long imgId : csv(r.s("imageIds"))) {
				Map<String, Object> img = images.get(imgId);
				if (img == null || L(img, "brokerId") != L(me, "accountId")) {
					return env(FAIL, "图片不存在: " + imgId, null);
				}
				if (!ids.contains(imgId)) {
					ids.add(imgId);
				}
			}
			if (ids.size() > 9) {
				return env(FAIL, "最多上传9张图片", null);
			}
			h.put("imageIds", ids);
		}
		long cover = r.s("coverImageId").trim().isEmpty() ? 0 : r.l("coverImageId");
		h.put("coverImageId", list(h.get("imageIds")).contains(cover) ? cover : 0L);
		String uniqueNo = r.s("uniqueNo").trim();
		if (!uniqueNo.isEmpty()) {
			for (Map<String, Object> x : houses) {
				if (S(x, "uniqueNo").equals(uniqueNo) && L(x, "houseResourceId") != L(h, "houseResourceId")) {
					return env(FAIL, "房源编号已存在", null);
				}
			}
			h.put("uniqueNo", uniqueNo);
		}
		h.put("updateTime", System.currentTimeMillis());
		if (create) {
			h.put("houseResourceId", ++nextId);
			normalizeHouse(h);
			houses.add(h);
		} else {
			normalizeHouse(h);
			houses.set(houses.indexOf(myHouse(me, id)), h);
		}
		for (Map<String, Object> c : customers) {
			if (L(c, "brokerId") == L(me, "accountId") && S(c, "demandNumber").equals(S(h, "uniqueNo"))) {
				c.put("houseId", L(h, "houseResourceId"));
			}
		}
		return env(OK, create ? "房源发布成功" : "房源修改成功", String.valueOf(L(h, "houseResourceId")));
	}

	private Map<String, Object> setTop(AgentRequest r, Map<String, Object> me) {
		Map<String, Object> h = myHouse(me, r.l("houseResourceId"));
		if (h == null) {
			return env(FAIL, "房源不存在", null);
		}
		if (I(h, "isList") == 0) {
			return env(2, "房源已下架，不能置顶", null);
		}
		boolean topped = I(h, "isTop") == 0;
		h.put("isTop", topped ? 1 : 0);
		h.put("updateTime", System.currentTimeMillis());
		return env(OK, topped ? "置顶成功" : "取消置顶成功", new ArrayList<>());
	}

	private Map<String, Object> setRecommend(AgentRequest r, Map<String, Object> me) {
		Map<String, Object> h = myHouse(me, r.l("houseResourceId"));
		if (h == null) {
			return env(FAIL, "房源不存在", null);
		}
		if (I(h, "canRecommend") != 0) {
			return env(FAIL, "已推荐", null);
		}
		if (I(h, "isList") == 0) {
			return env(FAIL, "房源已下架，不能推荐", null);
		}
		h.put("canRecommend", 1);
		return env(OK, "推荐成功", new ArrayList<>());
	}

	private Map<String, Object> setList(AgentRequest r, Map<String, Object> me) {
		Map<String, Object> h = myHouse(me, r.l("houseResourceId"));
		if (h == null) {
			return env(FAIL, "房源不存在", null);
		}
		int isList = r.i("isList");
		if (isList != 0 && isList != 1) {
			return env(FAIL, "上下架状态错误", null);
		}
		h.put("isList", isList);
		if (isList == 0) {
			h.put("isTop", 0);
		}
		if (r.has("remark")) {
			h.put("remark", r.s("remark"));
		}
		h.put("updateTime", System.currentTimeMillis());
		return env(OK, isList == 1 ? "上架成功" : "下架成功", new ArrayList<>());
	}

	private Map<String, Object> offHouse(AgentRequest r, Map<String, Object> me) {
		Map<String, Object> h = myHouse(me, r.l("houseResourceId"));
		if (h == null) {
			return env(FAIL, "房源不存在", null);
		}
		if (I(h, "isList") == 0) {
			return env(FAIL, "房源已下架", null);
		}
		int reason = r.i("type", "offType");
		if (reason < 1 || reason > 3) {
			return env(FAIL, "请选择下架原因", null);
		}
		String address = r.s("address", "dealAddress").trim();
		String price = r.s("price", "dealPrice").trim();
		String propertyNo = r.s("propertyNo").trim();
		String time = r.s("time", "dealTime").trim();
		long dealTime = time.isEmpty() ? 0 : parseDateTime(time, "");
		if (I(h, "classify") == 1 && reason == 2) {
			if (address.isEmpty() || price.isEmpty() || propertyNo.isEmpty() || time.isEmpty()) {
				return env(FAIL, "请填写成交地址、成交价格、成交时间和产证号", null);
			}
			if (dealTime <= 0) {
				return env(FAIL, "成交时间格式错误", null);
			}
			try {
				Double.parseDouble(price);
			} catch (NumberFormatException e) {
				return env(FAIL, "成交价格格式错误", null);
			}
		}
		Map<String, Object> deal = new LinkedHashMap<>();
		deal.put("dealId", ++nextId);
		deal.put("houseResourceId", L(h, "houseResourceId"));
		deal.put("reason", reason);
		deal.put("address", address);
		deal.put("price", price);
		deal.put("propertyNo", propertyNo);
		deal.put("dealTime", dealTime);
		deal.put("remark", r.s("remark"));
		deal.put("time", System.currentTimeMillis());
		offDeals.add(deal);
		h.put("isList", 0);
		h.put("isTop", 0);
		if (!r.s("remark").isEmpty()) {
			h.put("remark", r.s("remark"));
		}
		h.put("updateTime", System.currentTimeMillis());
		return env(OK, "下架成功", null);
	}

	private Map<String, Object> houseAuth(AgentRequest r, Map<String, Object> me) {
		Map<String, Object> h = myHouse(me, r.l("houseResourceId"));
		if (h == null) {
			return env(FAIL, "房源不存在", null);
		}
		String propertyNo = r.s("propertyNo", "property").trim();
		String idCard = r.s("idCardNo", "idCard").trim().toUpperCase();
		String owner = r.s("ownerName").trim();
		if (propertyNo.isEmpty()) {
			return env(FAIL, "请填写产证号", null);
		}
		if (idCard.isEmpty() && owner.isEmpty()) {
			return env(FAIL, "请填写业主身份证号或产权人姓名", null);
		}
		if (I(h, "isAuth") != 0) {
			return env(FAIL, "房源已认证", null);
		}
		boolean match = idCard.isEmpty() ? owner.equals(S(h, "landlord"))
				: propertyNo.equals(S(h, "propertyNo")) && idCard.equalsIgnoreCase(S(h, "idCardNo"));
		Map<String, Object> a = new LinkedHashMap<>();
		a.put("authId", ++nextId);
		a.put("houseResourceId", L(h, "houseResourceId"));
		a.put("propertyNo", propertyNo);
		a.put("idCardNo", idCard);
		a.put("ownerName", owner);
		a.put("authType", r.i("authType"));
		a.put("authState", match ? 1 : 0);
		a.put("time", System.currentTimeMillis());
		authRequests.add(a);
		h.put("authState", match ? 1 : 0);
		if (match) {
			h.put("isAuth", 1);
			return env(OK, "认证成功", null);
		}
		return env(OK, "已提交认证，等待审核", null);
	}

	private Map<String, Object> offerVillage(AgentRequest r, Map<String, Object> me) {
		long areaId = r.l("areaId");
		long districtId = r.l("districtId", "businessId");
		String village = r.s("village", "areaListName").trim();
		String address = r.s("address").trim();
		if (findBy(dict("areas"), "areaId", areaId) == null) {
			return env(FAIL, "请选择区域", null);
		}
		Map<String, Object> b = findBy(dict("businesses"), "businessListId", districtId);
		if (b == null || L(b, "areaId") != areaId) {
			return env(FAIL, "请选择商圈", null);
		}
		if (village.isEmpty()) {
			return env(FAIL, "请填写小区名称", null);
		}
		if (address.isEmpty()) {
			return env(FAIL, "请填写小区地址", null);
		}
		for (Map<String, Object> v : dict("villages")) {
			if (L(v, "businessId") == districtId && S(v, "areaListName").equals(village)) {
				return env(FAIL, "该小区已存在", null);
			}
		}
		Map<String, Object> o = new LinkedHashMap<>();
		o.put("offerId", ++nextId);
		o.put("brokerId", L(me, "accountId"));
		o.put("areaId", areaId);
		o.put("businessId", districtId);
		o.put("village", village);
		o.put("address", address);
		o.put("developer", r.s("developer").trim());
		o.put("type", r.s("type").trim());
		o.put("offerType", r.i("offerType"));
		o.put("state", 0);
		o.put("time", System.currentTimeMillis());
		villageOffers.add(o);
		return env(OK, "提交成功，等待审核", String.valueOf(L(o, "offerId")));
	}

	// =====================================================================================
	// customers
	// =====================================================================================

	private Map<String, Object> newCustomer(long brokerId) {
		Map<String, Object> c = new LinkedHashMap<>();
		c.put("brokerId", brokerId);
		for (String k : new String[] {"name", "mobilePhone", "fixedTelephone", "qqNumber", "address", "idNumber", "work",
				"hobby", "area", "price", "loanAmount", "loanMonth", "demandNumber", "avatarUrl"}) {
			c.put(k, "");
		}
		for (String k : new String[] {"intentionType", "fwtyId", "areaId", "businessId", "roomNum", "hallNum", "toiletNum",
				"newhouseId", "userId", "payTypeId", "state", "houseId", "orignal"}) {
			c.put(k, 0);
		}
		c.put("birthday", 0L);
		c.put("time", System.currentTimeMillis());
		return c;
	}

	private Map<String, Object> myCustomer(Map<String, Object> me, long clientId) {
		Map<String, Object> c = findBy(customers, "clientId", clientId);
		return c != null && L(c, "brokerId") == L(me, "accountId") ? c : null;
	}

	private Map<String, Object> customerOut(Map<String, Object> c) {
		Map<String, Object> o = new LinkedHashMap<>();
		o.put("clientId", I(c, "clientId"));
		o.put("reqId", I(c, "reqId"));
		for (String k : new String[] {"name", "mobilePhone", "demandNumber", "fixedTelephone", "qqNumber", "address", "work",
				"hobby", "area", "price", "loanAmount", "loanMonth"}) {
			o.put(k, S(c, k));
		}
		o.put("idNumber", S(c, "idNumber"));
		o.put("IDNumber", S(c, "idNumber"));
		for (String k : new String[] {"intentionType", "fwtyId", "areaId", "businessId", "roomNum", "hallNum", "toiletNum",
				"newhouseId", "userId", "payTypeId", "state", "houseId", "orignal"}) {
			o.put(k, I(c, k));
		}
		o.put("birthday", L(c, "birthday"));
		o.put("time", L(c, "time"));
		o.put("intentionTypeName", name("intentionTypes", "itenId", L(c, "intentionType"), "reqTypeName"));
		Map<String, Object> ht = findBy(dict("houseTypes"), "typeId", L(c, "fwtyId"));
		o.put("houseType", ht == null ? null : S(ht, "typeName"));
		o.put("region", name("areas", "areaId", L(c, "areaId"), "name"));
		o.put("businessArea", name("businesses", "businessListId", L(c, "businessId"), "businessName"));
		Map<String, Object> nh = findBy(dict("newHouses"), "newhouseId", L(c, "newhouseId"));
		o.put("projectName", nh == null ? "" : S(nh, "newhouseName"));
		o.put("developers", nh == null ? "" : S(nh, "developers"));
		Map<String, Object> org = findBy(dict("organizations"), "userId", L(c, "userId"));
		o.put("organizationName", org == null ? "" : S(org, "realName"));
		o.put("organizationTel", org == null ? "" : S(org, "tel"));
		o.put("paymentMethod", name("payTypes", "id", L(c, "payTypeId"), "name"));
		return o;
	}

	private Map<String, Object> clientList(AgentRequest r, Map<String, Object> me) {
		int intention = r.i("intentionType");
		int type = r.has("type") ? r.i("type") : 2;
		String name = r.s("name").trim();
		String phone = r.s("mobilePhone", "phone").trim();
		List<Map<String, Object>> rows = new ArrayList<>();
		for (Map<String, Object> c : customers) {
			if (L(c, "brokerId") != L(me, "accountId")) {
				continue;
			}
			if (intention != 0 && I(c, "intentionType") != intention) {
				continue;
			}
			if (type != 2 && I(c, "state") != type) {
				continue;
			}
			if (!name.isEmpty() && !S(c, "name").contains(name)) {
				continue;
			}
			if (!phone.isEmpty() && !S(c, "mobilePhone").contains(phone)) {
				continue;
			}
			int it = I(c, "intentionType");
			Map<String, Object> o = new LinkedHashMap<>();
			o.put("clientId", I(c, "clientId"));
			o.put("houReqId", it != 6 && it != 7 ? I(c, "reqId") : 0);
			o.put("finReqId", it == 6 ? I(c, "reqId") : 0);
			o.put("agentReqId", it == 7 ? I(c, "reqId") : 0);
			o.put("intentionType", it);
			int fwty = I(c, "fwtyId");
			o.put("houseType", fwty >= 1 && fwty <= 4 ? fwty : 0);
			o.put("avatarUrl", S(c, "avatarUrl"));
			o.put("name", S(c, "name"));
			o.put("time", L(c, "time"));
			o.put("state", I(c, "state"));
			o.put("phone", S(c, "mobilePhone"));
			rows.add(o);
		}
		rows.sort(Comparator.comparingLong((Map<String, Object> o) -> L(o, "time")).reversed()
				.thenComparing(Comparator.comparingLong((Map<String, Object> o) -> L(o, "clientId")).reversed()));
		return paged(rows, r);
	}

	private Map<String, Object> clientDetail(AgentRequest r, Map<String, Object> me) {
		Map<String, Object> c = myCustomer(me, r.l("clientId", "id"));
		if (c == null) {
			return env(FAIL, "客户不存在", null);
		}
		markAdviceRead(r.l("advicesId"), me);
		return env(OK, "", customerOut(c));
	}

	private Map<String, Object> saveCustomer(AgentRequest r, Map<String, Object> me, boolean update) {
		Map<String, Object> c;
		if (update) {
			Map<String, Object> old = myCustomer(me, r.l("clientId", "id"));
			if (old == null) {
				return env(FAIL, "客户不存在", null);
			}
			c = new LinkedHashMap<>(old);
		} else {
			c = newCustomer(L(me, "accountId"));
			int it = r.i("intentionType");
			if (it < 1 || it > 7) {
				return env(FAIL, "请选择客户意向", null);
			}
			c.put("intentionType", it);
		}
		for (String k : new String[] {"name", "mobilePhone", "fixedTelephone", "qqNumber", "address", "idNumber", "work",
				"hobby", "area", "price", "loanAmount", "loanMonth"}) {
			String[] keys = k.equals("idNumber") ? new String[] {"idNumber", "IDNumber"}
					: k.equals("qqNumber") ? new String[] {"qqNumber", "qq"}
					: k.equals("mobilePhone") ? new String[] {"mobilePhone", "phone"}
					: k.equals("loanMonth") ? new String[] {"loanMonth", "loanYear"} : new String[] {k};
			if (r.has(keys)) {
				c.put(k, r.s(keys).trim());
			}
		}
		for (String k : new String[] {"roomNum", "hallNum", "toiletNum"}) {
			if (r.has(k)) {
				c.put(k, r.s(k).trim().isEmpty() ? 0 : r.i(k));
			}
		}
		String[][] refs = {{"fwtyId", "houseTypes", "typeId", "房屋类型"}, {"areaId", "areas", "areaId", "区域"},
				{"businessId", "businesses", "businessListId", "商圈"}, {"newhouseId", "newHouses", "newhouseId", "楼盘"},
				{"userId", "organizations", "userId", "机构"}, {"payTypeId", "payTypes", "id", "付款方式"}};
		for (String[] ref : refs) {
			if (r.has(ref[0])) {
				long id = r.l(ref[0]);
				if (id > 0 && findBy(dict(ref[1]), ref[2], id) == null) {
					return env(FAIL, ref[3] + "不存在", null);
				}
				c.put(ref[0], (int) Math.max(id, 0));
			}
		}
		if (r.has("birthday")) {
			c.put("birthday", r.s("birthday").trim().isEmpty() ? 0L : Math.max(parseDateTime(r.s("birthday"), ""), 0L));
		}
		if (S(c, "name").isEmpty()) {
			return env(FAIL, "请填写客户姓名", null);
		}
		if (!S(c, "mobilePhone").matches("1\\d{10}")) {
			return env(FAIL, "请输入正确的手机号", null);
		}
		String fixed = S(c, "fixedTelephone");
		if (!fixed.isEmpty() && !fixed.matches("0[\\d-]{6,}")) {
			return env(FAIL, "请输入正确的固定电话", null);
		}
		int it = I(c, "intentionType");
		if (it == 5 && I(c, "newhouseId") == 0) {
			return env(FAIL, "请选择楼盘", null);
		}
		if ((it == 6 || it == 7) && I(c, "userId") == 0) {
			return env(FAIL, "请选择机构", null);
		}
		if (update) {
			customers.set(customers.indexOf(myCustomer(me, L(c, "clientId"))), c);
			return env(OK, "客户修改成功", customerOut(c));
		}
		c.put("clientId", ++nextId);
		c.put("reqId", ++nextId);
		c.put("demandNumber", "XQ" + String.format("%06d", L(c, "reqId")));
		c.put("time", System.currentTimeMillis());
		customers.add(c);
		return env(OK, "客户添加成功", customerOut(c));
	}

	private Map<String, Object> setEffective(AgentRequest r, Map<String, Object> me) {
		Map<String, Object> c = myCustomer(me, r.l("clientId", "id"));
		if (c == null) {
			return env(FAIL, "客户不存在", null);
		}
		int state = r.i("state", "isEffective");
		if (state != 0 && state != 1) {
			return env(FAIL, "状态错误", null);
		}
		c.put("state", state);
		return env(OK, state == 0 ? "已设为有效" : "已设为无效", null);
	}

	private Map<String, Object> poolList(AgentRequest r, Map<String, Object> me) {
		int type = r.i("type");
		long advicesId = r.l("advicesId");
		List<Object> only = null;
		if (advicesId > 0) {
			Map<String, Object> a = findBy(advices, "advicesId", advicesId);
			if (a == null || L(a, "brokerId") != L(me, "accountId")) {
				return env(FAIL, "消息不存在", null);
			}
			a.put("isRead", 1);
			only = new ArrayList<>();
			for (Object id : list(a.get("clientIds"))) {
				only.add(num(id));
			}
		}
		List<Map<String, Object>> rows = new ArrayList<>();
		for (Map<String, Object> p : poolCustomers) {
			if (type != 0 && I(p, "clientType") != type) {
				continue;
			}
			if (only != null && !only.contains(L(p, "clientId"))) {
				continue;
			}
			Map<String, Object> o = new LinkedHashMap<>();
			o.put("clientId", I(p, "clientId"));
			o.put("clientType", I(p, "clientType"));
			o.put("houseType", S(p, "houseType"));
			o.put("area", S(p, "area"));
			o.put("price", S(p, "price"));
			o.put("time", L(p, "time"));
			o.put("orderDemand", S(p, "orderDemand"));
			rows.add(o);
		}
		rows.sort(Comparator.comparingLong((Map<String, Object> o) -> L(o, "time")).reversed());
		return paged(rows, r);
	}

	private Map<String, Object> rob(AgentRequest r, Map<String, Object> me) {
		long clientId = r.l("clientId");
		Map<String, Object> p = findBy(poolCustomers, "clientId", clientId);
		Long holder = grabs.get(clientId);
		if (p == null || (holder != null && holder != L(me, "accountId"))) {
			return env(FAIL, "手慢了，客源已被抢", null);
		}
		if (r.has("orderDemand") && !r.s("orderDemand").equals(S(p, "orderDemand"))) {
			return env(FAIL, "客源编号不符", null);
		}
		grabs.put(clientId, L(me, "accountId"));
		return env(OK, "抢客申请已提交", null);
	}

	private Map<String, Object> robResult(AgentRequest r, Map<String, Object> me) {
		long clientId = r.l("clientId");
		Long holder = grabs.get(clientId);
		Map<String, Object> p = findBy(poolCustomers, "clientId", clientId);
		if (holder == null || holder != L(me, "accountId")) {
			return env(FAIL, p == null ? "手慢了，客源已被抢" : "未找到抢客申请", null);
		}
		if (p == null) {
			return env(FAIL, "客源已失效", null);
		}
		poolCustomers.remove(p);
		grabs.remove(clientId);
		Map<String, Object> c = newCustomer(L(me, "accountId"));
		c.put("clientId", clientId);
		c.put("reqId", ++nextId);
		c.put("intentionType", I(p, "clientType"));
		Map<String, Object> ht = null;
		for (Map<String, Object> t : dict("houseTypes")) {
			if (S(t, "typeName").equals(S(p, "houseType"))) {
				ht = t;
			}
		}
		c.put("fwtyId", ht == null ? 0 : I(ht, "typeId"));
		c.put("area", S(p, "area"));
		c.put("price", S(p, "price"));
		c.put("name", S(p, "name"));
		c.put("mobilePhone", S(p, "mobilePhone"));
		c.put("demandNumber", S(p, "orderDemand"));
		customers.add(c);
		return env(OK, "抢客成功", null);
	}

	private Map<String, Object> ownReq(Map<String, Object> me, long reqId) {
		for (Map<String, Object> c : customers) {
			if (L(c, "reqId") == reqId && L(c, "brokerId") == L(me, "accountId")) {
				return c;
			}
		}
		return null;
	}

	private static int displayCode(int intentionType) {
		switch (intentionType) {
			case 1:
			case 2:
				return 2;
			case 3:
			case 4:
				return 3;
			default:
				return 4;
		}
	}

	private Map<String, Object> recordList(AgentRequest r, Map<String, Object> me) {
		long reqId = r.l("reqId");
		if (ownReq(me, reqId) == null) {
			return env(FAIL, "客户需求不存在", null);
		}
		markAdviceRead(r.l("advicesId"), me);
		List<Map<String, Object>> rows = new ArrayList<>();
		for (Map<String, Object> rec : records) {
			if (L(rec, "reqId") == reqId) {
				Map<String, Object> o = new LinkedHashMap<>();
				o.put("id", I(rec, "id"));
				o.put("proContent", S(rec, "proContent"));
				o.put("proDate", L(rec, "proDate"));
				o.put("createUser", S(rec, "createUser"));
				o.put("intentionType", I(rec, "intentionType"));
				rows.add(o);
			}
		}
		rows.sort(Comparator.comparingLong((Map<String, Object> o) -> L(o, "proDate")).reversed()
				.thenComparing(Comparator.comparingLong((Map<String, Object> o) -> L(o, "id")).reversed()));
		return paged(rows, r);
	}

	private Map<String, Object> saveRecord(AgentRequest r, Map<String, Object> me) {
		Map<String, Object> req = ownReq(me, r.l("reqId"));
		if (req == null) {
			return env(FAIL, "客户需求不存在", null);
		}
		String content = r.s("proContent", "content").trim();
		int it = I(req, "intentionType");
		int max = it >= 5 ? 200 : 50;
		if (content.isEmpty()) {
			return env(FAIL, "请填写记录内容", null);
		}
		if (content.length() > max) {
			return env(FAIL, "记录内容不能超过" + max + "字", null);
		}
		long when = parseDateTime(r.s("date"), r.s("time"));
		if (when <= 0) {
			return env(FAIL, "请选择日期和时间", null);
		}
		long id = r.l("id");
		Map<String, Object> rec;
		if (id > 0) {
			rec = findBy(records, "id", id);
			if (rec == null || L(rec, "reqId") != L(req, "reqId") || !S(rec, "createUser").isEmpty()) {
				return env(FAIL, "记录不存在或不可修改", null);
			}
		} else {
			rec = new LinkedHashMap<>();
			rec.put("id", ++nextId);
			rec.put("reqId", L(req, "reqId"));
			rec.put("createUser", "");
			records.add(rec);
		}
		rec.put("proContent", content);
		rec.put("proDate", when);
		rec.put("intentionType", displayCode(it));
		return env(OK, id > 0 ? "记录修改成功" : "记录添加成功", null);
	}

	private Map<String, Object> remindOut(Map<String, Object> n) {
		Map<String, Object> o = new LinkedHashMap<>();
		o.put("noticeId", I(n, "noticeId"));
		o.put("noticeType", I(n, "noticeType"));
		o.put("noticeContent", S(n, "noticeContent"));
		o.put("time", L(n, "time"));
		o.put("noticeTime", L(n, "time"));
		o.put("type", I(n, "type"));
		o.put("sourceId", L(n, "sourceId"));
		return o;
	}

	private Map<String, Object> myReminder(Map<String, Object> me, long id) {
		Map<String, Object> n = findBy(reminders, "noticeId", id);
		return n != null && L(n, "brokerId") == L(me, "accountId") ? n : null;
	}

	private Map<String, Object> remindList(AgentRequest r, Map<String, Object> me) {
		int noticeType = r.has("noticeType") ? r.i("noticeType") : 2;
		int type = r.i("type");
		long sourceId = r.l("sourceId");
		List<Map<String, Object>> rows = new ArrayList<>();
		for (Map<String, Object> n : reminders) {
			if (L(n, "brokerId") != L(me, "accountId")) {
				continue;
			}
			if (noticeType != 2 && I(n, "noticeType") != noticeType) {
				continue;
			}
			if (type > 0 && I(n, "type") != type) {
				continue;
			}
			if (sourceId > 0 && L(n, "sourceId") != sourceId) {
				continue;
			}
			rows.add(remindOut(n));
		}
		rows.sort(Comparator.comparingLong((Map<String, Object> o) -> L(o, "time"))
				.thenComparingLong(o -> L(o, "noticeId")));
		return paged(rows, r);
	}

	private Map<String, Object> saveRemind(AgentRequest r, Map<String, Object> me) {
		String content = r.s("noticeContent", "content").trim();
		if (content.isEmpty()) {
			return env(FAIL, "请填写提醒内容", null);
		}
		long when = parseDateTime(r.s("date"), r.s("time"));
		if (when <= 0) {
			return env(FAIL, "请选择提醒时间", null);
		}
		Map<String, Object> n;
		boolean edit = r.i("changeType") == 1;
		if (edit) {
			n = myReminder(me, r.l("noticeId", "id"));
			if (n == null) {
				return env(FAIL, "提醒不存在", null);
			}
			if (I(n, "noticeType") == 1) {
				return env(FAIL, "提醒已结束", null);
			}
		} else {
			int type = r.i("type");
			long sourceId = r.l("sourceId");
			if (type == 1 && sourceId > 0 && myCustomer(me, sourceId) == null) {
				return env(FAIL, "客户不存在", null);
			}
			if (type == 2 && sourceId > 0 && myHouse(me, sourceId) == null) {
				return env(FAIL, "房源不存在", null);
			}
			n = new LinkedHashMap<>();
			n.put("noticeId", ++nextId);
			n.put("brokerId", L(me, "accountId"));
			n.put("noticeType", 0);
			n.put("type", Math.max(type, 0));
			n.put("sourceId", Math.max(sourceId, 0));
			reminders.add(n);
		}
		n.put("noticeContent", content);
		n.put("time", when);
		return env(OK, edit ? "提醒修改成功" : "提醒添加成功", null);
	}

	private Map<String, Object> remindDetail(AgentRequest r, Map<String, Object> me) {
		Map<String, Object> n = myReminder(me, r.l("noticeId", "id"));
		if (n == null) {
			return env(FAIL, "提醒不存在", null);
		}
		markAdviceRead(r.l("advicesId"), me);
		return env(OK, "", remindOut(n));
	}

	private Map<String, Object> finishRemind(AgentRequest r, Map<String, Object> me) {
		Map<String, Object> n = myReminder(me, r.l("noticeId", "id"));
		if (n == null) {
			return env(FAIL, "提醒不存在", null);
		}
		n.put("noticeType", 1);
		return env(OK, "提醒已结束", null);
	}

	// =====================================================================================
	// news
	// =====================================================================================

	private void markAdviceRead(long advicesId, Map<String, Object> me) {
		if (advicesId > 0) {
			Map<String, Object> a = findBy(advices, "advicesId", advicesId);
			if (a != null && L(a, "brokerId") == L(me, "accountId")) {
				a.put("isRead", 1);
			}
		}
	}

	private Map<String, Object> adviceList(AgentRequest r, Map<String, Object> me) {
		List<Map<String, Object>> rows = new ArrayList<>();
		for (Map<String, Object> a : advices) {
			if (L(a, "brokerId") != L(me, "accountId")) {
				continue;
			}
			Map<String, Object> o = new LinkedHashMap<>();
			o.put("advicesId", I(a, "advicesId"));
			o.put("isRead", I(a, "isRead"));
			o.put("title", S(a, "title"));
			o.put("time", L(a, "time"));
			o.put("msgType", S(a, "msgType").isEmpty() ? "0" : S(a, "msgType"));
			o.put("messageUrl", S(a, "messageUrl"));
			o.put("msgId", I(a, "msgId"));
			List<Object> demres = new ArrayList<>();
			for (Object d : list(a.get("houseDemres"))) {
				demres.add(new LinkedHashMap<>(map(d)));
			}
			o.put("houseDemres", demres);
			rows.add(o);
		}
		rows.sort(Comparator.comparingLong((Map<String, Object> o) -> L(o, "time")).reversed());
		return paged(rows, r);
	}

	private Map<String, Object> adviceDetail(AgentRequest r, Map<String, Object> me) {
		Map<String, Object> a = findBy(advices, "advicesId", r.l("advicesId", "id"));
		if (a == null || L(a, "brokerId") != L(me, "accountId") || !(a.get("info") instanceof Map)) {
			return env(3, "消息不存在", null);
		}
		a.put("isRead", 1);
		Map<String, Object> info = map(a.get("info"));
		Map<String, Object> o = new LinkedHashMap<>();
		o.put("title", S(a, "title"));
		for (String k : new String[] {"logoImage", "tel", "address", "companyProfile", "askMessage", "inviteInfo", "realName",
				"msgId"}) {
			o.put(k, S(info, k));
		}
		o.put("brokerId", I(me, "accountId"));
		o.put("joinStatus", I(info, "joinStatus"));
		o.put("leaveMessageId", I(info, "leaveMessageId"));
		o.put("userId", I(info, "userId"));
		return env(OK, "", o);
	}

	private Map<String, Object> inviteAgree(AgentRequest r, Map<String, Object> me) {
		String msgId = r.s("msgId");
		long leaveId = r.l("leaveMessageId");
		Map<String, Object> target = null;
		for (Map<String, Object> a : advices) {
			if (L(a, "brokerId") == L(me, "accountId") && a.get("info") instanceof Map) {
				Map<String, Object> info = map(a.get("info"));
				if ((!msgId.isEmpty() && S(info, "msgId").equals(msgId)) || (leaveId > 0 && L(info, "leaveMessageId") == leaveId)) {
					target = info;
				}
			}
		}
		if (target == null) {
			return env(FAIL, "邀请不存在", null);
		}
		if (I(target, "joinStatus") != 0) {
			return env(FAIL, "该邀请已处理", null);
		}
		int yes = r.i("yesOrNo", "type");
		target.put("joinStatus", yes == 1 ? 1 : 2);
		if (yes == 1) {
			me.put("leaveState", "0");
			me.put("companyName", S(target, "realName"));
		}
		return env(OK, yes == 1 ? "已接受邀请" : "已拒绝邀请", null);
	}

	private Map<String, Object> noticeList(AgentRequest r, Map<String, Object> me) {
		List<Map<String, Object>> rows = new ArrayList<>();
		for (Map<String, Object> n : notices) {
			Map<String, Object> o = new LinkedHashMap<>();
			o.put("announcementId", I(n, "announcementId"));
			o.put("isReaded", I(n, "isReaded"));
			o.put("announcementTitle", S(n, "announcementTitle"));
			o.put("announcementTime", L(n, "announcementTime"));
			o.put("messageUrl", "h5/notice?id=" + L(n, "announcementId"));
			rows.add(o);
		}
		rows.sort(Comparator.comparingLong((Map<String, Object> o) -> L(o, "announcementTime")).reversed());
		return paged(rows, r);
	}

	private Map<String, Object> noticeInfo(AgentRequest r, Map<String, Object> me) {
		Map<String, Object> n = findBy(notices, "announcementId", r.l("announcementId", "advicesId", "id"));
		if (n == null) {
			return env(FAIL, "公告不存在", null);
		}
		n.put("isReaded", 1);
		String url = "h5/notice?id=" + L(n, "announcementId");
		return env(OK, url, url);
	}

	private Map<String, Object> myMessage(Map<String, Object> me, long id) {
		Map<String, Object> m = findBy(messages, "messageId", id);
		return m != null && L(m, "brokerId") == L(me, "accountId") ? m : null;
	}

	private Map<String, Object> messageList(AgentRequest r, Map<String, Object> me) {
		List<Map<String, Object>> rows = new ArrayList<>();
		for (Map<String, Object> m : messages) {
			if (L(m, "brokerId") != L(me, "accountId")) {
				continue;
			}
			List<Object> conv = list(m.get("conversation"));
			Map<String, Object> last = conv.isEmpty() ? new HashMap<>() : map(conv.get(conv.size() - 1));
			Map<String, Object> o = new LinkedHashMap<>();
			o.put("messageId", I(m, "messageId"));
			o.put("address", S(m, "avatarUrl"));
			o.put("nickName", S(m, "nickName"));
			o.put("isJjrRead", I(m, "isJjrRead"));
			o.put("messageedTitle", S(m, "messageedTitle"));
			o.put("messageTime", L(last, "messageTime"));
			o.put("messageContent", S(last, "messageContent"));
			o.put("publicUserId", I(m, "publicUserId"));
			rows.add(o);
		}
		rows.sort(Comparator.comparingLong((Map<String, Object> o) -> L(o, "messageTime")).reversed());
		return paged(rows, r);
	}

	private Map<String, Object> conversation(Map<String, Object> m, Map<String, Object> me) {
		List<Object> out = new ArrayList<>();
		for (Object e : list(m.get("conversation"))) {
			Map<String, Object> c = map(e);
			Map<String, Object> o = new LinkedHashMap<>();
			o.put("publicUserId", I(m, "publicUserId"));
			o.put("messageType", I(c, "messageType"));
			o.put("avatarUrl", S(m, "avatarUrl"));
			o.put("address", S(m, "avatarUrl"));
			o.put("headUrl", S(me, "avatarUrl"));
			o.put("messageTime", L(c, "messageTime"));
			o.put("messageContent", S(c, "messageContent"));
			out.add(o);
		}
		Collections.reverse(out); // newest first; the client reverses it again
		Map<String, Object> d = new LinkedHashMap<>();
		d.put("type", 0);
		d.put("messageedList", out);
		return d;
	}

	private Map<String, Object> messageInfo(AgentRequest r, Map<String, Object> me) {
		Map<String, Object> m = myMessage(me, r.l("messageId", "id"));
		if (m == null) {
			return env(FAIL, "留言不存在", null);
		}
		m.put("isJjrRead", 0);
		return env(OK, "", conversation(m, me));
	}

	private Map<String, Object> messageReply(AgentRequest r, Map<String, Object> me) {
		Map<String, Object> m = myMessage(me, r.l("messageId", "id"));
		if (m == null) {
			return env(FAIL, "留言不存在", null);
		}
		String content = r.s("messageContent", "content").trim();
		if (content.isEmpty()) {
			return env(FAIL, "请输入回复内容", null);
		}
		if (r.has("publicUserId") && r.l("publicUserId") != L(m, "publicUserId")) {
			return env(FAIL, "留言用户不符", null);
		}
		Map<String, Object> reply = new LinkedHashMap<>();
		reply.put("messageType", 1);
		reply.put("messageContent", content);
		reply.put("messageTime", System.currentTimeMillis());
		@SuppressWarnings("unchecked")
		List<Object> conv = (List<Object>) m.get("conversation");
		conv.add(reply);
		m.put("isJjrRead", 0);
		return env(OK, "回复成功", conversation(m, me));
	}

	// =====================================================================================
	// dictionaries
	// =====================================================================================

	private Map<String, Object> dictArea(AgentRequest r, Map<String, Object> me) {
		boolean extra = r.i("regionflag") == 1;
		List<Map<String, Object>> out = new ArrayList<>();
		for (Map<String, Object> a : dict("areas")) {
			if (extra || !Boolean.TRUE.equals(a.get("extra"))) {
				Map<String, Object> o = new LinkedHashMap<>();
				o.put("areaId", L(a, "areaId"));
				o.put("name", S(a, "name"));
				out.add(o);
			}
		}
		return env(OK, "", out);
	}

	private Map<String, Object> dictBusiness(AgentRequest r, Map<String, Object> me) {
		long areaId = r.l("areaId");
		List<Map<String, Object>> out = new ArrayList<>();
		for (Map<String, Object> b : dict("businesses")) {
			if (areaId <= 0 || L(b, "areaId") == areaId) {
				Map<String, Object> o = new LinkedHashMap<>();
				o.put("businessListId", L(b, "businessListId"));
				o.put("businessName", S(b, "businessName"));
				o.put("letter", S(b, "letter"));
				o.put("sign", 0);
				o.put("areaId", L(b, "areaId"));
				out.add(o);
			}
		}
		out.sort(Comparator.comparing((Map<String, Object> o) -> S(o, "letter")));
		return env(OK, "", out);
	}

	private Map<String, Object> villageOut(Map<String, Object> v) {
		Map<String, Object> b = findBy(dict("businesses"), "businessListId", L(v, "businessId"));
		long areaId = b == null ? 0 : L(b, "areaId");
		Map<String, Object> o = new LinkedHashMap<>();
		o.put("arealistId", L(v, "arealistId"));
		o.put("areaListName", S(v, "areaListName"));
		o.put("businessId", L(v, "businessId"));
		o.put("businessName", b == null ? "" : S(b, "businessName"));
		o.put("areaId", areaId);
		o.put("areaName", name("areas", "areaId", areaId, "name"));
		o.put("createYear", S(v, "createYear"));
		return o;
	}

	private Map<String, Object> dictVillages(AgentRequest r, Map<String, Object> me) {
		long businessId = r.l("businessId");
		String q = r.s("areaListName").trim();
		List<Map<String, Object>> rows = new ArrayList<>();
		for (Map<String, Object> v : dict("villages")) {
			if (businessId > 0 && L(v, "businessId") != businessId) {
				continue;
			}
			if (!q.isEmpty() && !S(v, "areaListName").contains(q)) {
				continue;
			}
			rows.add(villageOut(v));
		}
		Map<String, Object> c = new LinkedHashMap<>();
		c.put("pageNumber", pages(rows.size(), rows(r)));
		c.put("areaList", slice(rows, page(r), rows(r)));
		return env(OK, "", c);
	}

	private Map<String, Object> dictBrokerVillages(AgentRequest r, Map<String, Object> me) {
		List<Object> mine = new ArrayList<>();
		for (Object id : list(me.get("harkBackHouseIds"))) {
			mine.add(num(id));
		}
		List<Map<String, Object>> out = new ArrayList<>();
		for (Map<String, Object> v : dict("villages")) {
			Map<String, Object> o = new LinkedHashMap<>();
			o.put("isSelect", mine.contains(L(v, "arealistId")) ? 1 : 0);
			o.put("areaListName", S(v, "areaListName"));
			o.put("arealistId", L(v, "arealistId"));
			out.add(o);
		}
		return env(OK, "", out);
	}

	private Map<String, Object> dictSkills(AgentRequest r, Map<String, Object> me) {
		List<Object> mine = new ArrayList<>();
		for (Object id : list(me.get("skillIds"))) {
			mine.add(num(id));
		}
		List<Map<String, Object>> out = new ArrayList<>();
		for (Map<String, Object> s : dict("skills")) {
			Map<String, Object> o = new LinkedHashMap<>();
			o.put("isSelect", mine.contains(L(s, "speciaskillId")) ? 1 : 0);
			o.put("speciaName", S(s, "speciaName"));
			o.put("speciaskillId", L(s, "speciaskillId"));
			out.add(o);
		}
		return env(OK, "", out);
	}

	private Map<String, Object> dictFacilities(AgentRequest r, Map<String, Object> me) {
		long type = r.l("type");
		List<Map<String, Object>> out = new ArrayList<>();
		for (Map<String, Object> f : dict("facilities")) {
			boolean fits = type <= 0;
			for (Object t : list(f.get("types"))) {
				fits |= num(t) == type;
			}
			if (fits) {
				Map<String, Object> o = new LinkedHashMap<>();
				o.put("assortFacilityId", L(f, "assortFacilityId"));
				o.put("facilityName", S(f, "facilityName"));
				o.put("isSelect", 0);
				out.add(o);
			}
		}
		return env(OK, "", out);
	}

	private Map<String, Object> dictNewHouses(AgentRequest r, Map<String, Object> me) {
		long businessId = r.l("businessId");
		List<Map<String, Object>> out = new ArrayList<>();
		for (Map<String, Object> n : dict("newHouses")) {
			if (businessId > 0 && L(n, "businessId") != businessId) {
				continue;
			}
			Map<String, Object> b = findBy(dict("businesses"), "businessListId", L(n, "businessId"));
			long areaId = b == null ? 0 : L(b, "areaId");
			Map<String, Object> o = new LinkedHashMap<>();
			o.put("newhouseId", L(n, "newhouseId"));
			o.put("newhouseName", S(n, "newhouseName"));
			o.put("businessId", L(n, "businessId"));
			o.put("businessName", b == null ? "" : S(b, "businessName"));
			o.put("areaId", areaId);
			o.put("areaName", name("areas", "areaId", areaId, "name"));
			o.put("developers", S(n, "developers"));
			out.add(o);
		}
		return env(OK, "", out);
	}

	/** Rows whose filterKey equals value (all rows when filterKey is null), reduced to the given keys. */
	private static List<Map<String, Object>> select(List<Map<String, Object>> src, String filterKey, long value,
			String... keys) {
		List<Map<String, Object>> out = new ArrayList<>();
		for (Map<String, Object> m : src) {
			if (filterKey != null && L(m, filterKey) != value) {
				continue;
			}
			Map<String, Object> o = new LinkedHashMap<>();
			for (String k : keys) {
				o.put(k, m.get(k));
			}
			out.add(o);
		}
		return out;
	}

	private static List<Map<String, Object>> withFlag(List<Map<String, Object>> src, String key, Object value) {
		List<Map<String, Object>> out = copyList(src);
		for (Map<String, Object> m : out) {
			m.put(key, value);
		}
		return out;
	}

	// =====================================================================================
	// helpers
	// =====================================================================================

	private static Map<String, Object> env(int code, String msg, Object content) {
		Map<String, Object> m = new LinkedHashMap<>();
		m.put("code", code);
		m.put("msg", msg);
		m.put("content", content);
		return m;
	}

	private static int page(AgentRequest r) {
		return Math.max(1, r.i("page"));
	}

	private static int rows(AgentRequest r) {
		int rows = r.i("rows");
		return rows < 1 ? 10 : rows;
	}

	private static int pages(int total, int rows) {
		return (total + rows - 1) / rows;
	}

	private static List<Map<String, Object>> slice(List<Map<String, Object>> all, int page, int rows) {
		int from = (page - 1) * rows;
		if (from >= all.size()) {
			return new ArrayList<>();
		}
		return new ArrayList<>(all.subList(from, Math.min(all.size(), from + rows)));
	}

	/** Paged envelope of the customer/news side: top-level pageNumber (total pages). */
	private static Map<String, Object> paged(List<Map<String, Object>> all, AgentRequest r) {
		Map<String, Object> m = env(OK, "", slice(all, page(r), rows(r)));
		m.put("pageNumber", pages(all.size(), rows(r)));
		return m;
	}

	private List<Map<String, Object>> dict(String key) {
		return maps(seed.get(key));
	}

	private String name(String dictKey, String idKey, long id, String nameKey) {
		Map<String, Object> m = findBy(dict(dictKey), idKey, id);
		return m == null ? "" : S(m, nameKey);
	}

	private Map<String, Object> accountByName(String account) {
		for (Map<String, Object> a : accounts) {
			if (S(a, "account").equals(account)) {
				return a;
			}
		}
		return null;
	}

	private static Map<String, Object> findBy(List<Map<String, Object>> list, String key, long id) {
		for (Map<String, Object> m : list) {
			if (m.get(key) != null && L(m, key) == id) {
				return m;
			}
		}
		return null;
	}

	private static Map<String, Object> imageState(String url, int state) {
		Map<String, Object> m = new LinkedHashMap<>();
		m.put("imageUrl", url);
		m.put("state", state);
		return m;
	}

	private String hex(int bytes) {
		byte[] b = new byte[bytes];
		random.nextBytes(b);
		StringBuilder sb = new StringBuilder();
		for (byte x : b) {
			sb.append(String.format("%02x", x));
		}
		return sb.toString();
	}

	private static List<Long> csv(String s) {
		List<Long> out = new ArrayList<>();
		for (String p : s.split(",")) {
			if (!p.trim().isEmpty()) {
				out.add(parseLong(p.trim()));
			}
		}
		return out;
	}

	private static long parseLong(String s) {
		try {
			return Long.parseLong(s);
		} catch (NumberFormatException e) {
			throw new AgentRequest.BadField("参数格式错误: " + s);
		}
	}

	private static final Pattern DATE = Pattern.compile("(\\d{4})\\D(\\d{1,2})\\D(\\d{1,2})");
	private static final Pattern TIME = Pattern.compile("(\\d{1,2}):(\\d{2})");

	/** Epoch ms of a displayed date ("yyyy-MM-dd…") plus an optional "HH:mm"; -1 if no date. */
	static long parseDateTime(String date, String time) {
		Matcher d = DATE.matcher(date == null ? "" : date);
		if (!d.find()) {
			return -1;
		}
		Calendar c = Calendar.getInstance();
		c.clear();
		c.set(Integer.parseInt(d.group(1)), Integer.parseInt(d.group(2)) - 1, Integer.parseInt(d.group(3)));
		String rest = (date.substring(d.end()) + " " + (time == null ? "" : time));
		Matcher t = TIME.matcher(rest);
		if (t.find()) {
			c.set(Calendar.HOUR_OF_DAY, Integer.parseInt(t.group(1)));
			c.set(Calendar.MINUTE, Integer.parseInt(t.group(2)));
		}
		return c.getTimeInMillis();
	}

	// ---- loose map access (seed numbers are Long or Double, stored ints are Integer) ----

	static long L(Map<String, Object> m, String k) {
		return num(m.get(k));
	}

	static int I(Map<String, Object> m, String k) {
		return (int) num(m.get(k));
	}

	static double D(Map<String, Object> m, String k) {
		Object v = m.get(k);
		if (v instanceof Number) {
			return ((Number) v).doubleValue();
		}
		if (v instanceof String && !((String) v).trim().isEmpty()) {
			try {
				return Double.parseDouble(((String) v).trim());
			} catch (NumberFormatException ignored) {
				return 0;
			}
		}
		return 0;
	}

	static String S(Map<String, Object> m, String k) {
		Object v = m.get(k);
		if (v == null) {
			return "";
		}
		if (v instanceof Double && (Double) v == Math.rint((Double) v)) {
			return String.valueOf(((Double) v).longValue());
		}
		return String.valueOf(v);
	}

	static long num(Object v) {
		if (v instanceof Number) {
			return ((Number) v).longValue();
		}
		if (v instanceof String && !((String) v).trim().isEmpty()) {
			try {
				return Long.parseLong(((String) v).trim());
			} catch (NumberFormatException e) {
				return 0;
			}
		}
		return 0;
	}

	@SuppressWarnings("unchecked")
	private static Map<String, Object> map(Object o) {
		return o instanceof Map ? (Map<String, Object>) o : new LinkedHashMap<>();
	}

	@SuppressWarnings("unchecked")
	private static List<Object> list(Object o) {
		return o instanceof List ? (List<Object>) o : new ArrayList<>();
	}

	private static List<Map<String, Object>> maps(Object o) {
		List<Map<String, Object>> out = new ArrayList<>();
		for (Object x : list(o)) {
			out.add(map(x));
		}
		return out;
	}

	@SuppressWarnings("unchecked")
	private static Object deepCopy(Object o) {
		if (o instanceof Map) {
			Map<String, Object> out = new LinkedHashMap<>();
			for (Map.Entry<String, Object> e : ((Map<String, Object>) o).entrySet()) {
				out.put(e.getKey(), deepCopy(e.getValue()));
			}
			return out;
		}
		if (o instanceof List) {
			List<Object> out = new ArrayList<>();
			for (Object x : (List<Object>) o) {
				out.add(deepCopy(x));
			}
			return out;
		}
		return o;
	}

	@SuppressWarnings("unchecked")
	private static Map<String, Object> copy(Map<String, Object> m) {
		return (Map<String, Object>) deepCopy(m);
	}

	private static List<Map<String, Object>> copyList(List<Map<String, Object>> l) {
		List<Map<String, Object>> out = new ArrayList<>();
		for (Map<String, Object> m : l) {
			out.add(copy(m));
		}
		return out;
	}

	// ---- seed ----

	private static Map<String, Object> loadSeed() {
		String path = System.getProperty(SEED_PROPERTY, SEED_PATH);
		File f = new File(path);
		try (Reader in = Files.newBufferedReader(f.toPath(), StandardCharsets.UTF_8)) {
			return map(toJava(JsonParser.parseReader(in)));
		} catch (IOException e) {
			throw new UncheckedIOException("cannot read seed " + f.getAbsolutePath(), e);
		}
	}

	private static Object toJava(JsonElement e) {
		if (e == null || e.isJsonNull()) {
			return null;
		}
		if (e.isJsonObject()) {
			Map<String, Object> m = new LinkedHashMap<>();
			for (Map.Entry<String, JsonElement> x : ((JsonObject) e).entrySet()) {
				m.put(x.getKey(), toJava(x.getValue()));
			}
			return m;
		}
		if (e.isJsonArray()) {
			List<Object> l = new ArrayList<>();
			for (JsonElement x : (JsonArray) e) {
				l.add(toJava(x));
			}
			return l;
		}
		JsonPrimitive p = e.getAsJsonPrimitive();
		if (p.isBoolean()) {
			return p.getAsBoolean();
		}
		if (p.isNumber()) {
			String t = p.getAsString();
			return t.contains(".") || t.contains("e") || t.contains("E") ? (Object) p.getAsDouble() : (Object) p.getAsLong();
		}
		return p.getAsString();
	}

	// ---- generated files: solid PNGs for the seeded images, a small package for the APK ----

	static byte[] png(int w, int h, int rgb) {
		try {
			ByteArrayOutputStream raw = new ByteArrayOutputStream();
			try (DeflaterOutputStream z = new DeflaterOutputStream(raw)) {
				byte[] row = new byte[1 + w * 3];
				for (int x = 0; x < w; x++) {
					row[1 + x * 3] = (byte) (rgb >> 16);
					row[2 + x * 3] = (byte) (rgb >> 8);
					row[3 + x * 3] = (byte) rgb;
				}
				for (int y = 0; y < h; y++) {
					z.write(row);
				}
			}
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			DataOutputStream d = new DataOutputStream(out);
			d.write(new byte[] {(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
			ByteArrayOutputStream ihdr = new ByteArrayOutputStream();
			DataOutputStream hd = new DataOutputStream(ihdr);
			hd.writeInt(w);
			hd.writeInt(h);
			hd.write(new byte[] {8, 2, 0, 0, 0});
			chunk(d, "IHDR", ihdr.toByteArray());
			chunk(d, "IDAT", raw.toByteArray());
			chunk(d, "IEND", new byte[0]);
			return out.toByteArray();
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	private static void chunk(DataOutputStream d, String type, byte[] data) throws IOException {
		byte[] t = type.getBytes(StandardCharsets.US_ASCII);
		d.writeInt(data.length);
		d.write(t);
		d.write(data);
		CRC32 crc = new CRC32();
		crc.update(t);
		crc.update(data);
		d.writeInt((int) crc.getValue());
	}

	/**
	 * Builds a zip holding only META-INF/version.properties (version name, version code and build
	 * day). It has no AndroidManifest.xml and no dex code, so Android's package installer cannot
	 * install it. It only gives the seeded update URL something to download.
	 */
	private static byte[] apk(String versionName, long versionCode) {
		try {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			try (ZipOutputStream z = new ZipOutputStream(out)) {
				z.putNextEntry(new ZipEntry("META-INF/version.properties"));
				String text = "versionName=" + versionName + "\nversionCode=" + versionCode + "\nbuilt="
						+ new SimpleDateFormat("yyyy-MM-dd").format(new Date()) + "\n";
				z.write(text.getBytes(StandardCharsets.UTF_8));
				z.closeEntry();
			}
			return out.toByteArray();
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}
}
