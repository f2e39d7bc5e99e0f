// Replacement for the app's server (ServiceApi's routes and the object store), in memory, seeded from /server/seed.json.
package server;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.math.BigInteger;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Random;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

public class ReplacementServer {

    /** The bucket that the app's uploads name (ImageUtil); seeded pictures are served from it too. */
    static final String BUCKET = "biyong";

    interface Route {
        JsonObject answer(Req r);
    }

    /** An error answer: code (1; 2 when a WeChat account has no phone bound; 401 when no user is logged in) and its message. */
    static class Fail extends RuntimeException {
        final int code;

        Fail(int code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    static class Req {
        final Map<String, String> params = new HashMap<>();
        String token;

        String p(String key) {
            String v = params.get(key);
            return v == null ? "" : v.trim();
        }
    }

    private final HttpServer http;
    private JsonObject db;
    private final long now = System.currentTimeMillis() / 1000;
    private final Random random = new Random();
    private final Map<String, Route> routes = new HashMap<>();
    private final Map<String, Long> tokens = new HashMap<>();
    private final Map<String, String> smsCodes = new HashMap<>();
    private final Map<String, byte[]> objects = new HashMap<>();
    private final Map<String, String> objectTypes = new HashMap<>();

    public static void main(String[] args) throws IOException {
        ReplacementServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        System.out.println("Replacement server listening on " + server.url());
    }

    public static ReplacementServer start(int port) throws IOException {
        return new ReplacementServer(port);
    }

    private ReplacementServer(int port) throws IOException {
        reset();
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", this::handle);
        routes();
        http.start();
    }

    /** The state that the answers are computed from (the seed's tables, as changed since). */
    public synchronized JsonObject state() {
        return db;
    }

    /** Drops all state and loads the seed again, as at start. */
    public synchronized void reset() throws IOException {
        try (InputStream in = ReplacementServer.class.getResourceAsStream("/server/seed.json")) {
            db = new JsonParser().parse(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        }
        db.add("feedback", new JsonArray());
        tokens.clear();
        smsCodes.clear();
        objects.clear();
        objectTypes.clear();
        load();
    }

    public int port() {
        return http.getAddress().getPort();
    }

    /** The base URL that the app's mys.service setting takes. */
    public String url() {
        return "http://127.0.0.1:" + port() + "/";
    }

    public void stop() {
        http.stop(0);
    }

    /** The code last sent to this mobile and not used yet, as the log line shows it; null if none. */
    public synchronized String lastSmsCode(String mobile) {
        return smsCodes.get(mobile);
    }

    // ---------------------------------------------------------------- seed

    private void load() throws IOException {
        for (JsonObject u : rows("users")) {
            tokens.put(s(u, "api_token"), n(u, "user_id"));
            u.remove("api_token");
            if (!s(u, "avatar").isEmpty()) seedImage(s(u, "avatar"));
        }
        for (JsonObject m : rows("merchants")) m.addProperty("avatar", seedImage("merchant/m" + s(m, "merchant_id") + ".png"));
        for (JsonObject sv : rows("services")) {
            String id = s(sv, "service_id");
            sv.addProperty("picture", seedImage("service/s" + id + "_pic.png"));
            sv.addProperty("cover", seedImage("service/s" + id + "_cover.png"));
            if (!sv.has("description")) {
                JsonObject part = new JsonObject();
                part.addProperty("title", "服务介绍");
                part.addProperty("picture", "desc/s" + id + "_0.75.png");
                part.addProperty("content", s(sv, "summary"));
                JsonArray parts = new JsonArray();
                parts.add(part);
                sv.add("description", parts);
            }
            for (JsonElement part : sv.getAsJsonArray("description"))
                if (part.getAsJsonObject().has("picture")) seedImage(s(part.getAsJsonObject(), "picture"));
        }
        for (JsonObject t : rows("tips")) {
            t.addProperty("cover", seedImage("tip/t" + s(t, "tip_id") + ".png"));
            t.addProperty("created", at(t, "created"));
        }
        for (JsonObject b : rows("banners")) b.addProperty("picture", seedImage("banner/b" + s(b, "banner_id") + "_0.40.png"));
        for (JsonObject p : rows("pages")) {
            p.addProperty("icon", seedImage("icon/p" + s(p, "static_page_id") + ".png"));
            p.addProperty("type", "web");
        }
        for (JsonObject c : rows("bankcards")) c.addProperty("created", at(c, "created"));
        for (JsonObject m : rows("messages")) m.addProperty("created", at(m, "created"));
        for (JsonObject v : rows("vouchers")) {
            v.addProperty("expires", n(v, "expires") == 0 ? 0 : at(v, "expires"));
            v.addProperty("order_id", 0);
        }
        for (JsonObject o : rows("orders")) {
            JsonObject user = find("users", "user_id", n(o, "user_id"));
            JsonObject voucher = o.has("voucher_id") ? find("vouchers", "voucher_id", n(o, "voucher_id")) : null;
            o.addProperty("created", at(o, "created"));
            o.addProperty("service_time", at(o, "service_time"));
            String sex = s(user, "sex");
            fillOrder(o, user, find("services", "service_id", n(o, "service_id")),
                    find("addresses", "address_id", n(o, "address_id")), voucher,
                    o.has("service_type") ? s(o, "service_type") : "home", sex, sex);
            if (!s(o, "merchant_id").isEmpty()) o.addProperty("taken_time", n(o, "created") + 600);
        }
    }

    /** Hours from server start, as the seed gives times, to epoch seconds. */
    private long at(JsonObject o, String key) {
        return now + n(o, key) * 3600;
    }

    /** Stores a solid placeholder picture under the key and hands the key back. */
    private String seedImage(String key) throws IOException {
        BufferedImage image = new BufferedImage(16, 16, BufferedImage.TYPE_INT_RGB);
        int rgb = Color.HSBtoRGB((key.hashCode() & 0xff) / 255f, 0.35f, 0.85f);
        for (int x = 0; x < 16; x++) for (int y = 0; y < 16; y++) image.setRGB(x, y, rgb);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        objects.put(BUCKET + "/" + key, out.toByteArray());
        objectTypes.put(BUCKET + "/" + key, "image/png");
        return key;
    }

    // ---------------------------------------------------------------- HTTP

    private synchronized void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath().substring(1);
            String method = ex.getRequestMethod();
            byte[] body = readAll(ex.getRequestBody());
            // Any PUT is stored under its path and answered 200 with no signature or credentials
            // checked, whereas an object store such as S3 refuses an unsigned write to a private
            // bucket.
            if (method.equals("PUT")) {
                objects.put(path, body);
                String type = ex.getRequestHeaders().getFirst("Content-Type");
                objectTypes.put(path, type == null ? "application/octet-stream" : type);
                send(ex, 200, "text/plain", new byte[0]);
                return;
            }
            Route route = routes.get(method + " " + path);
            if (route == null) {
                page(ex, method, path);
                return;
            }
            Req r = new Req();
            r.token = ex.getRequestHeaders().getFirst("API_TOKEN");
            parse(r, ex.getRequestURI().getRawQuery());
            parse(r, new String(body, StandardCharsets.UTF_8));
            JsonObject reply;
            try {
                reply = route.answer(r);
            } catch (Fail f) {
                reply = reply(f.code, f.getMessage(), null);
            }
            send(ex, 200, "application/json; charset=utf-8", reply.toString().getBytes(StandardCharsets.UTF_8));
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    /** Objects of the store, the app's package, static pages and tip pages; anything else is 404. */
    private void page(HttpExchange ex, String method, String path) throws IOException {
        Matcher m = Pattern.compile("misc/(static_page|tip)/(\\d+)").matcher(path);
        if (method.equals("GET") && objects.containsKey(path)) {
            send(ex, 200, objectTypes.get(path), objects.get(path));
        } else if (method.equals("GET") && path.equals("misc/download/user-" + s(db.getAsJsonObject("version"), "version") + ".apk")) {
            // The newest version's package, that UpdataService downloads: no build of it is had here.
            send(ex, 200, "application/vnd.android.package-archive", path.getBytes(StandardCharsets.UTF_8));
        } else if (method.equals("GET") && m.matches()) {
            boolean tip = m.group(1).equals("tip");
            JsonObject row = find(tip ? "tips" : "pages", tip ? "tip_id" : "static_page_id", Long.parseLong(m.group(2)));
            if (row == null) {
                send(ex, 404, "text/plain", new byte[0]);
                return;
            }
            String title = s(row, tip ? "title" : "name");
            String html = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h3>"
                    + title + "</h3>" + s(row, "content") + "</body></html>";
            send(ex, 200, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
        } else {
            send(ex, 404, "application/xml", ("<Error><Code>NoSuchKey</Code><Message>" + path + "</Message></Error>")
                    .getBytes(StandardCharsets.UTF_8));
        }
    }

    private static void parse(Req r, String form) throws UnsupportedEncodingException {
        if (form == null || form.isEmpty()) return;
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0)
                r.params.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }

    private static void send(HttpExchange ex, int status, String type, byte[] data) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, data.length == 0 ? -1 : data.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(data);
        }
    }

