/*
 * Stand-in for the notary cloud's backend, the server that the com.galsavan.cloud library reaches
 * through UrlConsist.dao.getFullUrl(path) (contract: shared/gaps/cloud-library.md §3). A small JDK
 * HTTP server on 127.0.0.1 keeping every piece of state in memory: accounts, SMS codes (an "SMS
 * gateway" outbox), picture captchas, tokens, phone bindings, call requests, evidence with its
 * uploaded bytes, error logs. The notary offices come from a plain seed file. Every answer is
 * computed from the requests and that state. The partner (licence) check refuses every appId.
 */
package standin;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Reader;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.imageio.ImageIO;

public final class CloudBackend {

    /** System property naming the seed file; default is {@link #DEFAULT_SEED}, relative to the working dir. */
    public static final String SEED_PROPERTY = "standin.cloud.seed";
    public static final String DEFAULT_SEED = "stubs/server/data/cloud-seed.json";

    static final int RC_OK = 0;
    static final int RC_FAIL = 1;
    static final int RC_TOO_LONG = 2;
    static final int RC_TOKEN_EXPIRED = 20;

    /** SMS codes stay valid this long and are spent by the request they unlock. */
    static final long SMS_CODE_TTL_MS = 10 * 60 * 1000L;
    static final int MAX_EVID_NAME = 50;
    static final int MAX_COMMENTS = 200;
    static final String PHONE_RULE = "^1[3-8]\\d{9}$";
    static final String CAPTCHA_CHARS = "23456789ABCDEFGHJKLMNPQRSTUVWXYZ";

    static {
        System.setProperty("java.awt.headless", "true");
    }

    // ------------------------------------------------------------------ records

    public static final class User {
        public final String userId;
        public final String mobile;
        public final String userName;
        public final String orgId;
        public final String appId;
        volatile String passwordMd5;

        User(String userId, String mobile, String userName, String orgId, String appId, String passwordMd5) {
            this.userId = userId;
            this.mobile = mobile;
            this.userName = userName;
            this.orgId = orgId;
            this.appId = appId;
            this.passwordMd5 = passwordMd5;
        }

        public String passwordMd5() {
            return passwordMd5;
        }
    }

    public static final class Evidence {
        public final String evidId;
        public final String userId;
        public final String orgId;
        public final int evidType;
        public final String fileName;
        public final String fileMd5;
        public final String createTime;
        public final String appId;
        /** The caller's own evidence id (the host's evidId parameter). */
        public final String thirdEvidId;
        public final String source;
        private final byte[] bytes;
        volatile String evidName;
        volatile String comments;

        Evidence(String evidId, String userId, String orgId, int evidType, String fileName, byte[] bytes,
                 String createTime, String appId, String thirdEvidId, String source) {
            this.evidId = evidId;
            this.userId = userId;
            this.orgId = orgId;
            this.evidType = evidType;
            this.fileName = fileName;
            this.bytes = bytes.clone();
            this.fileMd5 = md5Hex(bytes);
            this.createTime = createTime;
            this.appId = appId;
            this.thirdEvidId = thirdEvidId;
            this.source = source;
            this.evidName = fileName;
            this.comments = "";
        }

        public byte[] bytes() {
            return bytes.clone();
        }

        public String evidName() {
            return evidName;
        }

        public String comments() {
            return comments;
        }
    }

    public static final class CallRequest {
        public final String callId;
        public final String userId;
        public final String phone;
        public final String calledPhone;
        public final String calledName;
        public final String orgId;
        public final String appId;
        public final String time;

        CallRequest(String callId, String userId, String phone, String calledPhone, String calledName,
                    String orgId, String appId, String time) {
            this.callId = callId;
            this.userId = userId;
            this.phone = phone;
            this.calledPhone = calledPhone;
            this.calledName = calledName;
            this.orgId = orgId;
            this.appId = appId;
            this.time = time;
        }
    }

    /** One message through the stand-in SMS gateway. */
    public static final class Sms {
        public final String phone;
        public final String text;
        /** The verification code the message carries, or null (e.g. a new password notice). */
        public final String code;

        Sms(String phone, String text, String code) {
            this.phone = phone;
            this.text = text;
            this.code = code;
        }
    }

    static final class Org {
        final String orgId;
        final String orgName;
        final String citycode;

        Org(String orgId, String orgName, String citycode) {
            this.orgId = orgId;
            this.orgName = orgName;
            this.citycode = citycode;
        }
    }

    static final class SmsCode {
        final String code;
        final long expiresAt;

        SmsCode(String code, long expiresAt) {
            this.code = code;
            this.expiresAt = expiresAt;
        }
    }

    /** A photo announced by uploadphotomsg, waiting for its bytes in uploadPhoto. */
    static final class PendingPhoto {
        final String fileId;
        final String userId;
        final String fileMd5;
        final String orgId;
        final String takePhotoTime;

        PendingPhoto(String fileId, String userId, String fileMd5, String orgId, String takePhotoTime) {
            this.fileId = fileId;
            this.userId = userId;
            this.fileMd5 = fileMd5;
            this.orgId = orgId;
            this.takePhotoTime = takePhotoTime;
        }
    }

    // ------------------------------------------------------------------ state

    private final HttpServer server;
    private final ExecutorService executor;
    private final List<Org> orgs;
    private final SecureRandom random = new SecureRandom();
    private final Gson gson = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();
    private final Object lock = new Object();

