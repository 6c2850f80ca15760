/*
 * BackendServer: an in-memory stand-in for the easydao app's backend (member auth with SMS codes
 * and tokens, mottos, likes, collects, ad records and static files), built on the JDK's
 * com.sun.net.httpserver and fastjson. Every API answer is HTTP 200 with {"code","msg","data"}.
 */
package backend;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import static java.nio.charset.StandardCharsets.UTF_8;

public class BackendServer {

    private static final long ACCESS_TTL = 30 * 60 * 1000L;
    private static final long REFRESH_TTL = 7 * 24 * 60 * 60 * 1000L;
    /**
     * How long a refreshed session's old access token still answers: the main screen refreshes
     * its tokens while its pages already send requests with the old one.
     */
    private static final long REFRESHED_ACCESS_GRACE = 60 * 1000L;
    private static final int SCENE_REGISTER = 8;
    private static final int SCENE_RESET = 3;
    private static final String JSON_TYPE = "application/json;charset=utf-8";
    private static final String AUTH = "/app-api/member/auth/";
    private static final String MOTTO = "/app-api/motto/motto-app/";

    /** A refusal, answered as HTTP 200 with a non-zero code and msg. */
    private static final class Refusal extends RuntimeException {
        private static final long serialVersionUID = 1L;
        final int code;

        Refusal(int code, String msg) {
            super(msg, null, false, false);
            this.code = code;
        }
    }

    private record MottoType(long id, String typeName, String typePic) { }

    private record Motto(long id, MottoType type, String text, String author, String bgPic, String audio) { }

    private record Session(long userId, String access, String refresh, long accessExp, long refreshExp) { }

    private record AdRecord(long userId, String adId, long time) { }

    /** What a handler sees: merged query/body parameters, the Bearer token and its user (if checked). */
    private record Req(JSONObject body, String token, long userId) { }

    private interface Api {
        Object handle(Req req);
    }

    private static final class User {
        final long id;
        final String mobile;
        final String nickname;
        String password;

        User(long id, String mobile, String password) {
            this.id = id;
            this.mobile = mobile;
            this.password = password;
            this.nickname = "用户" + mobile.substring(Math.max(0, mobile.length() - 4));
        }
    }

    private final HttpServer server;
    private final ExecutorService executor;
    private final String baseUrl;
    private final SecureRandom random = new SecureRandom();
    private final Map<String, Api> apis = new HashMap<>();
    private final Set<String> authed = new HashSet<>();
    private final Map<Long, MottoType> types = new LinkedHashMap<>();
    private final Map<Long, Motto> mottos = new LinkedHashMap<>();
    private final Map<Long, User> users = new HashMap<>();
    private final Map<String, User> usersByMobile = new HashMap<>();
    private final Map<String, Session> byAccess = new HashMap<>();
    private final Map<String, Session> byRefresh = new HashMap<>();
    private final Map<String, String> smsCodes = new HashMap<>();
    private final Map<String, String> lastSms = new HashMap<>();
    private final Map<Long, LinkedHashSet<Long>> likes = new HashMap<>();
    private final Map<Long, LinkedHashSet<Long>> collects = new HashMap<>();
    private final Map<Long, Integer> dailyCursor = new HashMap<>();
    private final List<AdRecord> adRecords = new ArrayList<>();
    private long nextUserId = 1;

