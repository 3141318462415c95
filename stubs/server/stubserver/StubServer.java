/*
 * Each HTTP request goes through handle, which counts it for busy(), and then through answer.
 * answer is synchronized, so routes read and change the shared in-memory tables one request at a
 * time. answer serves the fixed paths (upload, stored files, the APK, the H5 pages, the update
 * check) or runs a Route registered in routes(). For every route not in OPEN it first finds the
 * account whose token the request carries, then wraps the route's result, or a thrown Fail, in the
 * {resultCode, message, data} envelope. load() fills the tables from data.json and completes the
 * orders and records, and reset() reloads them.
 */
package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.ToNumberPolicy;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Reader;
import java.io.InputStreamReader;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.function.Predicate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stands in for the maker's backend server, which can't be had. A small HTTP server on localhost
 * that answers every path of network/CommentAPIService with {resultCode, message, data} computed
 * from an in-memory state loaded from data.json beside this file, plus the xUtils upload
 * (/upload), the update check (/app/update, /app/download.apk) and the H5 pages (/h5/...).
 */
@SuppressWarnings({"unchecked", "rawtypes"})
public class StubServer {
    /** 8765, the port the app's CommentConfig names; -Dstub.port=N moves it (the device stand-in follows). */
    public static final int PORT = Integer.getInteger("stub.port", 8765);
    private static StubServer started;
    private static final java.util.concurrent.atomic.AtomicInteger inFlight = new java.util.concurrent.atomic.AtomicInteger();
    private static volatile long lastDone;

    /** A request that fails: the code and message go out in the envelope. */
    static class Fail extends RuntimeException {
        final int code;
        Fail(int code, String msg) { super(msg); this.code = code; }
    }

    interface Route { Object run(Map q, Map user); }

    private static final String[] FLOW = {"", "工单创建", "接单", "出发救援", "接车", "开始维修", "提交维修项", "完成维修",
            "申请修改工单", "拒绝服务", "申请关闭工单", "冻结工单", "解冻工单", "超时申请", "政策外出申请", "反馈订单",
            "补充物料申请", "二次外出", "行驶记录仪标定", "故障诊断"};
    /** FLOW's steps as the app's timeline numbers them (applications without a step of their own: 101, closing: 200). */
    private static final int[] APP_FLOW = {0, 1, 3, 5, 6, 7, 10, 12, 8, 4, 200, 16, 17, 101, 101, 9, 9, 5, 10, 13};
    private static final Map<String, String> STATUS = new HashMap<>();
    static {
        String[] s = {"1", "待接单", "2", "待出发", "3", "待接车", "4", "待检查", "5", "维修中", "90", "完成待确认",
                "96", "工单关闭-拒单", "97", "工单关闭-关闭申请", "98", "取消预约", "99", "超时关闭", "100", "已完成", "101", "强制关闭"};
        for (int i = 0; i < s.length; i += 2) STATUS.put(s[i], s[i + 1]);
    }

    private final int port;
    private final Gson gson = new GsonBuilder().setObjectToNumberStrategy(ToNumberPolicy.LONG_OR_DOUBLE).create();
    private final Map<String, Object> st;
    private final Map<String, Route> routes = new HashMap<>();
    private final Map<String, byte[]> files = new HashMap<>();
    private final Random random = new Random();
    private HttpServer http;
    private int seq = 1000;
    private volatile boolean uploadsDown;
    private volatile int refusedUploads;

    public StubServer(int port) {
        this.port = port;
        this.st = load();
        routes();
    }

    /** The in-memory state: table name -> list of rows (maps), "app" -> the app version. */
    public Map<String, Object> state() { return st; }

    public List<Map> table(String name) { return (List<Map>) st.computeIfAbsent(name, k -> new ArrayList<>()); }

    public String base() { return "http://localhost:" + port + "/"; }

    /** While down, the file server (/upload) answers 503, as an unreachable one fails the app's uploads. */
    public void uploadsDown(boolean down) { uploadsDown = down; }

    /** How many uploads the file server has refused while down. */
    public int refusedUploads() { return refusedUploads; }

    public StubServer start() {
        try {
            http = HttpServer.create(new InetSocketAddress("localhost", port), 0);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        http.createContext("/", this::handle);
        http.start();
        return this;
    }

    public void stop() {
        if (http != null) http.stop(0);
        http = null;
        if (started == this) started = null;
    }

    /** Starts a server on PORT unless one answers there; returns the one started in this JVM, if any. */
    public static synchronized StubServer ensureRunning() {
        if (started != null) return started;
        try (Socket s = new Socket()) {
            s.connect(new InetSocketAddress("localhost", PORT), 300);
            return null;
        } catch (Exception e) {
            StubServer s = new StubServer(PORT);
            try {
                started = s.start();
            } catch (IllegalStateException taken) {
                return null; // another process bound the port meanwhile
            }
            return started;
        }
    }

    /** True while a request is being answered here, or was answered in the last 100 ms. */
    public static boolean busy() {
        return inFlight.get() > 0 || System.currentTimeMillis() - lastDone < 100;
    }

    /** Puts the state back to the data file's, for the next test. */
    public synchronized void reset() {
        uploadsDown = false;
        refusedUploads = 0;
        files.clear();
        st.clear();
        st.putAll(load());
    }

    public static void main(String[] args) throws Exception {
        StubServer s = new StubServer(args.length > 0 ? Integer.parseInt(args[0]) : PORT).start();
        System.out.println("stub server on " + s.base());
        Thread.currentThread().join();
    }

    // ---------------------------------------------------------------- loading

    private Map<String, Object> load() {
        try (Reader r = open()) {
            Map<String, Object> m = gson.fromJson(r, Map.class);
            for (Map o : (List<Map>) m.get("orders")) fillOrder(m, o);
            for (Map o : (List<Map>) m.get("orders")) o.put("picUrl", seedFiles(o.get("picUrl")));
            for (Map a : (List<Map>) m.get("activeItems")) a.put("activeFilePath", seedFiles(a.get("activeFilePath")));
            Map<String, Integer> steps = new HashMap<>();
            for (Map rec : (List<Map>) m.get("records")) {
                Map o = find((List<Map>) m.get("orders"), "woCode", str(rec.get("woCode")));
                int n = steps.merge(str(rec.get("woCode")), 1, Integer::sum);
                // Times are made relative to the moment of loading, not kept fixed. Take an order
                // with ageDays 2: its third record gets now minus 2 days plus 3 × 30 minutes. Each
                // later record of the same order is therefore half an hour after the one before.
                long t = (long) (System.currentTimeMillis() - Double.parseDouble(str(rec.remove("ageDays"))) * 86400000L) + n * 1800000L;
                int flow = Integer.parseInt(str(rec.get("flowState")));
                Map acc = find((List<Map>) m.get("accounts"), "accountId", str(o.get("assignId")));
                rec.put("recordId", String.valueOf(++seq));
                if (flow == 1) { // the creation: the user's feedback and where the car is
                    rec.putIfAbsent("operateMsg", o.get("userFeedback"));
                    rec.putIfAbsent("carLocation", find((List<Map>) m.get("vehicles"), "carVin", str(o.get("vinCode"))).get("location"));
                }
                if (flow == 6) { // a repair item: its parts list is there to see when it has parts
                    Map it = find((List<Map>) m.get("items"), "woCode", str(o.get("woCode")));
                    rec.putIfAbsent("materielCheck", it == null || ((List) it.get("matterList")).isEmpty() ? "0" : "1");
                }
                rec.putIfAbsent("title", flow < FLOW.length ? FLOW[flow] : "");
                rec.putIfAbsent("operateMsg", rec.get("title"));
                rec.put("handleTime", fmt(t));
                rec.put("handleAccount", flow > 1 && acc != null ? acc.get("accountId") : "system");
                rec.put("handleAccountName", flow > 1 && acc != null ? acc.get("accountName") : "呼叫中心");
                rec.put("woType", o.get("woType"));
            }
            return m;
        } catch (Exception e) {
            throw new IllegalStateException("stub server data: " + e, e);
        }
    }

    private static Reader open() throws Exception {
        File f = new File("stubs/server/stubserver/data.json");
        if (f.exists()) return Files.newBufferedReader(f.toPath(), StandardCharsets.UTF_8);
        InputStream in = StubServer.class.getResourceAsStream("data.json");
        if (in == null) throw new IllegalStateException("data.json not found");
        return new InputStreamReader(in, StandardCharsets.UTF_8);
    }

    /** Completes an order row from its station and vehicle, as the backend would join them. */
    private void fillOrder(Map<String, Object> m, Map o) {
        Map s = find((List<Map>) m.get("stations"), "serverStationId", str(o.get("serviceStationId")));
        Map v = find((List<Map>) m.get("vehicles"), "carVin", str(o.get("vinCode")));
        if (o.containsKey("ageDays"))
            o.put("createTime", fmt((long) (System.currentTimeMillis() - Double.parseDouble(str(o.remove("ageDays"))) * 86400000L)));
        boolean rescue = "2".equals(o.get("woType"));
        Object[] kv = {"stationCode", s.get("stationCode"), "serviceStationName", s.get("stationName"), "carNum", v.get("carNum"),
                "vin8", v.get("chassisNum"), "woTypeName", rescue ? "外出救援" : "进站维修", "orderWay", "1", "orderWayName", "400呼叫中心",
                "orderTime", str(o.get("createTime")).substring(0, 10) + " 23:59:59", "repairName", v.get("ownerName"),
                "repairTel", v.get("phone"), "repairLon", rescue ? v.get("lon") : s.get("lon"), "repairLat", rescue ? v.get("lat") : s.get("lat"),
                "repairAdd", rescue ? v.get("location") : s.get("stationAddr"), "apartMile", "0", "picUrl", "", "secRepaire", "1",
                "creater", "呼叫中心", "stopCarStatus", "1", "commCheckFlag", "", "tdsOrderType", "1", "specialActiveId", "",
                "isCore", "0", "projectName", "", "frozen", "0", "maintainWay", "1", "checkEndTime", "", "carLevel", v.get("carLevel"),
                "repairItemCode", "", "repairItemName", "", "maintainItemName", "", "userFeedback", "", "assignId", ""};
        for (int i = 0; i < kv.length; i += 2) o.putIfAbsent(kv[i], kv[i + 1]);
        o.put("apartMile", fmt1(km(s.get("lon"), s.get("lat"), o.get("repairLon"), o.get("repairLat"))));
    }

    // ---------------------------------------------------------------- helpers

    static String str(Object v) {
        if (v == null) return "";
        if (v instanceof Double && !((Double) v).isInfinite() && (Double) v == Math.rint((Double) v))
            return String.valueOf(((Double) v).longValue());
        return v.toString();
    }

    static String s(Map q, String... keys) {
        for (String k : keys) {
            String v = str(q.get(k)).trim();
            if (!v.isEmpty() && !"null".equals(v)) return v;
        }
        return "";
    }

    static String need(Map q, String... keys) {
        String v = s(q, keys);
        if (v.isEmpty()) throw new Fail(500, "缺少参数：" + keys[0]);
        return v;
    }

    static Map m(Object... kv) {
        Map r = new LinkedHashMap();
        for (int i = 0; i < kv.length; i += 2) r.put(kv[i], kv[i + 1]);
        return r;
    }

    static Map find(List<Map> rows, String key, String val) {
        for (Map r : rows) if (!val.isEmpty() && val.equals(str(r.get(key)))) return r;
        return null;
    }

    Map one(String table, String key, String val, String missing) {
        Map r = find(table(table), key, val);
        if (r == null) throw new Fail(500, missing);
        return r;
    }

    List<Map> all(String table, Predicate<Map> p) {
        List<Map> r = new ArrayList<>();
        for (Map row : table(table)) if (p.test(row)) r.add(row);
        return r;
    }

    static List<Map> list(Map q, String... keys) {
        for (String k : keys) if (q.get(k) instanceof List) return (List<Map>) q.get(k);
        return new ArrayList<>();
    }

    /** {list, total, page_total} for the page the request asks for (page_number/pageNum, page_size/pageSize). */
    static Map page(List<?> rows, Map q, int size) {
        int n = Math.max(1, num(s(q, "page_number", "pageNum", "pageNumber", "page"), 1));
        int z = Math.max(1, num(s(q, "page_size", "pageSize"), size));
        int from = Math.min(rows.size(), (n - 1) * z);
        return m("list", new ArrayList<>(rows.subList(from, Math.min(rows.size(), from + z))), "total", String.valueOf(rows.size()),
                "page_total", String.valueOf((rows.size() + z - 1) / z));
    }

    static int num(String v, int def) {
        try { return (int) Double.parseDouble(v); } catch (Exception e) { return def; }
    }

    static double dbl(Object v) {
        try { return Double.parseDouble(str(v)); } catch (Exception e) { return 0; }
    }

    static String fmt(long t) { return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(t)); }

