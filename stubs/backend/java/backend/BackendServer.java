// Stand-in for the app's backend (server.example, config.example, api.example), which can't be had
// here: only the endpoints the app calls, written from the callers (http.ServerApi, MainActivity,
// AppInfoActivity, MyPayHelp).
package backend;

import base.httpNew.CryptoTongbuUtils;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicLong;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * Start on its own from the project root: mvn -B -q test-compile exec:java [-Dbackend.price=1990 ...] (see main).
 * http://server.example (port 80): POST /picstitcher/api/android/{HavePurchased, GetThePrice,
 * GetOrder, CancelOrder, FeedBack, appupgrade}, bodies JSON encrypted with CryptoTongbuUtils; the
 * answer {code, message, data} is encrypted too unless the request holds "F":"p". GET
 * /picstitcher/download/{file} serves the release's APK.
 * https://config.example and https://api.example (port 443, certificate in stubs/backend/backend.p12):
 * GET /picstitcher/client/config?key=K and GET /picstitcher/phone/upgrade?app_type=N&lang=L, plain JSON.
 * Nothing is paid until a caller of markPaid or payOrder says so.
 */
public class BackendServer {
    private static final Gson GSON = new Gson();
    private static final String DOWNLOAD = "/picstitcher/download/";

    private final Set<String> paid = ConcurrentHashMap.newKeySet();
    private final Map<String, Map<String, Object>> orders = new ConcurrentHashMap<>();
    private final List<JsonObject> feedback = new CopyOnWriteArrayList<>();
    private final Map<String, Map<String, Object>> configs = new ConcurrentHashMap<>();
    private final Map<Integer, Release> releases = new ConcurrentHashMap<>();
    private final AtomicLong orderSeq = new AtomicLong();
    private final SecureRandom random = new SecureRandom();
    private volatile Long priceFen;
    private final String wxAppId = "wx0000000000000000", wxPartnerId = "1000000000";
    private final String wxKey = new BigInteger(128, random).toString(16);
    private HttpServer http;
    private HttpsServer https;

    /** A published version: its APK, its notes by language ("en" when the client's is missing). */
    private static class Release {
        String version;
        byte[] apk;
        Map<String, String> notes;
        boolean force, fromUrl;
    }

    /** Listens on 127.0.0.1:80 (http) and 127.0.0.1:443 (https). */
    public static BackendServer start() throws Exception {
        BackendServer b = new BackendServer();
        InetAddress loopback = InetAddress.getLoopbackAddress();
        b.http = HttpServer.create(new InetSocketAddress(loopback, 80), 0);
        b.http.createContext("/picstitcher/api/android/", b::api);
        b.http.createContext(DOWNLOAD, b::download);
        b.https = HttpsServer.create(new InetSocketAddress(loopback, 443), 0);
        b.https.setHttpsConfigurator(new HttpsConfigurator(sslContext()));
        b.https.createContext("/picstitcher/client/config", b::config);
        b.https.createContext("/picstitcher/phone/upgrade", b::upgrade);
        for (HttpServer s : new HttpServer[]{b.http, b.https}) {
            s.setExecutor(Executors.newCachedThreadPool());
            s.start();
        }
        return b;
    }

    private static SSLContext sslContext() throws Exception {
        char[] pass = "changeit".toCharArray();
        KeyStore ks = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(System.getProperty("backend.keystore", "stubs/backend/backend.p12"))) {
            ks.load(in, pass);
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(ks, pass);
        SSLContext ctx = SSLContext.getInstance("TLS");
        ctx.init(kmf.getKeyManagers(), null, null);
        return ctx;
    }

    public void stop() {
        http.stop(0);
        https.stop(0);
    }

    //------------------------------- settings and the purchase records -------------------------------

    public void setPrice(Long fen) {
        priceFen = fen;
    }

    public void setConfig(String key, boolean isAuditing, boolean closePurchase) {
        Map<String, Object> values = new LinkedHashMap<>();
        values.put("is_auditing", isAuditing);
        values.put("close_purchase", closePurchase);
        values.put("timestamp", System.currentTimeMillis() / 1000);
        configs.put(key, values);
    }

    /** Publishes version for app_type; notes maps a language ("en", "zh-cn", ...) to its text. */
    public void setRelease(int appType, String version, byte[] apk, Map<String, String> notes, boolean force, boolean fromUrl) {
        Release r = new Release();
        r.version = version;
        r.apk = apk;
        r.notes = notes;
        r.force = force;
        r.fromUrl = fromUrl;
        releases.put(appType, r);
    }