    private final Map<String, User> usersById = new LinkedHashMap<String, User>();
    private final Map<String, SmsCode> smsCodes = new LinkedHashMap<String, SmsCode>();
    private final List<Sms> outbox = new ArrayList<Sms>();
    private final Map<String, String> captchas = new LinkedHashMap<String, String>();
    private final Map<String, String> tokens = new LinkedHashMap<String, String>();
    private final Map<String, PendingPhoto> pendingPhotos = new LinkedHashMap<String, PendingPhoto>();
    private final Map<String, Evidence> evidence = new LinkedHashMap<String, Evidence>();
    private final Map<String, String> bindings = new LinkedHashMap<String, String>();
    private final List<CallRequest> calls = new ArrayList<CallRequest>();
    private final List<Map<String, String>> errorLogs = new ArrayList<Map<String, String>>();
    private long userSeq;
    private long evidSeq;
    private long fileSeq;
    private long callSeq;

    /** When set, every SMS is also printed to stdout (as main does). */
    public volatile boolean printSms;

    private CloudBackend(int port, List<Org> orgs) throws IOException {
        this.orgs = orgs;
        resetCounters();
        server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        executor = Executors.newFixedThreadPool(4, r -> {
            Thread t = new Thread(r, "cloud-backend");
            t.setDaemon(true);
            return t;
        });
        server.setExecutor(executor);
        server.createContext("/", this::handle);
        server.start();
    }

    /** Starts on 127.0.0.1:port (0 = any free port), offices read from the seed file. */
    public static CloudBackend start(int port) {
        try {
            return new CloudBackend(port, readSeed());
        } catch (IOException e) {
            throw new IllegalStateException("cloud stand-in could not start: " + e.getMessage(), e);
        }
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
        executor.shutdownNow();
    }

    /** Forgets everything but the offices. */
    public void reset() {
        synchronized (lock) {
            usersById.clear();
            smsCodes.clear();
            outbox.clear();
            captchas.clear();
            tokens.clear();
            pendingPhotos.clear();
            evidence.clear();
            bindings.clear();
            calls.clear();
            errorLogs.clear();
            resetCounters();
        }
    }