    static String now() { return fmt(System.currentTimeMillis()); }

    /** A duration as the app shows one: "1小时5分钟". */
    static String dur(long ms) {
        long min = Math.max(0, ms / 60000);
        return (min / 60) + "小时" + (min % 60) + "分钟";
    }

    /** One decimal, with no ".0" (the app strips every ".0" from strings). */
    static String fmt1(double d) {
        String r = String.format("%.1f", d);
        return r.endsWith(".0") ? r.substring(0, r.length() - 2) : r;
    }

    static double km(Object lon1, Object lat1, Object lon2, Object lat2) {
        double a1 = Math.toRadians(dbl(lat1)), a2 = Math.toRadians(dbl(lat2));
        double dl = Math.toRadians(dbl(lon2) - dbl(lon1)), da = a2 - a1;
        double h = Math.sin(da / 2) * Math.sin(da / 2) + Math.cos(a1) * Math.cos(a2) * Math.sin(dl / 2) * Math.sin(dl / 2);
        return 6371 * 2 * Math.atan2(Math.sqrt(h), Math.sqrt(1 - h));
    }

    static boolean in(Object v, String... vals) { return Arrays.asList(vals).contains(str(v)); }

    Map station(Map user) { return one("stations", "serverStationId", str(user.get("stationId")), "服务站不存在"); }

    String stationId(Map q, Map user) {
        String id = s(q, "serviceStationId", "stationId", "dealerId");
        return id.isEmpty() ? str(user.get("stationId")) : id;
    }

    Map vehicle(Map q, boolean required) {
        String vin = s(q, "vin", "vinCode", "chassisNum", "vin8", "carVin").toUpperCase();
        Map wo = vin.isEmpty() ? find(table("orders"), "woCode", s(q, "woCode")) : null;
        if (wo != null) vin = str(wo.get("vinCode")); // a request naming only the order means its car
        if (vin.length() >= 6) for (Map v : table("vehicles")) if (str(v.get("carVin")).endsWith(vin)) return v;
        if (required) throw new Fail(500, vin.isEmpty() ? "缺少参数：vin" : "未查询到该车辆信息");
        return null;
    }

    /** The order the request names, which must belong to the user's station. */
    Map order(Map q, Map user) {
        Map o = one("orders", "woCode", need(q, "woCode", "woId", "orderCode"), "工单不存在");
        if (user != null && !str(o.get("serviceStationId")).equals(str(user.get("stationId"))))
            throw new Fail(500, "无权操作该工单");
        return o;
    }

    /** The order, checked to be in one of the statuses (comma list), then moved to status to (if not null). */
    Map move(Map q, Map user, String from, String to) {
        Map o = order(q, user);
        if (!in(o.get("woStatus"), from.split(","))) throw new Fail(500, "工单状态已变更，请刷新后重试");
        if (to != null) o.put("woStatus", to);
        return o;
    }

    Map rec(Map o, int flow, Map user, Object... kv) {
        Map r = m("woCode", o.get("woCode"), "recordId", String.valueOf(++seq), "flowState", String.valueOf(flow), "title", FLOW[flow],
                "operateMsg", FLOW[flow], "handleAccount", user.get("accountId"), "handleAccountName", user.get("accountName"),
                "handleTime", now(), "woType", o.get("woType"), "preState", o.get("woStatus"));
        for (int i = 0; i < kv.length; i += 2) if (!"".equals(kv[i + 1]) || !r.containsKey(kv[i])) r.put(kv[i], kv[i + 1]);
        table("records").add(r);
        return r;
    }

    boolean visible(Map o, Map user) {
        return str(o.get("serviceStationId")).equals(str(user.get("stationId"))) && ("1".equals(user.get("roleCode"))
                || s(o, "assignId").isEmpty() || str(o.get("assignId")).equals(str(user.get("accountId"))));
    }

    Map listRow(Map o, boolean history) {
        Map r = new LinkedHashMap(o);
        Map v = find(table("vehicles"), "carVin", str(o.get("vinCode")));
        r.put("carCode", o.get("carNum"));
        r.put("vin", o.get("vin8"));
        r.put("lon", v == null ? "" : v.get("lon"));
        r.put("lat", v == null ? "" : v.get("lat"));
        if (history) r.put("woStatus", STATUS.getOrDefault(str(o.get("woStatus")), str(o.get("woStatus"))));
        return r;
    }

    String code(int digits) {
        StringBuilder b = new StringBuilder();
        for (int i = 0; i < digits; i++) b.append(random.nextInt(10));
        return b.toString();
    }

    static String pos(Map q) {
        String p = s(q, "location", "webPos", "pos", "position");
        return p.isEmpty() ? s(q, "lon", "longitude") + "," + s(q, "lat", "latitude") : p;
    }

    void r(String path, Route route) { routes.put(path, route); }

    // ---------------------------------------------------------------- HTTP

    private static final List<String> OPEN = Arrays.asList("login", "slogin", "faceLogin", "common/basedata",
            "rnr/getRnrFlag", "queryCommonParamList");

    private void handle(HttpExchange ex) {
        inFlight.incrementAndGet();
        try {
            answer(ex);
        } finally {
            lastDone = System.currentTimeMillis();
            inFlight.decrementAndGet();
        }
    }

    private synchronized void answer(HttpExchange ex) {
        try {
            String path = ex.getRequestURI().getPath().replaceFirst("^/+", "");
            byte[] body = readAll(ex.getRequestBody());
            Map<String, String> query = query(ex.getRequestURI().getRawQuery());
            if (path.equals("upload") && uploadsDown) {
                refusedUploads++;
                send(ex, 503, "text/plain", "file server down".getBytes(StandardCharsets.UTF_8));
            } else if (path.equals("upload")) {
                send(ex, 200, "application/json; charset=utf-8", gson.toJson(upload(ex, body)).getBytes(StandardCharsets.UTF_8));
            } else if (path.startsWith("files/") && files.containsKey(path)) {
                send(ex, 200, type(path), files.get(path));
            } else if (path.equals("app/download.apk")) {
                send(ex, 200, "application/vnd.android.package-archive", apk());
            } else if (path.startsWith("h5/")) {
                send(ex, 200, "text/html; charset=utf-8", h5(path.substring(3), query).getBytes(StandardCharsets.UTF_8));
            } else if (path.equals("app/update")) {
                Map app = (Map) st.get("app");
                Map d = m("version", app.get("version"), "downloadUrl", base() + "app/download.apk",
                        "description", app.get("description"), "forceUpdate", app.get("forceUpdate"));
                send(ex, 200, "application/json; charset=utf-8", gson.toJson(m("resultCode", 200, "message", "成功", "data", d)).getBytes(StandardCharsets.UTF_8));
            } else if (routes.containsKey(path)) {
                Map q = body.length == 0 ? new HashMap(query) : gson.fromJson(new String(body, StandardCharsets.UTF_8), Map.class);
                if (q == null) q = new HashMap();
                Map out;
                try {
                    Map user = null;
                    if (!OPEN.contains(path)) {
                        user = find(table("accounts"), "token", s(q, "token"));
                        if (user == null) throw new Fail(509, "登录已失效，请重新登录");
                    }
                    out = m("resultCode", 200, "message", "成功", "data", routes.get(path).run(q, user));
                } catch (Fail f) {
                    out = m("resultCode", f.code, "message", f.getMessage());
                }
                send(ex, 200, "application/json; charset=utf-8", gson.toJson(out).getBytes(StandardCharsets.UTF_8));
            } else {
                send(ex, 404, "text/plain; charset=utf-8", ("no such path: " + path).getBytes(StandardCharsets.UTF_8));
            }
        } catch (Exception e) {
            e.printStackTrace();
            try {
                send(ex, 500, "text/plain; charset=utf-8", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
            } catch (Exception ignored) {
            }
        }
    }

    private static byte[] readAll(InputStream in) throws Exception {
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) b.write(buf, 0, n);
        return b.toByteArray();
    }

    private static Map<String, String> query(String raw) throws Exception {
        Map<String, String> q = new HashMap<>();
        if (raw != null) for (String p : raw.split("&")) {
            int i = p.indexOf('=');
            if (i > 0) q.put(URLDecoder.decode(p.substring(0, i), "UTF-8"), URLDecoder.decode(p.substring(i + 1), "UTF-8"));
        }
        return q;
    }

    private static void send(HttpExchange ex, int code, String type, byte[] b) throws Exception {
        ex.getResponseHeaders().set("Content-Type", type);
        boolean head = "HEAD".equals(ex.getRequestMethod());
        if (head) ex.getResponseHeaders().set("Content-Length", String.valueOf(b.length));
        ex.sendResponseHeaders(code, b.length == 0 || head ? -1 : b.length);
        try (OutputStream o = ex.getResponseBody()) { if (!head) o.write(b); }
    }

    /** The data file's "files/..." paths, served as plain placeholders (a grey picture, an empty PDF) and named by full URL. */
    private String seedFiles(Object paths) {
        StringBuilder b = new StringBuilder();
        for (String p : str(paths).split(";")) {
            if (p.startsWith("files/")) {
                byte[] data = "%PDF-1.1\n%%EOF\n".getBytes(StandardCharsets.UTF_8);
                if (!p.endsWith(".pdf")) {
                    java.awt.image.BufferedImage img = new java.awt.image.BufferedImage(64, 48, java.awt.image.BufferedImage.TYPE_INT_RGB);
                    for (int i = 0; i < 64 * 48; i++) img.setRGB(i % 64, i / 64, 0x8899aa);
                    java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
                    try {
                        javax.imageio.ImageIO.write(img, "png", out);
                    } catch (java.io.IOException e) {
                        throw new IllegalStateException(e);
                    }
                    data = out.toByteArray();
                }
                files.put(p, data);
                p = base() + p;
            }
            b.append(b.length() == 0 ? "" : ";").append(p);
        }
        return b.toString();
    }

    private static String type(String path) {
        String p = path.toLowerCase();
        return p.endsWith(".jpg") || p.endsWith(".jpeg") ? "image/jpeg" : p.endsWith(".png") ? "image/png"
                : p.endsWith(".mp4") ? "video/mp4" : "application/octet-stream";
    }