    /** The envelope that retrofit/JsonUtil reads: code, msg, info. */
    private static JsonObject reply(int code, String msg, JsonElement info) {
        JsonObject o = new JsonObject();
        o.addProperty("code", code);
        o.addProperty("msg", msg);
        if (info != null) o.add("info", info);
        return o;
    }

    private static JsonObject ok(String msg, JsonElement info) {
        return reply(0, msg, info);
    }

    private static JsonObject ok(JsonElement info) {
        return reply(0, "ok", info);
    }

    private static JsonObject ok(String msg, String info) {
        return reply(0, msg, new Gson().toJsonTree(info));
    }

    // ---------------------------------------------------------------- routes

    private void routes() {
        routes.put("POST user/sendTextCode", r -> {
            sendCode(r.p("mobile"));
            return ok("验证码已发送", (JsonElement) null);
        });
        routes.put("POST user/login", r -> login(userByMobile(checkCode(r.p("mobile"), r.p("text_code")))));
        routes.put("POST user/wx_login", r -> {
            JsonObject u = r.p("wx_id").isEmpty() ? null : one("users", "wx_id", r.p("wx_id"));
            if (u == null) throw new Fail(2, "请绑定手机号");
            return login(u);
        });
        routes.put("POST user/wx_bind", r -> {
            String wx = r.p("wx_id");
            if (wx.isEmpty()) throw new Fail(1, "微信授权失败");
            JsonObject bound = one("users", "wx_id", wx);
            if (bound != null && !s(bound, "mobile").equals(r.p("mobile"))) throw new Fail(1, "该微信已绑定其他手机号");
            JsonObject u = userByMobile(checkCode(r.p("mobile"), r.p("text_code")));
            u.addProperty("wx_id", wx);
            return login(u);
        });
        routes.put("GET user/logout", r -> {
            tokens.remove(r.token);
            return ok("已退出", (JsonElement) null);
        });
        routes.put("POST user/approve", r -> {
            JsonObject u = user(r);
            if (r.p("realname").isEmpty() || r.p("nickname").isEmpty()) throw new Fail(1, "请填写完整信息");
            if (!r.p("id_card").matches("\\d{17}[\\dXx]")) throw new Fail(1, "身份证号码不正确");
            for (String k : new String[]{"id_card", "realname", "nickname", "avatar"})
                if (!r.p(k).isEmpty()) u.addProperty(k, r.p(k));
            u.addProperty("sex", r.p("sex").equals("female") ? "female" : "male");
            u.addProperty("approval_status", "approved");
            return ok("认证成功", "认证成功");
        });
        routes.put("GET user/getUserRealName", r -> {
            JsonObject u = user(r);
            if (s(u, "realname").isEmpty()) throw new Fail(1, "请先实名认证");
            return ok("ok", s(u, "realname"));
        });
        routes.put("GET user/getUserBasicInfo", r -> ok(userInfo(user(r))));
        routes.put("POST user/updateUserInfo", r -> {
            JsonObject u = user(r);
            if (r.params.containsKey("nickname") && r.p("nickname").isEmpty()) throw new Fail(1, "昵称不能为空");
            for (String k : new String[]{"nickname", "avatar"})
                if (!r.p(k).isEmpty()) u.addProperty(k, r.p(k));
            return ok("修改成功", (JsonElement) null);
        });
        routes.put("GET user/modifyMobile_step1", r -> {
            sendCode(s(user(r), "mobile"));
            return ok("验证码已发送", (JsonElement) null);
        });
        routes.put("POST user/modifyMobile_step2", r -> {
            JsonObject u = user(r);
            checkCode(s(u, "mobile"), r.p("text_code"));
            u.addProperty("mobile_checked", true);
            return ok("验证成功", (JsonElement) null);
        });
        routes.put("POST user/modifyMobile_step3", r -> {
            checkedUser(r);
            if (one("users", "mobile", r.p("mobile")) != null) throw new Fail(1, "该手机号已被使用");
            sendCode(r.p("mobile"));
            return ok("验证码已发送", (JsonElement) null);
        });
        routes.put("POST user/modifyMobile_step4", r -> {
            JsonObject u = checkedUser(r);
            if (one("users", "mobile", r.p("mobile")) != null) throw new Fail(1, "该手机号已被使用");
            u.addProperty("mobile", checkCode(r.p("mobile"), r.p("text_code")));
            u.remove("mobile_checked");
            return ok("修改成功", (JsonElement) null);
        });

        routes.put("GET user/getUserAddressList", r -> {
            long uid = n(user(r), "user_id");
            JsonArray list = new JsonArray();
            for (JsonObject a : rows("addresses")) if (n(a, "user_id") == uid && n(a, "is_default") != 0) list.add(a);
            for (JsonObject a : rows("addresses")) if (n(a, "user_id") == uid && n(a, "is_default") == 0) list.add(a);
            return ok(list);
        });
        routes.put("POST user/addUserAddress", r -> {
            long uid = n(user(r), "user_id");
            if (r.p("area").isEmpty() || r.p("address").isEmpty()) throw new Fail(1, "请填写完整地址");
            JsonObject a = new JsonObject();
            a.addProperty("address_id", nextId("addresses", "address_id"));
            a.addProperty("user_id", uid);
            for (String k : new String[]{"realname", "mobile", "area", "address"}) a.addProperty(k, r.p(k));
            a.addProperty("lat", dbl(r.p("lat")));
            a.addProperty("lon", dbl(r.p("lon")));
            boolean first = true;
            for (JsonObject o : rows("addresses")) if (n(o, "user_id") == uid) first = false;
            a.addProperty("is_default", 0);
            db.getAsJsonArray("addresses").add(a);
            if (first || r.p("is_default").equals("1")) setDefault(uid, a);
            JsonObject info = new JsonObject();
            info.addProperty("address_id", s(a, "address_id"));
            return ok("添加成功", info);
        });
        routes.put("POST user/setDefaultAddress", r -> {
            JsonObject u = user(r);
            setDefault(n(u, "user_id"), owned("addresses", "address_id", r.p("address_id"), "user_id", u));
            return ok("设置成功", (JsonElement) null);
        });
        routes.put("POST user/deleteUserAddress", r -> {
            db.getAsJsonArray("addresses").remove(owned("addresses", "address_id", r.p("address_id"), "user_id", user(r)));
            return ok("删除成功", (JsonElement) null);
        });

        routes.put("GET bankcard/getUserBankcardList", r -> {
            String uid = s(user(r), "user_id");
            JsonArray list = new JsonArray();
            List<JsonObject> cards = rows("bankcards");
            for (int i = cards.size() - 1; i >= 0; i--) if (s(cards.get(i), "member_id").equals(uid)) list.add(cards.get(i));
            return ok(list);
        });
        routes.put("POST bankcard/addUserBankcard", r -> {
            JsonObject u = user(r);
            if (r.p("name").isEmpty() || r.p("bank").isEmpty()) throw new Fail(1, "请填写完整信息");
            if (!r.p("number").matches("\\d{12,19}")) throw new Fail(1, "银行卡号不正确");
            if (!r.p("mobile").matches("1\\d{10}")) throw new Fail(1, "手机号错误");
            JsonObject c = new JsonObject();
            c.addProperty("bankcard_id", nextId("bankcards", "bankcard_id"));
            c.addProperty("member_id", s(u, "user_id"));
            c.addProperty("member_type", "user");
            for (String k : new String[]{"name", "number", "bank", "mobile"}) c.addProperty(k, r.p(k));
            c.addProperty("created", System.currentTimeMillis() / 1000);
            db.getAsJsonArray("bankcards").add(c);
            return ok("添加成功", (JsonElement) null);
        });
        routes.put("POST bankcard/deleteUserBankcard", r -> {
            db.getAsJsonArray("bankcards").remove(owned("bankcards", "bankcard_id", r.p("bankcard_id"), "member_id", user(r)));
            return ok("删除成功", (JsonElement) null);
        });

        routes.put("POST home", r -> {
            JsonObject info = new JsonObject();
            JsonArray banners = new JsonArray();
            for (JsonObject b : rows("banners")) {
                JsonObject o = new JsonObject();
                o.addProperty("banner_id", n(b, "banner_id"));
                o.addProperty("picture", img(s(b, "picture")));
                o.addProperty("url", url() + "misc/static_page/" + s(b, "page"));
                o.addProperty("sort", n(b, "sort"));
                banners.add(o);
            }
            info.add("bannerList", banners);
            JsonArray services = new JsonArray();
            for (JsonObject sv : rows("services")) if (sv.has("home")) services.add(service(sv));
            info.add("serviceList", services);
            JsonArray pages = new JsonArray();
            for (JsonObject p : rows("pages")) {
                JsonObject o = p.deepCopy();
                o.remove("content");
                o.addProperty("static_page_id", s(p, "static_page_id"));
                o.addProperty("url", url() + "misc/static_page/" + s(p, "static_page_id"));
                o.addProperty("icon", img(s(p, "icon")));
                pages.add(o);
            }
            info.add("staticPageList", pages);
            return ok(info);
        });
        routes.put("GET service/getServiceCategoryList", r -> ok(db.getAsJsonArray("categories")));
        routes.put("POST service/getServiceList", r -> {
            String category = r.p("category_id");
            List<JsonObject> list = new ArrayList<>();
            for (JsonObject sv : rows("services"))
                if (category.isEmpty() || category.equals("0") || s(sv, "category_id").equals(category)) list.add(service(sv));
            return ok(page(r, list, "serviceList"));
        });
        routes.put("POST service/detail", r -> ok(service(serviceOf(r.p("service_id")))));
        routes.put("POST tips/getTipsList", r -> ok(page(r, tips(r.p("app_type")), "tipsList")));
        routes.put("POST tips/getTodayTip", r -> {
            List<JsonObject> tips = tips(r.p("app_type"));
            if (tips.isEmpty()) throw new Fail(1, "暂无贴士");
            return ok(tips.get(0));
        });
        routes.put("POST misc/checkAndroidVersion", r -> {
            JsonObject latest = db.getAsJsonObject("version");
            if (compareVersions(r.p("version"), s(latest, "version")) >= 0) return ok("已经是最新版本", new Gson().toJsonTree(true));
            return ok("有新的版本", latest);
        });
        routes.put("POST misc/sendFeedback", r -> {
            if (r.p("content").isEmpty()) throw new Fail(1, "请输入反馈内容");
            JsonObject f = new JsonObject();
            Long uid = tokens.get(r.token);
            f.addProperty("user_id", uid == null ? 0 : uid);
            f.addProperty("content", r.p("content"));
            f.addProperty("link", r.p("link"));
            f.addProperty("created", System.currentTimeMillis() / 1000);
            db.getAsJsonArray("feedback").add(f);
            return ok("发送成功", (JsonElement) null);
        });

        routes.put("GET voucher/getVoucherList", r -> {
            long uid = n(user(r), "user_id");
            long nowMs = System.currentTimeMillis();
            JsonArray list = new JsonArray();
            for (JsonObject v : rows("vouchers")) {
                boolean usable = n(v, "user_id") == uid && n(v, "order_id") == 0
                        && (n(v, "expires") == 0 || n(v, "expires") * 1000 > nowMs)
                        && (r.p("service_id").isEmpty() || n(v, "service_id") == 0 || s(v, "service_id").equals(r.p("service_id")));
                if (usable) list.add(v);
            }
            return ok(list);
        });
        routes.put("POST order/createServiceOrder", r -> {
            JsonObject u = user(r);
            if (!s(u, "approval_status").equals("approved")) throw new Fail(1, "请先完善信息");
            JsonObject sv = serviceOf(r.p("service_id"));
            String type = r.p("service_type");
            if (!(type.equals("home") || type.equals("shop")) || !(s(sv, "type").equals("all") || s(sv, "type").equals(type)))
                throw new Fail(1, "该服务不支持此服务方式");
            JsonObject address = owned("addresses", "address_id", r.p("address_id"), "user_id", u);
            JsonObject voucher = null;
            if (!r.p("voucher_id").isEmpty()) {
                voucher = owned("vouchers", "voucher_id", r.p("voucher_id"), "user_id", u);
                long expires = n(voucher, "expires");
                if (n(voucher, "order_id") != 0 || (expires != 0 && expires < System.currentTimeMillis() / 1000)
                        || (n(voucher, "service_id") != 0 && n(voucher, "service_id") != n(sv, "service_id")))
                    throw new Fail(1, "该抵用券不可用");
            }
            long time;
            try {
                time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(r.p("service_time")).getTime() / 1000;
            } catch (ParseException e) {
                throw new Fail(1, "请选择预约时间");
            }
            String sex = s(u, "sex");
            JsonObject o = new JsonObject();
            o.addProperty("order_id", nextId("orders", "order_id"));
            o.addProperty("status", "created");
            o.addProperty("created", System.currentTimeMillis() / 1000);
            o.addProperty("service_time", time);
            o.addProperty("user_message", r.p("user_message"));
            fillOrder(o, u, sv, address, voucher, type, r.p("client_sex").isEmpty() ? sex : r.p("client_sex"),
                    r.p("merchant_sex").isEmpty() ? sex : r.p("merchant_sex"));
            db.getAsJsonArray("orders").add(o);
            JsonObject info = new JsonObject();
            info.addProperty("order_id", n(o, "order_id"));
            info.addProperty("sn", s(o, "sn"));
            return ok("下单成功", info);
        });
        routes.put("POST order/myOrderList", r -> {
            long uid = n(user(r), "user_id");
            List<String> states = GROUPS.get(r.p("category"));
            if (states == null) throw new Fail(1, "未知的订单分类");
            List<JsonObject> list = new ArrayList<>();
            for (JsonObject o : rows("orders")) if (n(o, "user_id") == uid && states.contains(s(o, "status"))) list.add(o);
            list.sort((a, b) -> Long.compare(n(b, "created"), n(a, "created")));
            JsonObject info = page(r, list, "orderList");
            JsonObject services = new JsonObject();
            JsonObject merchants = new JsonObject();
            for (JsonElement e : info.getAsJsonArray("orderList")) {
                JsonObject o = e.getAsJsonObject();
                JsonObject sv = find("services", "service_id", n(o, "service_id"));
                JsonObject brief = new JsonObject();
                brief.addProperty("cover", img(s(sv, "cover")));
                brief.addProperty("duration", s(sv, "duration"));
                services.add(s(o, "service_id"), brief);
                if (!s(o, "merchant_id").isEmpty()) merchants.add(s(o, "merchant_id"), merchant(s(o, "merchant_id")));
            }
            info.add("serviceList", services);
            info.add("merchantList", merchants);
            return ok(info);
        });
        routes.put("POST order/getUserOrderDetail", r -> {
            JsonObject o = order(r);
            JsonObject sv = find("services", "service_id", n(o, "service_id"));
            JsonObject serviceInfo = new JsonObject();
            serviceInfo.addProperty("service_name", s(sv, "name"));
            serviceInfo.addProperty("cover", img(s(sv, "cover")));
            for (String k : new String[]{"duration", "price", "origin_price"}) serviceInfo.addProperty(k, s(sv, k));
            JsonObject info = new JsonObject();
            info.add("orderInfo", o);
            info.add("serviceInfo", serviceInfo);
            if (!s(o, "merchant_id").isEmpty()) info.add("merchantInfo", merchant(s(o, "merchant_id")));
            return ok(info);
        });
        routes.put("POST order/userCancellOrder", r -> {
            JsonObject o = move(r, "取消", "cancelled", "created", "taken");
            for (JsonObject v : rows("vouchers")) if (n(v, "order_id") == n(o, "order_id")) v.addProperty("order_id", 0);
            return ok("订单已取消", (JsonElement) null);
        });
        routes.put("POST order/userFinishOrder", r -> {
            move(r, "确认完成", "finished", "paid");
            return ok("订单已完成", (JsonElement) null);
        });
        routes.put("POST order/evaluateOrder", r -> {
            JsonObject o = order(r);
            if (!s(o, "status").equals("finished") || s(o, "evaluation_status").equals("evaluated"))
                throw new Fail(1, "订单当前状态不可评价");
            if (!r.p("star_rating").matches("[0-5]")) throw new Fail(1, "请选择评分");
            o.addProperty("evaluation_status", "evaluated");
            o.addProperty("star_rating", r.p("star_rating"));
            return ok("评价成功", (JsonElement) null);
        });
        routes.put("POST order/refundOrder", r -> {
            JsonObject card = owned("bankcards", "bankcard_id", r.p("bankcard_id"), "member_id", user(r));
            JsonObject o = move(r, "退款", "refunding", "paid");
            o.addProperty("refund_bankcard_id", n(card, "bankcard_id"));
            o.addProperty("refund_reason", r.p("reason"));
            return ok("发送成功", (JsonElement) null);
        });
        routes.put("POST pay/doPay", r -> {
            JsonObject o = order(r);
            if (!s(o, "status").equals("taken")) throw new Fail(1, "订单当前状态不可支付");
            String amount = String.format(Locale.ROOT, "%.2f", o.get("amount").getAsDouble());
            if (r.p("payment").equals("alipay")) {
                // The string carries no sign or sign_type, which Alipay's app payment requires, so
                // Alipay would refuse it as an order.
                return ok("ok", "out_trade_no=" + s(o, "sn") + "&total_amount=" + amount + "&subject=" + enc(s(o, "name"))
                        + "&notify_url=" + enc(url() + "pay/do_notify"));
            } else if (r.p("payment").equals("wxpay")) {
                Map<String, String> req = new TreeMap<>();
                // The app id and merchant id are fixed and the prepay id is built from the order
                // number, whereas WeChat Pay issues the prepay id from its own order call.
                req.put("appid", "wx0000000000000000");
                req.put("partnerid", "1000000001");
                req.put("prepayid", "wx" + s(o, "sn"));
                req.put("noncestr", Long.toHexString(random.nextLong()));
                req.put("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
                req.put("package", "Sign=WXPay");
                StringBuilder sign = new StringBuilder();
                // The sign is the MD5 of the pairs in key order, each followed by '&', with no
                // merchant key appended; WeChat Pay's rule ends the string with key= and the
                // merchant's key.
                for (Map.Entry<String, String> e : req.entrySet()) sign.append(e.getKey()).append('=').append(e.getValue()).append('&');
                JsonObject info = new Gson().toJsonTree(req).getAsJsonObject();
                info.addProperty("sign", md5(sign.toString().getBytes(StandardCharsets.UTF_8)).toUpperCase());
                return ok(info);
            }
            throw new Fail(1, "请选择一种支付方式");
        });

        routes.put("POST message/getUserMessages", r -> {
            long uid = n(user(r), "user_id");
            List<JsonObject> list = new ArrayList<>();
            for (JsonObject m : rows("messages")) if (n(m, "user_id") == uid) list.add(m.deepCopy());
            list.sort((a, b) -> Long.compare(n(b, "created"), n(a, "created")));
            JsonObject info = page(r, list, "messageList");
            // Reading the list reads them all: the app clears its badge after any refresh.
            for (JsonObject m : rows("messages")) if (n(m, "user_id") == uid) m.addProperty("is_read", 1);
            return ok(info);
        });
        routes.put("POST message/getUnreadMessageCount", r -> {
            long uid = n(user(r), "user_id");
            int count = 0;
            for (JsonObject m : rows("messages")) if (n(m, "user_id") == uid && n(m, "is_read") == 0) count++;
            return ok(new Gson().toJsonTree(count));
        });
    }

    private static final Map<String, List<String>> GROUPS = new HashMap<>();

    static {
        GROUPS.put("processing", Arrays.asList("created", "taken", "paid", "refunding"));
        GROUPS.put("finished", Arrays.asList("finished"));
        GROUPS.put("cancelled", Arrays.asList("cancelled", "refunded"));
    }

    // ---------------------------------------------------------------- users and codes

    private void sendCode(String mobile) {
        if (!mobile.matches("1\\d{10}")) throw new Fail(1, "手机号错误");
        String code = String.format(Locale.ROOT, "%06d", random.nextInt(1000000));
        smsCodes.put(mobile, code);
        // No text message is sent: the code goes only to standard output and to smsCodes, where
        // lastSmsCode reads it.
        System.out.println("SMS code for " + mobile + ": " + code);
    }

    /** Uses up the code sent to the mobile; a wrong or missing one is refused. */
    private String checkCode(String mobile, String code) {
        String sent = smsCodes.get(mobile);
        if (sent == null) throw new Fail(1, "请先获取验证码");
        if (!sent.equals(code)) throw new Fail(1, "验证码不正确");
        smsCodes.remove(mobile);
        return mobile;
    }

    private JsonObject userByMobile(String mobile) {
        JsonObject u = one("users", "mobile", mobile);
        if (u != null) return u;
        u = new JsonObject();
        u.addProperty("user_id", nextId("users", "user_id"));
        u.addProperty("mobile", mobile);
        for (String k : new String[]{"nickname", "avatar", "realname", "id_card", "wx_id"}) u.addProperty(k, "");
        u.addProperty("sex", "male");
        u.addProperty("approval_status", "unapproved");
        u.addProperty("invite_code", Long.toString(Math.abs(random.nextLong()) % 2176782336L, 36).toUpperCase());
        db.getAsJsonArray("users").add(u);
        return u;
    }

    private JsonObject login(JsonObject u) {
        String token = new BigInteger(128, random).toString(16);
        tokens.put(token, n(u, "user_id"));
        JsonObject info = userInfo(u);
        info.addProperty("api_token", token);
        return ok("登录成功", info);
    }

    private JsonObject userInfo(JsonObject u) {
        JsonObject o = new JsonObject();
        o.addProperty("user_id", n(u, "user_id"));
        for (String k : new String[]{"mobile", "nickname", "sex", "realname", "approval_status", "invite_code"})
            o.addProperty(k, s(u, k));
        o.addProperty("avatar", img(s(u, "avatar")));
        return o;
    }

    private JsonObject user(Req r) {
        Long uid = r.token == null ? null : tokens.get(r.token);
        if (uid == null) throw new Fail(401, "请先登录");
        return find("users", "user_id", uid);
    }

    private JsonObject checkedUser(Req r) {
        JsonObject u = user(r);
        if (!u.has("mobile_checked")) throw new Fail(1, "请先验证原手机号");
        if (!r.p("mobile").matches("1\\d{10}")) throw new Fail(1, "手机号错误");
        return u;
    }

    // ---------------------------------------------------------------- orders

    private void fillOrder(JsonObject o, JsonObject user, JsonObject service, JsonObject address, JsonObject voucher,
                           String type, String clientSex, String merchantSex) {
        double total = dbl(s(service, "price"));
        double off = voucher == null ? 0 : dbl(s(voucher, "price"));
        o.addProperty("sn", new SimpleDateFormat("yyyyMMddHHmmss").format(n(o, "created") * 1000) + n(o, "order_id"));
        o.addProperty("name", s(service, "name"));
        o.addProperty("service_id", n(service, "service_id"));
        o.addProperty("service_type", type);
        o.addProperty("user_id", n(user, "user_id"));
        o.addProperty("total_price", total);
        o.addProperty("voucher_id", voucher == null ? "" : s(voucher, "voucher_id"));
        o.addProperty("voucher_price", voucher == null ? "0" : s(voucher, "price"));
        o.addProperty("amount", Math.max(0, Math.round((total - off) * 100) / 100.0));
        if (voucher != null) voucher.addProperty("order_id", n(o, "order_id"));
        o.addProperty("client_name", s(address, "realname"));
        o.addProperty("client_mobile", s(address, "mobile"));
        o.addProperty("client_area", s(address, "area"));
        o.addProperty("client_address", s(address, "address"));
        o.addProperty("lat", dbl(s(address, "lat")));
        o.addProperty("lon", dbl(s(address, "lon")));
        o.addProperty("client_sex", clientSex);
        o.addProperty("merchant_sex", merchantSex);
        for (String k : new String[]{"merchant_id", "star_rating", "user_message"}) if (!o.has(k)) o.addProperty(k, "");
        if (!o.has("evaluation_status")) o.addProperty("evaluation_status", "unevaluated");
        o.addProperty("taken_time", 0);
    }

    private JsonObject order(Req r) {
        return owned("orders", "order_id", r.p("order_id"), "user_id", user(r));
    }

    /** Moves the user's order to state `to` when it is in one of `from`. */
    private JsonObject move(Req r, String verb, String to, String... from) {
        JsonObject o = order(r);
        if (!Arrays.asList(from).contains(s(o, "status"))) throw new Fail(1, "订单当前状态不可" + verb);
        o.addProperty("status", to);
        return o;
    }

    private JsonObject merchant(String id) {
        JsonObject m = find("merchants", "merchant_id", Long.parseLong(id)).deepCopy();
        m.addProperty("avatar", img(s(m, "avatar")));
        return m;
    }

    // ---------------------------------------------------------------- services, tips, addresses

    private JsonObject serviceOf(String id) {
        JsonObject sv = id.matches("\\d+") ? find("services", "service_id", Long.parseLong(id)) : null;
        if (sv == null) throw new Fail(1, "服务不存在");
        return sv;
    }

    /** A service as the app reads it: picture URLs, and description as a string holding JSON. */
    private JsonObject service(JsonObject sv) {
        JsonObject o = sv.deepCopy();
        o.remove("home");
        o.addProperty("service_id", s(sv, "service_id"));
        o.addProperty("picture", img(s(sv, "picture")));
        o.addProperty("cover", img(s(sv, "cover")));
        JsonArray parts = new JsonArray();
        for (JsonElement e : sv.getAsJsonArray("description")) {
            JsonObject part = e.getAsJsonObject().deepCopy();
            if (part.has("picture")) part.addProperty("picture", img(s(part, "picture")));
            parts.add(part);
        }
        o.addProperty("description", parts.toString());
        return o;
    }

    private List<JsonObject> tips(String appType) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject t : rows("tips"))
            if (appType.isEmpty() || s(t, "app_type").equals(appType)) {
                JsonObject o = t.deepCopy();
                o.addProperty("tip_id", s(t, "tip_id"));
                o.addProperty("cover", img(s(t, "cover")));
                o.addProperty("url", url() + "misc/tip/" + s(t, "tip_id"));
                list.add(o);
            }
        list.sort((a, b) -> Long.compare(n(b, "created"), n(a, "created")));
        return list;
    }