    /** Records a purchase for the device id, as the payment provider's notice would. */
    public void markPaid(String oaid) {
        paid.add(oaid);
    }

    /** The payment provider's notice for an order: the order is paid and so is its device. */
    public boolean payOrder(String orderNo) {
        Map<String, Object> order = orders.get(orderNo);
        if (order == null || !"unpaid".equals(order.get("state"))) return false;
        order.put("state", "paid");
        paid.add((String) order.get("oaid"));
        return true;
    }

    public Map<String, Map<String, Object>> orders() {
        return orders;
    }

    public List<JsonObject> feedback() {
        return feedback;
    }

    //------------------------------- http://server.example -------------------------------

    private void api(HttpExchange ex) throws IOException {
        String name = ex.getRequestURI().getPath().substring("/picstitcher/api/android/".length());
        byte[] body = readAll(ex.getRequestBody());
        JsonObject req;
        try {
            req = body.length == 0 ? new JsonObject()
                    : JsonParser.parseString(new String(CryptoTongbuUtils.decrypt(body), StandardCharsets.UTF_8)).getAsJsonObject();
        } catch (Exception e) {
            send(ex, 200, encrypt(GSON.toJson(fail(10001, "bad request body"))));
            return;
        }
        boolean plain = req.has("F") && "p".equals(req.get("F").getAsString());
        Map<String, Object> answer;
        switch (name) {
            case "HavePurchased":
                answer = has(req, "oaid") ? ok(paid.contains(req.get("oaid").getAsString())) : fail(10002, "oaid missing");
                break;
            case "GetThePrice":
                answer = priceFen == null ? fail(20001, "no price set") : ok(priceFen);
                break;
            case "GetOrder":
                answer = order(req);
                break;
            case "CancelOrder":
                answer = cancel(req);
                break;
            case "FeedBack":
                req.remove("F");
                feedback.add(req);
                answer = ok(null);
                break;
            case "appupgrade":
                answer = update(1, "en");
                break;
            default:
                send(ex, 404, new byte[0]);
                return;
        }
        String json = GSON.toJson(answer);
        send(ex, 200, plain ? json.getBytes(StandardCharsets.UTF_8) : encrypt(json));
    }