    // The download is 256 KiB of a text tag naming the version, repeated over and over. It is not
    // a ZIP archive, which an Android package is, so the file can be downloaded but not installed.
    private byte[] apk() {
        byte[] b = new byte[256 * 1024];
        byte[] tag = ("hystation " + ((Map) st.get("app")).get("version") + " ").getBytes(StandardCharsets.UTF_8);
        for (int i = 0; i < b.length; i++) b[i] = tag[i % tag.length];
        return b;
    }

    /** The xUtils multipart upload: keeps the "file" part and answers {status, message, data:{fullPath}}. */
    private Map upload(HttpExchange ex, byte[] body) {
        String ct = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
        Matcher bm = Pattern.compile("boundary=\"?([^\";]+)").matcher(ct);
        if (!bm.find()) return m("status", 500, "message", "需要multipart上传", "data", m());
        String all = new String(body, StandardCharsets.ISO_8859_1);
        Map<String, String> fields = new HashMap<>();
        String fileName = null, fileData = null;
        for (String part : all.split("--" + Pattern.quote(bm.group(1)))) {
            int h = part.indexOf("\r\n\r\n");
            if (h < 0) continue;
            String head = part.substring(0, h), data = part.substring(h + 4);
            if (data.endsWith("\r\n")) data = data.substring(0, data.length() - 2);
            Matcher nm = Pattern.compile("name=\"([^\"]*)\"").matcher(head), fm = Pattern.compile("filename=\"([^\"]*)\"").matcher(head);
            if (!nm.find()) continue;
            if (nm.group(1).equals("file") && fm.find()) {
                fileName = fm.group(1);
                fileData = data;
            } else {
                fields.put(nm.group(1), new String(data.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
            }
        }
        if (fields.getOrDefault("account", "").isEmpty()) return m("status", 500, "message", "缺少参数：account", "data", m());
        if (find(table("accounts"), "accountId", fields.get("account")) == null) return m("status", 500, "message", "账号不存在", "data", m());
        if (fileData == null || fileData.isEmpty()) return m("status", 500, "message", "未收到文件", "data", m());
        String name = fileName.replaceAll("[^A-Za-z0-9._-]", "_");
        String key = "files/" + (++seq) + "_" + (name.isEmpty() ? "file" : name);
        files.put(key, fileData.getBytes(StandardCharsets.ISO_8859_1));
        table("uploads").add(m("account", fields.get("account"), "path", key, "md5", fields.getOrDefault("filemd5code", ""), "size", String.valueOf(fileData.length())));
        return m("status", 200, "message", "上传成功", "data", m("fullPath", base() + key));
    }

    // ---------------------------------------------------------------- H5 pages

    private String h5(String path, Map<String, String> q) {
        Map user = find(table("accounts"), "token", q.getOrDefault("token", ""));
        StringBuilder b = new StringBuilder();
        String title;
        if (user == null) {
            title = "登录已失效";
            b.append("<p>登录已失效，请重新登录</p>");
        } else if (path.equals("queryprice/queryPrice.html")) {
            title = "物料价格";
            String kw = q.getOrDefault("keyword", "");
            b.append("<table><tr><th>物料编码</th><th>物料名称</th><th>价格(元)</th></tr>");
            for (Map mt : table("materials"))
                if (str(mt.get("matterName")).contains(kw) || str(mt.get("matterCode")).contains(kw))
                    b.append("<tr><td>").append(mt.get("matterCode")).append("</td><td>").append(mt.get("matterName"))
                            .append("</td><td>").append(mt.get("price")).append("</td></tr>");
            b.append("</table>");
        } else if (path.equals("queryprice/queryHourPrice.html")) {
            title = "工时查询";
            Map s = station(user);
            double price = dbl(s.get("hourPrice"));
            b.append("<p>").append(s.get("stationName")).append(" 工时单价 ").append(s.get("hourPrice")).append(" 元/小时</p>");
            b.append("<table><tr><th>项目</th><th>工时(小时)</th><th>工时费(元)</th></tr>");
            for (String t : new String[]{"repairTypes", "maintainTypes"})
                for (Map it : table(t))
                    b.append("<tr><td>").append(it.get("itemName")).append("</td><td>").append(it.get("hours"))
                            .append("</td><td>").append(fmt1(dbl(it.get("hours")) * price)).append("</td></tr>");
            b.append("</table>");
        } else if (path.equals("aftermarket/qualityQuery/index.html")) {
            title = "质保查询";
            Map v = vehicle(m("vin", q.getOrDefault("vin8", "")), false);
            if (v == null) {
                b.append("<p>未查询到底盘号 ").append(q.getOrDefault("vin8", "")).append(" 的车辆</p>");
            } else {
                String buy = str(v.get("buyTime"));
                String until = (Integer.parseInt(buy.substring(0, 4)) + 2) + buy.substring(4);
                boolean valid = until.compareTo(now().substring(0, 10)) >= 0 && dbl(v.get("dirveMile")) <= 200000;
                b.append("<table>");
                Object[] rows = {"底盘号", v.get("chassisNum"), "VIN", v.get("carVin"), "车型", v.get("carTypeDesc"), "购车日期", buy,
                        "行驶里程(km)", v.get("dirveMile"), "整车质保期至", until + " 或 200000km", "质保状态", valid ? "在保" : "已出保",
                        "强制保养", "2".equals(v.get("compMaintainStatus")) ? "已强保" : "未强保"};
                for (int i = 0; i < rows.length; i += 2)
                    b.append("<tr><th>").append(rows[i]).append("</th><td>").append(rows[i + 1]).append("</td></tr>");
                b.append("</table>");
            }
        } else {
            title = "页面不存在";
            b.append("<p>页面不存在：").append(path).append("</p>");
        }
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h3>" + title
                + "</h3>" + b + "</body></html>";
    }

    // ---------------------------------------------------------------- the API

    private void routes() {
        // --- login, session, account
        Route login = (q, u) -> {
            String name = need(q, "userName", "accountId"), pw = need(q, "password");
            Map acc = find(table("accounts"), "accountId", name);
            if (acc == null || !pw.equals(acc.get("password"))) throw new Fail(500, "账号或密码错误");
            acc.put("token", "T" + code(16));
            acc.put("deviceToken", s(q, "deviceId"));
            return new ArrayList<>(Arrays.asList(accountRow(acc)));
        };
        r("login", login);
        r("slogin", login);
        r("faceLogin", (q, u) -> {
            // No face recognition happens. An account matches only when the image string sent
            // equals the one stored for it, and every account that matches gets a fresh token.
            String img = need(q, "bestimageBase64", "image");
            List<Map> rows = new ArrayList<>();
            for (Map acc : all("accounts", a -> img.equals(a.get("image")))) {
                acc.put("token", "T" + code(16));
                acc.put("deviceToken", s(q, "pushToken", "deviceId"));
                rows.add(accountRow(acc));
            }
            if (rows.isEmpty()) throw new Fail(500, "人脸识别失败，未匹配到已认证的账号");
            return rows;
        });
        r("queryStationInfo", (q, u) -> {
            Map s = station(u);
            return m("stationName", s.get("stationName"), "stationTel", s.get("stationTel"), "stationAddr", s.get("stationAddr"),
                    "lon", s.get("lon"), "lat", s.get("lat"), "stationPictureUrl", s.get("stationPictureUrl"),
                    "accountName", u.get("accountName"), "serverStationId", s.get("serverStationId"), "isVideo", s.get("isVideo"));
        });
        r("logOut", (q, u) -> { u.remove("token"); return m(); });
        r("updateDeviceToken", (q, u) -> { u.put("deviceToken", need(q, "deviceToken")); return m(); });
        r("addCheat", (q, u) -> {
            table("cheats").add(m("accountId", u.get("accountId"), "packagePath", s(q, "packagePath"), "packageNames", need(q, "packageNames", "appNames"), "time", now()));
            return m();
        });
        r("uploadIXT", routes.get("addCheat"));
        r("uploadEnvProblem", routes.get("addCheat"));
        // No text message is sent. The code goes back in the response data and is kept in
        // smsCodes, where checkCode later removes it once it matches. A new request for the same
        // phone and type replaces the earlier code.
        r("getVerificationCode", (q, u) -> {
            String phone = need(q, "phone");
            if (!phone.matches("1\\d{10}")) throw new Fail(500, "手机号格式不正确");
            String c = code(6);
            table("smsCodes").removeIf(x -> phone.equals(x.get("phone")) && s(q, "type").equals(x.get("type")));
            table("smsCodes").add(m("phone", phone, "type", s(q, "type"), "code", c, "vin", s(q, "vin"), "time", now()));
            return c;
        });
        r("updateUserInfo", (q, u) -> {
            String name = s(q, "name", "accountName", "realName"), phone = s(q, "phone");
            if (name.isEmpty() && phone.isEmpty()) throw new Fail(500, "缺少参数：name");
            if (!phone.isEmpty()) {
                checkCode(phone, "2", need(q, "verificationCode", "captcha", "code"));
                u.put("phone", phone);
            }
            if (!name.isEmpty()) u.put("accountName", name);
            return accountRow(u);
        });
        r("updatePassword", (q, u) -> {
            String old = need(q, "oldPassword", "password"), nw = need(q, "newPassword");
            if (!old.equals(u.get("password"))) throw new Fail(500, "原密码错误");
            if (nw.length() < 6) throw new Fail(500, "新密码至少6位");
            u.put("password", nw);
            return m();
        });
        r("getRealNameByAccount", (q, u) -> str(u.get("realName")));
        r("authenticationSubmit", (q, u) -> {
            String phone = need(q, "phone"), name = need(q, "realName");
            checkCode(phone, "1", need(q, "verificationCode"));
            for (String k : new String[]{"faceImageUrl", "imageType", "image", "remark"}) u.put(k, s(q, k));
            u.put("realName", name);
            u.put("phone", phone);
            u.put("auditStatus", "1");
            if (!s(q, "level").isEmpty()) u.put("level", String.valueOf((int) Double.parseDouble(s(q, "level"))));
            return m();
        });
        r("queryAuthenticationDetail", (q, u) -> {
            Map s = station(u);
            return m("token", u.get("token"), "accountName", u.get("accountId"), "phone", u.get("phone"), "verificationCode", "",
                    "realName", u.get("realName"), "faceImageUrl", s(u, "faceImageUrl"), "imageType", s(u, "imageType"), "image", s(u, "image"),
                    "level", u.get("level"), "stationCode", s.get("stationCode"), "stationName", s.get("stationName"),
                    "remark", s(u, "remark"), "auditStatus", u.get("auditStatus"), "available", u.get("available"));
        });
        // The match is exact string equality with the image stored at authentication, not a
        // comparison of faces. An account with no stored image never matches.
        r("faceMatch", (q, u) -> m("matchResult", !s(u, "image").isEmpty() && s(u, "image").equals(need(q, "image"))));
        r("stationServiceAccountList", (q, u) -> {
            String sid = stationId(q, u);
            List<Map> rows = new ArrayList<>();
            for (Map a : all("accounts", a -> sid.equals(a.get("stationId")) && "2".equals(a.get("roleCode"))))
                rows.add(m("serviceUserId", a.get("accountId"), "serviceUserName", a.get("accountName"), "serviceUserTel", a.get("phone"),
                        "serviceUserWoCnt", String.valueOf(all("orders", o -> a.get("accountId").equals(o.get("assignId")) && num(str(o.get("woStatus")), 0) < 90).size()),
                        "serviceUserLevel", a.get("level")));
            return rows;
        });
        r("queryStationAddr", (q, u) -> {
            Map s = station(u), c = (Map) s.get("addrChange");
            Map d = m("currAddr", s.get("stationAddr"), "currLon", s.get("lon"), "currLat", s.get("lat"), "auditStatus", "2",
                    "auditTime", "", "option", "", "uploadAddr", s.get("stationAddr"), "uploadLon", s.get("lon"), "uploadLat", s.get("lat"));
            if (c != null) d.putAll(c);
            return d;
        });
        r("applyUpdateStationAddr", (q, u) -> {
            Map s = station(u);
            String lon = need(q, "lon", "uploadLon"), lat = need(q, "lat", "uploadLat");
            Map g = geo(lon, lat);
            s.put("addrChange", m("auditStatus", "0", "auditTime", now(), "option", "", "uploadLon", lon, "uploadLat", lat,
                    "uploadAddr", s(q, "addr", "uploadAddr").isEmpty() ? g.get("addr") : s(q, "addr", "uploadAddr"), "accountId", u.get("accountId")));
            return m();
        });

        // --- home counts
        r("countWithStatus", (q, u) -> {
            String[][] kinds = {{"1", "3", "待接车"}, {"1", "4", "待检查"}, {"1", "5", "维修中"},
                    {"2", "2", "待出发"}, {"2", "3", "救援中"}, {"2", "4", "待检查"}, {"2", "5", "维修中"}};
            List<Map> rows = new ArrayList<>();
            for (String[] k : kinds)
                rows.add(m("status", k[1], "statusName", k[2], "woType", k[0], "count", String.valueOf(all("orders",
                        o -> visible(o, u) && k[0].equals(o.get("woType")) && k[1].equals(o.get("woStatus"))).size())));
            return rows;
        });
        r("orderAnalyse", (q, u) -> {
            String sid = stationId(q, u);
            int days = "3".equals(s(q, "cycleType")) ? 365 : "2".equals(s(q, "cycleType")) ? 30 : 7;
            String from = fmt(System.currentTimeMillis() - days * 86400000L), before = fmt(System.currentTimeMillis() - 2L * days * 86400000L);
            List<Map> rows = new ArrayList<>();
            for (String wt : new String[]{"1", "2", "3"}) {
                Predicate<Map> p = o -> sid.equals(o.get("serviceStationId")) && (wt.equals("3") || wt.equals(o.get("woType")));
                int cur = all("orders", o -> p.test(o) && str(o.get("createTime")).compareTo(from) >= 0).size();
                int prev = all("orders", o -> p.test(o) && str(o.get("createTime")).compareTo(from) < 0 && str(o.get("createTime")).compareTo(before) >= 0).size();
                rows.add(m("woType", wt, "cnt", String.valueOf(cur), "growthStatus", cur >= prev ? "1" : "2"));
            }
            return rows;
        });
        r("stationToAcceptOrderCnt", (q, u) -> {
            String sid = stationId(q, u);
            return m("cnt", String.valueOf(all("orders", o -> sid.equals(o.get("serviceStationId")) && "1".equals(o.get("woStatus"))).size()));
        });

        // --- work-order lists, detail, records
        r("queryJobList", (q, u) -> {
            String ws = s(q, "woStatus"), wt = "1".equals(ws) ? "" : s(q, "woType"); // a pending order's type is chosen on accepting
            List<Map> rows = new ArrayList<>();
            for (Map o : all("orders", o -> visible(o, u) && (wt.isEmpty() || wt.equals(o.get("woType"))) && (ws.isEmpty() || ws.equals(o.get("woStatus")))))
                rows.add(listRow(o, false));
            rows.sort((a, b) -> str(b.get("createTime")).compareTo(str(a.get("createTime"))));
            return page(rows, q, 10);
        });
        r("hisOrderList", (q, u) -> {
            String key = s(q, "search", "keyword").toUpperCase(), from = s(q, "startDate", "start"), to = s(q, "endDate", "end");
            List<Map> rows = new ArrayList<>();
            for (Map o : all("orders", o -> visible(o, u) && num(str(o.get("woStatus")), 0) >= 90
                    && (key.isEmpty() || (o.get("vinCode") + " " + o.get("carNum") + " " + o.get("woCode")).toUpperCase().contains(key))
                    && (from.isEmpty() || str(o.get("createTime")).compareTo(from) >= 0)
                    && (to.isEmpty() || str(o.get("createTime")).substring(0, 10).compareTo(to.substring(0, Math.min(10, to.length()))) <= 0)))
                rows.add(listRow(o, true));
            rows.sort((a, b) -> str(b.get("createTime")).compareTo(str(a.get("createTime"))));
            return page(rows, q, 10);
        });
        r("getOrderDetail", (q, u) -> {
            Map d = new LinkedHashMap(order(q, u));
            d.put("statusName", STATUS.get(str(d.get("woStatus"))));
            return d;
        });
        r("woOperateRecord", (q, u) -> {
            Map o = order(q, u);
            List<Map> recs = all("records", x -> o.get("woCode").equals(x.get("woCode")));
            long start = parse(str(o.get("createTime"))), end = recs.isEmpty() ? start : parse(str(recs.get(recs.size() - 1).get("handleTime")));
            long min = Math.max(0, (end - start) / 60000);
            List<Map> shown = new ArrayList<>();
            for (Map x : recs) {
                // the app's timeline numbers its steps otherwise (RecordConstants): 5 sets out, 6 takes the car, ...
                Map y = new LinkedHashMap(x);
                y.put("flowState", String.valueOf(APP_FLOW[num(str(x.get("flowState")), 0)]));
                shown.add(y);
            }
            return m("woCode", o.get("woCode"), "woType", o.get("woType"), "woState", o.get("woStatus"),
                    "serviceTime", (min / 60) + "小时" + (min % 60) + "分钟", "serviceTimeNative", String.valueOf(min), "record", shown);
        });
        r("woScan", (q, u) -> scanRow(order(q, u), "0"));
        r("newVinInput", (q, u) -> {
            Map v = vehicle(q, true);
            for (Map o : all("orders", o -> v.get("carVin").equals(o.get("vinCode")) && str(u.get("stationId")).equals(o.get("serviceStationId"))))
                if (num(str(o.get("woStatus")), 0) < 90) return scanRow(o, "0");
            for (Map sa : table("specialActives"))
                if (((List) sa.get("vins")).contains(v.get("carVin")) && ((List) sa.get("stationIds")).contains(u.get("stationId")))
                    return m("newOrderType", "2", "vin", v.get("carVin"), "specialActiveId", sa.get("specialActiveId"));
            return m("newOrderType", "1", "vin", v.get("carVin"));
        });
        r("woAdd", (q, u) -> {
            Map v = vehicle(m("vin", need(q, "vinCode", "vin")), true);
            String wt = need(q, "woType");
            if (!in(wt, "1", "2")) throw new Fail(500, "工单类型不正确");
            need(q, "repairItemName", "matainName", "specialActiveId");
            for (Map o : table("orders"))
                if (v.get("carVin").equals(o.get("vinCode")) && num(str(o.get("woStatus")), 0) < 90)
                    throw new Fail(500, "该车辆已有未完成的工单：" + o.get("woCode"));
            Map s = station(u);
            String today = now().substring(0, 10).replace("-", "");
            String wc = "WO" + today + String.format("%04d", table("orders").size() + 1);
            Map o = m("woCode", wc, "woType", wt, "woStatus", "2".equals(wt) ? "2" : "3", "vinCode", v.get("carVin"),
                    "serviceStationId", s.get("serverStationId"), "createTime", now(), "assignId", s(q, "assignPersion", "assignId"));
            String[][] keys = {{"repairName"}, {"repairTel"}, {"repairLon"}, {"repairLat"}, {"repairAdd"}, {"repairItemCode"}, {"repairItemName"},
                    {"maintainItemName", "matainName"}, {"maintainItemCode", "matainCode"}, {"userFeedback"}, {"picUrl", "fileUrls"},
                    {"stopCarStatus"}, {"tdsOrderType"}, {"specialActiveId"}, {"orderTime"}, {"driveMile"}, {"areaCode"}};
            for (String[] k : keys) if (!s(q, k).isEmpty()) o.put(k[0], s(q, k));
            o.put("orderWay", s(q, "orderWay").isEmpty() ? "2" : s(q, "orderWay"));
            o.put("orderWayName", "服务站自建");
            o.put("creater", u.get("accountName"));
            fillOrder(st, o);
            table("orders").add(o);
            rec(o, 1, u, "picUrls", s(o, "picUrl"), "preState", "", "carLocation", s(o, "repairAdd")).put("operateMsg", o.get("userFeedback"));
            return m("woCode", wc);
        });
        r("takeOrder", (q, u) -> {
            Map o = move(q, u, "1", null);
            String who = s(q, "userId", "serviceUserId", "assignId");
            Map a = who.isEmpty() ? u : one("accounts", "accountId", who, "维修人员不存在");
            String wt = s(q, "woType").isEmpty() ? str(o.get("woType")) : s(q, "woType");
            Map r = rec(o, 2, u, "assignPeople", a.get("accountName"), "carLocation", pos(q), "operateMsg", s(q, "content", "info"));
            o.put("woType", wt);
            o.put("woStatus", "2".equals(wt) ? "2" : "3");
            o.put("assignId", a.get("accountId"));
            String park = s(q, "stopCarStatus", "parkStr", "isStop");
            if (!park.isEmpty()) o.put("stopCarStatus", park);
            return m("recordId", r.get("recordId"));
        });
        r("refuseOrder", (q, u) -> {
            Map o = move(q, u, "1", null);
            String type = need(q, "refuseType", "type"), why = s(q, "refuseContent", "reason", "content");
            rec(o, 9, u, "maintainWay", "拒绝服务", "recpairProcess", type + (why.isEmpty() ? "" : "：" + why), "carLocation", pos(q));
            o.put("woStatus", "96");
            return m();
        });
        r("setOutRepair", (q, u) -> {
            Map o = move(q, u, "2", null);
            if (!"2".equals(o.get("woType"))) throw new Fail(500, "非外出救援工单");
            String name = need(q, "name", "resourcePerson"), phone = need(q, "phone", "resourcePhone");
            Map s = station(u);
            String lon = num(s(q, "lon"), 1) == 1 ? str(s.get("lon")) : s(q, "lon"), lat = num(s(q, "lat"), 1) == 1 ? str(s.get("lat")) : s(q, "lat");
            double d = km(lon, lat, o.get("repairLon"), o.get("repairLat"));
            // No road route is looked up. The distance is the straight line from km(), and the
            // time assumes a fixed 50 km/h. Example: 25 km gives 1 800 000 ms, which dur shows as
            // 0小时30分钟, and the arrival time is now plus half an hour.
            long takes = (long) (d / 50 * 3600000);
            String arrive = fmt(System.currentTimeMillis() + takes).substring(11, 16);
            Map r = rec(o, 3, u, "resourcePerson", name, "resourcePhone", phone, "resourceLicense", s(q, "carNumber", "carNum", "plate"),
                    "startOffPos", lon + "," + lat, "picUrls", s(q, "picUrl", "picUrls"), "expectArriveTime", arrive, "costDisToArrive", String.valueOf(Math.round(d * 1000)), "costTimeToArrive", dur(takes),
                    "uploadedFileCnt", "2".equals(s(q, "failFlag")) ? "0" : "", "deviceId", s(q, "deviceId"));
            o.put("woStatus", "3");
            return m("distance", fmt1(d), "dis", fmt1(d), "arriveTime", arrive, "recordId", r.get("recordId"), "time", now(),
                    "location", lon + "," + lat, "locationName", s.get("stationName"), "realDisFlag", "1");
        });
        r("secOutRepair", (q, u) -> {
            Map o = move(q, u, "4,5", null);
            if (!"2".equals(o.get("woType"))) throw new Fail(500, "非外出救援工单");
            rec(o, 17, u, "operateMsg", need(q, "info", "reason", "content"), "startOffPos", pos(q));
            o.put("woStatus", "2");
            o.put("secRepaire", "2");
            return m();
        });
        r("recComCar", (q, u) -> {
            Map o = move(q, u, "3", null);
            Map v = vehicle(q, false);
            if (v != null && !v.get("carVin").equals(o.get("vinCode"))) throw new Fail(500, "扫描车辆与工单车辆不一致");
            Map r = rec(o, 4, u, "recCarPos", pos(q), "recCarPosGis", pos(q)), dep = null;
            for (Map x : all("records", x -> o.get("woCode").equals(x.get("woCode")) && "3".equals(x.get("flowState")))) dep = x;
            if (dep != null) { // a rescue reaches the car: the way from setting out, along the points the phone sent since
                long set = parse(str(dep.get("handleTime")));
                Map s = station(u);
                List<String> way = new ArrayList<>(Arrays.asList(s(dep, "startOffPos").isEmpty() ? s.get("lon") + "," + s.get("lat") : s(dep, "startOffPos")));
                for (Map p : all("points", p -> o.get("woCode").equals(p.get("woCode")) && dbl(p.get("at")) >= set)) way.add(p.get("longitude") + "," + p.get("latitude"));
                if (!"1,1".equals(pos(q))) way.add(pos(q));
                double d = 0;
                for (int i = 1; i < way.size(); i++) {
                    String[] a = way.get(i - 1).split(","), b = way.get(i).split(",");
                    d += km(a[0], a[1], b[0], b[1]);
                }
                for (String k : new String[]{"costDisToArrive", "costTimeToArrive", "expectArriveTime"}) r.put(k, s(dep, k));
                r.put("realDisToArrive", String.valueOf(Math.round(d * 1000)));
                r.put("realTimeToArrive", dur(System.currentTimeMillis() - set));
            }
            o.put("woStatus", "4");
            return m();
        });
        r("startRepair", (q, u) -> {
            Map o = move(q, u, "4", null);
            Map r = rec(o, 5, u, "picUrls", s(q, "picUrl", "picUrls"), "verifyResult", s(q, "opProcess"), "carLocation", pos(q));
            o.put("woStatus", "5");
            o.put("checkEndTime", now());
            return m("recordId", r.get("recordId"));
        });
        r("secRepair", (q, u) -> {
            Map o = move(q, u, "5", null);
            String way = need(q, "maintenanceWay");
            String aid = s(q, "activeId");
            String opId = "OP" + (++seq);
            String name = aid.isEmpty() ? s(q, "repairItemName", "opName") : s(q, "activeName");
            List<Map> mats = list(q, "matterList");
            if (name.isEmpty()) name = mats.isEmpty() ? "维修项目" : str(mats.get(0).get("newMatterName")) + "维修";
            Map item = m("woCode", o.get("woCode"), "opId", opId, "repairItemName", name, "maintenanceWay", way, "matterList", mats);
            for (String k : new String[]{"picUrl", "opProcess", "replacementType", "faultRecordId", "diagnosisCount", "mediaUrl", "picFlag", "activeId"})
                item.put(k, s(q, k));
            Map fr = find(table("faultRecords"), "faultRecordId", s(q, "faultRecordId"));
            if (fr != null) { item.put("diagnosisTime", fr.get("diagnosisTime")); item.put("diagnosisResult", fr.get("summary")); }
            table("items").add(item);
            int nFiles = (s(q, "picUrl").isEmpty() ? 0 : s(q, "picUrl").split(";").length) + (s(q, "mediaUrl").isEmpty() ? 0 : s(q, "mediaUrl").split(";").length);
            Map r = rec(o, 6, u, "picUrls", s(q, "picUrl"), "mediaUrls", s(q, "mediaUrl"), "recpairProcess", s(q, "opProcess"),
                    "totalFileCnt", s(q, "totalFileCnt").isEmpty() ? String.valueOf(nFiles) : s(q, "totalFileCnt"), "uploadedFileCnt", String.valueOf(nFiles),
                    "replacementType", s(q, "replacementType"), "faultRecordId", s(q, "faultRecordId"), "diagnosisCount", s(q, "diagnosisCount"),
                    "activeItemName", s(q, "activeName"), "isActiveService", aid.isEmpty() ? "0" : "1", "carLocation", pos(q), "opId", opId,
                    "materielCheck", mats.isEmpty() ? "0" : "1");
            if (!aid.isEmpty())
                for (Map a : all("activeItems", a -> aid.equals(a.get("activeId")) && o.get("vinCode").equals(a.get("vin")))) {
                    a.put("status", "10".equals(way) ? "2" : "3"); // refused (way 10) or done
                    a.put("opId", opId);
                    a.put("woCode", o.get("woCode"));
                }
            return m("recordId", r.get("recordId"), "opId", opId);
        });
        r("repairComplete", (q, u) -> {
            Map o = move(q, u, "5", null);
            if (all("items", i -> o.get("woCode").equals(i.get("woCode"))).isEmpty()) throw new Fail(500, "请先提交维修项目");
            rec(o, 7, u, "maintainWay", "完成服务", "carLocation", pos(q));
            o.put("woStatus", "90");
            return m();
        });
        r("timeOutArrival", (q, u) -> {
            Map o = order(q, u);
            if (num(str(o.get("woStatus")), 0) >= 90) throw new Fail(500, "工单已结束");
            rec(o, 13, u, "operateMsg", need(q, "applyReasons", "reason"), "fileUrls", s(q, "filePath"), "fileNames", s(q, "filePath").replaceAll("[^;]*/(\\d+_)?", ""), "handleStatus", "0");
            o.put("timeoutApply", "1");
            return m();
        });
        r("naviDstancePolicyOutWo", (q, u) -> {
            Map o = order(q, u);
            return m("distance", String.valueOf(Math.round(km(need(q, "lon"), need(q, "lat"), o.get("repairLon"), o.get("repairLat")) * 1000)));
        });
        r("applyPolicyOutWo", (q, u) -> {
            Map o = move(q, u, "3,4,5", null);
            rec(o, 14, u, "operateMsg", need(q, "cause", "applyCause", "reason"), "picUrls", s(q, "picUrl", "imgUrl"),
                    "realDisToArrive", s(q, "distance"), "deviceId", s(q, "deviceId"), "handleStatus", "0");
            o.put("woStatus", "3");
            o.put("commCheckFlag", "");
            return m();
        });
        r("applyChangeOrder", (q, u) -> {
            Map o = order(q, u);
            String info = need(q, "info", "reason", "content"), at = pos(q), was = o.get("repairLon") + "," + o.get("repairLat");
            // RecordUpdateInfo's pairs, null (the app reads "无") for each field the request leaves as it is: only the position is sent
            Map up = new LinkedHashMap();
            for (String k : new String[]{"repairPer", "repairTel", "carLocation", "stName", "repairItem", "mainTaimItem", "appArriveTime", "feedBack", "vin", "driveMile"}) {
                boolean moved = k.equals("carLocation") && !in(at, "1,1", was);
                up.put(k + "New", moved ? at : null);
                up.put(k + "Old", moved ? was : null);
            }
            rec(o, 8, u, "operateMsg", info, "upJsonStr", new GsonBuilder().serializeNulls().create().toJson(up), "carLocation", at, "handleStatus", "0");
            return m();
        });
        r("applyCloseOrder", (q, u) -> {
            Map o = order(q, u);
            if (num(str(o.get("woStatus")), 0) >= 90) throw new Fail(500, "工单已结束");
            String type = need(q, "closeType", "closeValue", "value");
            rec(o, 10, u, "reasonForEnd", s(q, "closeTypeName", "name") + " " + s(q, "content", "reason"), "carLocation", pos(q),
                    "isExistsRecorder", s(q, "isExistsRecorder"), "closeType", type);
            o.put("woStatus", "97");
            return m();
        });
        r("woFrozenCommit", (q, u) -> {
            Map o = move(q, u, "2,3,4,5", null);
            if ("1".equals(o.get("frozen"))) throw new Fail(500, "工单已冻结");
            String why = need(q, "reason");
            for (Map b : (List<Map>) ((Map) st.get("baseData")).get("T007")) if (why.equals(str(b.get("value")))) why = str(b.get("name"));
            rec(o, 11, u, "operateMsg", why);
            o.put("frozen", "1");
            return m();
        });
        r("woThawCommit", (q, u) -> {
            Map o = order(q, u);
            if (!"1".equals(o.get("frozen"))) throw new Fail(500, "工单未冻结");
            rec(o, 12, u);
            o.put("frozen", "0");
            return m();
        });
        r("getFrozenFlag", (q, u) -> {
            Map o = order(q, u);
            return !"1".equals(o.get("frozen")) && in(o.get("woStatus"), "2", "3", "4", "5") ? "1" : "0";
        });
        r("getThawFlag", (q, u) -> "1".equals(order(q, u).get("frozen")) ? "1" : "0");
        r("delayUploadPic", (q, u) -> {
            Map rc = one("records", "recordId", need(q, "recordId"), "操作记录不存在");
            String pics = need(q, "picUrls", "picUrl");
            // the app sends the record's whole list: the pictures kept before and the re-uploaded ones
            rc.put("picUrls", pics);
            rc.put("uploadedFileCnt", String.valueOf(pics.split(";").length));
            return m();
        });

        // --- repair items, materials, supplements
        r("queryMaintenanceItem", (q, u) -> {
            Map o = order(q, u);
            List<Map> rows = new ArrayList<>();
            for (Map i : all("items", i -> o.get("woCode").equals(i.get("woCode"))))
                rows.add(m("repairItemName", i.get("repairItemName"), "opId", i.get("opId"), "maintenanceWay", i.get("maintenanceWay")));
            return m("list", rows);
        });
        r("maintenanceItemDetail", (q, u) -> {
            Map i = one("items", "opId", need(q, "opId"), "维修项目不存在");
            String pics = s(i, "picUrl");
            // the photos by the flag sent for each: 1 before, 2 after, 3 other
            String[] flags = s(i, "picFlag").split("[;,]"), types = {"尿素泵", "行驶记录仪", "车身电脑", "电路板", "其他"};
            List<String>[] by = new List[]{new ArrayList<>(), new ArrayList<>(), new ArrayList<>()};
            String[] ps = pics.isEmpty() ? new String[0] : pics.split(";");
            for (int k = 0; k < ps.length; k++) by[Math.min(3, Math.max(1, num(k < flags.length ? flags[k] : "", 3))) - 1].add(ps[k]);
            int t = num(s(i, "replacementType"), 0);
            Map d = m("repairItemName", i.get("repairItemName"), "matterList", matters((List<Map>) i.get("matterList")),
                    "beforePicUrl", String.join(";", by[0]), "afterPicUrl", String.join(";", by[1]), "otherPicUrl", String.join(";", by[2]),
                    "allPicUrl", pics, "userFeedBack", s(i, "opProcess"), "replacementTypeName", t >= 1 && t <= 5 ? types[t - 1] : "",
                    "diagnosisResult", s(i, "diagnosisResult"), "faultRecordId", s(i, "faultRecordId"), "diagnosisTime", s(i, "diagnosisTime"),
                    "diagnosisCount", s(i, "diagnosisCount").isEmpty() ? "0" : s(i, "diagnosisCount"), "maintenanceWay", i.get("maintenanceWay"),
                    "mediaUrl", s(i, "mediaUrl"));
            return d;
        });
        r("getMaintItemMateriel", (q, u) -> {
            Map it = find(table("items"), "opId", need(q, "opId"));
            if (it == null) { // the timeline passes its record's id
                Map rc = one("records", "recordId", need(q, "opId"), "维修项目不存在");
                it = find(table("items"), "opId", str(rc.get("opId")));
                if (it == null) it = one("items", "woCode", str(rc.get("woCode")), "维修项目不存在");
            }
            return page(matters((List<Map>) it.get("matterList")), q, 10);
        });
        r("getMaterielList", (q, u) -> {
            String kw = need(q, "keyword", "matterName", "key").toUpperCase();
            if (kw.length() < 2) throw new Fail(500, "请输入至少2个字");
            return m("list", all("materials", x -> (x.get("matterCode") + " " + x.get("matterName")).toUpperCase().contains(kw)));
        });
        r("applyAppendMaterial", (q, u) -> {
            Map o = order(q, u);
            List<Map> mats = list(q, "matterList", "matterInfos", "list", "appendMaterielDtoList");
            if (mats.isEmpty()) throw new Fail(500, "缺少参数：matterList");
            int n = all("supplements", x -> o.get("woCode").equals(x.get("woCode"))).size() + 1;
            table("supplements").add(m("woCode", o.get("woCode"), "auditStatus", "0", "title", "补充物料申请" + n, "applyTime", now(),
                    "appendMaterielDtoList", matters(mats)));
            rec(o, 16, u, "operateMsg", "补充物料" + mats.size() + "项");
            return m();
        });
        r("getApplyAppendMaterialList", (q, u) -> {
            Map o = order(q, u);
            return all("supplements", x -> o.get("woCode").equals(x.get("woCode")));
        });
        r("queryServiceActiveItem", (q, u) -> {
            Map v = vehicle(q, true);
            return page(all("activeItems", a -> v.get("carVin").equals(a.get("vin"))), q, 20);
        });
        r("queryServerstationAssembly", (q, u) -> m("list", table("assemblies")));
        r("dialExpertPhoneRecord", (q, u) -> {
            table("dials").add(m("accountId", u.get("accountId"), "woCode", s(q, "woCode"), "expertPhone", need(q, "expertPhone"),
                    "expertName", s(q, "expertName"), "assemblyId", s(q, "assemblyId"), "time", now()));
            return m();
        });

        // --- vehicles, faults
        r("carDetail", (q, u) -> {
            Map v = vehicle(q, true);
            Map d = new LinkedHashMap();
            for (String k : new String[]{"chassisNum", "buyTime", "dirveMile", "engineType", "engineNum", "carType", "carTypeDesc", "carVin",
                    "carLevel", "expertAdvice", "compMaintainStatus", "compMaintainEngine", "engineCode", "carNum"}) d.put(k, v.get(k));
            d.put("activeRecord", all("activeItems", a -> v.get("carVin").equals(a.get("vin"))).isEmpty() ? "0" : "1"); // has active-service items
            d.put("repairRecord", String.valueOf(all("orders", o -> v.get("carVin").equals(o.get("vinCode")) && num(str(o.get("woStatus")), 0) >= 90).size()));
            return d;
        });
        r("getMatterVidApp", (q, u) -> {
            Map v = vehicle(q, true);
            String code = need(q, "uniqueCode", "matterCode");
            for (Map o : all("orders", o -> v.get("carVin").equals(o.get("vinCode"))))
                for (Map i : all("items", i -> o.get("woCode").equals(i.get("woCode"))))
                    for (Map x : (List<Map>) i.get("matterList"))
                        if (code.equals(x.get("newUniqueCode")) || code.equals(x.get("oldUniqueCode"))) return m("flag", "0");
            return m("flag", "1");
        });
        r("getCarCompMaintStatus", (q, u) -> {
            Map v = vehicle(q, true);
            return m("compMaintStatus", v.get("compMaintStatus"), "careCouponStatus", v.get("careCouponStatus"));
        });
        r("realTimeLocation", (q, u) -> {
            Map v = vehicle(q, true);
            return m("lon", v.get("lon"), "lat", v.get("lat"), "time", String.valueOf(System.currentTimeMillis()), "mile", v.get("mile"),
                    "location", v.get("location"), "compMaintStatus", v.get("compMaintainStatus"), "compMaintainEngine", v.get("compMaintainEngine"));
        });
        r("getNearByCarInfo", (q, u) -> {
            Map v = vehicle(q, true), s = station(u);
            return m("vin", v.get("carVin"), "carNum", v.get("carNum"), "lon", v.get("lon"), "lat", v.get("lat"), "location", v.get("location"),
                    "distance", fmt1(km(s.get("lon"), s.get("lat"), v.get("lon"), v.get("lat"))));
        });
        Route near = (q, u) -> {
            Map s = station(u);
            String lon = s(q, "lon").isEmpty() ? str(s.get("lon")) : s(q, "lon"), lat = s(q, "lat").isEmpty() ? str(s.get("lat")) : s(q, "lat");
            double max = num(s(q, "distance", "radius"), 50);
            List<Map> rows = new ArrayList<>();
            for (Map v : table("vehicles")) {
                double d = km(lon, lat, v.get("lon"), v.get("lat"));
                if (d <= max) rows.add(m("vin", v.get("carVin"), "carNum", v.get("carNum"), "lon", v.get("lon"), "lat", v.get("lat"),
                        "location", v.get("location"), "distance", fmt1(d), "d", d));
            }
            rows.sort((a, b) -> Double.compare((Double) a.get("d"), (Double) b.get("d")));
            rows.forEach(x -> x.remove("d"));
            return page(rows, q, 20);
        };
        r("nearByCarList", near);
        r("queryRealTimeCarList", near);
        r("rnr/getRnrFlag", (q, u) -> Boolean.TRUE.equals(vehicle(q, true).get("rnr")));
        r("repairHis", (q, u) -> {
            Map v = vehicle(q, true);
            List<Map> rows = new ArrayList<>();
            for (Map o : all("orders", o -> v.get("carVin").equals(o.get("vinCode")) && num(str(o.get("woStatus")), 0) >= 90))
                for (Map i : all("items", i -> o.get("woCode").equals(i.get("woCode"))))
                    rows.add(m("woCode", o.get("woCode"), "maintenanceWay", i.get("repairItemName"), "maintenanceProcess", s(i, "opProcess"),
                            "maintenanceTime", o.get("createTime"), "dirveMile", v.get("dirveMile"), "isActiveService", s(i, "activeId").isEmpty() ? "0" : "1"));
            return page(rows, q, 20);
        });
        r("syncServerstationFaultRecord", (q, u) -> {
            Map o = order(q, u);
            Map v = find(table("vehicles"), "carVin", str(o.get("vinCode")));
            List<Map> list = new ArrayList<>();
            for (Object c : (List) v.get("faultCodes")) {
                Map f = find(table("faultCodes"), "code", str(c));
                if (f != null) list.add(m("spn", f.get("spn"), "fmi", f.get("fmi"), "faultMesg", f.get("faltInfo"), "reason", f.get("reason"), "pcode", f.get("pcode")));
            }
            Map fr = m("faultRecordId", "FR" + (++seq), "woCode", o.get("woCode"), "vin", v.get("carVin"), "diagnosisTime", now(),
                    "diagnosisCount", String.valueOf(list.size()), "list", list, "summary", list.isEmpty() ? "无故障" : list.get(0).get("faultMesg"));
            table("faultRecords").add(fr);
            rec(o, 19, u, "faultRecordId", fr.get("faultRecordId"), "diagnosisCount", fr.get("diagnosisCount"));
            return m("syncResult", "0", "faultRecordId", fr.get("faultRecordId"), "diagnosisTime", fr.get("diagnosisTime"), "diagnosisCount", fr.get("diagnosisCount"));
        });
        r("queryServerstationFaultRecord", (q, u) -> {
            Map fr = one("faultRecords", "faultRecordId", need(q, "faultRecordId"), "故障记录不存在");
            Map d = page((List) fr.get("list"), q, 20);
            d.put("diagnosisTime", fr.get("diagnosisTime"));
            d.put("diagnosisCount", fr.get("diagnosisCount"));
            return d;
        });
        r("faultInfo", (q, u) -> {
            String c = need(q, "faultCode", "code").trim().replaceAll("\\s+", " ");
            Map f = find(table("faultCodes"), "code", c);
            if (f == null) throw new Fail(500, "未找到该故障码");
            return m("faltInfo", f.get("faltInfo") + "（" + f.get("pcode") + "）可能原因：" + f.get("reason"));
        });

        // --- dictionaries, places
        r("common/basedata", (q, u) -> m("list", ((Map) st.get("baseData")).getOrDefault(need(q, "opCode", "code"), new ArrayList<>())));
        r("queryCommonParamList", (q, u) -> {
            String t = s(q, "type", "paramType", "paramCode").toLowerCase();
            return m("list", table(t.contains("main") || t.equals("2") ? "maintainTypes" : "repairTypes"));
        });
        r("activity/queryAreaApp", (q, u) -> {
            String p = s(q, "parentId", "pid", "areaId", "id");
            List<Map> rows = new ArrayList<>();
            for (Map a : all("areas", a -> p.equals(str(a.get("parentId"))))) rows.add(m("id", a.get("id"), "name", a.get("name")));
            return rows;
        });
        r("geograp", (q, u) -> geo(need(q, "lon"), need(q, "lat")));

        // --- feedback orders
        r("queryFeedbackOrderList", (q, u) -> {
            Map o = order(q, u);
            List<Map> rows = new ArrayList<>();
            for (Map f : all("feedbackOrders", f -> o.get("woCode").equals(f.get("woCode")))) {
                Map x = new LinkedHashMap(f);
                x.remove("goodsRecord");
                rows.add(x);
            }
            return m("list", rows);
        });
        r("queryFeedbackGoodsList", (q, u) -> one("feedbackOrders", "orderId", need(q, "orderId"), "反馈订单不存在"));
        r("addFeedbackOrder", (q, u) -> {
            Map o = order(q, u);
            String way = need(q, "purchaseWay"), level = need(q, "orderLevel");
            if (list(q, "goodsRecord", "goodsList", "goods").isEmpty()) throw new Fail(500, "请添加反馈物料");
            if (!in(level, "1", "2", "3")) throw new Fail(500, "订单级别不正确");
            Map f;
            if ("2".equals(s(q, "type"))) {
                f = one("feedbackOrders", "orderId", need(q, "orderId"), "反馈订单不存在");
                f.put("orderStatus", "1");
                f.put("verifyComment", "");
                if (!s(q, "orderCode").isEmpty()) f.put("orderCode", s(q, "orderCode"));
            } else {
                f = m("orderId", String.valueOf(table("feedbackOrders").size() + 1), "woCode", o.get("woCode"), "orderStatus", "1",
                        "expectArriveTime", fmt(System.currentTimeMillis() + 3 * 86400000L).substring(0, 10), "verifyComment", "");
                f.put("orderCode", s(q, "orderCode").isEmpty() ? "FB" + now().substring(0, 10).replace("-", "") + String.format("%04d", table("feedbackOrders").size() + 1) : s(q, "orderCode"));
                table("feedbackOrders").add(f);
            }
            List<Map> goods = new ArrayList<>();
            int gid = 0;
            for (Map x : table("feedbackOrders")) for (Map g : (List<Map>) x.getOrDefault("goodsRecord", new ArrayList<>())) gid = Math.max(gid, num(str(g.get("goodsId")), 0));
            for (Map g : list(q, "goodsRecord", "goodsList", "goods"))
                goods.add(m("goodsId", String.valueOf(++gid), "goodsCode", s(g, "goodsCode"), "goodsName", s(g, "goodsName"), "goodsCnt", s(g, "goodsCnt"),
                        "shippingNum", "", "expectArriveTime", f.get("expectArriveTime"), "allocationMethod", "", "goodsStatus", "2",
                        "shippingWay", "", "invalidFlag", "0", "circleTag", false, "isSelect", false));
            f.put("goodsRecord", goods);
            f.put("orderLevel", level);
            f.put("purchaseWay", way);
            f.put("purchaseWayName", "1".equals(way) ? "SPM采购" : "2".equals(way) ? "SIH垫件" : "供应商直发");
            f.put("receivingAddress", s(q, "receivingAddress", "address"));
            f.put("contactPerson", s(q, "contactPerson", "linkMan"));
            f.put("contactPhone", s(q, "contactPhone", "telNumber"));
            rec(o, 15, u, "goodsType", goods.stream().map(g -> str(g.get("goodsName"))).collect(java.util.stream.Collectors.joining("、")),
                    "feedbackOrderId", f.get("orderId"), "feedbackOrderCode", f.get("orderCode"), "feedbackOrderLevel", level,
                    "feedbackOrderPurchaseWay", way, "feedbackOrderPurchaseWayName", f.get("purchaseWayName"));
            return m("orderId", f.get("orderId"));
        });
        r("doneFeedbackGoodsApp", (q, u) -> {
            Map f = one("feedbackOrders", "orderId", need(q, "orderId"), "反馈订单不存在");
            List<String> ids = Arrays.asList(need(q, "goodsIds", "goodsId", "ids").split(","));
            int n = 0;
            for (Map g : (List<Map>) f.get("goodsRecord"))
                if (ids.contains(str(g.get("goodsId"))) && "2".equals(g.get("goodsStatus"))) {
                    g.put("goodsStatus", "3");
                    g.put("realArriveTime", s(q, "arriveTime", "realArriveTime", "time"));
                    n++;
                }
            if (n == 0) throw new Fail(500, "没有可确认到货的物料");
            return m("count", String.valueOf(n));
        });

        // --- recorder calibration
        r("demarcate", (q, u) -> {
            Map o = order(q, u);
            String sim = need(q, "sim");
            if (!sim.matches("\\d{11,12}")) throw new Fail(500, "SIM卡号应为11-12位数字");
            Map v = find(table("vehicles"), "carVin", str(o.get("vinCode")));
            table("demarcates").removeIf(d -> o.get("woCode").equals(d.get("woCode")));
            table("demarcates").add(m("woCode", o.get("woCode"), "sim", sim, "polls", "0", "result", ""));
            rec(o, 18, u, "operateMsg", "SIM " + sim, "demarcateResult", "");
            return m("vin", v.get("carVin"), "manufacturer", "车载终端", "deviceNo", "DN" + sim.substring(sim.length() - 6), "sim", sim, "isFinancial", "0");
        });
        r("demarcate/result", (q, u) -> {
            Map d = one("demarcates", "woCode", need(q, "woCode"), "未开始标定");
            int polls = num(str(d.get("polls")), 0) + 1;
            d.put("polls", String.valueOf(polls));
            // The result does not depend on any vehicle. The first poll after demarcate answers 0,
            // and every poll from the second on answers 1. That second poll also stores result 1,
            // so demarcate/finish leaves it as a success.
            boolean done = polls >= 2;
            if (done) d.put("result", "1");
            return m("result", done ? "1" : "0", "item", m("mile", "1", "fnLock", done ? "1" : "0"));
        });
        r("demarcate/finish", (q, u) -> {
            Map d = one("demarcates", "woCode", need(q, "woCode"), "未开始标定");
            if (!"1".equals(d.get("result"))) d.put("result", "2");
            return m();
        });
        r("demarcate/status", (q, u) -> {
            Map d = find(table("demarcates"), "woCode", need(q, "woCode"));
            return m("demarcateResult", d == null ? "" : str(d.get("result")));
        });

        // --- location track
        r("saveAppLocation", (q, u) -> {
            List<Map> pts = list(q, "pointList");
            if (pts.isEmpty()) throw new Fail(500, "缺少参数：pointList");
            for (Map p : pts) {
                Map x = m("woCode", s(p, "woCode"), "index", s(p, "index"), "longitude", s(p, "longitude"), "latitude", s(p, "latitude"),
                        "time", s(p, "time"), "speed", s(p, "speed"), "accountId", u.get("accountId"), "at", System.currentTimeMillis());
                table("points").add(x);
            }
            return m();
        });
        r("queryRescueRoutePoint", (q, u) -> {
            String wc = need(q, "woCode");
            List<Map> rows = new ArrayList<>();
            double mileage = 0;
            Map last = null;
            for (Map p : all("points", p -> wc.equals(p.get("woCode")))) {
                if (last != null) mileage += km(last.get("longitude"), last.get("latitude"), p.get("longitude"), p.get("latitude"));
                rows.add(m("latitude", p.get("latitude"), "longitude", p.get("longitude"), "speed", p.get("speed")));
                last = p;
            }
            List<Map> pts = all("points", p -> wc.equals(p.get("woCode")));
            long dur = pts.size() < 2 ? 0 : (long) (dbl(pts.get(pts.size() - 1).get("time")) - dbl(pts.get(0).get("time"))) / 60000;
            return m("list", rows, "duration", String.valueOf(dur), "mileage", fmt1(mileage));
        });
        r("getRescuePointLastIndex", (q, u) -> {
            String ws = s(q, "woStatus").isEmpty() ? "3" : s(q, "woStatus");
            for (Map o : all("orders", o -> "2".equals(o.get("woType")) && ws.equals(o.get("woStatus")) && str(u.get("accountId")).equals(o.get("assignId")))) {
                int idx = 0;
                for (Map p : all("points", p -> o.get("woCode").equals(p.get("woCode")))) idx = Math.max(idx, num(str(p.get("index")), 0));
                return m("index", String.valueOf(idx), "woCode", o.get("woCode"));
            }
            return m("index", "0", "woCode", "");
        });

        // --- notices
        r("notice/appQueryNoticeList", (q, u) -> {
            String key = s(q, "search", "noticeName", "keyword"), from = s(q, "startDate"), to = s(q, "endDate");
            List<Map> rows = new ArrayList<>();
            for (Map n : all("notices", n -> (str(n.get("noticeName")).contains(key) || str(n.get("noticeTypeAllName")).contains(key)) && (from.isEmpty() || str(n.get("releaseTime")).compareTo(from) >= 0)
                    && (to.isEmpty() || str(n.get("releaseTime")).substring(0, 10).compareTo(to) <= 0))) {
                Map x = new LinkedHashMap(n);
                x.remove("content");
                x.remove("fileList");
                rows.add(0, x);
            }
            return page(rows, q, 20);
        });
        r("notice/queryAppNoticeDetails", (q, u) -> {
            Map n = new LinkedHashMap(one("notices", "noticeId", need(q, "noticeId", "id"), "公告不存在"));
            n.put("noticeContent", n.remove("content"));
            List<Map> fl = new ArrayList<>();
            for (Map f : (List<Map>) n.getOrDefault("fileList", new ArrayList<>())) {
                files.putIfAbsent(str(f.get("path")), ("placeholder " + f.get("noticeFileName")).getBytes(StandardCharsets.UTF_8));
                fl.add(m("noticeFileName", f.get("noticeFileName"), "noticeFileUrl", base() + f.get("path")));
            }
            n.put("fileList", fl);
            return n;
        });
        r("notice/pageView", (q, u) -> {
            Map n = one("notices", "noticeId", need(q, "noticeId", "id"), "公告不存在");
            n.put("views", String.valueOf(num(str(n.get("views")), 0) + 1));
            return m("views", n.get("views"));
        });
        r("notice/appOperationNoticeDetails", (q, u) -> {
            Map n = one("notices", "noticeId", need(q, "noticeId", "id"), "公告不存在");
            table("noticeReads").add(m("noticeId", n.get("noticeId"), "accountId", u.get("accountId"), "operation", s(q, "operationType", "type"), "time", now()));
            return n;
        });

        // --- coupons
        r("coupon/carBlackList", (q, u) -> {
            Map a = one("activities", "activityId", need(q, "activityId"), "活动不存在");
            List<Map> rows = new ArrayList<>();
            int i = 0;
            for (Object c : (List) a.get("blackList")) rows.add(m("id", String.valueOf(++i), "chassisNum", c));
            return page(rows, q, 10);
        });
        r("coupon/iscertificationByVin", (q, u) -> {
            if (!Boolean.TRUE.equals(vehicle(q, true).get("rnr"))) throw new Fail(510, "该车辆未实名认证");
            return m();
        });
        r("coupon/exchangeScanCode", (q, u) -> couponRow(redeemable(q, u)));
        r("coupon/redeemConfirm", (q, u) -> {
            Map c = redeemable(q, u);
            Map a = one("activities", "activityId", str(c.get("activityId")), "活动不存在");
            String wc = s(q, "woCode");
            if (!"1".equals(a.get("couponType")) && wc.isEmpty()) throw new Fail(500, "请选择工单");
            if (!s(q, "verificationCode").isEmpty()) checkCode(str(c.get("phone")), "3", s(q, "verificationCode"));
            c.put("used", true);
            table("redemptions").add(m("consumerCode", c.get("consumerCode"), "activityId", a.get("activityId"), "stationId", stationId(q, u),
                    "woCode", wc, "vin", c.get("vin"), "couponType", a.get("couponType"), "exchangeTime", now(), "exchangeQuantity", "1",
                    "exchangePrices", a.get("price"), "userName", c.get("name"), "phone", c.get("phone")));
            return m();
        });
        r("coupon/queryRedeemStatistics", (q, u) -> {
            String sid = stationId(q, u), from = s(q, "startDate", "start"), to = s(q, "endDate", "end");
            List<Map> rows = new ArrayList<>();
            for (Map a : table("activities")) {
                List<Map> rs = redemptions(sid, str(a.get("activityId")), from, to);
                if (rs.isEmpty()) continue;
                double price = 0;
                for (Map x : rs) price += dbl(x.get("exchangePrices"));
                rows.add(m("start", from, "end", to, "couponType", a.get("title"), "couponTypeValue", a.get("activityId"),
                        "exchangeQuantity", String.valueOf(rs.size()), "exchangePrices", fmt1(price)));
            }
            return m("list", rows);
        });
        r("coupon/queryRedeemRecordList", (q, u) -> {
            List<Map> rows = new ArrayList<>();
            for (Map x : redemptions(stationId(q, u), s(q, "couponType", "couponTypeValue", "activityId"), s(q, "startDate", "start"), s(q, "endDate", "end")))
                rows.add(m("vin", x.get("vin"), "exchangeTime", x.get("exchangeTime"), "exchangePrices", x.get("exchangePrices"), "woCode", x.get("woCode")));
            return page(rows, q, 20);
        });
        r("coupon/queryExchangeStationRecordList", (q, u) -> {
            Map a = one("activities", "activityId", need(q, "activityId"), "活动不存在");
            String sid = stationId(q, u);
            List<Map> rows = new ArrayList<>();
            for (Map x : redemptions(sid, str(a.get("activityId")), "", ""))
                rows.add(m("vin", x.get("vin"), "userName", x.get("userName"), "phone", x.get("phone"), "exchangeTime", x.get("exchangeTime"),
                        "exchangeQuantity", x.get("exchangeQuantity"), "unit", a.get("unit"), "singleQuantity", a.get("quota")));
            return history(a, sid, rows, q);
        });
        r("coupon/queryGrantStationRecordList", (q, u) -> {
            Map a = one("activities", "activityId", need(q, "activityId"), "活动不存在");
            String sid = stationId(q, u);
            List<Map> rows = new ArrayList<>();
            for (Map c : all("coupons", c -> a.get("activityId").equals(c.get("activityId")) && sid.equals(c.get("grantStationId"))))
                rows.add(m("vin", c.get("vin"), "userName", c.get("name"), "phone", c.get("phone"), "sendTime", c.get("grantTime"),
                        "exchangeQuantity", Boolean.TRUE.equals(c.get("used")) ? "1" : "0", "unit", a.get("unit"), "singleQuantity", a.get("quota")));
            return history(a, sid, rows, q);
        });
        for (String kind : new String[]{"Grant", "Exchange"}) r("coupon/query" + kind + "List", (q, u) -> {
            String sid = stationId(q, u), state = s(q, "state", "status");
            List<Map> rows = new ArrayList<>();
            for (Map a : all("activities", a -> ((List) a.get("stationIds")).contains(sid) && (state.isEmpty() || state.equals(a.get("status"))))) {
                // my remaining quota: the quota less what this station granted or redeemed, in the quota's unit (元: the price of each)
                int used = "Grant".equals(kind) ? all("coupons", c -> a.get("activityId").equals(c.get("activityId")) && sid.equals(c.get("grantStationId"))).size()
                        : redemptions(sid, str(a.get("activityId")), "", "").size();
                Map row = couponRow(m("activityId", a.get("activityId")));
                row.put("remainingQuota", fmt1(Math.max(0, dbl(a.get("quota")) - used * ("元".equals(a.get("unit")) ? dbl(a.get("price")) : 1))));
                rows.add(row);
            }
            return page(rows, q, 10);
        });
        r("coupon/queryGrantCarInfoList", (q, u) -> page((List) one("activities", "activityId", need(q, "activityId"), "活动不存在").get("cars"), q, 10));
        r("coupon/queryOrderList", (q, u) -> {
            Map v = vehicle(q, true);
            String sid = stationId(q, u);
            List<Map> rows = new ArrayList<>();
            for (Map o : all("orders", o -> v.get("carVin").equals(o.get("vinCode")) && sid.equals(o.get("serviceStationId")) && !in(o.get("woStatus"), "96", "97", "98", "99", "101")))
                rows.add(m("woCode", o.get("woCode"), "woType", o.get("woType"), "orderWay", o.get("orderWay"), "receiveCarDate", o.get("createTime"), "maintainWay", o.get("maintainWay")));
            return rows;
        });
        r("coupon/grantScanCode", (q, u) -> {
            Map v = vehicle(q, true);
            String sid = stationId(q, u);
            List<Map> rows = new ArrayList<>();
            for (Map a : all("activities", a -> "1".equals(a.get("status")) && ((List) a.get("stationIds")).contains(sid) && !((List) a.get("blackList")).contains(v.get("chassisNum"))))
                rows.add(couponRow(m("activityId", a.get("activityId"), "vin", v.get("carVin"), "chassisNum", v.get("chassisNum"), "name", v.get("ownerName"), "phone", v.get("phone"))));
            if (rows.isEmpty()) throw new Fail(500, "该车辆没有可发放的优惠券");
            return m("list", rows);
        });
        r("coupon/grantConfirm", (q, u) -> {
            Map v = vehicle(q, true);
            Map a = one("activities", "activityId", need(q, "activityId"), "活动不存在");
            if (!"1".equals(a.get("status"))) throw new Fail(500, "活动未进行中");
            String cc;
            do cc = "62" + code(14); while (find(table("coupons"), "consumerCode", cc) != null);
            table("coupons").add(m("consumerCode", cc, "activityId", a.get("activityId"), "vin", v.get("carVin"), "chassisNum", v.get("chassisNum"),
                    "name", v.get("ownerName"), "phone", v.get("phone"), "grantStationId", stationId(q, u), "grantTime", now(), "used", false));
            return m("consumerCode", cc);
        });

        // --- special tasks
        r("active/querySpecialActiveList", (q, u) -> {
            String sid = stationId(q, u), vin = s(q, "vinCode", "vin");
            return page(all("specialActives", a -> ((List) a.get("stationIds")).contains(sid)
                    && (vin.isEmpty() || ((List<String>) a.get("vins")).stream().anyMatch(x -> x.endsWith(vin.toUpperCase())))), q, 20);
        });
        r("active/querySpecialActiveCarList", (q, u) -> {
            Map a = one("specialActives", "specialActiveId", need(q, "specialActiveId"), "专项任务不存在");
            String vin = s(q, "vinCode", "vin").toUpperCase();
            List<Map> rows = new ArrayList<>();
            for (Object x : (List) a.get("vins")) if (str(x).contains(vin)) rows.add(m("specialActiveId", a.get("specialActiveId"), "vinCode", x));
            return page(rows, q, 20);
        });
    }

    // ---------------------------------------------------------------- row builders

    Map accountRow(Map a) {
        return m("id", a.get("id"), "accountId", a.get("accountId"), "accountName", a.get("accountName"), "address", a.get("address"),
                "phone", a.get("phone"), "roleCode", a.get("roleCode"), "serviceCode", a.get("serviceCode"),
                "serviceStationName", a.get("serviceStationName"), "token", a.get("token"), "password", "", "isAuto", "true");
    }

    Map scanRow(Map o, String type) {
        return m("woId", o.get("woCode"), "woCode", o.get("woCode"), "woState", o.get("woStatus"), "woType", o.get("woType"),
                "assignId", o.get("assignId"), "orderWay", o.get("orderWay"), "newOrderType", type, "vin", o.get("vinCode"));
    }

    void checkCode(String phone, String type, String given) {
        Map c = null;
        for (Map x : table("smsCodes")) if (phone.equals(x.get("phone")) && type.equals(x.get("type"))) c = x;
        if (c == null || !given.equals(c.get("code"))) throw new Fail(500, "验证码错误");
        table("smsCodes").remove(c);
    }

    static long parse(String t) {
        try { return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(t).getTime(); } catch (Exception e) { return 0; }
    }

    static List<Map> matters(List<Map> in) {
        List<Map> out = new ArrayList<>();
        for (Map x : in) {
            Map r = new LinkedHashMap();
            for (String k : new String[]{"isEdit", "maintenceModel", "num", "dutyMantence", "oldMatterCode", "oldMatterName", "newMatterCode",
                    "newMatterName", "oldUniqueCode", "newUniqueCode", "oldIsVipMatter", "newIsVipMatter"})
                r.put(k, s(x, k).isEmpty() ? (k.startsWith("is") || k.endsWith("VipMatter") ? "0" : "") : s(x, k));
            out.add(r);
        }
        return out;
    }

    /** Reverse geocode: the nearest city of the area table, and the nearest station when it is within 3 km. */
    Map geo(String lon, String lat) {
        Map city = null;
        for (Map a : all("areas", a -> a.containsKey("lon")))
            if (city == null || km(lon, lat, a.get("lon"), a.get("lat")) < km(lon, lat, city.get("lon"), city.get("lat"))) city = a;
        Map prov = find(table("areas"), "id", str(city.get("parentId")));
        Map near = null;
        for (Map s : table("stations")) if (km(lon, lat, s.get("lon"), s.get("lat")) < 3) near = s;
        String addr = near != null ? str(near.get("stationAddr")) : prov.get("name") + "" + city.get("name");
        return m("province", prov.get("name"), "city", city.get("name"), "dist", "", "town", "", "village", "", "area", city.get("id"),
                "poi", near == null ? "" : near.get("stationName"), "addr", addr);
    }

    /** The coupon the request's code names, checked to be redeemable at the station. */
    Map redeemable(Map q, Map u) {
        Map c = one("coupons", "consumerCode", need(q, "consumerCode", "code").replace(" ", ""), "券码不存在");
        if (Boolean.TRUE.equals(c.get("used"))) throw new Fail(500, "该券已兑换");
        Map a = one("activities", "activityId", str(c.get("activityId")), "活动不存在");
        if (!((List) a.get("stationIds")).contains(stationId(q, u))) throw new Fail(500, "本服务站不参与该活动");
        if (str(a.get("expirationDate")).compareTo(now().substring(0, 10)) < 0) throw new Fail(500, "该券已过期");
        if (((List) a.get("blackList")).contains(c.get("chassisNum"))) throw new Fail(500, "该车辆在活动预警名单中，不可兑换");
        return c;
    }

    /** A Grant row: the activity's fields merged with the coupon's (or the keys given). */
    Map couponRow(Map c) {
        Map a = find(table("activities"), "activityId", str(c.get("activityId")));
        List<Map> cs = all("coupons", x -> a.get("activityId").equals(x.get("activityId")));
        Map r = new LinkedHashMap();
        for (String k : new String[]{"activityId", "title", "content", "unit", "startDate", "endDate", "activityName", "expirationDate",
                "quota", "isInfinite", "status", "expirationStartDate", "delType", "couponType"}) r.put(k, a.get(k));
        r.put("carCount", String.valueOf(((List) a.get("cars")).size()));
        r.put("total", String.valueOf(cs.size()));
        r.put("isOver", "2".equals(a.get("status")) ? "1" : "0");
        for (String k : new String[]{"vin", "name", "phone", "chassisNum", "consumerCode"}) r.put(k, s(c, k));
        return r;
    }

    List<Map> redemptions(String sid, String aid, String from, String to) {
        return all("redemptions", x -> sid.equals(x.get("stationId")) && (aid.isEmpty() || aid.equals(x.get("activityId")))
                && (from.isEmpty() || str(x.get("exchangeTime")).compareTo(from) >= 0)
                && (to.isEmpty() || str(x.get("exchangeTime")).substring(0, 10).compareTo(to) <= 0));
    }

    Map history(Map a, String sid, List<Map> rows, Map q) {
        Map s = find(table("stations"), "serverStationId", sid);
        long sent = all("coupons", c -> a.get("activityId").equals(c.get("activityId")) && sid.equals(c.get("grantStationId"))).size();
        long done = redemptions(sid, str(a.get("activityId")), "", "").size();
        Map d = page(rows, q, 10);
        d.putAll(m("stationName", s == null ? "" : s.get("stationName"), "preferentialTitle", a.get("title"), "quantity", a.get("quota"),
                "sendQuantity", String.valueOf(sent), "exchangeQuantity", String.valueOf(done), "restQuantity", String.valueOf(Math.max(0, sent - done)),
                "unit", a.get("unit")));
        return d;
    }
}
