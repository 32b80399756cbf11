// Stands in for the app's JSON API server (PlayerApi.baseUrl api.livecast.example and the other *.example hosts the app
// names), the SMS gateway's part of it (verification codes) and its image host. Reached through the JVM's http proxy
// setting; routes by the request path's last segment, whatever the host. State in memory, seeded from data.json.
package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.function.Predicate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

public final class Api implements HttpHandler {

    public static final String HOST = "http://api.livecast.example/";
    static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    interface Route { JsonElement run(Q q) throws Exception; }

    /** One request: its route name and parameters (query, form and multipart text parts), and uploaded files. */
    public static final class Q {
        public String route;
        public final Map<String, String> p = new HashMap<>();
        /** Whether it came over TLS (through the https proxy's tunnel, so not as a proxied http:// request). */
        public boolean tls;
        final Map<String, byte[]> files = new HashMap<>();

        /** The parameter, or null when absent, empty or "null". */
        public String get(String k) {
            String v = p.get(k);
            return v == null || v.isEmpty() || v.equals("null") ? null : v;
        }
        String or(String k, String d) { String v = get(k); return v == null ? d : v; }
        int page() { try { return Math.max(1, Integer.parseInt(or("page", "1"))); } catch (NumberFormatException e) { return 1; } }
    }

    public final JsonObject db;
    /** Every request the stand-in answered, oldest first. */
    public final List<Q> log = Collections.synchronizedList(new ArrayList<>());
    final Map<String, String> sms = new ConcurrentHashMap<>();
    final Map<String, byte[]> uploads = new ConcurrentHashMap<>();
    final Map<String, Route> routes = new HashMap<>();
    final HttpServer server;
    final ChatRelay chat;
    final Random random = new Random();

    Api(ChatRelay chat) throws Exception {
        this.chat = chat;
        try (InputStream in = Api.class.getResourceAsStream("data.json")) {
            db = new JsonParser().parse(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        }
        long t0 = now();
        for (Map.Entry<String, JsonElement> e : db.entrySet()) {
            if (!e.getValue().isJsonArray()) continue;
            for (JsonElement o : e.getValue().getAsJsonArray()) {
                if (!o.isJsonObject()) continue;
                for (String k : new String[]{"start_time", "stop_time", "dateline", "register_time", "time"}) {
                    String v = s(o.getAsJsonObject(), k);
                    if (v.matches("-?\\d{1,9}")) o.getAsJsonObject().addProperty(k, String.valueOf(t0 + Long.parseLong(v)));
                }
            }
        }
        Routes.install(this);
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 50);
        server.createContext("/", this);
        server.setExecutor(Executors.newCachedThreadPool(r -> { Thread t = new Thread(r, "api-stub"); t.setDaemon(true); return t; }));
        server.start();
    }

    public int port() { return server.getAddress().getPort(); }

    void route(String name, Route r) { routes.put(name, r); }

    /** The last request of that route, or null. */
    public Q last(String route) {
        synchronized (log) {
            for (int i = log.size() - 1; i >= 0; i--) if (log.get(i).route.equals(route)) return log.get(i);
        }
        return null;
    }

    /** The SMS code last sent to that phone (null if none). */
    public String smsCode(String tel) { return sms.get(tel); }