    private void resetCounters() {
        userSeq = 100;
        evidSeq = 10000;
        fileSeq = 0;
        callSeq = 0;
    }

    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 18081;
        CloudBackend backend = start(port);
        backend.printSms = true;
        System.out.println("cloud stand-in on http://127.0.0.1:" + backend.port());
        Thread.currentThread().join();
    }

    // ------------------------------------------------------------------ accessors for tests

    /** The code of the last SMS sent to this phone, or null. */
    public String lastSmsCode(String phone) {
        synchronized (lock) {
            for (int i = outbox.size() - 1; i >= 0; i--) {
                Sms sms = outbox.get(i);
                if (sms.phone.equals(phone) && sms.code != null) return sms.code;
            }
            return null;
        }
    }

    /** The text of the last SMS sent to this phone, or null. */
    public String lastSmsText(String phone) {
        synchronized (lock) {
            for (int i = outbox.size() - 1; i >= 0; i--) {
                if (outbox.get(i).phone.equals(phone)) return outbox.get(i).text;
            }
            return null;
        }
    }

    public List<Sms> smsSent() {
        synchronized (lock) {
            return new ArrayList<Sms>(outbox);
        }
    }

    /** The text of the picture captcha last served for this phone and not yet used, or null. */
    public String captchaText(String phone) {
        synchronized (lock) {
            return captchas.get(phone);
        }
    }

    /** Registers an account as regupdateuser would (office "1"); returns its userId. */
    public String addUser(String mobile, String userName, String password) {
        synchronized (lock) {
            return createUser(mobile, userName, md5Hex(password.getBytes(StandardCharsets.UTF_8)), "1", "").userId;
        }
    }

    public User userByMobile(String mobile) {
        synchronized (lock) {
            return findByMobile(mobile);
        }
    }

    /** A new login token for this user, as loginForHome hands out. */
    public String issueToken(String userId) {
        synchronized (lock) {
            return newToken(userId);
        }
    }

    /** Binds a phone to a user, as o_binding does after the SMS check. */
    public void bindPhone(String phone, String userId) {
        synchronized (lock) {
            bindings.put(phone, userId);
        }
    }

    /** The user a phone is bound to, or null. */
    public String boundUser(String phone) {
        synchronized (lock) {
            return bindings.get(phone);
        }
    }

    public Evidence evidence(String evidId) {
        synchronized (lock) {
            return evidence.get(evidId);
        }
    }

    public List<Evidence> evidenceOf(String userId) {
        synchronized (lock) {
            List<Evidence> list = new ArrayList<Evidence>();
            for (Evidence e : evidence.values()) if (e.userId.equals(userId)) list.add(e);
            return list;
        }
    }

    public List<CallRequest> callRequests() {
        synchronized (lock) {
            return new ArrayList<CallRequest>(calls);
        }
    }

    /** Each log is the request's parameters (query plus form body, or the raw body under "body"). */
    public List<Map<String, String>> errorLogs() {
        synchronized (lock) {
            return new ArrayList<Map<String, String>>(errorLogs);
        }
    }

    // ------------------------------------------------------------------ dispatch

    private void handle(HttpExchange ex) throws IOException {
        try {
            byte[] body = readAll(ex.getRequestBody());
            Map<String, String> p = params(ex, body);
            String path = ex.getRequestURI().getPath();
            switch (path) {
                case "/mobile/partnerInfo.action": json(ex, partnerInfo(p)); break;
                case "/mobile/isCheckRegister.action": json(ex, isCheckRegister(p)); break;
                case "/api/sendMobileCodeNotImg.action": json(ex, sendLoginCode(p)); break;
                case "/mobile/loginForHome.action": json(ex, loginForHome(p)); break;
                case "/mobile/login.action": json(ex, loginByPassword(p)); break;
                case "/api/checkmobile.action": json(ex, checkMobile(p)); break;
                case "/servlet/validateCodeServlet": captcha(ex, p); break;
                case "/mobile/sendregistercode.action": json(ex, sendRegisterCode(p)); break;
                case "/api/newRegister1Check.action": json(ex, register1Check(p)); break;
                case "/mobile/regupdateuser.action": json(ex, register(p)); break;
                case "/mobile/resetpwd.action": json(ex, resetPassword(p)); break;
                case "/evid/list.action": json(ex, evidList(ex, p)); break;
                case "/evid/detail.action": json(ex, evidDetail(ex, p)); break;
                case "/evid/letter.action": letter(ex, p); break;
                case "/evid/update.action": json(ex, evidUpdate(p)); break;
                case "/voice/v_isbinding.action": json(ex, isBinding(p)); break;
                case "/voice/o_binding.action": json(ex, binding(p)); break;
                case "/voice/o_addcalledphone.action": json(ex, addCalledPhone(p)); break;
                case "/api/listOrg.action": json(ex, listOrg()); break;
                case "/mobile/uploadphotomsg.action": json(ex, uploadPhotoMsg(p)); break;
                case "/mobile/uploadPhoto.action": json(ex, uploadPhoto(ex, p, body)); break;
                case "/copevid/addcop.action": json(ex, addCop(ex, p, body)); break;
                case "/api/addErrorLogs.action": json(ex, addErrorLog(p, body)); break;
                default:
                    send(ex, 404, "application/json;charset=UTF-8",
                            gson.toJson(result(RC_FAIL, "无此接口: " + path)).getBytes(StandardCharsets.UTF_8));
            }
        } catch (RuntimeException e) {
            send(ex, 500, "application/json;charset=UTF-8",
                    gson.toJson(result(RC_FAIL, "服务器错误: " + e)).getBytes(StandardCharsets.UTF_8));
        } finally {
            ex.close();
        }
    }

    // ------------------------------------------------------------------ licence check

    /** The partner licence check: no appId is licensed here, so every request is refused. */
    private JsonObject partnerInfo(Map<String, String> p) {
        String appId = p.get("appId");
        return result(RC_FAIL, "第三方SDK校验失败：appId " + (isBlank(appId) ? "(空)" : appId) + " 未获授权");
    }

    // ------------------------------------------------------------------ accounts

    private JsonObject isCheckRegister(Map<String, String> p) {
        synchronized (lock) {
            String phone = p.get("personPhone");
            if (phone != null && findByMobile(phone) != null) return result(RC_OK, "该用户已注册");
            return result(RC_FAIL, "该用户未注册");
        }
    }

    private JsonObject sendLoginCode(Map<String, String> p) {
        synchronized (lock) {
            String mobile = p.get("mobile");
            if (!isPhone(mobile)) return result(RC_FAIL, "手机号格式不正确");
            if (findByMobile(mobile) == null) return result(RC_FAIL, "该手机号尚未注册");
            sendCode(mobile, "登录");
            return result(RC_OK, "验证码已发送，请查收短信");
        }
    }

    private JsonObject loginForHome(Map<String, String> p) {
        synchronized (lock) {
            String name = p.get("userName");
            User user = findByMobile(name);
            if (user == null) user = findByName(name);
            if (user == null) return result(RC_FAIL, "该用户不存在，请先注册");
            if (!spendCode(user.mobile, p.get("mobileCode"))) return result(RC_FAIL, "短信验证码错误或已过期");
            return loginResult(user, newToken(user.userId));
        }
    }

    /** Login by user name (or phone) and password; the password may come as plain text or as its MD5. */
    private JsonObject loginByPassword(Map<String, String> p) {
        synchronized (lock) {
            String name = p.get("userName");
            User user = findByName(name);
            if (user == null) user = findByMobile(name);
            String pw = p.get("password");
            if (user == null || pw == null
                    || !(pw.equalsIgnoreCase(user.passwordMd5)
                    || md5Hex(pw.getBytes(StandardCharsets.UTF_8)).equals(user.passwordMd5))) {
                return result(RC_FAIL, "用户名或密码错误");
            }
            return loginResult(user, newToken(user.userId));
        }
    }

    private JsonObject loginResult(User user, String token) {
        JsonObject o = result(RC_OK, "登录成功");
        o.addProperty("token", token);
        o.addProperty("userId", user.userId);
        o.addProperty("orgId", user.orgId);
        o.addProperty("userName", user.userName);
        o.addProperty("mobile", user.mobile);
        o.add("orgInfo", orgJson(user.orgId));
        return o;
    }

    /** isReg 0 = already registered, 1 = new (the client reads it that way round). */
    private JsonObject checkMobile(Map<String, String> p) {
        synchronized (lock) {
            String mobile = p.get("mobile");
            if (!isPhone(mobile)) return result(RC_FAIL, "手机号格式不正确");
            JsonObject o = result(RC_OK, findByMobile(mobile) != null ? "该手机号已注册" : "该手机号可以注册");
            o.addProperty("isReg", findByMobile(mobile) != null ? 0 : 1);
            return o;
        }
    }

    /** A fresh picture captcha for the phone (parameter mobile, or phone); its text is kept per phone. */
    private void captcha(HttpExchange ex, Map<String, String> p) throws IOException {
        String phone = p.containsKey("mobile") ? p.get("mobile") : p.get("phone");
        if (isBlank(phone)) {
            json(ex, result(RC_FAIL, "缺少手机号"));
            return;
        }
        StringBuilder text = new StringBuilder();
        synchronized (lock) {
            for (int i = 0; i < 4; i++) text.append(CAPTCHA_CHARS.charAt(random.nextInt(CAPTCHA_CHARS.length())));
            captchas.put(phone, text.toString());
        }
        send(ex, 200, "image/png", captchaPng(text.toString()));
    }

    /** Checks the picture captcha (spent either way), then sends an SMS code; used by registration and forgotten password. */
    private JsonObject sendRegisterCode(Map<String, String> p) {
        synchronized (lock) {
            String mobile = p.get("mobile");
            if (!isPhone(mobile)) return result(RC_FAIL, "手机号格式不正确");
            String expected = captchas.remove(mobile);
            String given = p.get("pictureCode");
            if (expected == null) return result(RC_FAIL, "请先获取图片验证码");
            if (given == null || !expected.equalsIgnoreCase(given.trim())) return result(RC_FAIL, "图片验证码错误");
            sendCode(mobile, "");
            return result(RC_OK, "验证码已发送，请查收短信");
        }
    }

    private JsonObject register1Check(Map<String, String> p) {
        synchronized (lock) {
            String mobile = p.get("mobile");
            if (!isPhone(mobile)) return result(RC_FAIL, "手机号格式不正确");
            if (findByMobile(mobile) != null) return result(RC_FAIL, "该手机号已注册");
            if (!codeMatches(mobile, p.get("mobileCode"))) return result(RC_FAIL, "短信验证码错误或已过期");
            return result(RC_OK, "验证通过");
        }
    }

    private JsonObject register(Map<String, String> p) {
        synchronized (lock) {
            String mobile = p.get("mobile");
            String userName = p.get("userName");
            String password = p.get("password");
            String orgId = p.get("orgId");
            if (!isPhone(mobile)) return result(RC_FAIL, "手机号格式不正确");
            if (findByMobile(mobile) != null) return result(RC_FAIL, "该手机号已注册");
            if (!codeMatches(mobile, p.get("mobileCode"))) return result(RC_FAIL, "短信验证码错误或已过期");
            if (isBlank(userName) || !userName.matches("[a-zA-Z_0-9]{4,14}")) return result(RC_FAIL, "用户名不合法");
            if (findByName(userName) != null) return result(RC_FAIL, "用户名已存在");
            if (password == null || !password.matches("[0-9a-fA-F]{32}")) return result(RC_FAIL, "密码格式不正确");
            if (findOrg(orgId) == null) return result(RC_FAIL, "公证处不存在");
            spendCode(mobile, p.get("mobileCode"));
            User user = createUser(mobile, userName, password.toLowerCase(Locale.ROOT), orgId, p.get("appId"));
            JsonObject o = result(RC_OK, "注册成功");
            o.addProperty("userId", user.userId);
            return o;
        }
    }

    /** Forgotten password: after the SMS check a new password is made and sent by SMS. */
    private JsonObject resetPassword(Map<String, String> p) {
        synchronized (lock) {
            String mobile = p.get("mobile");
            User user = findByMobile(mobile);
            if (user == null) return result(RC_FAIL, "该手机号尚未注册");
            if (!spendCode(mobile, p.get("mobileCode"))) return result(RC_FAIL, "短信验证码错误或已过期");
            String password = digits(8);
            user.passwordMd5 = md5Hex(password.getBytes(StandardCharsets.UTF_8));
            sms(mobile, "您的新密码是" + password + "，请登录后及时修改。", null);
            return result(RC_OK, "密码已重置，新密码已通过短信发送");
        }
    }

    // ------------------------------------------------------------------ phone binding and calls

    /** returnCode 5: bound to another user; 6: free (or already this user's), code sent. No message on 5/6. */
    private JsonObject isBinding(Map<String, String> p) {
        synchronized (lock) {
            String phone = p.get("phone");
            String userId = p.get("userId");
            if (!isPhone(phone) || !usersById.containsKey(userId)) return result(RC_FAIL, "请求参数错误");
            String owner = bindings.get(phone);
            if (owner != null && !owner.equals(userId)) return code(5);
            sendCode(phone, "绑定");
            return code(6);
        }
    }

    /** returnCode 3: wrong code; 5: bound, data = the user's bound phones. No message on 3/5. */
    private JsonObject binding(Map<String, String> p) {
        synchronized (lock) {
            String phone = p.get("phone");
            String userId = p.get("userId");
            if (!isPhone(phone) || !usersById.containsKey(userId)) return result(RC_FAIL, "请求参数错误");
            String owner = bindings.get(phone);
            if (owner != null && !owner.equals(userId)) return result(RC_FAIL, "该号码已被其他用户绑定");
            if (!spendCode(phone, p.get("code"))) return code(3);
            bindings.put(phone, userId);
            JsonObject o = code(5);
            JsonArray data = new JsonArray();
            for (Map.Entry<String, String> e : bindings.entrySet()) {
                if (e.getValue().equals(userId)) {
                    JsonObject b = new JsonObject();
                    b.addProperty("phone", e.getKey());
                    data.add(b);
                }
            }
            o.add("data", data);
            return o;
        }
    }

    /** returnCode 0: recorded; 5: called number unusable; 6: phone not bound; 7: phone bound to another user. */
    private JsonObject addCalledPhone(Map<String, String> p) {
        synchronized (lock) {
            String phone = p.get("phone");
            String called = p.get("calledphone");
            String userId = p.get("userId");
            if (!usersById.containsKey(userId)) return result(RC_FAIL, "用户不存在");
            String owner = phone == null ? null : bindings.get(phone);
            if (owner == null) return result(6, "本机号码未绑定");
            if (!owner.equals(userId)) return result(7, "本机号码已绑定其他用户");
            if (called == null || !called.matches("\\d{3,20}")) return result(5, "被叫号码不可用");
            CallRequest call = new CallRequest(String.valueOf(++callSeq), userId, phone, called,
                    p.get("calledName"), p.get("orgId"), p.get("appId"), now());
            calls.add(call);
            JsonObject o = result(RC_OK, "呼叫已受理");
            o.addProperty("callId", call.callId);
            return o;
        }
    }

    // ------------------------------------------------------------------ offices, logs

    private JsonObject listOrg() {
        JsonObject o = result(RC_OK, "查询成功");
        JsonArray list = new JsonArray();
        for (Org org : orgs) list.add(orgJson(org));
        o.add("allOrgList", list);
        return o;
    }

    private JsonObject addErrorLog(Map<String, String> p, byte[] body) {
        Map<String, String> log = new LinkedHashMap<String, String>(p);
        if (body.length > 0 && !log.containsKey("body")) {
            log.put("body", new String(body, StandardCharsets.UTF_8));
        }
        log.put("receivedAt", now());
        synchronized (lock) {
            errorLogs.add(Collections.unmodifiableMap(log));
        }
        return result(RC_OK, "日志已记录");
    }

    // ------------------------------------------------------------------ evidence

    /** Step 1 of a photo: register its MD5 and time, get a fileId and the server's time. */
    private JsonObject uploadPhotoMsg(Map<String, String> p) {
        synchronized (lock) {
            String userId = p.get("userId");
            String md5 = p.get("fileMd5");
            if (!usersById.containsKey(userId)) return result(RC_FAIL, "用户不存在");
            if (md5 == null || !md5.matches("[0-9a-fA-F]{32}")) return result(RC_FAIL, "文件MD5不正确");
            String fileId = String.valueOf(++fileSeq);
            String orgId = isBlank(p.get("orgId")) ? usersById.get(userId).orgId : p.get("orgId");
            String serverTime = new SimpleDateFormat("yyyyMMddHHmmss", Locale.ROOT).format(new Date());
            pendingPhotos.put(fileId, new PendingPhoto(fileId, userId, md5.toLowerCase(Locale.ROOT), orgId, serverTime));
            JsonObject o = result(RC_OK, "请上传文件");
            o.addProperty("fileId", fileId);
            o.addProperty("takePhotoTime", serverTime);
            return o;
        }
    }

    /** Step 2 of a photo: the bytes for a fileId; their MD5 must match the one registered and sent. */
    private JsonObject uploadPhoto(HttpExchange ex, Map<String, String> p, byte[] body) {
        Part part = filePart(ex.getRequestHeaders().getFirst("Content-Type"), body);
        synchronized (lock) {
            String userId = p.get("userId");
            PendingPhoto pending = pendingPhotos.get(p.get("fileId"));
            if (pending == null || !pending.userId.equals(userId)) return result(RC_FAIL, "文件编号不存在");
            if (part == null || part.bytes.length == 0) return result(RC_FAIL, "没有收到文件");
            String md5 = md5Hex(part.bytes);
            String sentMd5 = p.get("fileMd5");
            if (!md5.equals(pending.fileMd5) || (sentMd5 != null && !md5.equalsIgnoreCase(sentMd5))) {
                return result(3, "文件校验失败");
            }
            pendingPhotos.remove(pending.fileId);
            String name = !isBlank(p.get("fileName")) ? p.get("fileName")
                    : !isBlank(part.fileName) ? part.fileName : "新建拍照" + pending.takePhotoTime + ".jpg";
            Evidence e = addEvidence(userId, pending.orgId, 5, name, part.bytes, p.get("appId"), p.get("evidId"), "手机拍照");
            return evidResult(e);
        }
    }

    /** A picked file stored as evidence (filetype, default 11 = 图片保全); needs the login token. */
    private JsonObject addCop(HttpExchange ex, Map<String, String> p, byte[] body) {
        Part part = filePart(ex.getRequestHeaders().getFirst("Content-Type"), body);
        synchronized (lock) {
            String tokenUser = tokens.get(p.get("token"));
            if (tokenUser == null) return result(RC_TOKEN_EXPIRED, "登录已过期，请重新登录");
            String userId = isBlank(p.get("userId")) ? tokenUser : p.get("userId");
            if (!userId.equals(tokenUser)) return result(RC_FAIL, "用户与登录信息不符");
            int type;
            try {
                type = isBlank(p.get("filetype")) ? 11 : Integer.parseInt(p.get("filetype").trim());
            } catch (NumberFormatException e) {
                return result(RC_FAIL, "文件类型不正确");
            }
            if (part == null || part.bytes.length == 0) return result(RC_FAIL, "没有收到文件");
            String sentMd5 = p.get("fileMd5");
            if (sentMd5 != null && !md5Hex(part.bytes).equalsIgnoreCase(sentMd5)) return result(3, "文件校验失败");
            String orgId = isBlank(p.get("orgId")) ? usersById.get(userId).orgId : p.get("orgId");
            String name = isBlank(part.fileName) ? "图片保全" + System.currentTimeMillis() + ".jpg" : part.fileName;
            Evidence e = addEvidence(userId, orgId, type, name, part.bytes, p.get("appId"), p.get("evidId"), "文件上传");
            return evidResult(e);
        }
    }

    private JsonObject evidResult(Evidence e) {
        JsonObject o = result(RC_OK, "保存成功");
        o.addProperty("evidId", e.evidId);
        o.addProperty("fileMd5", e.fileMd5);
        o.addProperty("createTime", e.createTime);
        return o;
    }

    private Evidence addEvidence(String userId, String orgId, int type, String name, byte[] bytes,
                                 String appId, String thirdEvidId, String source) {
        Evidence e = new Evidence(String.valueOf(++evidSeq), userId, orgId, type, name, bytes, now(),
                appId, thirdEvidId, source);
        evidence.put(e.evidId, e);
        return e;
    }

    /** All evidence of a user, newest first (evidType 10000 or -1 = every type). */
    private JsonObject evidList(HttpExchange ex, Map<String, String> p) {
        synchronized (lock) {
            String userId = p.get("userId");
            if (!usersById.containsKey(userId)) return result(RC_FAIL, "用户不存在");
            int type = 10000;
            try {
                if (!isBlank(p.get("evidType"))) type = Integer.parseInt(p.get("evidType").trim());
            } catch (NumberFormatException e) {
                return result(RC_FAIL, "存证类型不正确");
            }
            JsonArray list = new JsonArray();
            List<Evidence> mine = new ArrayList<Evidence>(evidence.values());
            Collections.reverse(mine);
            for (Evidence e : mine) {
                if (!e.userId.equals(userId)) continue;
                if (type != 10000 && type != -1 && e.evidType != type) continue;
                JsonObject item = new JsonObject();
                item.addProperty("evidId", e.evidId);
                item.addProperty("evidType", String.valueOf(e.evidType));
                item.addProperty("evidName", e.evidName);
                item.add("remarkName", JsonNull.INSTANCE);
                item.addProperty("createTime", e.createTime);
                item.addProperty("detailUrl", base(ex) + "/evid/detail.action?evidId=" + e.evidId);
                item.add("orgInfo", orgJson(e.orgId));
                item.add("calledName", JsonNull.INSTANCE);
                item.add("calledNumber", JsonNull.INSTANCE);
                item.add("duration", JsonNull.INSTANCE);
                item.add("webUrl", JsonNull.INSTANCE);
                item.addProperty("fileLength", String.valueOf(e.bytes.length));
                item.addProperty("fileMd5", e.fileMd5);
                list.add(item);
            }
            JsonObject o = result(RC_OK, "查询成功");
            o.addProperty("total", list.size());
            o.add("list", list);
            return o;
        }
    }

    /** Detail of one of the token owner's evidence items. */
    private JsonObject evidDetail(HttpExchange ex, Map<String, String> p) {
        synchronized (lock) {
            String tokenUser = tokens.get(p.get("token"));
            if (tokenUser == null) return result(RC_TOKEN_EXPIRED, "登录已过期，请重新登录");
            Evidence e = evidence.get(p.get("evidId"));
            if (e == null || !e.userId.equals(tokenUser)) return result(RC_FAIL, "证据不存在");
            User user = usersById.get(e.userId);
            JsonObject o = result(RC_OK, "查询成功");
            o.addProperty("evidId", e.evidId);
            o.addProperty("evidName", e.evidName);
            o.addProperty("evidType", e.evidType);
            o.addProperty("comments", e.comments);
            o.addProperty("createTime", e.createTime);
            o.addProperty("storageNo", "CZ" + e.createTime.replaceAll("\\D", "").substring(0, 8) + e.evidId);
            o.addProperty("source", e.source);
            o.addProperty("fileLength", String.valueOf(e.bytes.length));
            o.addProperty("fileMd5", e.fileMd5);
            o.addProperty("voucherUrl", "");
            o.addProperty("userCard", "");
            o.addProperty("userRealName", user.userName);
            o.add("orgInfo", orgJson(e.orgId));
            o.addProperty("letterOfCreditUrl", base(ex) + "/evid/letter.action?evidId=" + e.evidId);
            o.addProperty("taskMessage", "[]");
            return o;
        }
    }

    /** The evidence letter (存证函) as a PNG drawn from the record; token owner only. */
    private void letter(HttpExchange ex, Map<String, String> p) throws IOException {
        Evidence e;
        synchronized (lock) {
            String tokenUser = tokens.get(p.get("token"));
            e = evidence.get(p.get("evidId"));
            if (tokenUser == null || e == null || !e.userId.equals(tokenUser)) e = null;
        }
        if (e == null) {
            send(ex, 403, "application/json;charset=UTF-8",
                    gson.toJson(result(RC_FAIL, "无权查看")).getBytes(StandardCharsets.UTF_8));
            return;
        }
        send(ex, 200, "image/png", letterPng(e));
    }

    /** Rename (evidName) and/or remark (comments); returnCode 2 when too long. The last value of a repeated parameter wins. */
    private JsonObject evidUpdate(Map<String, String> p) {
        synchronized (lock) {
            Evidence e = evidence.get(p.get("evidId"));
            if (e == null) return result(RC_FAIL, "证据不存在");
            String name = p.get("evidName");
            String comments = p.get("comments");
            if (name == null && comments == null) return result(RC_FAIL, "没有要修改的内容");
            if (name != null && (name.trim().isEmpty())) return result(RC_FAIL, "证据名不能为空");
            if ((name != null && name.length() > MAX_EVID_NAME) || (comments != null && comments.length() > MAX_COMMENTS)) {
                return result(RC_TOO_LONG, "输入内容过长");
            }
            if (name != null) e.evidName = name;
            if (comments != null) e.comments = comments;
            return result(RC_OK, "修改成功");
        }
    }

    // ------------------------------------------------------------------ helpers (call under lock)

    private User createUser(String mobile, String userName, String passwordMd5, String orgId, String appId) {
        User user = new User(String.valueOf(++userSeq), mobile, userName, orgId, appId == null ? "" : appId, passwordMd5);
        usersById.put(user.userId, user);
        return user;
    }

    private User findByMobile(String mobile) {
        if (mobile == null) return null;
        for (User u : usersById.values()) if (u.mobile.equals(mobile)) return u;
        return null;
    }

    private User findByName(String name) {
        if (name == null) return null;
        for (User u : usersById.values()) if (u.userName.equals(name)) return u;
        return null;
    }

    private Org findOrg(String orgId) {
        for (Org o : orgs) if (o.orgId.equals(orgId)) return o;
        return null;
    }

    private String newToken(String userId) {
        byte[] b = new byte[16];
        random.nextBytes(b);
        String token = hex(b);
        tokens.put(token, userId);
        return token;
    }

    private void sendCode(String phone, String purpose) {
        String code = digits(6);
        smsCodes.put(phone, new SmsCode(code, System.currentTimeMillis() + SMS_CODE_TTL_MS));
        sms(phone, "您的" + purpose + "验证码是" + code + "，10分钟内有效。", code);
    }

    private void sms(String phone, String text, String code) {
        outbox.add(new Sms(phone, text, code));
        if (printSms) System.out.println("SMS to " + phone + ": " + text);
    }

    private boolean codeMatches(String phone, String code) {
        SmsCode c = phone == null ? null : smsCodes.get(phone);
        return c != null && code != null && c.code.equals(code.trim()) && System.currentTimeMillis() < c.expiresAt;
    }

    /** Checks the code and, if it matches, uses it up. */
    private boolean spendCode(String phone, String code) {
        if (!codeMatches(phone, code)) return false;
        smsCodes.remove(phone);
        return true;
    }

    private String digits(int n) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < n; i++) sb.append((char) ('0' + random.nextInt(10)));
        return sb.toString();
    }

    private JsonElement orgJson(String orgId) {
        Org org = findOrg(orgId);
        if (org == null) {
            JsonObject o = new JsonObject();
            o.addProperty("orgId", orgId);
            o.addProperty("orgName", "");
            o.addProperty("citycode", "");
            return o;
        }
        return orgJson(org);
    }

    private static JsonObject orgJson(Org org) {
        JsonObject o = new JsonObject();
        o.addProperty("orgId", org.orgId);
        o.addProperty("orgName", org.orgName);
        o.addProperty("citycode", org.citycode);
        return o;
    }

    private static JsonObject result(int returnCode, String message) {
        JsonObject o = new JsonObject();
        o.addProperty("returnCode", returnCode);
        o.addProperty("message", message);
        return o;
    }

    /** A reply carrying only returnCode (the binding screens act on the code only when message is absent). */
    private static JsonObject code(int returnCode) {
        JsonObject o = new JsonObject();
        o.addProperty("returnCode", returnCode);
        return o;
    }

    private static boolean isPhone(String s) {
        return s != null && s.matches(PHONE_RULE);
    }

    private static boolean isBlank(String s) {
        return s == null || s.trim().isEmpty();
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ROOT).format(new Date());
    }

    /** The scheme and host the client used, so that URLs handed out point back here. */
    private String base(HttpExchange ex) {
        String host = ex.getRequestHeaders().getFirst("Host");
        return "http://" + (isBlank(host) ? "127.0.0.1:" + port() : host);
    }

    // ------------------------------------------------------------------ HTTP plumbing

    private void json(HttpExchange ex, JsonObject o) throws IOException {
        send(ex, 200, "application/json;charset=UTF-8", gson.toJson(o).getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange ex, int status, String type, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        if (bytes.length > 0) {
            OutputStream out = ex.getResponseBody();
            out.write(bytes);
            out.close();
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }

    /** Query parameters plus a url-encoded form body; a repeated name keeps its last value. */
    private static Map<String, String> params(HttpExchange ex, byte[] body) {
        Map<String, String> map = new LinkedHashMap<String, String>();
        parseInto(map, ex.getRequestURI().getRawQuery());
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        if (type != null && type.toLowerCase(Locale.ROOT).startsWith("application/x-www-form-urlencoded")) {
            parseInto(map, new String(body, StandardCharsets.UTF_8));
        }
        return map;
    }

    private static void parseInto(Map<String, String> map, String query) {
        if (query == null || query.isEmpty()) return;
        for (String pair : query.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            map.put(decode(k), decode(v));
        }
    }

    private static String decode(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (IllegalArgumentException e) {
            return s;
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    static final class Part {
        final String fileName;
        final byte[] bytes;

        Part(String fileName, byte[] bytes) {
            this.fileName = fileName;
            this.bytes = bytes;
        }
    }

    /**
     * The first file part of a multipart/form-data body (the one with a filename, else the first
     * part). A body that is not multipart is taken whole as the file.
     */
    static Part filePart(String contentType, byte[] body) {
        String boundary = null;
        if (contentType != null && contentType.toLowerCase(Locale.ROOT).startsWith("multipart/")) {
            for (String piece : contentType.split(";")) {
                String t = piece.trim();
                if (t.toLowerCase(Locale.ROOT).startsWith("boundary=")) {
                    boundary = t.substring(9).trim();
                    if (boundary.length() > 1 && boundary.startsWith("\"") && boundary.endsWith("\"")) {
                        boundary = boundary.substring(1, boundary.length() - 1);
                    }
                }
            }
        }
        if (boundary == null) return body.length == 0 ? null : new Part(null, body);
        byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        byte[] headerEnd = "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1);
        Part first = null;
        int pos = indexOf(body, delim, 0);
        while (pos >= 0) {
            int start = pos + delim.length;
            if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') break;
            int headersEnd = indexOf(body, headerEnd, start);
            if (headersEnd < 0) break;
            String headers = new String(body, start, headersEnd - start, StandardCharsets.UTF_8);
            int contentStart = headersEnd + headerEnd.length;
            int next = indexOf(body, delim, contentStart);
            if (next < 0) break;
            int contentEnd = next;
            if (contentEnd >= 2 && body[contentEnd - 2] == '\r' && body[contentEnd - 1] == '\n') contentEnd -= 2;
            byte[] content = new byte[Math.max(0, contentEnd - contentStart)];
            System.arraycopy(body, contentStart, content, 0, content.length);
            String fileName = headerParam(headers, "filename");
            if (fileName != null) return new Part(fileName, content);
            if (first == null) first = new Part(null, content);
            pos = next;
        }
        return first;
    }

    private static String headerParam(String headers, String name) {
        for (String line : headers.split("\r\n")) {
            if (!line.toLowerCase(Locale.ROOT).startsWith("content-disposition")) continue;
            for (String piece : line.split(";")) {
                String t = piece.trim();
                if (t.toLowerCase(Locale.ROOT).startsWith(name + "=")) {
                    String v = t.substring(name.length() + 1).trim();
                    if (v.length() > 1 && v.startsWith("\"") && v.endsWith("\"")) v = v.substring(1, v.length() - 1);
                    return v;
                }
            }
        }
        return null;
    }

    private static int indexOf(byte[] hay, byte[] needle, int from) {
        outer:
        for (int i = Math.max(0, from); i <= hay.length - needle.length; i++) {
            for (int j = 0; j < needle.length; j++) if (hay[i + j] != needle[j]) continue outer;
            return i;
        }
        return -1;
    }

    // ------------------------------------------------------------------ images

    private byte[] captchaPng(String text) throws IOException {
        BufferedImage img = new BufferedImage(100, 36, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        g.setColor(new Color(0xF2F2F2));
        g.fillRect(0, 0, 100, 36);
        synchronized (lock) {
            for (int i = 0; i < 6; i++) {
                g.setColor(new Color(150 + random.nextInt(80), 150 + random.nextInt(80), 150 + random.nextInt(80)));
                g.drawLine(random.nextInt(100), random.nextInt(36), random.nextInt(100), random.nextInt(36));
            }
        }
        g.setFont(new Font(Font.SANS_SERIF, Font.BOLD, 24));
        for (int i = 0; i < text.length(); i++) {
            g.setColor(new Color(20 + 50 * i, 40, 140 - 25 * i));
            g.drawString(String.valueOf(text.charAt(i)), 8 + i * 22, 27);
        }
        g.dispose();
        return png(img);
    }

    private byte[] letterPng(Evidence e) throws IOException {
        int w = 600, h = 400;
        BufferedImage img = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        g.setColor(Color.WHITE);
        g.fillRect(0, 0, w, h);
        g.setColor(new Color(0xB22222));
        g.setStroke(new BasicStroke(4));
        g.drawRect(12, 12, w - 24, h - 24);
        g.setColor(Color.BLACK);
        g.setFont(new Font(Font.SERIF, Font.BOLD, 24));
        g.drawString("EVIDENCE PRESERVATION LETTER", 40, 70);
        g.setFont(new Font(Font.MONOSPACED, Font.PLAIN, 16));
        Org org = findOrg(e.orgId);
        String[] lines = {
                "Evidence No. : " + e.evidId,
                "Type         : " + e.evidType,
                "Name         : " + e.evidName,
                "Size (bytes) : " + e.bytes.length,
                "MD5          : " + e.fileMd5,
                "Saved at     : " + e.createTime,
                "Office id    : " + e.orgId + (org == null ? "" : " (citycode " + org.citycode + ")"),
        };
        for (int i = 0; i < lines.length; i++) g.drawString(displayable(g.getFont(), lines[i]), 50, 130 + i * 30);
        g.setColor(new Color(0xB22222));
        g.drawOval(w - 170, h - 150, 120, 120);
        g.dispose();
        return png(img);
    }

    /** The text with characters the font has no glyph for shown as '?'. */
    private static String displayable(Font font, String text) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < text.length(); i++) sb.append(font.canDisplay(text.charAt(i)) ? text.charAt(i) : '?');
        return sb.toString();
    }

    private static byte[] png(BufferedImage img) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return out.toByteArray();
    }

    // ------------------------------------------------------------------ seed, digests

    private static List<Org> readSeed() throws IOException {
        Path path = Paths.get(System.getProperty(SEED_PROPERTY, DEFAULT_SEED));
        List<Org> list = new ArrayList<Org>();
        try (Reader r = Files.newBufferedReader(path, StandardCharsets.UTF_8)) {
            JsonObject root = JsonParser.parseReader(r).getAsJsonObject();
            for (JsonElement el : root.getAsJsonArray("orgs")) {
                JsonObject o = el.getAsJsonObject();
                list.add(new Org(o.get("orgId").getAsString(), o.get("orgName").getAsString(),
                        o.has("citycode") ? o.get("citycode").getAsString() : ""));
            }
        }
        return Collections.unmodifiableList(list);
    }

    static String md5Hex(byte[] data) {
        try {
            return hex(MessageDigest.getInstance("MD5").digest(data));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String hex(byte[] b) {
        StringBuilder sb = new StringBuilder(b.length * 2);
        for (byte x : b) sb.append(String.format("%02x", x & 0xff));
        return sb.toString();
    }
}
