// Stands in for the app's JSON API server: the answer of each route the app calls (see ../shared/inventory/endpoints.md),
// computed from the in-memory state of stubserver.Api and the request's parameters.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.stream.Collectors;

import static stubserver.Api.arr;
import static stubserver.Api.f;
import static stubserver.Api.fail;
import static stubserver.Api.has;
import static stubserver.Api.n;
import static stubserver.Api.obj;
import static stubserver.Api.ok;
import static stubserver.Api.s;
import static stubserver.Api.t;

/**
 * Registers, in install, one handler per route name on the given Api, plus helper methods those
 * handlers share. Each handler reads the request's parameters through Api.Q, reads or changes the
 * Api's in-memory tables (users, follows, videos, letters, products and others), and answers with
 * ok or fail. Live rooms also go through a.chat: show_start takes a room's host and port from
 * a.chat.address, and comment pushes each accepted line to the room with a.chat.push.
 */
final class Routes {
    private Routes() { }

    static void install(Api a) {
        // ---- account ----
        a.route("common_login", q -> {
            JsonObject u = a.userByName(q.get("user_name"));
            if (u == null) return fail("用户不存在");
            if (!s(u, "password").equals(q.or("password", ""))) return fail("密码错误");
            u.addProperty("login_time", t());
            u.addProperty("device_id", q.or("device_id", ""));
            return ok(obj("user_id", s(u, "user_id"), "openid", s(u, "openid")));
        });
        a.route("get_tel_verification", q -> {
            String name = q.get("user_name"), tel = q.get("tel");
            if (tel == null) return fail("请输入手机号");
            if ("register".equals(q.get("act"))) {
                if (a.userByName(name) != null) return fail("用户名已存在");
                if (a.find("users", "tel", tel) != null) return fail("该手机号已注册");
                a.sendCode(tel);
                return ok(obj("user_id", ""));
            }
            JsonObject u = a.userByName(name);
            if (u == null) return fail("用户不存在");
            if (!s(u, "tel").equals(tel)) return fail("手机号与用户名不符");
            a.sendCode(tel);
            return ok(obj("user_id", s(u, "user_id")));
        });
        a.route("common_register", q -> {
            String name = q.get("user_name"), pwd = q.get("password"), tel = q.get("tel");
            if (name == null || pwd == null) return fail("请输入用户名和密码");
            if (!pwd.equals(q.get("confirm_password"))) return fail("两次密码不一致");
            if (tel == null || !q.or("verification", "").equals(a.sms.get(tel))) return fail("验证码错误");
            if (a.userByName(name) != null) return fail("用户名已存在");
            a.sms.remove(tel);
            JsonObject u = a.addUser("user_name", name, "password", pwd, "tel", tel, "sex", "0", "register_time", t(),
                    "login_time", t(), "lan", q.or("language", ""), "device_id", q.or("device_id", ""));
            return ok(obj("user_id", s(u, "user_id")));
        });
        a.route("password_modify", q -> {
            String tel = q.get("tel"), pwd = q.get("password");
            if (tel == null || !q.or("verification", "").equals(a.sms.get(tel))) return fail("验证码错误");
            if (pwd == null || !pwd.equals(q.get("confirm_password"))) return fail("两次密码不一致");
            JsonObject u = q.get("user_id") != null ? a.user(q.get("user_id")) : a.find("users", "tel", tel);
            if (u == null || !s(u, "tel").equals(tel)) return fail("用户不存在");
            a.sms.remove(tel);
            u.addProperty("password", pwd);
            return ok(obj("user_id", s(u, "user_id"), "openid", s(u, "openid")));
        });
        a.route("register", q -> {
            String type = q.or("type", ""), openid = q.get("openid");
            if (openid == null) return fail("授权失败");
            List<JsonObject> l = a.where("users", u -> s(u, "platform").equals(type) && s(u, "openid").equals(openid));
            JsonObject u = l.isEmpty() ? null : l.get(0);
            if (u == null) {
                String name = q.or("nickname", type + "用户");
                u = a.addUser("platform", type, "openid", openid, "password", "", "sex", "1".equals(q.get("sex")) ? "1" : "0",
                        "avatar", q.or("headimgurl", ""), "register_time", t());
                u.addProperty("user_name", a.userByName(name) == null ? name : name + "_" + s(u, "user_id"));
            }
            u.addProperty("login_time", t());
            return ok(obj("user_id", s(u, "user_id"), "openid", openid));
        });
        a.route("logout", q -> {
            JsonObject u = a.user(q.get("user_id"));
            if (u != null) u.addProperty("device_id", "");
            return ok("");
        });
        Api.Route info = q -> {
            JsonObject u = a.user(q.get("user_id"));
            return u == null ? fail("用户不存在") : ok(a.userInfo(u, null));
        };
        a.route("user_info", info);
        a.route("user_info_new", info);
        a.route("update_user", q -> {
            JsonObject u = a.user(q.get("user_id"));
            if (u == null) return fail("用户不存在");
            String name = q.get("user_name"), sex = q.get("sex");
            if (name != null) {
                JsonObject other = a.userByName(name);
                if (other != null && other != u) return fail("用户名已存在");
                u.addProperty("user_name", name);
            }
            if (q.p.containsKey("pre_sign")) u.addProperty("pre_sign", q.or("pre_sign", ""));
            if (sex != null) u.addProperty("sex", sex.equals("女") || sex.equals("1") ? "1" : "0");
            return ok("");
        });
        a.route("avatar_upload", q -> {
            JsonObject u = a.user(q.get("user_id"));
            byte[] file = q.files.get("files");
            if (u == null || file == null || file.length == 0) return fail("上传失败");
            u.addProperty("avatar", a.keep(file, "avatar"));
            return ok(obj("image", s(u, "avatar")));
        });
        a.route("changelan", q -> store(a, q, "lan"));
        a.route("put_device", q -> store(a, q, "userdevice", "phone", "lat", "lng"));
        a.route("set_temp_text", q -> ok(""));
        a.route("advertisement", q -> {
            JsonObject p = a.db.getAsJsonObject("poster");
            return ok(obj("image", Api.img("poster"), "time", f(p, "time"), "is_show", f(p, "is_show")));
        });
        a.route("checkupdate.php", q -> a.db.getAsJsonObject("update"));
        a.route("get_position", q -> {
            JsonObject u = a.user(q.get("user_id"));
            JsonObject near = a.nearest(q.get("dimension") + "," + q.get("longitude"));
            if (u != null && s(u, "banned").equals("1")) return ok(obj("show_status", "1", "msg_code", "2", "country", "", "city", ""));
            if (near == null || s(near, "domestic").equals("1")) return ok(obj("show_status", "1", "msg_code", "1", "country", s(near, "country"), "city", s(near, "name")));
            return ok(obj("show_status", "0", "msg_code", "0", "country", s(near, "country"), "city", s(near, "name")));
        });
        a.route("checkin", q -> {
            JsonObject u = a.user(q.get("user_id"));
            if (u == null) return fail("用户不存在");
            if (Api.checkedIn(u)) return fail("今天已签到");
            u.addProperty("credits", String.valueOf(n(s(u, "credits")) + n(s(a.db, "checkin_credits"))));
            u.addProperty("checkin_time", t());
            return ok(obj("credits", s(u, "credits")));
        });
        a.route("my_auth", q -> {
            JsonObject u = a.user(q.get("user_id"));
            return u == null ? fail("用户不存在") : ok(u.has("auths") ? u.get("auths") : new JsonArray());
        });

        // ---- follows, fans, blacklist, push settings ----
        a.route("follow_add", q -> {
            String me = q.get("user_id"), him = q.get("fans_id");
            if (a.user(me) == null || a.user(him) == null) return fail("用户不存在");
            if (me.equals(him)) return fail("不能关注自己");
            if (a.follows(me, him)) return fail("已经关注过了");
            a.add("follows", null, "user_id", me, "fans_id", him, "status", "0", "new", "1");
            return ok("关注成功");
        });
        a.route("follow_del", q -> {
            String me = q.get("user_id"), him = q.get("fans_id");
            if (!a.follows(me, him)) return fail("还没有关注");
            a.remove("follows", o -> s(o, "user_id").equals(me) && s(o, "fans_id").equals(him));
            return ok("取消关注成功");
        });
        a.route("is_follow", q -> {
            String me = q.or("user_id", ""), him = q.or("fans_id", "");
            boolean gag = !a.where("gags", g -> {
                JsonObject v = a.find("videos", "video_id", s(g, "video_id"));
                return v != null && (s(g, "user_id").equals(me) && s(v, "user_id").equals(him) || s(g, "user_id").equals(him) && s(v, "user_id").equals(me));
            }).isEmpty();
            return ok(obj("follow", a.follows(me, him) ? "1" : "0", "gag", gag ? "1" : "0"));
        });
        Api.Route fans = q -> {
            String me = q.get("user_id"), who = q.get("fans_id") == null || "0".equals(q.get("fans_id")) ? me : q.get("fans_id");
            List<JsonObject> l = a.page(a.fansOf(who), q).stream().map(u -> a.mini(u, me)).collect(Collectors.toList());
            List<JsonObject> fresh = new ArrayList<>();
            for (JsonObject o : a.where("follows", x -> s(x, "fans_id").equals(who) && s(x, "new").equals("1") && who.equals(me))) {
                if (a.user(s(o, "user_id")) != null) fresh.add(a.mini(a.user(s(o, "user_id")), me));
                if (q.page() == 1) o.addProperty("new", "0");
            }
            return ok(obj("list", arr(l), "newfans_list", arr(a.page(fresh, q)), "newfans_count", fresh.size()));
        };
        a.route("fans_list_new", fans);
        a.route("fans_list", fans);
        a.route("follow_list", q -> {
            String me = q.get("user_id"), who = q.get("fans_id") == null || "0".equals(q.get("fans_id")) ? me : q.get("fans_id");
            List<JsonObject> l = new ArrayList<>();
            for (JsonObject o : a.page(a.where("follows", x -> s(x, "user_id").equals(who)), q)) {
                JsonObject u = a.user(s(o, "fans_id"));
                if (u == null) continue;
                JsonObject m = a.mini(u, me);
                m.addProperty("status", f(o, "status"));
                l.add(m);
            }
            return ok(obj("list", arr(l)));
        });
        a.route("open_push", q -> push(a, q, "0"));
        a.route("close_push", q -> push(a, q, "1"));
        a.route("defriend_list", q -> {
            String me = q.get("user_id");
            List<JsonObject> l = new ArrayList<>();
            for (JsonObject o : a.page(a.where("blacklist", x -> s(x, "user_id").equals(me)), q)) {
                JsonObject m = a.mini(a.user(s(o, "defriend")), me);
                m.addProperty("defriend", s(o, "defriend"));
                l.add(m);
            }
            return ok(arr(l));
        });
        a.route("defriend_add", q -> {
            String me = q.get("user_id"), him = q.get("defriend");
            if (a.user(him) == null || "0".equals(him)) return fail("用户不存在");
            a.remove("blacklist", o -> s(o, "user_id").equals(me) && s(o, "defriend").equals(him));
            a.add("blacklist", null, "user_id", me, "defriend", him, "time", t());
            return ok("已拉黑");
        });
        a.route("defriend_del", q -> {
            a.remove("blacklist", o -> s(o, "user_id").equals(q.get("user_id")) && s(o, "defriend").equals(q.get("defriend")));
            return ok("已取消拉黑");
        });

        // ---- live rooms ----
        a.route("get_publish", q -> {
            String name = "live_" + q.or("user_id", "0") + "_" + t();
            return ok(obj("publish_url", "rtmp://push.livecast.example/live/" + name, "video_name", name));
        });
        a.route("show_start", q -> {
            JsonObject u = a.user(q.get("user_id"));
            if (u == null) return fail("用户不存在");
            for (JsonObject old : a.where("videos", v -> s(v, "user_id").equals(s(u, "user_id")) && s(v, "video_type").equals("0"))) a.stop(s(old, "video_id"), null);
            String loc = q.or("location", "");
            JsonObject v = a.add("videos", "video_id", "user_id", s(u, "user_id"), "title", q.or("title", ""), "video_name",
                    q.or("video_name", "live_" + t()), "video_type", "0", "start_time", t(), "views", "0", "praise", "0",
                    "range", s(a.nearest(loc), "name"), "location", loc, "is_rec", "0",
                    "video_dec", q.or("title", ""), "act_id", q.or("act_id", "0"), "adv_id", q.or("adv_id", ""));
            JsonObject adv = a.find("forenotices", "adv_id", q.or("adv_id", "-"));
            if (adv != null) adv.addProperty("video_id", s(v, "video_id"));
            String[] addr = a.chat.address(s(v, "video_id")).split(":");
            return ok(obj("video_id", s(v, "video_id"), "ipinfo", s(v, "range"), "count", a.fansOf(s(u, "user_id")).size(),
                    "title", s(v, "title"), "socket_ip", addr[0], "socket_port", addr[1]));
        });
        a.route("show_stop", q -> {
            JsonObject v = a.stop(q.or("video_id", ""), q.get("praise"));
            return v == null ? fail("直播不存在") : ok(obj("start_time", s(v, "start_time"), "praise", f(v, "praise"), "title", s(v, "title"), "views", f(v, "views")));
        });
        a.route("video.php", q -> {
            if ("stop".equals(q.get("act"))) a.stop(q.or("video_id", ""), null);
            return ok("");
        });
        a.route("watch_start", q -> {
            JsonObject v = a.find("videos", "video_id", q.or("video_id", ""));
            if (v == null) return fail("直播不存在");
            v.addProperty("views", String.valueOf(n(s(v, "views")) + 1));
            String me = q.get("user_id");
            if (me != null && a.where("viewers", x -> s(x, "video_id").equals(s(v, "video_id")) && s(x, "user_id").equals(me)).isEmpty()) {
                a.add("viewers", null, "video_id", s(v, "video_id"), "user_id", me, "time", t());
            }
            return ok("");
        });
        a.route("watch_num", q -> {
            JsonObject v = a.find("videos", "video_id", q.or("video_id", ""));
            if (v == null) return fail("直播不存在");
            List<JsonObject> l = new ArrayList<>();
            for (JsonObject x : a.where("viewers", x -> s(x, "video_id").equals(s(v, "video_id")))) {
                JsonObject u = a.user(s(x, "user_id"));
                if (u != null) l.add(obj("user_id", s(u, "user_id"), "image", a.avatar(u), "auth", f(u, "auth")));
            }
            return ok(obj("now_watch", s(v, "video_type").equals("0") ? l.size() : 0, "all_watch", f(v, "views"),
                    "video_type", f(v, "video_type"), "msg_info", "直播已结束", "user_info", arr(l)));
        });
        a.route("rtmp_status", q -> {
            JsonObject v = a.find("videos", "video_id", q.or("video_id", ""));
            return ok(v != null && s(v, "video_type").equals("0") ? "1" : "0");
        });
        a.route("comment", q -> {
            String vid = q.or("video_id", ""), me = q.or("user_id", "");
            JsonObject u = a.user(me), v = a.find("videos", "video_id", vid);
            String content = q.or("content", "").trim();
            if (u == null || v == null) return fail("直播不存在");
            if (content.isEmpty()) return fail("内容为空");
            if (!a.where("gags", g -> s(g, "video_id").equals(vid) && s(g, "user_id").equals(me)).isEmpty()) return fail("你已被禁言");
            a.add("comments", null, "video_id", vid, "user_id", me, "content", content, "dateline", t());
            a.chat.push(vid, obj("room", vid, "type", "comment", "content", content, "user_name", s(u, "user_name"),
                    "avatar", a.avatar(u), "auth", f(u, "auth"), "user_id", me));
            return ok("");
        });
        a.route("gag_add", q -> {
            a.remove("gags", g -> s(g, "video_id").equals(q.get("video_id")) && s(g, "user_id").equals(q.get("gag_id")));
            a.add("gags", null, "video_id", q.or("video_id", ""), "user_id", q.or("gag_id", ""));
            return ok("禁言成功");
        });
        a.route("gag_del", q -> {
            a.remove("gags", g -> s(g, "video_id").equals(q.get("video_id")) && s(g, "user_id").equals(q.get("gag_id")));
            return ok("已解除禁言");
        });
        a.route("video_goods", q -> {
            List<JsonObject> l = a.where("goods", g -> s(g, "video_id").equals(q.get("video_id")));
            return l.isEmpty() ? fail("暂无商品") : ok(arr(l));
        });
        a.route("add_goods", q -> {
            String name = q.get("goods_name"), price = q.get("price");
            if (name == null || price == null || n(q.get("goods_number")) <= 0 || a.find("videos", "video_id", q.or("video_id", "")) == null) return fail("商品信息不完整");
            JsonObject g = a.add("goods", "goods_id", "video_id", q.get("video_id"), "user_id", q.or("user_id", ""), "goods_name", name,
                    "price", price, "goods_number", q.get("goods_number"), "pay_number", "0");
            return ok(obj("goods_id", s(g, "goods_id")));
        });
        a.route("add_order", q -> {
            JsonObject g = a.find("goods", "goods_id", q.or("goods_id", ""));
            int num = n(q.get("goods_number"));
            if (g == null) return fail("商品不存在");
            if (num <= 0) return fail("请选择数量");
            if (num > n(s(g, "goods_number"))) return fail("库存不足");
            if (q.get("consignee") == null || q.get("address") == null || q.get("mobile") == null) return fail("请填写收货信息");
            JsonObject o = a.add("orders", "order_id", "user_id", q.or("user_id", ""), "video_id", q.or("video_id", ""), "goods_id", s(g, "goods_id"),
                    "goods_name", s(g, "goods_name"), "goods_number", String.valueOf(num), "amount", String.valueOf(num * Double.parseDouble(s(g, "price"))),
                    "consignee", q.get("consignee"), "address", q.get("address"), "mobile", q.get("mobile"), "status", "0", "time", t());
            return ok(obj("order_id", s(o, "order_id"), "amount", s(o, "amount")));
        });
        a.route("get_wxpay", q -> {
            JsonObject o = a.find("orders", "order_id", q.or("order_id", ""));
            if (o == null) return fail("订单不存在");
            // WeChat Pay's app payment expects a prepayid issued by its unified-order API and a
            // sign that is an MD5 or HMAC-SHA256 digest of the sorted parameters and the merchant
            // key. Here the prepayid is built locally from the time and order id, and the sign is
            // the upper-case hex of String.hashCode over prepayid, nonce and timestamp.
            String nonce = Long.toHexString(a.random.nextLong()), ts = t(), prepay = "wx" + ts + s(o, "order_id");
            return ok(obj("appid", "wxstandin", "partnerid", "1900000000", "prepayid", prepay, "package", "Sign=WXPay", "noncestr", nonce,
                    "timestamp", ts, "sign", Integer.toHexString((prepay + nonce + ts).hashCode()).toUpperCase(Locale.ROOT)));
        });
        a.route("report", q -> {
            if (a.user(q.get("user_id")) == null) return fail("用户不存在");
            a.add("reports", null, "user_id", q.get("user_id"), "time", t());
            return ok("举报成功");
        });

        // ---- video lists, search, ranking, experts ----
        a.route("video_list", q -> {
            String loc = q.get("location"), range = q.get("range");
            List<JsonObject> l = a.where("videos", v -> a.inRange(v, range));
            l.sort("new".equals(q.get("type")) ? Comparator.comparing((JsonObject v) -> -n(s(v, "start_time")))
                    : Comparator.comparing((JsonObject v) -> s(v, "video_type").equals("0") ? 0 : 1).thenComparing(v -> -n(s(v, "views"))));
            return ok(arr(a.videos(a.page(l, q), loc)));
        });
        a.route("fans_video", q -> {
            String me = q.get("user_id");
            List<JsonObject> ids = a.followeesOf(me);
            List<JsonObject> live = a.where("videos", v -> s(v, "video_type").equals("0") && ids.stream().anyMatch(u -> s(u, "user_id").equals(s(v, "user_id"))));
            return ok(obj("video", live.isEmpty() ? Api.img("nofollowlive") : arr(a.videos(live, q.get("location"))),
                    "list", arr(ids.stream().map(u -> a.mini(u, me)).collect(Collectors.toList()))));
        });
        a.route("get_record", q -> {
            JsonObject v = a.find("videos", "video_id", q.or("video_id", ""));
            if (v == null) return fail("没有了");
            boolean next = "next".equals(q.get("type"));
            long at = n(s(v, "start_time"));
            JsonObject best = null;
            for (JsonObject x : a.where("videos", x -> s(x, "user_id").equals(s(v, "user_id")) && !s(x, "video_type").equals("0"))) {
                long xt = n(s(x, "start_time"));
                if ((next ? xt > at : xt < at) && (best == null || Math.abs(xt - at) < Math.abs(n(s(best, "start_time")) - at))) best = x;
            }
            return best == null ? fail(next ? "没有下一个了" : "没有上一个了") : ok(a.video(best, null));
        });
        a.route("del_video", q -> {
            JsonObject v = a.find("videos", "video_id", q.or("video_id", ""));
            if (v == null || !s(v, "user_id").equals(q.get("user_id"))) return fail("删除失败");
            a.remove("videos", x -> x == v);
            return ok("删除成功");
        });
        a.route("search", q -> {
            String me = q.get("user_id"), key = q.get("keyword");
            List<JsonObject> users = key == null ? new ArrayList<>() : a.where("users", u -> has(s(u, "user_name"), key));
            List<JsonObject> vids = key == null ? new ArrayList<>() : a.where("videos", v -> has(s(v, "title") + " " + s(v, "video_name") + " "
                    + s(a.user(s(v, "user_id")), "user_name"), key));
            return ok(obj("user", arr(a.page(users, q).stream().map(u -> a.mini(u, me)).collect(Collectors.toList())),
                    "video", arr(a.videos(a.page(vids, q), null))));
        });
        a.route("recommend", q -> ok(arr(a.where("users", u -> s(u, "auth").equals("1") && !s(u, "user_id").equals(q.get("user_id")))
                .stream().map(u -> a.mini(u, q.get("user_id"))).collect(Collectors.toList()))));
        a.route("rank_info", q -> {
            JsonObject r = a.db.getAsJsonObject("rank_titles").deepCopy();
            for (String k : new String[]{"info_jp", "info_ko", "info_th"}) if (!r.has(k)) r.add(k, r.get("info_en"));
            r.addProperty("result", "success");
            return r;
        });
        a.route("rank_list", q -> {
            long[] span = {3600, 86400, 604800, 2592000, 31536000};
            long since = Api.now() - span[Math.max(0, Math.min(4, n(q.get("type")) - 1))];
            Map<JsonObject, Integer> count = new LinkedHashMap<>();
            for (JsonObject v : a.where("videos", v -> n(s(v, "start_time")) >= since)) {
                JsonObject u = a.user(s(v, "user_id"));
                if (u != null) count.merge(u, n(s(v, "praise")), Integer::sum);
            }
            List<JsonObject> l = new ArrayList<>();
            count.entrySet().stream().sorted((x, y) -> y.getValue() - x.getValue()).forEach(e -> {
                JsonObject m = a.mini(e.getKey(), q.get("user_id"));
                m.addProperty("count", String.valueOf(e.getValue()));
                l.add(m);
            });
            return ok(obj("list", arr(a.page(l, q))));
        });
        Api.Route experts = q -> {
            String type = q.or("type", "all"), range = q.get("auth_range"), me = q.get("user_id");
            List<JsonObject> users = a.where("users", u -> {
                if (type.equals("auth")) return s(u, "auth").equals("1");
                for (String r : new String[]{"guide", "attendant", "driver", "merchant"}) {
                    JsonObject d = a.dest(s(u, "range_" + r));
                    if ((type.equals("all") || type.equals(r)) && s(u, "is_" + r).equals("1") && (range == null || range.equals("all")
                            || s(u, "range_" + r).equals(range) || d != null && s(d, "country").equals(range))) return true;
                }
                return false;
            });
            List<JsonObject> ids = users.stream().filter(u -> has(s(u, "user_name"), q.get("title"))).collect(Collectors.toList());
            List<JsonObject> vids = a.where("videos", v -> ids.stream().anyMatch(u -> s(u, "user_id").equals(s(v, "user_id"))));
            vids.sort(Comparator.comparing((JsonObject v) -> s(v, "video_type").equals("0") ? 0 : 1).thenComparing(v -> -n(s(v, "start_time"))));
            // The list shows page 1 as one row of two videos (theirs first, then others) over every user; later pages are
            // their videos only, two a row.
            Api.Q prev = new Api.Q();
            prev.p.put("page", String.valueOf(q.page() - 1));
            boolean first = q.page() == 1;
            List<JsonObject> top = new ArrayList<>(vids);
            a.all("videos").stream().filter(v -> !vids.contains(v)).forEach(top::add);
            return ok(obj("userlist", arr(first ? ids.stream().map(u -> a.mini(u, me)).collect(Collectors.toList()) : new ArrayList<>()),
                    "videolist", arr(a.videos(first ? top.subList(0, Math.min(2, top.size())) : a.page(vids, prev), q.get("location")))));
        };
        a.route("auth_search", experts);
        a.route("local_info", experts);
        a.route("get_auth_downpart", q -> ok(arr(a.all("destinations").stream().map(d -> d.get("name")).collect(Collectors.toList()))));
        a.route("get_auth_downcountry", q -> ok(arr(a.all("destinations").stream().map(d -> d.get("country")).distinct().collect(Collectors.toList()))));

        // ---- letters, feedback ----
        a.route("letter_list", q -> {
            String me = q.or("user_id", "");
            Map<String, JsonObject> last = new LinkedHashMap<>();
            Map<String, Integer> unread = new HashMap<>();
            for (JsonObject l : letters(a, me, null)) {
                String him = s(l, "from_id").equals(me) ? s(l, "to_id") : s(l, "from_id");
                last.put(him, l);
                if (s(l, "to_id").equals(me) && !s(l, "read").equals("1")) unread.merge(him, 1, Integer::sum);
            }
            List<JsonObject> rows = new ArrayList<>();
            for (Map.Entry<String, JsonObject> e : last.entrySet()) {
                JsonObject him = a.user(e.getKey());
                if (him == null) continue;
                JsonObject l = e.getValue();
                rows.add(obj("content", s(l, "content"), "status", f(l, "read"), "to_id", e.getKey(), "from_id", s(l, "from_id"),
                        "msgnew", unread.getOrDefault(e.getKey(), 0), "dateline", s(l, "dateline"), "from_name", s(him, "user_name"), "from_avatar", a.avatar(him),
                        "sex", f(him, "sex"), "auth", f(him, "auth"), "level", f(him, "level")));
            }
            rows.sort(Comparator.comparing((JsonObject o) -> -n(s(o, "dateline"))));
            return ok(arr(a.page(rows, q)));
        });
        a.route("letter_info", q -> {
            String me = q.or("from", ""), him = q.or("to", "");
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject l : letters(a, me, him)) {
                if (s(l, "to_id").equals(me)) l.addProperty("read", "1");
                JsonObject from = a.user(s(l, "from_id")), to = a.user(s(l, "to_id"));
                rows.add(obj("letter_id", s(l, "letter_id"), "content", s(l, "content"), "from_id", s(l, "from_id"), "to_id", s(l, "to_id"),
                        "rand_id", s(l, "letter_id"), "status", f(l, "read"), "dateline", s(l, "dateline"), "to_avatar", a.avatar(to),
                        "to_name", s(to, "user_name"), "from_name", s(from, "user_name"), "from_avatar", a.avatar(from)));
            }
            return ok(arr(rows));
        });
        a.route("letter_add", q -> {
            String me = q.get("from"), him = q.get("to"), content = q.get("content");
            if (a.user(me) == null || a.user(him) == null || "0".equals(him)) return fail("用户不存在");
            if (content == null || content.trim().isEmpty()) return fail("内容不能为空");
            if (!a.where("blacklist", b -> s(b, "user_id").equals(him) && s(b, "defriend").equals(me)).isEmpty()) return fail("对方已将你拉黑");
            a.add("letters", "letter_id", "from_id", me, "to_id", him, "content", content, "dateline", t(), "read", "0");
            return ok("发送成功");
        });
        a.route("letter_del", q -> {
            String me = q.or("from", "");
            for (JsonObject l : letters(a, me, q.or("to", ""))) l.addProperty("del_" + me, "1");
            return ok("删除成功");
        });
        a.route("response", q -> {
            if (q.get("content") == null) return fail("请输入内容");
            a.add("feedback", null, "user_id", q.or("user_id", ""), "content", q.get("content"), "time", t());
            return ok("感谢您的反馈");
        });