    private BackendServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        baseUrl = "http://127.0.0.1:" + server.getAddress().getPort();
        loadSeed();
        routes();
        executor = Executors.newFixedThreadPool(8, r -> {
            Thread t = new Thread(r, "backend-http");
            t.setDaemon(true);
            return t;
        });
        server.setExecutor(executor);
        server.createContext("/", this::handle);
        server.start();
    }

    /** Starts a server on 127.0.0.1 at port (0 = any free port). */
    public static BackendServer start(int port) {
        try {
            return new BackendServer(port);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public String baseUrl() {
        return baseUrl;
    }

    public void stop() {
        server.stop(0);
        executor.shutdownNow();
    }

    /** The last SMS code sent to mobile (any scene), or null. */
    public synchronized String lastSmsCode(String mobile) {
        return lastSms.get(mobile);
    }

    /** How many ad views were recorded for userId. */
    public synchronized int adRecordCount(long userId) {
        return (int) adRecords.stream().filter(a -> a.userId() == userId).count();
    }

    public static void main(String[] args) throws InterruptedException {
        BackendServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("Backend running at " + s.baseUrl());
        System.out.println("Run the app with -Deasydao.base.url=" + s.baseUrl());
        Thread.currentThread().join();
    }

    private void routes() {
        route(AUTH + "send-sms-code", false, this::sendSmsCode);
        route(AUTH + "app-sms-register", false, this::register);
        route(AUTH + "login", false, this::login);
        route(AUTH + "reset-password", false, this::resetPassword);
        route(AUTH + "refresh-token", false, this::refreshToken);
        route(AUTH + "logout", true, this::logout);
        route(AUTH + "cancel-account", true, this::cancelAccount);
        route(MOTTO + "getMottoTypes", true, r -> mottoTypes());
        route(MOTTO + "pageMottoByTypeId", true, this::pageByType);
        route(MOTTO + "pageMottoCollect", true, this::pageCollect);
        route(MOTTO + "getDailyRecord", true, this::dailyRecord);
        route(MOTTO + "saveThumbsUp", true, r -> mark(likes, r, true));
        route(MOTTO + "cancelThumbsUp", true, r -> mark(likes, r, false));
        route(MOTTO + "saveMottoCollect", true, r -> mark(collects, r, true));
        route(MOTTO + "cancelMottoCollect", true, r -> mark(collects, r, false));
        route("/app-api/soa/userAdRecord/create", true, this::adRecord);
    }

    private void route(String path, boolean needsAuth, Api api) {
        apis.put(path, api);
        if (needsAuth) {
            authed.add(path);
        }
    }

    private void loadSeed() throws IOException {
        JSONObject seed;
        try (InputStream in = BackendServer.class.getResourceAsStream("/backend/seed.json")) {
            if (in == null) {
                throw new IOException("/backend/seed.json is not on the classpath");
            }
            seed = JSON.parseObject(new String(in.readAllBytes(), UTF_8));
        }
        Map<Long, String> typeBg = new HashMap<>();
        for (Object o : seed.getJSONArray("types")) {
            JSONObject t = (JSONObject) o;
            long id = t.getLongValue("id");
            types.put(id, new MottoType(id, t.getString("typeName"), url(t.getString("typePic"))));
            typeBg.put(id, t.getString("bgPic"));
        }
        for (Object o : seed.getJSONArray("mottos")) {
            JSONObject m = (JSONObject) o;
            long id = m.getLongValue("id");
            MottoType type = types.get(m.getLongValue("typeId"));
            if (type == null) {
                throw new IOException("motto " + id + " has an unknown typeId");
            }
            String bg = m.containsKey("bgPic") ? m.getString("bgPic") : typeBg.get(type.id());
            String audio = m.containsKey("audio") ? m.getString("audio") : seed.getString("audio");
            mottos.put(id, new Motto(id, type, m.getString("text"), m.getString("author"), url(bg), url(audio)));
        }
    }

    /** Turns a relative /static/... path into an absolute URL on this server; null becomes "". */
    private String url(String path) {
        if (path == null || path.isEmpty() || path.startsWith("http")) {
            return path == null ? "" : path;
        }
        return baseUrl + path;
    }

    // ---- HTTP plumbing ----

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            Api api = apis.get(path);
            if (path.startsWith("/static/")) {
                serveStatic(ex, path.substring("/static/".length()));
            } else if (api == null) {
                send(ex, 404, JSON_TYPE, reply(404, "接口不存在", null).getBytes(UTF_8));
            } else {
                byte[] raw = ex.getRequestBody().readAllBytes();
                send(ex, 200, JSON_TYPE, call(path, api, ex, raw).getBytes(UTF_8));
            }
        } finally {
            ex.close();
        }
    }

    private synchronized String call(String path, Api api, HttpExchange ex, byte[] raw) {
        try {
            JSONObject body = params(ex, raw);
            String token = bearer(ex);
            long userId = 0;
            if (authed.contains(path)) {
                Session s = token == null ? null : byAccess.get(token);
                if (s == null || s.accessExp() < System.currentTimeMillis() || !users.containsKey(s.userId())) {
                    throw new Refusal(401, "账号未登录");
                }
                userId = s.userId();
            }
            return reply(0, "", api.handle(new Req(body, token, userId)));
        } catch (Refusal e) {
            return reply(e.code, e.getMessage(), null);
        } catch (JSONException | IllegalArgumentException | ClassCastException e) {
            return reply(400, "请求参数不正确", null);
        } catch (RuntimeException e) {
            e.printStackTrace();
            return reply(500, "系统异常", null);
        }
    }

    /** Query parameters merged with the body, which may be JSON or form-encoded. */
    private static JSONObject params(HttpExchange ex, byte[] raw) {
        JSONObject p = new JSONObject();
        formInto(p, ex.getRequestURI().getRawQuery());
        String text = new String(raw, UTF_8).trim();
        String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type")).toLowerCase();
        if (type.contains("json") || text.startsWith("{")) {
            JSONObject json = text.isEmpty() ? null : JSON.parseObject(text);
            if (json != null) {
                p.putAll(json);
            }
        } else {
            formInto(p, text);
        }
        return p;
    }

    private static void formInto(JSONObject p, String form) {
        if (form == null || form.isEmpty()) {
            return;
        }
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), UTF_8);
            if (!key.isEmpty()) {
                p.put(key, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), UTF_8));
            }
        }
    }

    private static String bearer(HttpExchange ex) {
        String h = ex.getRequestHeaders().getFirst("Authorization");
        if (h == null || !h.regionMatches(true, 0, "Bearer ", 0, 7)) {
            return null;
        }
        String token = h.substring(7).trim();
        return token.isEmpty() ? null : token;
    }

    private static String reply(int code, String msg, Object data) {
        JSONObject r = new JSONObject(true);
        r.put("code", code);
        r.put("msg", msg);
        r.put("data", data);
        return JSON.toJSONString(r, SerializerFeature.WriteMapNullValue);
    }

    private void serveStatic(HttpExchange ex, String name) throws IOException {
        InputStream in = name.matches("[A-Za-z0-9_-][A-Za-z0-9._-]*")
                ? BackendServer.class.getResourceAsStream("/backend/static/" + name) : null;
        if (in == null) {
            send(ex, 404, "text/plain;charset=utf-8", "Not Found".getBytes(UTF_8));
            return;
        }
        try (in) {
            send(ex, 200, contentType(name), in.readAllBytes());
        }
    }

    private static String contentType(String name) {
        String ext = name.substring(name.lastIndexOf('.') + 1).toLowerCase();
        return switch (ext) {
            case "png" -> "image/png";
            case "jpg", "jpeg" -> "image/jpeg";
            case "wav" -> "audio/wav";
            default -> "application/octet-stream";
        };
    }

    private static void send(HttpExchange ex, int status, String type, byte[] data) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, data.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(data);
        }
    }

    // ---- member auth ----

    private Object sendSmsCode(Req r) {
        String mobile = mobile(r.body());
        int scene = r.body().getIntValue("scene");
        boolean known = usersByMobile.containsKey(mobile);
        if (scene == SCENE_REGISTER && known) {
            throw new Refusal(1001, "手机号已注册");
        }
        if (scene == SCENE_RESET && !known) {
            throw new Refusal(1002, "手机号未注册");
        }
        String code = String.valueOf(1000 + random.nextInt(9000));
        smsCodes.put(mobile + "#" + scene, code);
        lastSms.put(mobile, code);
        // Unlike the reply the app expects, where code 0 means the code was sent, this stub sends
        // no SMS: it prints the code to standard output and keeps it for lastSmsCode.
        System.out.println("[SMS] " + mobile + " 验证码 " + code + " (scene " + scene + ")");
        return true;
    }

    private Object register(Req r) {
        String mobile = mobile(r.body());
        if (usersByMobile.containsKey(mobile)) {
            throw new Refusal(1001, "手机号已注册");
        }
        String password = password(r.body());
        takeCode(mobile, SCENE_REGISTER, r.body().getString("code"));
        User u = new User(nextUserId++, mobile, password);
        users.put(u.id, u);
        usersByMobile.put(mobile, u);
        return loginData(u);
    }

    private Object login(Req r) {
        User u = usersByMobile.get(r.body().getString("mobile"));
        if (u == null || !u.password.equals(r.body().getString("password"))) {
            throw new Refusal(1004, "账号或密码不正确");
        }
        return loginData(u);
    }

    private Object resetPassword(Req r) {
        String mobile = mobile(r.body());
        User u = usersByMobile.get(mobile);
        if (u == null) {
            throw new Refusal(1002, "手机号未注册");
        }
        String password = password(r.body());
        takeCode(mobile, SCENE_RESET, r.body().getString("code"));
        u.password = password;
        return true;
    }

    private Object refreshToken(Req r) {
        String token = r.body().getString("refreshToken");
        Session s = token == null ? null : byRefresh.get(token);
        if (s == null || s.refreshExp() < System.currentTimeMillis() || !users.containsKey(s.userId())) {
            throw new Refusal(401, "登录已过期，请重新登录");
        }
        revoke(s);
        long graceEnd = Math.min(s.accessExp(), System.currentTimeMillis() + REFRESHED_ACCESS_GRACE);
        byAccess.put(s.access(), new Session(s.userId(), s.access(), null, graceEnd, 0));
        return tokenData(openSession(s.userId()));
    }

    private Object logout(Req r) {
        revoke(byAccess.get(r.token()));
        return true;
    }

    private Object cancelAccount(Req r) {
        long id = r.userId();
        User u = users.remove(id);
        usersByMobile.remove(u.mobile);
        byAccess.values().removeIf(s -> s.userId() == id);
        byRefresh.values().removeIf(s -> s.userId() == id);
        smsCodes.keySet().removeIf(k -> k.startsWith(u.mobile + "#"));
        likes.remove(id);
        collects.remove(id);
        dailyCursor.remove(id);
        return true;
    }

    private static String mobile(JSONObject body) {
        String mobile = body.getString("mobile");
        if (mobile == null || !mobile.matches("1\\d{10}")) {
            throw new Refusal(400, "手机号格式不正确");
        }
        return mobile;
    }

    private static String password(JSONObject body) {
        String password = body.getString("password");
        if (password == null || password.isEmpty()) {
            throw new Refusal(400, "密码不能为空");
        }
        return password;
    }

    /** Checks the code for mobile and scene and uses it up; a wrong code leaves it in place. */
    private void takeCode(String mobile, int scene, String code) {
        String key = mobile + "#" + scene;
        if (code == null || !code.equals(smsCodes.get(key))) {
            throw new Refusal(1003, "验证码不正确");
        }
        smsCodes.remove(key);
    }

    private Session openSession(long userId) {
        long now = System.currentTimeMillis();
        Session s = new Session(userId, newToken(), newToken(), now + ACCESS_TTL, now + REFRESH_TTL);
        byAccess.put(s.access(), s);
        byRefresh.put(s.refresh(), s);
        return s;
    }

    private void revoke(Session s) {
        if (s != null) {
            byAccess.remove(s.access());
            byRefresh.remove(s.refresh());
        }
    }

    private static String newToken() {
        return UUID.randomUUID().toString().replace("-", "");
    }

    private static JSONObject tokenData(Session s) {
        JSONObject d = new JSONObject(true);
        d.put("userId", s.userId());
        d.put("accessToken", s.access());
        d.put("refreshToken", s.refresh());
        d.put("expiresTime", s.accessExp());
        return d;
    }

    private JSONObject loginData(User u) {
        JSONObject d = tokenData(openSession(u.id));
        d.put("nickname", u.nickname);
        d.put("mobile", u.mobile);
        return d;
    }

    // ---- mottos ----

    private Object mottoTypes() {
        List<JSONObject> list = new ArrayList<>();
        for (MottoType t : types.values()) {
            JSONObject d = new JSONObject(true);
            d.put("id", t.id());
            d.put("typeName", t.typeName());
            d.put("typePicUrl", t.typePic());
            list.add(d);
        }
        return list;
    }

    /** Unknown type ids give an empty page, not a refusal. */
    private Object pageByType(Req r) {
        long typeId = r.body().getLongValue("mottoTypeId");
        List<Motto> list = mottos.values().stream().filter(m -> m.type().id() == typeId).toList();
        return page(list, r);
    }

    private Object pageCollect(Req r) {
        List<Motto> list = new ArrayList<>();
        for (Long id : collects.getOrDefault(r.userId(), new LinkedHashSet<>())) {
            list.add(0, mottos.get(id));
        }
        return page(list, r);
    }

    private JSONObject page(List<Motto> all, Req r) {
        int pageNo = Math.max(1, r.body().getIntValue("pageNo"));
        int size = r.body().getIntValue("pageSize");
        size = size <= 0 ? 10 : Math.min(size, 100);
        int from = (int) Math.min(all.size(), (long) (pageNo - 1) * size);
        List<JSONObject> rows = new ArrayList<>();
        for (Motto m : all.subList(from, Math.min(all.size(), from + size))) {
            JSONObject d = new JSONObject(true);
            d.put("id", m.id());
            d.put("mottoId", m.id());
            d.put("mottoText", m.text());
            d.put("mottoAuthor", m.author());
            d.put("mottoTypeId", m.type().id());
            d.put("typeName", m.type().typeName());
            d.put("bgPic", m.bgPic());
            d.put("isCollect", flag(collects, r.userId(), m));
            rows.add(d);
        }
        JSONObject d = new JSONObject(true);
        d.put("list", rows);
        d.put("total", all.size());
        return d;
    }

    /** The user's next motto; each call moves on, cycling over all mottos in seed order. */
    private Object dailyRecord(Req r) {
        if (mottos.isEmpty()) {
            throw new Refusal(1005, "格言不存在");
        }
        List<Motto> all = new ArrayList<>(mottos.values());
        int i = dailyCursor.getOrDefault(r.userId(), 0) % all.size();
        dailyCursor.put(r.userId(), (i + 1) % all.size());
        Motto m = all.get(i);
        JSONObject d = new JSONObject(true);
        d.put("mottoId", m.id());
        d.put("mottoText", m.text());
        d.put("mottoAuthor", m.author());
        d.put("typeName", m.type().typeName());
        d.put("audioUrl", m.audio());
        d.put("bgPicUrl", m.bgPic());
        d.put("typePicUrl", m.type().typePic());
        d.put("isCollect", flag(collects, r.userId(), m));
        d.put("isThumbsUp", flag(likes, r.userId(), m));
        return d;
    }

    /** Saves or cancels a like or collect for the token's user; the body's userId is ignored. */
    private Object mark(Map<Long, LinkedHashSet<Long>> marks, Req r, boolean on) {
        Long id = r.body().getLong("mottoId");
        if (id == null || !mottos.containsKey(id)) {
            throw new Refusal(1005, "格言不存在");
        }
        LinkedHashSet<Long> set = marks.computeIfAbsent(r.userId(), k -> new LinkedHashSet<>());
        if (on) {
            set.add(id);
        } else {
            set.remove(id);
        }
        return true;
    }

    private static int flag(Map<Long, LinkedHashSet<Long>> marks, long userId, Motto m) {
        LinkedHashSet<Long> set = marks.get(userId);
        return set != null && set.contains(m.id()) ? 1 : 0;
    }

    private Object adRecord(Req r) {
        String adId = r.body().getString("adId");
        if (adId == null || adId.isBlank()) {
            throw new Refusal(400, "广告编号不能为空");
        }
        adRecords.add(new AdRecord(r.userId(), adId, System.currentTimeMillis()));
        return true;
    }
}