    @Override
    public void handle(HttpExchange ex) {
        try {
            String path = ex.getRequestURI().getPath() == null ? "/" : ex.getRequestURI().getPath();
            String lower = path.toLowerCase(Locale.ROOT).replaceFirst("^/index\\.php", "");
            byte[] body = ex.getRequestBody().readAllBytes();
            if (Boolean.getBoolean("stubs.trace")) System.out.println("[api-stub] " + ex.getRequestMethod() + " " + ex.getRequestURI());
            if (lower.matches(".*\\.(png|jpe?g|gif|webp)$") || lower.startsWith("/images/") || lower.startsWith("/uploads/")) {
                byte[] img = uploads.get(lower);
                if (img == null) img = png(lower);
                send(ex, img.length > 1 && img[0] == (byte) 0xFF && img[1] == (byte) 0xD8 ? "image/jpeg" : "image/png", img);
                return;
            }
            Q q = new Q();
            q.route = lower.substring(lower.lastIndexOf('/') + 1);
            q.tls = ex.getRequestURI().getScheme() == null;
            params(ex.getRequestURI().getRawQuery(), q.p);
            String type = ex.getRequestHeaders().getFirst("Content-Type");
            if (type != null && type.startsWith("multipart/")) multipart(body, type.replaceFirst(".*boundary=\"?([^\";]+)\"?.*", "$1"), q);
            else if (body.length > 0) params(new String(body, StandardCharsets.UTF_8), q.p);
            Route r = routes.get(q.route);
            if (r == null && !lower.matches(".*(/api1?/|/api200/|/bussell/|\\.php).*")) {
                send(ex, "text/html; charset=utf-8", ("<html><head><meta charset=\"utf-8\"><title>" + path + "</title></head><body><h1>"
                        + path + "</h1><p>" + q.p + "</p></body></html>").getBytes(StandardCharsets.UTF_8));
                return;
            }
            JsonElement out;
            if (r == null) {
                System.err.println("[api-stub] unknown route " + ex.getRequestMethod() + " " + ex.getRequestURI());
                out = obj("result", "error", "info", "unknown route");
            } else {
                synchronized (this) { out = r.run(q); }
                log.add(q);
            }
            send(ex, "application/json; charset=utf-8", GSON.toJson(out).getBytes(StandardCharsets.UTF_8));
        } catch (Throwable t) {
            t.printStackTrace();
            try { send(ex, "application/json; charset=utf-8", GSON.toJson(fail("server error: " + t)).getBytes(StandardCharsets.UTF_8)); } catch (Exception ignored) { }
        }
    }