        // ---- destinations, shops, products, favourites ----
        a.route("get_location_con_and_city", q -> {
            List<JsonObject> l = new ArrayList<>();
            for (JsonObject d : a.all("destinations")) {
                if (!has(s(d, "name") + " " + s(d, "name_en") + " " + s(d, "name_pinyin") + " " + s(d, "country"), q.get("title"))) continue;
                JsonObject o = d.deepCopy();
                o.addProperty("image", Api.img("dest" + s(d, "range_id")));
                l.add(o);
            }
            JsonArray outer = new JsonArray();
            outer.add(arr(List.of(obj("country", "全部", "list", arr(l)))));
            return ok(outer);
        });
        a.route("get_range_detail", q -> {
            JsonObject d = a.dest(q.get("range"));
            if (d == null) return fail("目的地不存在");
            String name = s(d, "name");
            List<JsonObject> mine = a.products(p -> s(p, "range").equals(name), null);
            List<JsonObject> trips = mine.stream().filter(p -> s(p, "xtype").equals("trip")).collect(Collectors.toList());
            List<JsonObject> goods = mine.stream().filter(p -> !s(p, "xtype").equals("trip")).collect(Collectors.toList());
            return ok(obj("banner", arr(goods.stream().limit(3).collect(Collectors.toList())), "hot", arr(trips), "rec", arr(goods),
                    "local_products", count(mine, "local"), "special_line", count(mine, "line"), "traffic_products", count(mine, "traffic"),
                    "ts_products", trips.size(), "video_count", a.where("videos", v -> s(v, "range").equals(name)).size()));
        });
        a.route("get_trip_detail", q -> {
            String type = q.get("type"), loc = q.get("lat") + "," + q.get("lng");
            List<JsonObject> l = a.products(p -> s(p, "kind").equals("trip") && a.inRange(p, q.get("range")) && has(s(p, "title"), q.get("title"))
                    && (type == null || type.equals("0") || s(p, "type").equals(type)), loc);
            return ok(obj("info", arr(a.page(Api.order(l, q.get("order")), q))));
        });
        a.route("products_search", q -> {
            List<JsonObject> l = a.products(p -> !s(p, "kind").equals("trip") && a.inRange(p, q.get("range")) && has(s(p, "title"), q.get("title")),
                    q.get("lat") + "," + q.get("lng"));
            return ok(obj("products", arr(a.page(l, q))));
        });
        Api.Route shops = q -> {
            String type = q.get("tctype") != null ? q.get("tctype") : q.get("type");
            List<JsonObject> l = a.where("businesses", b -> a.inRange(b, q.get("range")) && (type == null || type.equals("0") || s(b, "tctype").equals(type)))
                    .stream().map(b -> a.shop(b, null)).collect(Collectors.toList());
            return ok(arr(a.page(Api.order(l, q.get("order")), q)));
        };
        a.route("get_shop", shops);
        a.route("get_photoer", shops);
        a.route("get_local_native", q -> {
            String type = a.index("tctype", q.get("type")), order = a.index("order", q.get("order"));
            List<JsonObject> l = a.products(p -> s(p, "kind").equals("local") && (type == null || type.equals("0") || s(p, "tctype").equals(type)),
                    q.get("lat") + "," + q.get("lng"));
            return ok(obj("products", arr(a.page(Api.order(l, order), q))));
        });
        a.route("get_filter_words", q -> ok(obj("order", a.db.getAsJsonObject("filter_words").get("order"),
                "tctype", a.db.getAsJsonObject("filter_words").get("tctype"))));
        Api.Route photoWords = q -> ok(obj("order", a.db.getAsJsonObject("filter_words").get("order"),
                "type", a.db.getAsJsonObject("filter_words").get("type")));
        a.route("get_photo_words", photoWords);
        a.route("get_filter_photo_words", photoWords);
        a.route("get_index", q -> {
            // The home page's fixed frame: four hot areas (two rows of two) and the shops in pairs (one or two rows).
            List<JsonObject> locs = new ArrayList<>();
            for (JsonObject d : a.all("destinations")) {
                JsonObject o = d.deepCopy();
                o.addProperty("image", Api.img("dest" + s(d, "range_id")));
                if (locs.size() < 4) locs.add(o);
            }
            List<JsonObject> pairs = a.all("businesses");
            return ok(obj("products", arr(a.products(p -> s(p, "hot").equals("1"), null)), "shop", arr(pairs.subList(0, Math.min(4, pairs.size()) / 2 * 2)
                    .stream().map(b -> a.shop(b, null)).collect(Collectors.toList())), "location", arr(locs)));
        });
        a.route("get_banner", q -> {
            List<JsonObject> l = new ArrayList<>();
            int i = 0;
            for (JsonObject b : a.all("banners")) l.add(obj("title", s(b, "title"), "image_url", Api.img("banner" + (++i)), "link_url", Api.HOST + s(b, "link")));
            return ok(arr(l));
        });
        a.route("get_map_shop", q -> ok(arr(sortByDistance(a.all("businesses").stream().map(b -> a.shop(b, q.get("location"))).collect(Collectors.toList())))));
        a.route("appmap_getbus", q -> {
            String loc = q.get("location"), type = q.or("type", "bus"), range = q.get("range"), title = q.get("title");
            List<JsonObject> l;
            if (type.equals("video")) {
                l = a.videos(a.where("videos", v -> a.inRange(v, range) && has(s(v, "title"), title)), loc);
                Api.order(l, "4");
                // The map's live list (MapVideoAdapter) reads whole metres.
                for (JsonObject o : l) o.addProperty("distance", String.valueOf(Math.max(0, Math.round(Api.km(loc, s(o, "lat"), s(o, "lng")) * 1000))));
            } else if (type.equals("products")) {
                l = Api.order(a.products(p -> !s(p, "kind").equals("trip") && a.inRange(p, range) && has(s(p, "title"), title), loc), "4");
            } else {
                l = sortByDistance(a.where("businesses", b -> a.inRange(b, range) && has(s(b, "business_name"), title)).stream()
                        .map(b -> a.shop(b, loc)).collect(Collectors.toList()));
            }
            return ok(arr(a.page(l, q)));
        });
        a.route("get_app_business_info", q -> {
            JsonObject b = a.find("businesses", "business_id", q.or("business_id", ""));
            if (b == null) return fail("商家不存在");
            JsonObject shop = a.shop(b, null);
            return ok(obj("shop", shop, "products", arr(a.products(p -> s(p, "business_id").equals(s(b, "business_id")), null)),
                    "list", arr(a.videos(a.where("videos", v -> s(v, "user_id").equals(s(b, "user_id"))), null)),
                    "share", obj("share_url", s(shop, "shop_url"), "title", s(b, "business_name"), "image", s(shop, "image"), "desc", s(b, "business_info"))));
        });
        a.route("is_favourie", q -> ok(fav(a, q) ? "已收藏" : "未收藏"));
        a.route("put_favourie", q -> {
            if (!fav(a, q)) a.add("favourites", null, "user_id", q.or("user_id", ""), "business_id", q.or("business_id", ""));
            return ok("收藏成功");
        });
        a.route("out_favourie", q -> {
            a.remove("favourites", o -> s(o, "user_id").equals(q.get("user_id")) && s(o, "business_id").equals(q.get("business_id")));
            return ok("已取消收藏");
        });
        a.route("get_favorite", q -> {
            List<String> ids = a.where("favourites", o -> s(o, "user_id").equals(q.get("user_id"))).stream().map(o -> s(o, "business_id")).collect(Collectors.toList());
            List<JsonObject> l = "1".equals(q.get("type")) ? a.products(p -> ids.contains(s(p, "business_id")), q.get("location"))
                    : a.all("businesses").stream().filter(b -> ids.contains(s(b, "business_id"))).map(b -> a.shop(b, q.get("location"))).collect(Collectors.toList());
            return ok(obj("list", arr(l)));
        });
        a.route("act_applied", q -> acts(a, q, "applied"));
        a.route("act_parted_in", q -> acts(a, q, "joined"));
        a.route("check_code", q -> {
            String text = q.or("url", "");
            for (JsonObject c : a.all("codes")) {
                if (!text.contains(s(c, "code")) || !s(c, "user_id").equals(q.get("user_id"))) continue;
                boolean fresh = s(c, "used").equals("0");
                c.addProperty("used", "1");
                return ok(obj("info", fresh ? "1" : "0", "date", s(c, "date")));
            }
            return fail("无效的券码");
        });
        // The rooms on the map: those with a position ("lat,lng"; a room started without a fix has none).
        a.route("get_map_info", q -> ok(arr(a.videos(a.where("videos", v -> s(v, "location").matches("-?[\\d.]+,-?[\\d.]+")), null))));