    private void setDefault(long uid, JsonObject address) {
        for (JsonObject a : rows("addresses")) if (n(a, "user_id") == uid) a.addProperty("is_default", a == address ? 1 : 0);
    }

    // ---------------------------------------------------------------- helpers

    /** One page of rows, with curpage (1-based, echoed) and pagecount. */
    private static JsonObject page(Req r, List<JsonObject> rows, String name) {
        int size = (int) Math.max(1, dbl(r.p("pagesize").isEmpty() ? "10" : r.p("pagesize")));
        int cur = (int) Math.max(1, dbl(r.p("curpage")));
        JsonArray list = new JsonArray();
        for (int i = (cur - 1) * size; i < Math.min(cur * size, rows.size()); i++) list.add(rows.get(i));
        JsonObject info = new JsonObject();
        info.add(name, list);
        info.addProperty("curpage", cur);
        info.addProperty("pagecount", (rows.size() + size - 1) / size);
        return info;
    }

    private String img(String key) {
        return key.isEmpty() || key.startsWith("http") ? key : url() + BUCKET + "/" + key;
    }

    private List<JsonObject> rows(String table) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : db.getAsJsonArray(table)) list.add(e.getAsJsonObject());
        return list;
    }

    private JsonObject find(String table, String key, long id) {
        for (JsonObject o : rows(table)) if (n(o, key) == id) return o;
        return null;
    }

    private JsonObject one(String table, String key, String value) {
        for (JsonObject o : rows(table)) if (s(o, key).equals(value)) return o;
        return null;
    }

    /** The row with this id that belongs to the user (its ownerKey holds the user's id). */
    private JsonObject owned(String table, String key, String id, String ownerKey, JsonObject user) {
        JsonObject o = id.matches("\\d+") ? find(table, key, Long.parseLong(id)) : null;
        if (o == null || n(o, ownerKey) != n(user, "user_id")) throw new Fail(1, "记录不存在");
        return o;
    }

    private long nextId(String table, String key) {
        long max = 0;
        for (JsonObject o : rows(table)) max = Math.max(max, n(o, key));
        return max + 1;
    }

    private static String s(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    private static long n(JsonObject o, String key) {
        String v = s(o, key);
        return v.isEmpty() ? 0 : (long) Double.parseDouble(v);
    }

    private static double dbl(String v) {
        try {
            return v.isEmpty() ? 0 : Double.parseDouble(v);
        } catch (NumberFormatException e) {
            throw new Fail(1, "参数错误");
        }
    }

    private static int compareVersions(String a, String b) {
        String[] x = a.split("\\."), y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int p = i < x.length && x[i].matches("\\d+") ? Integer.parseInt(x[i]) : 0;
            int q = i < y.length && y[i].matches("\\d+") ? Integer.parseInt(y[i]) : 0;
            if (p != q) return Integer.compare(p, q);
        }
        return 0;
    }

    private static String enc(String v) {
        try {
            return URLEncoder.encode(v, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String md5(byte[] data) {
        try {
            return String.format(Locale.ROOT, "%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(data)));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