    private Map<String, Object> order(JsonObject req) {
        if (!has(req, "oaid")) return fail(10002, "oaid missing");
        String oaid = req.get("oaid").getAsString();
        if (paid.contains(oaid)) return fail(-1, "already purchased");
        Long fen = priceFen;
        if (fen == null) return fail(20001, "no price set");
        String orderNo = System.currentTimeMillis() + String.format("%04d", orderSeq.incrementAndGet() % 10000);
        Map<String, Object> order = new LinkedHashMap<>();
        order.put("orderNo", orderNo);
        order.put("oaid", oaid);
        for (String k : new String[]{"channel", "osVersion", "version", "entry"}) {
            order.put(k, has(req, k) ? req.get(k).getAsString() : null);
        }
        order.put("fen", fen);
        order.put("state", "unpaid");
        orders.put(orderNo, order);
        // The signed request the client hands to WeChat Pay (fields sorted by name, then &key=, MD5).
        Map<String, String> pay = new TreeMap<>();
        pay.put("appid", wxAppId);
        pay.put("partnerid", wxPartnerId);
        // WeChat Pay gives out prepay ids only through its own order call and checks the sign
        // against the merchant's key, so it would not accept this prepay id, made from the order
        // number, or this sign, made with a key drawn at random for each server.
        pay.put("prepayid", "wx" + orderNo);
        pay.put("package", "Sign=WXPay");
        pay.put("noncestr", new BigInteger(128, random).toString(16));
        pay.put("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
        StringBuilder toSign = new StringBuilder();
        pay.forEach((k, v) -> toSign.append(k).append('=').append(v).append('&'));
        Map<String, Object> data = new LinkedHashMap<>(pay);
        data.put("sign", md5(toSign.append("key=").append(wxKey).toString()).toUpperCase());
        data.put("orderNo", orderNo);
        return ok(data);
    }

    private Map<String, Object> cancel(JsonObject req) {
        Map<String, Object> order = has(req, "orderNo") ? orders.get(req.get("orderNo").getAsString()) : null;
        if (order == null) return fail(10003, "no such order");
        if (!"unpaid".equals(order.get("state"))) return fail(10004, "order is " + order.get("state"));
        order.put("state", "cancelled");
        return ok(null);
    }

    private void download(HttpExchange ex) throws IOException {
        String file = ex.getRequestURI().getPath().substring(DOWNLOAD.length());
        for (Release r : releases.values()) {
            if (file.equals(apkName(r))) {
                ex.getResponseHeaders().set("Content-Type", "application/vnd.android.package-archive");
                send(ex, 200, r.apk);
                return;
            }
        }
        send(ex, 404, new byte[0]);
    }

    //------------------------------- https://config.example, https://api.example -------------------------------

    private void config(HttpExchange ex) throws IOException {
        Map<String, Object> values = configs.get(String.valueOf(query(ex).get("key")));
        sendJson(ex, values == null ? fail(1, "unknown key") : ok(values));
    }

    private void upgrade(HttpExchange ex) throws IOException {
        Map<String, String> q = query(ex);
        int appType;
        try {
            appType = Integer.parseInt(q.get("app_type"));
        } catch (NumberFormatException e) {
            sendJson(ex, fail(10005, "app_type missing"));
            return;
        }
        sendJson(ex, update(appType, q.getOrDefault("lang", "en")));
    }

    /** The flat answer AppUpdateBean reads; the request names no client version, so a release is new. */
    private Map<String, Object> update(int appType, String lang) {
        Map<String, Object> a = new LinkedHashMap<>();
        a.put("code", 0);
        Release r = releases.get(appType);
        a.put("has_new", r != null);
        if (r == null) return a;
        String notes = r.notes.get(lang.toLowerCase());
        a.put("url_updatelog", notes != null ? notes : r.notes.get("en"));
        a.put("url_download", "http://server.example" + DOWNLOAD + apkName(r));
        a.put("update_from_url", r.fromUrl);
        a.put("force_update", r.force);
        a.put("check_code", md5(r.apk));
        return a;
    }

    //------------------------------- helpers -------------------------------

    private static String apkName(Release r) {
        return "stitcher-" + r.version + ".apk";
    }

    private static Map<String, Object> ok(Object data) {
        Map<String, Object> m = fail(0, "ok");
        m.put("data", data);
        return m;
    }

    private static Map<String, Object> fail(int code, String message) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("code", code);
        m.put("message", message);
        return m;
    }

    private static boolean has(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() && !o.get(key).getAsString().isEmpty();
    }

    private static Map<String, String> query(HttpExchange ex) {
        Map<String, String> q = new LinkedHashMap<>();
        String raw = ex.getRequestURI().getRawQuery();
        if (raw == null) return q;
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                q.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return q;
    }

    private static String md5(String text) {
        return md5(text.getBytes(StandardCharsets.UTF_8));
    }

    private static String md5(byte[] bytes) {
        try {
            return String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(bytes)));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static byte[] encrypt(String json) {
        try {
            return CryptoTongbuUtils.encrypy(json.getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        try (in) {
            return in.readAllBytes();
        }
    }

    private static void sendJson(HttpExchange ex, Map<String, Object> answer) throws IOException {
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        send(ex, 200, GSON.toJson(answer).getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange ex, int status, byte[] body) throws IOException {
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    /**
     * Standalone start: settings from -Dbackend.price=FEN, -Dbackend.auditing=true,
     * -Dbackend.closePurchase=true, -Dbackend.apk=FILE (published as -Dbackend.version, default 1.1.6,
     * for app_type 1 with -Dbackend.notes text), -Dbackend.paid=DEVICE_ID[,DEVICE_ID...].
     */
    public static void main(String[] args) throws Exception {
        BackendServer b = start();
        if (System.getProperty("backend.price") != null) b.setPrice(Long.valueOf(System.getProperty("backend.price")));
        b.setConfig("common", Boolean.getBoolean("backend.auditing"), Boolean.getBoolean("backend.closePurchase"));
        if (System.getProperty("backend.apk") != null) {
            b.setRelease(1, System.getProperty("backend.version", "1.1.6"), Files.readAllBytes(Paths.get(System.getProperty("backend.apk"))),
                    Map.of("en", System.getProperty("backend.notes", "")), false, true);
        }
        for (String id : System.getProperty("backend.paid", "").split(",")) {
            if (!id.isEmpty()) b.markPaid(id);
        }
        System.out.println("backend listening on 127.0.0.1:80 (http) and 127.0.0.1:443 (https); Ctrl-C stops it");
        Thread.currentThread().join();
    }
}