        // ---- addresses, evaluations, translation, forenotices ----
        a.route("get_address", q -> {
            List<JsonObject> l = a.where("addresses", o -> s(o, "user_id").equals(q.get("user_id")));
            return l.isEmpty() ? fail("暂无地址") : ok(arr(l));
        });
        a.route("add_address", q -> {
            if (q.get("user_id") == null || q.get("consignee") == null || q.get("mobile") == null || q.get("address") == null) return fail("请填写完整的地址");
            a.remove("addresses", o -> s(o, "user_id").equals(q.get("user_id")));
            JsonObject o = a.add("addresses", "address_id", "user_id", q.get("user_id"), "consignee", q.get("consignee"), "mobile", q.get("mobile"), "address", q.get("address"));
            return ok(obj("address_id", s(o, "address_id")));
        });
        a.route("my_evaluate", q -> {
            List<JsonObject> l = new ArrayList<>();
            for (JsonObject e : a.where("evaluations", o -> s(o, "seller_id").equals(q.get("user_id")))) {
                JsonObject buyer = a.user(s(e, "user_id_buy"));
                l.add(obj("user_id_buy", s(e, "user_id_buy"), "evaluate", s(e, "evaluate"), "star_num", f(e, "star_num"),
                        "image", buyer == null ? "" : a.avatar(buyer), "user_name", s(buyer, "user_name")));
            }
            return l.isEmpty() ? fail("暂无评价") : ok(obj("eva_list", arr(l), "total", l.size()));
        });
        a.route("translate", q -> ok(obj("trans_result", translate(a, q.or("content", ""), q.or("to", "zh")))));
        a.route("advance_list", q -> {
            List<JsonObject> l = a.where("forenotices", o -> s(o, "user_id").equals(q.get("user_id")));
            l.sort(Comparator.comparing((JsonObject o) -> -n(s(o, "adv_id"))));
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject o : a.page(l, q)) {
                long at = n(s(o, "time"));
                rows.add(obj("adv_id", s(o, "adv_id"), "video_id", f(o, "video_id"), "user_id", s(o, "user_id"), "title", s(o, "title"),
                        "image", s(o, "image").isEmpty() ? Api.img("adv" + s(o, "adv_id")) : s(o, "image"),
                        "adv_time", Api.date(s(o, "time"), "yyyy-MM-dd HH:mm"), "stop", at > Api.now() ? "0" : "1", "time", s(o, "time"),
                        "click", at - Api.now() > 1800 ? "1" : "0"));
            }
            return ok(arr(rows));
        });
        a.route("advance_del", q -> {
            if (a.find("forenotices", "adv_id", q.or("adv_id", "")) == null) return fail("预告不存在");
            a.remove("forenotices", o -> s(o, "adv_id").equals(q.get("adv_id")));
            return ok("删除成功");
        });
        a.route("advance_video", q -> {
            byte[] file = q.files.get("files");
            if (a.user(q.get("user_id")) == null) return fail("用户不存在");
            if (q.get("title") == null) return fail("请输入标题");
            if (file == null || file.length == 0) return fail("请选择封面");
            String time = q.or("time", "");
            if (!time.matches("\\d+")) {
                try { time = String.valueOf(new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.ROOT).parse(time).getTime() / 1000); } catch (Exception e) { return fail("时间格式错误"); }
            }
            JsonObject o = a.add("forenotices", "adv_id", "user_id", q.get("user_id"), "title", q.get("title"), "time", time,
                    "image", a.keep(file, "adv"), "video_id", "0");
            return ok(obj("adv_id", s(o, "adv_id")));
        });
    }

    static JsonElement store(Api a, Api.Q q, String... keys) {
        JsonObject u = a.user(q.get("user_id"));
        if (u != null) for (String k : keys) u.addProperty(k, q.or(k, ""));
        return ok("");
    }

    static JsonElement push(Api a, Api.Q q, String status) {
        String me = q.get("user_id"), him = q.get("close_id");
        for (JsonObject o : a.where("follows", x -> s(x, "user_id").equals(me) && ("all".equals(q.get("type")) || s(x, "fans_id").equals(him)))) {
            o.addProperty("status", status);
        }
        return ok("");
    }

    /** Letters of me (with him, or with anyone), oldest first, without the ones I deleted. */
    static List<JsonObject> letters(Api a, String me, String him) {
        List<JsonObject> l = a.where("letters", x -> !s(x, "del_" + me).equals("1")
                && (s(x, "from_id").equals(me) && (him == null || s(x, "to_id").equals(him)) || s(x, "to_id").equals(me) && (him == null || s(x, "from_id").equals(him))));
        l.sort(Comparator.comparing((JsonObject x) -> n(s(x, "dateline"))).thenComparing(x -> n(s(x, "letter_id"))));
        return l;
    }

    static int count(List<JsonObject> l, String kind) { return (int) l.stream().filter(p -> s(p, "xtype").equals(kind)).count(); }

    static List<JsonObject> sortByDistance(List<JsonObject> l) {
        l.sort(Comparator.comparing((JsonObject o) -> n(s(o, "distance"))));
        return l;
    }

    static boolean fav(Api a, Api.Q q) {
        return !a.where("favourites", o -> s(o, "user_id").equals(q.get("user_id")) && s(o, "business_id").equals(q.get("business_id"))).isEmpty();
    }

    static JsonElement acts(Api a, Api.Q q, String key) {
        List<JsonObject> l = new ArrayList<>();
        for (JsonObject o : a.all("activities")) {
            if (!o.getAsJsonArray(key).contains(new com.google.gson.JsonPrimitive(q.or("user_id", "")))) continue;
            l.add(obj("act_id", s(o, "act_id"), "title", s(o, "title"), "content", s(o, "content"),
                    "act_url", Api.page("act/" + s(o, "act_id")), "banner_image", Api.img("act" + s(o, "act_id"))));
        }
        return ok(arr(l));
    }

    /** Word by word from the data's table into the target language; words it lacks stay as they are. */
    static String translate(Api a, String text, String to) {
        String col = to.startsWith("zh") || to.equals("cht") || to.equals("yue") || to.equals("wyw") ? "zh"
                : to.equals("ja") ? "jp" : to.equals("ko") ? "kor" : to;
        List<String[]> pairs = new ArrayList<>();
        for (JsonObject w : a.all("words")) {
            if (!w.has(col)) continue;
            for (String k : w.keySet()) pairs.add(new String[]{s(w, k), s(w, col)});
        }
        pairs.sort(Comparator.comparing((String[] p) -> -p[0].length()));
        StringBuilder out = new StringBuilder();
        int i = 0;
        outer:
        while (i < text.length()) {
            for (String[] p : pairs) {
                if (!p[0].isEmpty() && text.regionMatches(true, i, p[0], 0, p[0].length())) {
                    out.append(p[1]);
                    i += p[0].length();
                    continue outer;
                }
            }
            out.append(text.charAt(i++));
        }
        return out.toString();
    }
}