    static void send(HttpExchange ex, String type, byte[] data) throws java.io.IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(200, data.length);
        ex.getResponseBody().write(data);
        ex.close();
    }

    static void params(String raw, Map<String, String> into) {
        if (raw == null) return;
        for (String pair : raw.split("&")) {
            if (pair.isEmpty()) continue;
            int i = pair.indexOf('=');
            into.put(decode(i < 0 ? pair : pair.substring(0, i)), i < 0 ? "" : decode(pair.substring(i + 1)));
        }
    }

    static String decode(String s) {
        try { return URLDecoder.decode(s, "UTF-8"); } catch (Exception e) { return s; }
    }

    static void multipart(byte[] body, String boundary, Q q) {
        byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int i = indexOf(body, delim, 0);
        while (i >= 0) {
            int start = i + delim.length + 2;
            int head = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            int next = head < 0 ? -1 : indexOf(body, delim, head + 4);
            if (next < 0) return;
            String h = new String(body, start, head - start, StandardCharsets.UTF_8);
            byte[] content = Arrays.copyOfRange(body, head + 4, Math.max(head + 4, next - 2));
            Matcher name = Pattern.compile("name=\"([^\"]*)\"").matcher(h);
            if (name.find()) {
                if (h.contains("filename=")) q.files.put(name.group(1), content);
                else q.p.put(name.group(1), new String(content, StandardCharsets.UTF_8));
            }
            i = next;
        }
    }

    static int indexOf(byte[] a, byte[] b, int from) {
        outer:
        for (int i = Math.max(0, from); i <= a.length - b.length; i++) {
            for (int j = 0; j < b.length; j++) if (a[i + j] != b[j]) continue outer;
            return i;
        }
        return -1;
    }

    /** A small plain picture: two bands in a colour taken from the path. */
    static byte[] png(String key) {
        try {
            int w = 96, h = 96, c = Math.abs(key.hashCode());
            int[] rgb = {90 + c % 140, 90 + c / 140 % 140, 90 + c / 19600 % 140};
            ByteArrayOutputStream raw = new ByteArrayOutputStream();
            for (int y = 0; y < h; y++) {
                raw.write(0);
                for (int x = 0; x < w; x++) for (int k = 0; k < 3; k++) raw.write(y < h * 2 / 3 ? rgb[k] : rgb[k] * 3 / 5);
            }
            ByteArrayOutputStream z = new ByteArrayOutputStream();
            try (DeflaterOutputStream d = new DeflaterOutputStream(z)) { d.write(raw.toByteArray()); }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1A, '\n'});
            chunk(out, "IHDR", new byte[]{0, 0, 0, (byte) w, 0, 0, 0, (byte) h, 8, 2, 0, 0, 0});
            chunk(out, "IDAT", z.toByteArray());
            chunk(out, "IEND", new byte[0]);
            return out.toByteArray();
        } catch (java.io.IOException e) {
            throw new RuntimeException(e);
        }
    }

    static void chunk(ByteArrayOutputStream out, String type, byte[] data) throws java.io.IOException {
        byte[] t = type.getBytes(StandardCharsets.ISO_8859_1);
        out.write(java.nio.ByteBuffer.allocate(4).putInt(data.length).array());
        CRC32 crc = new CRC32();
        crc.update(t);
        crc.update(data);
        out.write(t);
        out.write(data);
        out.write(java.nio.ByteBuffer.allocate(4).putInt((int) crc.getValue()).array());
    }

    /** Keeps an uploaded file and answers the URL it is served under. */
    String keep(byte[] data, String kind) {
        String path = "/uploads/" + kind + (uploads.size() + 1) + ".jpg";
        uploads.put(path, data);
        return "http://api.livecast.example" + path;
    }

    // ---- JSON and state helpers ----

    static long now() { return System.currentTimeMillis() / 1000; }

    static String t() { return String.valueOf(now()); }

    static JsonElement el(Object v) {
        return v instanceof JsonElement ? (JsonElement) v : new JsonPrimitive(v == null ? "" : String.valueOf(v));
    }

    static JsonObject obj(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i + 1 < kv.length; i += 2) o.add((String) kv[i], el(kv[i + 1]));
        return o;
    }

    static JsonObject ok(Object info) { return obj("result", "success", "info", info); }

    static JsonObject fail(String msg) { return obj("result", "fail", "info", msg); }

    static String s(JsonObject o, String k) {
        JsonElement e = o == null ? null : o.get(k);
        return e == null || e.isJsonNull() ? "" : e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    /** A "0"/"1" flag or a count: the value, else "0". */
    static String f(JsonObject o, String k) { String v = s(o, k); return v.isEmpty() ? "0" : v; }

    static int n(String v) { try { return (int) Double.parseDouble(v); } catch (Exception e) { return 0; } }

    static JsonArray arr(List<? extends JsonElement> l) { JsonArray a = new JsonArray(); l.forEach(a::add); return a; }

    JsonArray coll(String name) {
        if (!db.has(name)) db.add(name, new JsonArray());
        return db.getAsJsonArray(name);
    }

    public List<JsonObject> all(String name) {
        List<JsonObject> l = new ArrayList<>();
        for (JsonElement e : coll(name)) l.add(e.getAsJsonObject());
        return l;
    }

    public List<JsonObject> where(String name, Predicate<JsonObject> p) {
        return all(name).stream().filter(p).collect(Collectors.toList());
    }

    public JsonObject find(String name, String key, String value) {
        for (JsonObject o : all(name)) if (s(o, key).equals(value)) return o;
        return null;
    }

    JsonObject add(String name, String idKey, Object... kv) {
        JsonObject o = obj(kv);
        if (idKey != null) {
            int max = 0;
            for (JsonObject x : all(name)) max = Math.max(max, n(s(x, idKey)));
            o.addProperty(idKey, String.valueOf(max + 1));
        }
        coll(name).add(o);
        return o;
    }

    /** A new user, numbered and given an account number (the ID that the profile shows). */
    public JsonObject addUser(Object... kv) {
        JsonObject u = add("users", "user_id", kv);
        u.addProperty("account", String.valueOf(10000000 + n(s(u, "user_id"))));
        return u;
    }

    void remove(String name, Predicate<JsonObject> p) {
        JsonArray a = coll(name);
        for (int i = a.size() - 1; i >= 0; i--) if (p.test(a.get(i).getAsJsonObject())) a.remove(i);
    }

    <T> List<T> page(List<T> l, Q q) {
        int size = n(s(db, "page_size")) > 0 ? n(s(db, "page_size")) : 10, from = (q.page() - 1) * size;
        return from >= l.size() ? new ArrayList<>() : new ArrayList<>(l.subList(from, Math.min(l.size(), from + size)));
    }

    static String img(String key) { return HOST + "images/" + key + ".png"; }

    static String page(String key) { return HOST + "page/" + key; }

    static boolean has(String text, String part) {
        return part == null || text.toLowerCase(Locale.ROOT).contains(part.toLowerCase(Locale.ROOT));
    }

    static String date(String unix, String pattern) {
        return new SimpleDateFormat(pattern, Locale.ROOT).format(new Date(n(unix) * 1000L));
    }

    /** Kilometres between "lat,lng" and a point, or -1 when loc is not a position. */
    static double km(String loc, String lat, String lng) {
        try {
            String[] a = loc.split(",");
            double la1 = Math.toRadians(Double.parseDouble(a[0])), la2 = Math.toRadians(Double.parseDouble(lat));
            double dl = Math.toRadians(Double.parseDouble(lng) - Double.parseDouble(a[1]));
            double x = Math.sin((la2 - la1) / 2), y = Math.sin(dl / 2);
            double d = 12742 * Math.asin(Math.sqrt(x * x + Math.cos(la1) * Math.cos(la2) * y * y));
            return Double.isNaN(d) ? -1 : d;
        } catch (Exception e) {
            return -1;
        }
    }

    static String kmText(double d) { return d < 0 ? "" : String.format(Locale.ROOT, "%.1f", d); }

    /** The destination nearest to "lat,lng", or null when loc is not a position. */
    JsonObject nearest(String loc) {
        JsonObject near = null;
        double best = 0;
        for (JsonObject d : all("destinations")) {
            double km = km(loc, s(d, "lat"), s(d, "lng"));
            if (km >= 0 && (near == null || km < best)) { near = d; best = km; }
        }
        return near;
    }

    // ---- users ----

    public JsonObject user(String id) {
        if ("0".equals(id)) return db.getAsJsonObject("system_user");
        return id == null ? null : find("users", "user_id", id);
    }

    public JsonObject userByName(String name) { return name == null ? null : find("users", "user_name", name); }

    static boolean checkedIn(JsonObject u) {
        return !s(u, "checkin_time").isEmpty() && date(s(u, "checkin_time"), "yyyyMMdd").equals(date(t(), "yyyyMMdd"));
    }

    String avatar(JsonObject u) { String a = s(u, "avatar"); return a.isEmpty() ? img("avatar" + s(u, "user_id")) : a; }

    public boolean follows(String fan, String target) {
        return fan != null && target != null && !where("follows", o -> s(o, "user_id").equals(fan) && s(o, "fans_id").equals(target)).isEmpty();
    }

    List<JsonObject> fansOf(String id) {
        List<JsonObject> l = new ArrayList<>();
        for (JsonObject o : where("follows", x -> s(x, "fans_id").equals(id))) { JsonObject u = user(s(o, "user_id")); if (u != null) l.add(u); }
        return l;
    }

    List<JsonObject> followeesOf(String id) {
        List<JsonObject> l = new ArrayList<>();
        for (JsonObject o : where("follows", x -> s(x, "user_id").equals(id))) { JsonObject u = user(s(o, "fans_id")); if (u != null) l.add(u); }
        return l;
    }

    /** A user as the lists show one (every listing's keys), with the follow flags as seen by me. */
    JsonObject mini(JsonObject u, String me) {
        String fl = follows(me, s(u, "user_id")) ? "1" : "0";
        JsonObject o = obj("user_id", s(u, "user_id"), "user_name", s(u, "user_name"), "avatar", avatar(u), "image", avatar(u),
                "user_image", avatar(u), "sex", f(u, "sex"), "pre_sign", s(u, "pre_sign"), "auth", f(u, "auth"), "level", f(u, "level"),
                "follow", fl, "is_follow", fl, "credits", f(u, "credits"));
        for (String r : new String[]{"guide", "attendant", "driver", "merchant"}) {
            o.addProperty("is_" + r, f(u, "is_" + r));
            o.addProperty("range_" + r, s(u, "range_" + r));
        }
        return o;
    }

    /** user_info (and, with the share and shop parts, user_info_new). */
    JsonObject userInfo(JsonObject u, String me) {
        String id = s(u, "user_id");
        JsonObject o = mini(u, me);
        List<JsonObject> vids = where("videos", v -> s(v, "user_id").equals(id));
        JsonObject live = vids.stream().filter(v -> s(v, "video_type").equals("0")).findFirst().orElse(null);
        int unread = where("letters", l -> s(l, "to_id").equals(id) && !s(l, "read").equals("1")).size();
        int newFans = where("follows", l -> s(l, "fans_id").equals(id) && s(l, "new").equals("1")).size();
        for (Object[] kv : new Object[][]{{"address", s(u, "address")}, {"froms", s(u, "platform")},
                {"register_time", s(u, "register_time")}, {"login_time", s(u, "login_time")}, {"creates", vids.size()},
                {"watch", where("viewers", v -> s(v, "user_id").equals(id)).size()}, {"video_id", live == null ? "" : s(live, "video_id")},
                {"praise", vids.stream().mapToInt(v -> n(s(v, "praise"))).sum()}, {"video_sum", vids.size()}, {"openid", s(u, "openid")},
                {"checkin", checkedIn(u) ? "1" : "0"}, {"checkin_time", s(u, "checkin_time")}, {"fan", fansOf(id).size()},
                {"following", followeesOf(id).size()}, {"letter", unread}, {"account", f(u, "account")}, {"newfans_count", newFans},
                {"is_carmer", f(u, "is_carmer")}}) {
            o.add((String) kv[0], el(kv[1]));
        }
        o.addProperty("msgnew", unread);
        List<JsonObject> replays = new ArrayList<>();
        vids.sort(Comparator.comparing((JsonObject v) -> -n(s(v, "start_time"))));
        for (JsonObject v : vids) {
            if (s(v, "video_type").equals("0")) continue;
            JsonObject x = video(v, null);
            x.addProperty("video_url", s(x, "path"));
            x.addProperty("video_exist", s(v, "video_exist").isEmpty() ? "1" : s(v, "video_exist"));
            replays.add(x);
        }
        o.add("video_list", arr(replays));
        o.add("json_share", obj("url", "http://api.sharehost.example/index.php/index/share?type=user&user_id=" + id, "image", avatar(u),
                "title", s(u, "user_name"), "desc", s(u, "pre_sign")));
        JsonObject b = find("businesses", "user_id", id);
        JsonObject shop = b == null ? obj("business_id", "0") : shop(b, null);
        if (b != null) shop.addProperty("goods_num", where("products", p -> s(p, "business_id").equals(s(b, "business_id"))).size());
        o.add("shop", shop);
        return o;
    }

    // ---- videos, shops, products ----

    JsonObject video(JsonObject v, String loc) {
        JsonObject u = user(s(v, "user_id"));
        boolean live = s(v, "video_type").equals("0");
        String id = s(v, "video_id"), name = s(v, "video_name"), lat = "", lng = "";
        String[] ll = s(v, "location").split(",");
        if (ll.length == 2) { lat = ll[0]; lng = ll[1]; }
        String replay = "http://media.livecast.example/replay/" + name + ".mp4";
        String share = "http://api.sharehost.example/index.php/index/share?type=video&video_id=" + id + "&user_id=" + s(v, "user_id");
        String image = s(v, "image").isEmpty() ? img("video" + id) : s(v, "image");
        JsonObject o = obj("video_id", id, "user_id", s(v, "user_id"), "title", s(v, "title"), "video_name", name,
                "video_type", f(v, "video_type"), "is_off", live ? "0" : "1", "push_type", live ? "0" : "1",
                "start_time", s(v, "start_time"), "stop_time", s(v, "stop_time"), "views", f(v, "views"), "praise", f(v, "praise"),
                "report", f(v, "report"), "ip", "", "ipinfo", s(v, "range"), "address", s(v, "range"), "all_address", s(v, "range"),
                "location", s(v, "location"), "lat", lat, "lng", lng, "image", image, "video_image", image,
                "rtmp", live ? "rtmp://live.livecast.example/live/" + name : replay, "path", live ? "rtmp://live.livecast.example/live/" + name : replay,
                "lb_url", replay, "share_replay_path", share, "video_dec", s(v, "video_dec"), "is_rec", f(v, "is_rec"),
                "socket_info", chat.address(id), "distance", kmText(loc == null ? -1 : km(loc, lat, lng)), "act_id", f(v, "act_id"), "item", "video");
        if (u != null) {
            JsonObject m = mini(u, null);
            for (String k : new String[]{"user_name", "avatar", "user_image", "sex", "pre_sign", "auth", "level", "credits",
                    "is_guide", "is_attendant", "is_driver", "is_merchant"}) o.add(k, m.get(k));
        }
        return o;
    }

    List<JsonObject> videos(List<JsonObject> l, String loc) {
        return l.stream().map(v -> video(v, loc)).collect(Collectors.toList());
    }

    JsonObject dest(String range) {
        if (range == null) return null;
        for (JsonObject d : all("destinations")) if (s(d, "range_id").equals(range) || s(d, "name").equals(range)) return d;
        return null;
    }

    /** Does the item's range (a destination name) match a range id or name the app sent (null = any)? */
    boolean inRange(JsonObject o, String range) {
        if (range == null || range.equals("0") || range.equals("all")) return true;
        JsonObject d = dest(range);
        return s(o, "range").equals(range) || d != null && s(o, "range").equals(s(d, "name"));
    }

    JsonObject shop(JsonObject b, String loc) {
        String id = s(b, "business_id"), url = page("shop/" + id);
        double d = loc == null ? -1 : km(loc, s(b, "lat"), s(b, "lng"));
        JsonObject o = obj("business_id", id, "user_id", s(b, "user_id"), "business_name", s(b, "business_name"),
                "logo_image", img("shop" + id), "logo_image_thumb", img("shop" + id), "image", img("shopbanner" + id),
                "business_address", s(b, "business_address"), "address", s(b, "business_address"), "business_country", s(b, "business_country"),
                "ts_type", f(b, "ts_type"), "tctype", f(b, "tctype"), "type", f(b, "type"), "business_info", s(b, "business_info"),
                "star_num", f(b, "star_num"), "discount", s(b, "discount"), "en_dis", s(b, "en_dis"), "tag", s(b, "tag"),
                "lat", s(b, "lat"), "lng", s(b, "lng"), "is_apply", f(b, "is_apply"), "url", url, "shop_url", url,
                "distance", d < 0 ? "0" : String.valueOf(Math.round(d * 1000)), "range_name", s(b, "range"));
        return o;
    }

    JsonObject product(JsonObject p, String loc) {
        String id = s(p, "act_id"), url = page("product/" + id);
        JsonObject b = find("businesses", "business_id", s(p, "business_id"));
        return obj("act_id", id, "ts_id", id, "goods_id", id, "business_id", s(p, "business_id"), "user_id", s(b, "user_id"),
                "title", s(p, "title"), "name", s(p, "title"), "desc", s(p, "tag"), "image", img("product" + id),
                "banner_image", img("product" + id), "ori_price", f(p, "ori_price"), "oori_price", f(p, "oori_price"),
                "shop_price", f(p, "shop_price"), "front_price", f(p, "front_price"), "low", f(p, "shop_price"), "tag", s(p, "tag"),
                "range_name", s(p, "range"), "star_num", f(p, "star_num"), "order_sell", f(p, "order_sell"), "goods_buy", f(p, "goods_buy"),
                "xtype", s(p, "kind"), "hot", f(p, "hot"), "banner_hot", f(p, "hot"), "tctype", f(p, "tctype"), "type", f(p, "type"),
                "url", url, "product_url", url, "act_url", url, "item", "product",
                "distance", kmText(loc == null ? -1 : km(loc, s(p, "lat"), s(p, "lng"))));
    }

    List<JsonObject> products(Predicate<JsonObject> p, String loc) {
        return where("products", p).stream().map(x -> product(x, loc)).collect(Collectors.toList());
    }

    /** Sorts product rows by an order index ("2" sales, "3" stars, "4" distance; else as stored). */
    static List<JsonObject> order(List<JsonObject> l, String order) {
        if ("2".equals(order)) l.sort(Comparator.comparing((JsonObject o) -> -n(s(o, "order_sell"))));
        if ("3".equals(order)) l.sort(Comparator.comparing((JsonObject o) -> -n(s(o, "star_num"))));
        if ("4".equals(order)) l.sort(Comparator.comparing((JsonObject o) -> s(o, "distance").isEmpty() ? 1e9 : Double.parseDouble(s(o, "distance"))));
        return l;
    }

    /** The filter-word index whose name is that text (the app sends names on some screens), else the text. */
    String index(String list, String text) {
        for (JsonElement e : db.getAsJsonObject("filter_words").getAsJsonArray(list)) {
            if (s(e.getAsJsonObject(), "name").equals(text)) return s(e.getAsJsonObject(), "index");
        }
        return text;
    }

    // ---- live rooms ----

    /** Closes a live room: it becomes a replay. */
    JsonObject stop(String videoId, String praise) {
        JsonObject v = find("videos", "video_id", videoId);
        if (v == null) return null;
        if (s(v, "video_type").equals("0")) {
            v.addProperty("video_type", "1");
            v.addProperty("stop_time", t());
        }
        if (praise != null && n(praise) > n(s(v, "praise"))) v.addProperty("praise", praise);
        return v;
    }

    /** A chat frame from a client; a like raises the room's count and carries the new total. Null drops it. */
    synchronized JsonObject frame(String room, JsonObject f) {
        JsonObject v = find("videos", "video_id", room);
        if (v != null && s(f, "type").equals("like")) {
            v.addProperty("praise", String.valueOf(n(s(v, "praise")) + 1));
            f.addProperty("content", s(v, "praise"));
        }
        return f;
    }

    /**
     * No text message is sent here, unlike an SMS gateway, which delivers the code to the phone.
     * The six-digit code (zero-padded, 000000 to 999999) is only stored per phone in sms, where
     * smsCode reads it, and printed to standard output. A later code for the same phone replaces
     * the earlier one.
     */
    String sendCode(String tel) {
        String code = String.format("%06d", random.nextInt(1000000));
        sms.put(tel, code);
        System.out.println("[sms-stub] code for " + tel + ": " + code);
        return code;
    }
}
