package backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetSocketAddress;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Random;

/**
 * Stand-in for the app's backend: answers the (api path, act) requests the app posts, from
 * in-memory state seeded by a JSON file. Envelope {"status":1|0,"message":"...","data":...}.
 */
public class BackendServer {

    /** One act: reads the request and the state, returns the reply data (or throws Fail). */
    interface Handler {
        Object handle(Req r);
    }

    /** A refusal: status 0 with a message and optional data. */
    static class Fail extends RuntimeException {
        final Object data;

        Fail(String msg) {
            this(msg, null);
        }

        Fail(String msg, Object data) {
            super(msg);
            this.data = data;
        }
    }

    /** A parsed request: form fields (uploaded files become URLs under /files/). */
    class Req {
        final Map<String, String> p = new HashMap<>();
        String base;
        String msg = "成功";
        /** Fields of the reply beside status, message and data. */
        final JsonObject extra = new JsonObject();

        String opt(String k, String def) {
            String v = p.get(k);
            return v == null || v.isEmpty() ? def : v;
        }

        String need(String k) {
            String v = opt(k, null);
            if (v == null) throw new Fail("缺少参数: " + k);
            return v;
        }

        int num(String k, int def) {
            try {
                return Integer.parseInt(opt(k, "" + def).trim());
            } catch (NumberFormatException e) {
                throw new Fail("参数错误: " + k);
            }
        }

        /** The logged-in user named by the base param user_id. */
        JsonObject user() {
            JsonObject u = findUser("user_id", opt("user_id", ""));
            if (u == null) throw new Fail("请先登录");
            return u;
        }
    }

    private static final Gson GSON = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();

    private final Map<String, Handler> mActs = new HashMap<>();
    private final Map<String, byte[]> mFiles = new HashMap<>();
    /** The SMS code last sent to each phone. */
    private final Map<String, String> mSms = new HashMap<>();
    private final JsonObject mState;
    private HttpServer mServer;
    private int mUploads;

    private BackendServer(JsonObject state) {
        mState = state;
        on("/api/login", "login", this::login);
        on("/api/register", "send_sms", this::sendSms);
        on("/api/register", "register", this::register);
        on("/api/register", "send_pay_sms", this::sendPaySms);
        on("/api/register", "check_pay_sms", this::checkPaySms);
        on("/api/user", "news_type_list", this::newsTypeList);
        on("/api/user", "news_type_detail", this::newsTypeDetail);
        on("/api/user", "umeng_news_read", this::newsRead);
        on("/api/user", "app_version", this::appVersion);
        on("/api/user", "region_list", this::regionList);
        on("/api/user", "attest_status", this::attestStatus);
        on("/api/register", "attest_edit", this::attestEdit);
        on("/api/user", "share_info", this::shareInfo);
        on("/api/user", "home_goods", this::homeGoods);
        on("/api/user", "news_list", this::newsList);
        on("/api/quotation", "goods_list", this::goodsList);
        on("/api/quotation", "goods_params", this::goodsParams);
        on("/api/quotation", "offer_num", this::offerNum);
        on("/api/quotation", "platform_quote", this::platformQuote);
        on("/api/quotation", "supplier_quote", this::supplierQuote);
        on("/api/discussprice", "add_demand", this::addDemand);
        on("/api/order", "check_demand_order", this::checkDemandOrder);
        on("/api/order", "order_list", this::orderList);
        on("/api/order", "sale_order_list", r -> orderPage(r, "supplier_id"));
        on("/api/order", "order_info", this::orderInfo);
        on("/api/order", "confirm_receipt", this::confirmReceipt);
        on("/api/order", "cancel_order", this::cancelOrder);
        on("/api/order", "send_goods", this::sendGoods);
        on("/api/order", "change_rice_gold", this::changeRiceGold);
        on("/api/order", "upload_voucher", this::uploadVoucher);
        on("/api/user", "user_money", this::userMoney);
        on("/api/user", "money_log", this::moneyLog);
        on("/api/user", "ricegold_exchange", this::riceGoldExchange);
        on("/api/user", "transfer_account", this::transferAccount);
        on("/api/user", "recharge_voucher", this::rechargeVoucher);
        on("/api/user", "check_pay_password", this::checkPayPassword);
        on("/api/user", "bank_list", this::bankList);
        on("/api/user", "bank_card_list", this::bankCardList);
        on("/api/user", "user_bank_detail", this::bankDetail);
        on("/api/user", "tonglian_unbind", this::unbind);
        on("/api/user", "user_account_num_add", this::checkCard);
        on("/api/user", "tonglian_sign", this::signCard);
        on("/api/user", "tonglian_signing_confirm", this::confirmCard);
        on("/api/user", "private_account_save", this::saveCompanyCard);
        on("/api/user", "add_bank_card_address", this::cardAddress);
        on("/api/user", "credit_card_add", this::creditCardAdd);
        on("/api/user", "deposit_exchange", this::depositInfo);
        on("/api/user", "user_deposit", this::deposit);
        on("/api/login", "sendsmscode", this::sendPaySms);
        on("/api/discussprice", "demand_list", this::demandList);
        on("/api/discussprice", "demand_info", this::demandInfo);
        on("/api/discussprice", "add_bargaining_log", this::addBargainingLog);
        on("/api/discussprice", "cancel_demand", this::cancelDemand);
        on("/api/discussprice", "get_yj_log", this::yjLog);
        on("/api/quotation", "supplier_price_list", this::supplierPriceList);
        on("/api/quotation", "add_custom_price", this::addCustomPrice);
    }

    private void on(String path, String act, Handler h) {
        mActs.put(path + " " + act, h);
    }

    public static BackendServer start(int port, String seedFile) throws IOException {
        JsonObject state;
        try (Reader in = new InputStreamReader(Files.newInputStream(Paths.get(seedFile)), StandardCharsets.UTF_8)) {
            state = GSON.fromJson(in, JsonObject.class);
        }
        BackendServer s = new BackendServer(state);
        if (state.has("files")) {
            for (Entry<String, JsonElement> e : state.getAsJsonObject("files").entrySet()) {
                s.mFiles.put(e.getKey(), Base64.getDecoder().decode(e.getValue().getAsString()));
            }
        }
        s.mServer = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        s.mServer.createContext("/api/", s::serveApi);
        s.mServer.createContext("/files/", s::serveFile);
        s.mServer.start();
        return s;
    }

    public int getPort() {
        return mServer.getAddress().getPort();
    }

    /** The SMS code last sent to the phone: what its owner would read. */
    public synchronized String sms(String phone) {
        return mSms.get(phone);
    }

    public void stop() {
        mServer.stop(0);
    }

    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        String seed = args.length > 1 ? args[1] : "stubs/backend/seed.json";
        BackendServer s = start(port, seed);
        System.out.println("backend: http://127.0.0.1:" + s.getPort());
        Thread.currentThread().join();
    }

    // ---- HTTP plumbing

    private synchronized void serveApi(HttpExchange ex) throws IOException {
        JsonObject reply = new JsonObject();
        Req r = new Req();
        r.base = "http://" + ex.getRequestHeaders().getFirst("Host");
        try {
            parseParams(ex, r);
            String act = r.opt("act", "");
            Handler h = mActs.get(ex.getRequestURI().getPath() + " " + act);
            if (h == null) throw new Fail("未知请求: " + act);
            Object data = h.handle(r);
            reply.addProperty("status", 1);
            reply.addProperty("message", r.msg);
            reply.add("data", GSON.toJsonTree(data));
            for (Entry<String, JsonElement> e : r.extra.entrySet()) reply.add(e.getKey(), e.getValue());
        } catch (Fail f) {
            reply.addProperty("status", 0);
            reply.addProperty("message", f.getMessage());
            reply.add("data", GSON.toJsonTree(f.data));
        } catch (RuntimeException e) {
            reply.addProperty("status", 0);
            reply.addProperty("message", "服务器错误: " + e);
            reply.add("data", null);
        }
        send(ex, 200, "application/json;charset=utf-8", GSON.toJson(reply).getBytes(StandardCharsets.UTF_8));
    }

    private synchronized void serveFile(HttpExchange ex) throws IOException {
        String name = ex.getRequestURI().getPath().substring("/files/".length());
        byte[] b = mFiles.get(name);
        if (b == null) {
            send(ex, 404, "text/plain;charset=utf-8", "文件不存在".getBytes(StandardCharsets.UTF_8));
            return;
        }
        String type = URLConnection.guessContentTypeFromName(name);
        send(ex, 200, type == null ? "application/octet-stream" : type, b);
    }

    private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    private void parseParams(HttpExchange ex, Req r) throws IOException {
        String query = ex.getRequestURI().getRawQuery();
        if (query != null) parseForm(query, r.p);
        byte[] body = readAll(ex.getRequestBody());
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        if (type != null && type.toLowerCase().startsWith("multipart/form-data")) {
            parseMultipart(body, type.substring(type.indexOf("boundary=") + 9).split(";")[0].replace("\"", "").trim(), r);
        } else {
            parseForm(new String(body, StandardCharsets.UTF_8), r.p);
        }
    }

    private static void parseForm(String s, Map<String, String> out) throws IOException {
        for (String pair : s.split("&")) {
            if (pair.isEmpty()) continue;
            int i = pair.indexOf('=');
            String k = i < 0 ? pair : pair.substring(0, i);
            String v = i < 0 ? "" : pair.substring(i + 1);
            out.put(URLDecoder.decode(k, "UTF-8"), URLDecoder.decode(v, "UTF-8"));
        }
    }

    /** Text parts become params; file parts are stored and their param is the file's URL. */
    private void parseMultipart(byte[] body, String boundary, Req r) {
        byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, delim, 0);
        while (pos >= 0) {
            int start = pos + delim.length;
            if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') break;
            start += 2; // CRLF after the delimiter
            int headEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            int next = indexOf(body, delim, start);
            if (headEnd < 0 || next < 0) break;
            String head = new String(body, start, headEnd - start, StandardCharsets.UTF_8);
            byte[] content = new byte[Math.max(0, next - 2 - (headEnd + 4))];
            System.arraycopy(body, headEnd + 4, content, 0, content.length);
            String name = headerValue(head, "name");
            String file = headerValue(head, "filename");
            if (name != null) {
                if (file == null) {
                    r.p.put(name, new String(content, StandardCharsets.UTF_8));
                } else {
                    String stored = (++mUploads) + "_" + file.replaceAll("[^A-Za-z0-9._-]", "_");
                    mFiles.put(stored, content);
                    r.p.put(name, r.base + "/files/" + stored);
                }
            }
            pos = next;
        }
    }

    private static String headerValue(String head, String key) {
        int i = head.indexOf(" " + key + "=\"");
        if (i < 0) i = head.indexOf(";" + key + "=\"");
        if (i < 0) return null;
        int s = i + key.length() + 3;
        return head.substring(s, head.indexOf('"', s));
    }

    private static int indexOf(byte[] hay, byte[] needle, int from) {
        outer:
        for (int i = from; i <= hay.length - needle.length; i++) {
            for (int j = 0; j < needle.length; j++) {
                if (hay[i + j] != needle[j]) continue outer;
            }
            return i;
        }
        return -1;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }

    // ---- state helpers

    private JsonObject findUser(String key, String value) {
        if (value == null || value.isEmpty()) return null;
        for (JsonElement e : mState.getAsJsonArray("users")) {
            JsonObject u = e.getAsJsonObject();
            if (value.equals(str(u, key))) return u;
        }
        return null;
    }

    static String str(JsonObject o, String k) {
        JsonElement e = o.get(k);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    private static JsonArray arr(JsonObject o, String k) {
        if (!o.has(k)) o.add(k, new JsonArray());
        return o.getAsJsonArray(k);
    }

    /** Copies the listed fields of o into a new object (missing ones as ""). */
    private static Map<String, String> pick(JsonObject o, String... keys) {
        Map<String, String> m = new LinkedHashMap<>();
        for (String k : keys) m.put(k, str(o, k));
        return m;
    }

    // ---- acts: login

    private Object login(Req r) {
        String account = r.opt("account", "");
        if (account.isEmpty()) throw new Fail("请输入账号");
        String pwd = r.opt("password", "");
        if (pwd.isEmpty()) throw new Fail("请输入密码");
        JsonObject u = findUser("mobile_phone", account.trim());
        if (u == null) throw new Fail("账号不存在");
        if (!str(u, "password").equalsIgnoreCase(pwd)) throw new Fail("密码错误");
        r.msg = "登录成功";
        return pick(u, "user_id", "usertype", "status", "mobile_phone", "nature_reg", "user_name",
                "order_permission", "pay_password_set");
    }

    // ---- acts: register, SMS codes

    private String issueSms(String phone) {
        String code = String.format("%06d", new Random().nextInt(1000000));
        mSms.put(phone, code);
        System.out.println("SMS " + phone + ": " + code);
        return code;
    }

    private void checkSms(String phone, String code) {
        if (!code.equals(mSms.get(phone))) throw new Fail("验证码错误");
        mSms.remove(phone);
    }

    /** type 1 (register): the phone must be free. The code is also returned as data.verify. */
    private Object sendSms(Req r) {
        String phone = r.need("phone");
        if (!phone.matches("1[3-9]\\d{9}")) throw new Fail("手机号码格式不正确");
        if ("1".equals(r.opt("type", "")) && findUser("mobile_phone", phone) != null) throw new Fail("该手机号已注册");
        r.msg = "验证码已发送";
        return Collections.singletonMap("verify", issueSms(phone));
    }

    private Object register(Req r) {
        String phone = r.need("phone");
        if (findUser("mobile_phone", phone) != null) throw new Fail("该手机号已注册");
        checkSms(phone, r.opt("code", ""));
        int id = 1000;
        for (JsonElement e : arr(mState, "users")) id = Math.max(id, Integer.parseInt(str(e.getAsJsonObject(), "user_id")));
        JsonObject u = new JsonObject();
        u.addProperty("user_id", String.valueOf(id + 1));
        u.addProperty("mobile_phone", phone);
        u.addProperty("password", r.need("password"));
        u.addProperty("usertype", r.opt("usertype", "7"));
        u.addProperty("status", "0");
        u.addProperty("nature_reg", "1");
        u.addProperty("user_name", phone);
        arr(mState, "users").add(u);
        r.msg = "注册成功";
        return null;
    }

    /** The logged-in user's own phone. */
    private String ownPhone(Req r) {
        String phone = r.need("phone");
        if (!phone.equals(str(r.user(), "mobile_phone"))) throw new Fail("手机号与当前账号不符");
        return phone;
    }

    private Object sendPaySms(Req r) {
        issueSms(ownPhone(r));
        r.msg = "验证码已发送";
        return null;
    }

    /** A right code sets the pay password chosen with it: later logins report it set. */
    private Object checkPaySms(Req r) {
        checkSms(ownPhone(r), r.opt("code", ""));
        r.user().addProperty("pay_password_set", "1");
        r.user().addProperty("pay_password", r.need("pay_password"));
        r.msg = "验证成功";
        return null;
    }

    // ---- acts: messages

    private static final String[] MSG_KEYS = {"id", "xqid", "title", "body", "subtitle", "createtime",
            "isread", "type", "typename", "typeid", "orderid"};

    private String typeName(String type) {
        for (JsonElement e : arr(mState, "news_types")) {
            if (type.equals(str(e.getAsJsonObject(), "type"))) return str(e.getAsJsonObject(), "typename");
        }
        return "";
    }

    /** The user's messages of one type, newest first. */
    private List<JsonObject> messagesOf(JsonObject u, String type) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : arr(u, "messages")) {
            if (type.equals(str(e.getAsJsonObject(), "type"))) list.add(e.getAsJsonObject());
        }
        list.sort((a, b) -> str(b, "createtime").compareTo(str(a, "createtime")));
        return list;
    }

    private static int unread(List<JsonObject> list) {
        int n = 0;
        for (JsonObject m : list) if (!"1".equals(str(m, "isread"))) n++;
        return n;
    }

    private Map<String, String> messageRow(JsonObject m) {
        Map<String, String> row = pick(m, MSG_KEYS);
        if (row.get("isread").isEmpty()) row.put("isread", "0");
        row.put("typename", typeName(row.get("type")));
        return row;
    }

    private static Map<String, Object> newsData(List<?> systemnews, List<?> types, int count) {
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("systemnews", systemnews);
        data.put("newstypelist", types);
        data.put("newscount", String.valueOf(count));
        return data;
    }

    /** One summary row per message type of the user (latest message + unread count). */
    private Object newsTypeList(Req r) {
        JsonObject u = r.user();
        int limit = r.num("limit", 20);
        List<Map<String, String>> rows = new ArrayList<>();
        List<Map<String, String>> types = new ArrayList<>();
        int total = 0;
        for (JsonElement t : arr(u, "news_types")) {
            String type = t.getAsString();
            List<JsonObject> list = messagesOf(u, type);
            int n = unread(list);
            total += n;
            Map<String, String> row = list.isEmpty() ? pick(new JsonObject(), MSG_KEYS) : messageRow(list.get(0));
            row.put("type", type);
            row.put("typename", typeName(type));
            if (list.isEmpty()) row.put("title", "暂无消息");
            row.put("isread", n == 0 ? "1" : "0");
            row.put("newscount", String.valueOf(n));
            if (rows.size() < limit) rows.add(row);
            Map<String, String> tr = new LinkedHashMap<>();
            tr.put("type", type);
            tr.put("typename", typeName(type));
            tr.put("newscount", String.valueOf(n));
            types.add(tr);
        }
        return newsData(rows, types, total);
    }

    /** One page (from 1) of the user's messages of a type. */
    private Object newsTypeDetail(Req r) {
        JsonObject u = r.user();
        String type = r.need("type");
        if (!arr(u, "news_types").contains(new JsonPrimitive(type))) throw new Fail("消息类型不存在");
        int page = r.num("page", 1);
        int limit = r.num("limit", 20);
        if (page < 1 || limit < 1) throw new Fail("分页参数错误");
        List<JsonObject> list = messagesOf(u, type);
        List<Map<String, String>> rows = new ArrayList<>();
        for (int i = (page - 1) * limit; i < Math.min(list.size(), page * limit); i++) rows.add(messageRow(list.get(i)));
        return newsData(rows, new ArrayList<>(), unread(list));
    }

    private Object newsRead(Req r) {
        JsonObject u = r.user();
        String id = r.need("id");
        for (JsonElement e : arr(u, "messages")) {
            JsonObject m = e.getAsJsonObject();
            if (id.equals(str(m, "id"))) {
                m.addProperty("isread", "1");
                r.msg = "已读";
                Map<String, String> data = new LinkedHashMap<>();
                data.put("id", id);
                int n = 0;
                for (JsonElement o : arr(u, "messages")) if (!"1".equals(str(o.getAsJsonObject(), "isread"))) n++;
                data.put("newscount", String.valueOf(n));
                return data;
            }
        }
        throw new Fail("消息不存在");
    }

    // ---- acts: app version, regions

    /** The newest app version; its package is served under /files/. */
    private Object appVersion(Req r) {
        JsonObject v = mState.getAsJsonObject("app_version").deepCopy();
        v.addProperty("url", r.base + "/files/" + str(v, "url"));
        return v;
    }

    /** Provinces with their cities and areas: [{id, name, c:[...]}]. */
    private Object regionList(Req r) {
        return arr(mState, "regions");
    }

    // ---- acts: certification, inviting partners (issue 15)

    /** The user's certification status ("0" none, "1" passed, "2" pending, "3" rejected) and type. */
    private Object attestStatus(Req r) {
        return pick(r.user(), "status", "usertype");
    }

    /**
     * A certification form: member_type "3" is a supplier (company, licence image uploaded),
     * anything else a person (name, ID card). The form is kept on the user, who then waits for review.
     */
    private Object attestEdit(Req r) {
        JsonObject u = r.user();
        boolean company = "3".equals(r.opt("member_type", ""));
        String[] keys = company ? new String[]{"real_name", "connect_people", "organize", "factory2", "bisiness_img"}
                : new String[]{"real_name", "id_card"};
        JsonObject attest = new JsonObject();
        for (String k : keys) attest.addProperty(k, r.need(k));
        if (company && !r.need("bisiness_img").startsWith(r.base + "/files/")) throw new Fail("请上传营业执照图片");
        attest.addProperty("mobile_phone", r.opt("mobile_phone", str(u, "mobile_phone")));
        u.add("attest", attest);
        if (company) u.addProperty("usertype", "3");
        u.addProperty("status", "2");
        r.msg = "认证资料已提交，请等待审核";
        return null;
    }

    /** The partner types the user may invite, each with a share link that names the inviter. */
    private Object shareInfo(Req r) {
        JsonObject u = r.user();
        JsonObject share = mState.getAsJsonObject("share_info").deepCopy();
        for (JsonElement e : share.getAsJsonArray("typeInfo")) {
            JsonObject t = e.getAsJsonObject();
            t.addProperty("shareUrl", r.base + "/invite?type=" + str(t, "typeValue") + "&inviter=" + str(u, "user_id"));
        }
        return share;
    }

    // ---- acts: home goods, news, goods quote, demands (issue 8)

    private static final String[] GOODS_KEYS = {"goods_id", "goods_name", "recommend_name", "goods_auto",
            "auto_type", "icon", "opcat_id", "opcat_name", "is_cat_demand", "is_open_category", "is_special_price",
            "is_special"};

    /** A goods item as the home and category lists show it (OfferPriceGoodsBean keys). */
    private static Map<String, Object> goodsRow(JsonObject g) {
        Map<String, Object> row = new LinkedHashMap<>(pick(g, GOODS_KEYS));
        row.put("is_on_demand", g.has("is_on_demand") ? g.get("is_on_demand").getAsInt() : 0);
        return row;
    }

    private JsonObject goods(String id) {
        for (JsonElement e : arr(mState, "goods")) {
            if (id.equals(str(e.getAsJsonObject(), "goods_id"))) return e.getAsJsonObject();
        }
        throw new Fail("商品不存在");
    }

    /** The parameters of the goods' category: [{key, name, type select|input, default, options [{name, rate}]}]. */
    private JsonArray params(JsonObject g) {
        for (JsonElement e : arr(mState, "categories")) {
            if (str(g, "cat_id").equals(str(e.getAsJsonObject(), "opcat_id"))) return arr(e.getAsJsonObject(), "params");
        }
        return new JsonArray();
    }

    /** Head goods (once_level), categories (second_level), the newest news, channels. */
    private Object homeGoods(Req r) {
        List<Object> head = new ArrayList<>();
        for (JsonElement e : arr(mState, "goods")) {
            if ("1".equals(str(e.getAsJsonObject(), "head"))) head.add(goodsRow(e.getAsJsonObject()));
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("once_level", head);
        List<Object> categories = new ArrayList<>();
        for (JsonElement e : arr(mState, "categories")) categories.add(goodsRow(e.getAsJsonObject()));
        data.put("second_level", categories);
        JsonArray news = arr(mState, "news");
        data.put("third_level", news.size() == 0 ? null : news.get(0));
        data.put("top_level", arr(mState, "channels"));
        return data;
    }

    private Object newsList(Req r) {
        return arr(mState, "news");
    }

    /** The goods of category opcat_id (all goods without it). */
    private Object goodsList(Req r) {
        String cat = r.opt("opcat_id", "");
        List<Object> list = new ArrayList<>();
        for (JsonElement e : arr(mState, "goods")) {
            if (cat.isEmpty() || cat.equals(str(e.getAsJsonObject(), "cat_id"))) list.add(goodsRow(e.getAsJsonObject()));
        }
        return list;
    }

    /** The goods' parameters (options with their price rates, defaults) and its base price. */
    private Object goodsParams(Req r) {
        JsonObject g = goods(r.need("goods_id"));
        Map<String, Object> data = new LinkedHashMap<>(pick(g, "goods_id", "goods_name", "opcat_id", "base_price", "order_from", "spec_id"));
        data.put("params", params(g));
        return data;
    }

    /** How many demands were published for the goods. */
    private Object offerNum(Req r) {
        String id = r.need("goods_id");
        int n = 0;
        for (JsonElement e : arr(mState, "demands")) if (id.equals(str(e.getAsJsonObject(), "goods_id"))) n++;
        return Collections.singletonMap("num", String.valueOf(n));
    }

    /** The platform quote: base price x the rate of each chosen option x quantity; attr_<key> names the option. */
    private Map<String, String> quote(Req r) {
        JsonObject g = goods(r.need("goods_id"));
        int number = r.num("number", 0);
        if (number < 1) throw new Fail("请输入数量");
        double unit = Double.parseDouble(str(g, "base_price"));
        StringBuilder attr = new StringBuilder();
        for (JsonElement e : params(g)) {
            JsonObject p = e.getAsJsonObject();
            String value = r.opt("attr_" + str(p, "key"), str(p, "default"));
            for (JsonElement o : arr(p, "options")) {
                if (value.equals(str(o.getAsJsonObject(), "name"))) unit *= Double.parseDouble(str(o.getAsJsonObject(), "rate"));
            }
            attr.append(str(p, "name")).append(':').append(value).append(' ');
        }
        Map<String, String> q = pick(g, "goods_id", "goods_name", "opcat_id", "goods_auto", "auto_type", "is_cat_demand");
        q.put("goods_attr", attr.toString().trim());
        q.put("number", String.valueOf(number));
        q.put("price", String.format("%.2f", unit));
        q.put("total_price", String.format("%.2f", unit * number));
        return q;
    }

    private Object platformQuote(Req r) {
        return quote(r);
    }

    /** An object of the key / value pairs. */
    private static JsonObject obj(String... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) o.addProperty(kv[i], kv[i + 1]);
        return o;
    }

    /** A new demand of the user for the goods (DiscussPriceOrderDataBean keys + user_id, goods_id). */
    private JsonObject newDemand(Req r, Map<String, String> q, String content) {
        JsonObject d = obj("xqid", String.valueOf(2001 + arr(mState, "demands").size()), "user_id", str(r.user(), "user_id"),
                "goods_id", q.get("goods_id"), "goodsid", q.get("goods_id"), "goodsname", q.get("goods_name"),
                "goodsauto", q.get("goods_auto"), "autotype", q.get("auto_type"), "is_cat_demand", q.get("is_cat_demand"),
                "opcat_id", q.get("opcat_id"), "goods_attr", q.get("goods_attr"), "number", q.get("number"),
                "content", content, "status", "0", "createtime", now(), "total_price", q.get("total_price"));
        arr(mState, "demands").add(d);
        return d;
    }

    /** Publishes the quote as a demand and answers the suppliers' offers on it. */
    private Object supplierQuote(Req r) {
        r.user();
        Map<String, String> q = quote(r);
        JsonObject d = newDemand(r, q, r.opt("content", ""));
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("xqid", str(d, "xqid"));
        data.put("supplier_prices", offers(d));
        return data;
    }

    /** A demand for the goods: the demand text (content) or the chosen options and quantity. */
    private Object addDemand(Req r) {
        r.user();
        String content = r.opt("content", "");
        Map<String, String> q;
        if (r.opt("number", "").isEmpty()) {
            if (content.trim().isEmpty()) throw new Fail("请输入需求内容");
            q = pick(goods(r.need("goods_id")), "goods_id", "goods_name", "opcat_id", "goods_auto", "auto_type", "is_cat_demand");
            q.put("goods_attr", "");
            q.put("number", "");
        } else {
            q = quote(r);
        }
        r.msg = "需求已发布";
        return Collections.singletonMap("xqid", str(newDemand(r, q, content), "xqid"));
    }

    /** The confirm-order data for a goods quote or a demand bought at an offer (xqid, yjid); the line is kept in cart[] under its rec_id. */
    private Object checkDemandOrder(Req r) {
        JsonObject u = r.user();
        Map<String, String> q = r.opt("xqid", "").isEmpty() ? quote(r) : demandQuote(r);
        JsonObject line = obj("rec_id", String.valueOf(3001 + arr(mState, "cart").size()), "user_id", str(u, "user_id"),
                "goods_id", q.get("goods_id"), "goods_thumb", "", "goods_name", q.get("goods_name"),
                "goods_attr", q.get("goods_attr"), "goods_attr_format", q.get("goods_attr"), "goods_number", q.get("number"),
                "activity_price", q.get("price"), "formated_subtotal", q.get("total_price"), "is_plat_favourable", "0");
        arr(mState, "cart").add(line);
        JsonObject group = new JsonObject();
        group.add("goodlist", new JsonArray());
        group.getAsJsonArray("goodlist").add(line);
        JsonObject order = obj("order_amount", q.get("total_price"), "sub_total", q.get("total_price"),
                "discount_price_total", "0.00", "plan_discount", "0.00", "supplier_discount", "0.00");
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("a_ids", new ArrayList<>());
        data.put("rice_gold", u.has("ricegold") ? str(u, "ricegold") : "0.00");
        data.put("user_address", u.has("user_address") ? u.get("user_address") : new JsonArray());
        data.put("goods", Collections.singletonList(group));
        data.put("delivery", new ArrayList<>());
        data.put("order", order);
        return data;
    }

    // ---- acts: orders (issue 11)

    /** Whether an order is in a list tab: 0 all, 4 unpaid, 1 to ship, 2 shipped, 3 finished, 5 cancelled. */
    private static boolean inTab(JsonObject o, String type) {
        boolean cancelled = "2".equals(str(o, "order_status"));
        String ship = str(o, "shipping_status");
        switch (type) {
            case "4": return !cancelled && "0".equals(str(o, "pay_status"));
            case "1": return !cancelled && "2".equals(str(o, "pay_status")) && "035".contains(ship);
            case "2": return !cancelled && ("1".equals(ship) || "4".equals(ship));
            case "3": return "2".equals(ship);
            case "5": return cancelled;
            default: return true;
        }
    }

    /** One page of the orders whose `owner` key is the user, newest first; has_new: an unread finished sale. */
    private Object orderPage(Req r, String owner) {
        String me = str(r.user(), "user_id");
        String type = r.opt("type", "0");
        String key = r.opt("keywords", "");
        int page = r.num("page", 1), limit = r.num("limit", 20);
        List<JsonObject> list = new ArrayList<>();
        boolean hasNew = false;
        for (JsonElement e : arr(mState, "orders")) {
            JsonObject o = e.getAsJsonObject();
            hasNew |= me.equals(str(o, "supplier_id")) && "2".equals(str(o, "shipping_status")) && !"1".equals(str(o, "is_read"));
            if (me.equals(str(o, owner)) && inTab(o, type) && (str(o, "order_sn").contains(key) || String.valueOf(o.get("goods")).contains(key))) list.add(o);
        }
        list.sort((a, b) -> Integer.parseInt(str(b, "order_id")) - Integer.parseInt(str(a, "order_id")));
        r.extra.addProperty("has_new", hasNew ? "1" : "0");
        return list.subList(Math.min(list.size(), (page - 1) * limit), Math.min(list.size(), page * limit));
    }

    /** The user's own orders; a salesman's user_type 1: his customers' orders; is_broker: the broker's sales. */
    private Object orderList(Req r) {
        if ("1".equals(r.opt("is_broker", ""))) return orderPage(r, "supplier_id");
        return orderPage(r, "1".equals(r.opt("user_type", "")) ? "salesman_id" : "user_id");
    }

    /** The order named by the param `key`, of which the user is one of the `parties`. */
    private JsonObject order(Req r, String key, String... parties) {
        String me = str(r.user(), "user_id"), v = r.need(key);
        for (JsonElement e : arr(mState, "orders")) {
            JsonObject o = e.getAsJsonObject();
            if (!v.equals(str(o, key))) continue;
            for (String p : parties) if (me.equals(str(o, p))) return o;
        }
        throw new Fail("订单不存在");
    }

    private static void addMoney(JsonObject o, String k, java.math.BigDecimal amount) {
        setMoney(o, k, money(o, k).add(amount));
    }

    private Object orderInfo(Req r) {
        JsonObject o = order(r, "order_id", "user_id", "supplier_id", "salesman_id");
        o.addProperty("is_read", "1");
        return o;
    }

    private Object confirmReceipt(Req r) {
        JsonObject o = order(r, "order_id", "user_id");
        if (!inTab(o, "2")) throw new Fail("订单未发货，不能确认收货");
        o.addProperty("shipping_status", "2");
        r.msg = "确认收货成功";
        return null;
    }

    /** An unpaid order is cancelled; its locked amount goes back from frozen to usable money. */
    private Object cancelOrder(Req r) {
        JsonObject o = order(r, "order_id", "user_id");
        if (!inTab(o, "4")) throw new Fail("该订单不能取消");
        o.addProperty("order_status", "2");
        java.math.BigDecimal locked = money(o, "surplus");
        if (locked.signum() > 0) {
            addMoney(r.user(), "fronzenmoney", locked.negate());
            addMoney(r.user(), "usablemoney", locked);
            o.addProperty("surplus", "0.00");
        }
        r.msg = "订单已取消";
        return null;
    }

    private Object sendGoods(Req r) {
        JsonObject o = order(r, "order_sn", "supplier_id");
        if (!inTab(o, "1")) throw new Fail("2".equals(str(o, "pay_status")) ? "该订单不能发货" : "订单未付款，不能发货");
        o.addProperty("shipping_status", "1");
        r.msg = "发货成功";
        return null;
    }

    /** Part of the order's exchangeable amount goes to the supplier's rice gold. */
    private Object changeRiceGold(Req r) {
        JsonObject o = order(r, "order_sn", "supplier_id");
        java.math.BigDecimal amount;
        try {
            amount = new java.math.BigDecimal(r.need("rice_gold"));
        } catch (NumberFormatException e) {
            throw new Fail("请输入兑换金额");
        }
        if (amount.signum() <= 0) throw new Fail("请输入兑换金额");
        if (amount.compareTo(money(o, "may_change_rice_gold")) > 0) throw new Fail("超出可兑换的大米金");
        addMoney(o, "may_change_rice_gold", amount.negate());
        addMoney(r.user(), "ricegold", amount);
        r.msg = "兑换成功";
        return null;
    }

    /** type 1: the payment voucher (cert_status 3, under review); type 2: changed documents (statuses 1). */
    private Object uploadVoucher(Req r) {
        JsonObject o = order(r, "order_id", "user_id");
        o.addProperty("voucher", r.need("voucher"));
        o.addProperty("voucher_amount", r.need("amount"));
        o.addProperty("voucher_remark", r.opt("remark", ""));
        if ("2".equals(r.opt("type", "1"))) {
            o.addProperty("order_certificate_status", "1");
            if ("2".equals(str(o, "order_shipment_status"))) o.addProperty("order_shipment_status", "1");
        } else {
            o.addProperty("cert_status", "3");
        }
        r.msg = "凭证已提交";
        return null;
    }

    // ---- acts: wallet (issue 13)

    private static java.math.BigDecimal money(JsonObject o, String k) {
        String v = str(o, k);
        return new java.math.BigDecimal(v.isEmpty() ? "0" : v);
    }

    private static void setMoney(JsonObject o, String k, java.math.BigDecimal v) {
        o.addProperty(k, v.setScale(2, java.math.RoundingMode.HALF_UP).toPlainString());
    }

    /** A positive amount with at most 2 decimals. */
    private static java.math.BigDecimal amount(Req r) {
        try {
            java.math.BigDecimal a = new java.math.BigDecimal(r.need("amount"));
            if (a.signum() > 0 && a.scale() <= 2) return a;
        } catch (NumberFormatException ignored) {
        }
        throw new Fail("金额格式不正确");
    }

    /** Moves money out of (negative) or into the balance; withdrawable never exceeds usable. */
    private void move(JsonObject u, String title, java.math.BigDecimal delta) {
        setMoney(u, "useramount", money(u, "useramount").add(delta));
        setMoney(u, "usablemoney", money(u, "usablemoney").add(delta));
        setMoney(u, "depositmoney", money(u, "depositmoney").add(delta).max(java.math.BigDecimal.ZERO).min(money(u, "usablemoney")));
        JsonObject m = new JsonObject();
        m.addProperty("time", new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new java.util.Date()));
        m.addProperty("title", title);
        setMoney(m, "amount", delta);
        arr(u, "moves").add(m);
    }

    private Object userMoney(Req r) {
        JsonObject u = r.user();
        Map<String, String> d = pick(u, "useramount", "usablemoney", "fronzenmoney", "ricegold", "rechargeamount");
        for (Entry<String, String> e : d.entrySet()) if (e.getValue().isEmpty()) e.setValue("0.00");
        return d;
    }

    /** The user's money movements, newest first. */
    private Object moneyLog(Req r) {
        List<JsonElement> list = new ArrayList<>();
        for (JsonElement e : arr(r.user(), "moves")) list.add(0, e);
        return list;
    }

    /** Balance into rice coins, one for one. */
    private Object riceGoldExchange(Req r) {
        JsonObject u = r.user();
        java.math.BigDecimal a = amount(r);
        if (a.compareTo(money(u, "usablemoney")) > 0) throw new Fail("可用余额不足");
        move(u, "兑换大米币", a.negate());
        setMoney(u, "ricegold", money(u, "ricegold").add(a));
        r.msg = "兑换成功";
        return null;
    }

    private Object transferAccount(Req r) {
        r.user();
        return mState.get("transfer_account");
    }

    private Object rechargeVoucher(Req r) {
        JsonObject v = new JsonObject();
        setMoney(v, "amount", amount(r));
        v.addProperty("image", r.need("image"));
        v.addProperty("status", "0");
        arr(r.user(), "vouchers").add(v);
        r.msg = "凭证已提交，等待审核";
        return null;
    }

    private Object checkPayPassword(Req r) {
        if (!r.opt("pay_password", "").equals(str(r.user(), "pay_password"))) throw new Fail("支付密码错误");
        r.msg = "验证成功";
        return null;
    }

    private Object bankList(Req r) {
        List<Map<String, String>> list = new ArrayList<>();
        for (JsonElement e : arr(mState, "banks")) list.add(Collections.singletonMap("name", str(e.getAsJsonObject(), "bankcn")));
        return list;
    }

    /** The card as the app reads it: quota left today, display flags. */
    private static JsonObject cardRow(JsonObject c) {
        JsonObject row = c.deepCopy();
        java.math.BigDecimal left = money(c, "quota").subtract(money(c, "used"));
        setMoney(row, "cardamount", left);
        row.addProperty("formatcardamount", str(row, "cardamount"));
        return row;
    }

    private Object bankCardList(Req r) {
        JsonArray cards = arr(r.user(), "cards");
        int page = r.num("page", 1), limit = r.num("limit", 20);
        List<JsonObject> rows = new ArrayList<>();
        for (int i = (page - 1) * limit; i >= 0 && i < Math.min(cards.size(), page * limit); i++) {
            rows.add(cardRow(cards.get(i).getAsJsonObject()));
        }
        return rows;
    }

    private JsonObject card(JsonObject u, String key, String value) {
        for (JsonElement e : arr(u, "cards")) if (value.equals(str(e.getAsJsonObject(), key))) return e.getAsJsonObject();
        return null;
    }

    private JsonObject ownCard(Req r) {
        JsonObject c = card(r.user(), "bid", r.opt("bid", ""));
        if (c == null) throw new Fail("银行卡不存在");
        return c;
    }

    private Object bankDetail(Req r) {
        return cardRow(ownCard(r));
    }

    private Object unbind(Req r) {
        arr(r.user(), "cards").remove(ownCard(r));
        r.msg = "解绑成功";
        return null;
    }

    private JsonObject newCard(JsonObject u, String name, String number) {
        int id = 5000;
        for (JsonElement e : arr(mState, "users")) {
            for (JsonElement c : arr(e.getAsJsonObject(), "cards")) id = Math.max(id, Integer.parseInt(str(c.getAsJsonObject(), "bid")));
        }
        JsonObject c = new JsonObject();
        c.addProperty("bid", String.valueOf(id + 1));
        c.addProperty("account_name", name);
        c.addProperty("account_num", number);
        c.addProperty("is_private", 2);
        c.addProperty("is_authorization", "0");
        c.addProperty("quota", "50000.00");
        c.addProperty("used", "0.00");
        arr(u, "cards").add(c);
        return c;
    }

    private static final String[] BANK_KEYS = {"type", "typenum", "bank", "bankcn", "icon"};

    /**
     * Card type check: the bank from the number's prefix; error_type 0 ok, 1 unknown card, 2 bound
     * by another account, 7 bank without quick pay (withdrawal only). An accepted card is registered.
     */
    private Object checkCard(Req r) {
        JsonObject u = r.user();
        String number = r.need("account_num");
        JsonObject bank = null;
        for (JsonElement e : arr(mState, "banks")) if (number.startsWith(str(e.getAsJsonObject(), "prefix"))) bank = e.getAsJsonObject();
        Map<String, Object> d = new LinkedHashMap<>();
        d.put("error_type", "0");
        for (JsonElement e : arr(mState, "users")) {
            if (e.getAsJsonObject() != u && card(e.getAsJsonObject(), "account_num", number) != null) d.put("error_type", "2");
        }
        if (bank == null) {
            d.put("error_type", "1");
            r.msg = "无法识别该银行卡，请检查卡号";
            return d;
        }
        for (String k : BANK_KEYS) d.put(k, str(bank, k));
        if ("2".equals(d.get("error_type"))) {
            r.msg = "该银行卡已被其他账号绑定";
            return d;
        }
        if ("0".equals(str(bank, "quickpay"))) {
            d.put("error_type", "7");
            r.msg = "该银行暂不支持快捷支付，仅可用于提现";
        }
        JsonObject c = card(u, "account_num", number);
        if (c == null) c = newCard(u, r.need("account_name"), number);
        for (String k : BANK_KEYS) c.addProperty(k, str(bank, k));
        d.put("bid", str(c, "bid"));
        d.put("account_identity", str(u, "account_identity"));
        return d;
    }

    private JsonObject cardByNumber(Req r, String key) {
        JsonObject c = card(r.user(), "account_num", r.need(key));
        if (c == null) throw new Fail("请先校验银行卡");
        return c;
    }

    private Object signCard(Req r) {
        cardByNumber(r, "acctno");
        issueSms(r.need("mobilephone"));
        r.msg = "验证码已发送";
        return null;
    }

    /** The bank's SMS code opens quick pay on the card. */
    private Object confirmCard(Req r) {
        JsonObject c = cardByNumber(r, "acctno");
        checkSms(r.need("mobilephone"), r.opt("smscode", ""));
        c.addProperty("is_authorization", "1");
        c.addProperty("account_identity", r.opt("idno", ""));
        c.addProperty("mobilephone", r.need("mobilephone"));
        for (String k : new String[]{"province", "city", "validdate", "cvv2"}) c.addProperty(k, r.opt(k, ""));
        r.msg = "绑定成功";
        return null;
    }

    private static void address(Req r, JsonObject c) {
        c.addProperty("province", r.need("province"));
        c.addProperty("city", r.need("city"));
        c.remove("address_error");
    }

    private Object saveCompanyCard(Req r) {
        JsonObject u = r.user();
        String number = r.need("account_num");
        if (card(u, "account_num", number) != null) throw new Fail("该账户已添加");
        JsonObject c = newCard(u, r.need("account_name"), number);
        c.addProperty("is_private", 1);
        c.addProperty("bankcn", r.need("account_bank"));
        c.addProperty("type", "对公账户");
        c.addProperty("typenum", "1");
        address(r, c);
        r.msg = "保存成功";
        return null;
    }

    private Object cardAddress(Req r) {
        address(r, ownCard(r));
        r.msg = "保存成功";
        return null;
    }

    private Object creditCardAdd(Req r) {
        JsonObject c = cardByNumber(r, "account_num");
        c.addProperty("validdate", r.need("validdate"));
        c.addProperty("cvv2", r.need("cvv2"));
        r.msg = "保存成功";
        return null;
    }

    private Object depositInfo(Req r) {
        JsonObject u = r.user();
        Map<String, String> d = new LinkedHashMap<>();
        d.put("deposit_explain", "提现到银行卡，1-2个工作日内到账；每张卡每日限额");
        d.put("deposit_url", r.base + "/files/deposit_help.html");
        d.put("depositmoney", money(u, "depositmoney").setScale(2).toPlainString());
        return d;
    }

    /**
     * Withdraws to a card (bid, smscode) within the withdrawable balance and the card's quota; a
     * refusal carries the card (refresh 1, quota left; empty bid when it is gone). Without bid:
     * a plain withdrawal request within the withdrawable balance.
     */
    private Object deposit(Req r) {
        JsonObject u = r.user();
        java.math.BigDecimal a = amount(r);
        String bid = r.opt("bid", "");
        if (bid.isEmpty()) {
            if (a.compareTo(money(u, "depositmoney")) > 0) throw new Fail("提现金额超过可提现余额");
            move(u, "提现申请", a.negate());
            r.msg = "提现申请已提交";
            return null;
        }
        JsonObject c = card(u, "bid", bid);
        if (c == null) {
            JsonObject gone = new JsonObject();
            gone.addProperty("bid", "");
            gone.addProperty("refresh", "1");
            throw new Fail("该银行卡已解绑，请重新选择", gone);
        }
        JsonObject row = cardRow(c);
        try {
            checkSms(str(u, "mobile_phone"), r.opt("smscode", ""));
        } catch (Fail f) {
            throw new Fail(f.getMessage(), row);
        }
        row.addProperty("refresh", "1");
        if (a.compareTo(money(u, "depositmoney")) > 0) throw new Fail("提现金额超过可提现余额", row);
        if (a.compareTo(money(row, "cardamount")) > 0) throw new Fail("提现金额超过该卡今日剩余额度", row);
        setMoney(c, "used", money(c, "used").add(a));
        move(u, "提现到" + str(c, "bankcn"), a.negate());
        r.msg = "提现申请已提交";
        return Collections.singletonMap("cardmessage", "提现 ¥" + a.setScale(2) + " 预计1-2个工作日到账");
    }

    // ---- acts: discuss-price demands, supplier offers, bargaining (issue 9)

    private static final String[] DEMAND_STATES = {"议价中", "已成交", "已取消"};

    private static String now() {
        return new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new java.util.Date());
    }

    private static <T> List<T> page(Req r, List<T> list, String sizeKey) {
        int page = r.num("page", 1), size = r.num(sizeKey, 20);
        return list.subList(Math.min(list.size(), (page - 1) * size), Math.min(list.size(), page * size));
    }

    private JsonObject demand(Req r, String xqid) {
        JsonObject u = r.user();
        for (JsonElement e : arr(mState, "demands")) {
            JsonObject d = e.getAsJsonObject();
            if (xqid.equals(str(d, "xqid")) && (str(u, "user_id").equals(str(d, "user_id")) || "3".equals(str(u, "usertype")))) return d;
        }
        throw new Fail("需求不存在");
    }

    private JsonObject ownDemand(Req r, String msg) {
        JsonObject d = demand(r, r.need("xqid"));
        if (!str(r.user(), "user_id").equals(str(d, "user_id")) || !"0".equals(str(d, "status"))) throw new Fail(msg);
        return d;
    }

    /** Each supplier's offer (gs_id = yjid): his last price, else the total less 2% per place. */
    private List<Map<String, String>> offers(JsonObject rec) {
        double total = money(rec, rec.has("total_price") ? "total_price" : "plat_price").doubleValue();
        List<Map<String, String>> list = new ArrayList<>();
        for (JsonElement e : arr(mState, "users")) {
            JsonObject u = e.getAsJsonObject();
            String id = str(u, "user_id"), price = total > 0 ? String.format("%.2f", total * (0.98 - 0.02 * list.size())) : null;
            for (JsonElement l : arr(rec, "logs")) {
                if (id.equals(str(l.getAsJsonObject(), "supplier_id")) && "2".equals(str(l.getAsJsonObject(), "from"))) price = str(l.getAsJsonObject(), "price");
            }
            if (price == null || !"3".equals(str(u, "usertype"))) continue;
            Map<String, String> row = new LinkedHashMap<>();
            row.put("supplier_id", id);
            row.put("gs_id", str(rec, rec.has("q_id") ? "q_id" : "xqid") + "_" + id);
            row.put("supplier_name", str(u, "user_name"));
            row.put("price", price);
            list.add(row);
        }
        return list;
    }

    private Map<String, String> offer(Req r, JsonObject d) {
        for (Map<String, String> o : offers(d)) if (r.opt("yjid", o.get("gs_id")).equals(o.get("gs_id"))) return o;
        throw new Fail("暂无供应商报价");
    }

    private static int count(JsonObject d) {
        return Math.max(1, money(d, "number").intValue());
    }

    private JsonObject demandRow(JsonObject d) {
        JsonObject row = d.deepCopy();
        row.remove("logs");
        row.addProperty("status_name", DEMAND_STATES[Integer.parseInt(str(d, "status"))]);
        return row;
    }

    /** The user's (a supplier's: all) demands, newest first; type 0 all, else status type-1. */
    private Object demandList(Req r) {
        JsonObject u = r.user();
        String me = str(u, "user_id"), type = r.opt("type", "0");
        List<JsonObject> list = new ArrayList<>();
        boolean hasNew = false;
        for (JsonElement e : arr(mState, "demands")) {
            JsonObject d = e.getAsJsonObject();
            if (!me.equals(str(d, "user_id")) && !"3".equals(str(u, "usertype"))) continue;
            hasNew |= me.equals(str(d, "unread"));
            if ("0".equals(type) || type.equals(String.valueOf(Integer.parseInt(str(d, "status")) + 1))) list.add(0, demandRow(d));
        }
        r.extra.addProperty("has_new", hasNew ? "1" : "0");
        return page(r, list, "pagesize");
    }

    private Object demandInfo(Req r) {
        JsonObject d = demand(r, r.need("xqid"));
        if (str(r.user(), "user_id").equals(str(d, "unread"))) d.remove("unread");
        return Collections.singletonList(demandRow(d));
    }

    /** The owner's bid to supplierid, or that supplier's price; the other side has news. */
    private Object addBargainingLog(Req r) {
        JsonObject d = demand(r, r.need("xqid"));
        if (!"0".equals(str(d, "status"))) throw new Fail("该需求已结束");
        double price = Double.parseDouble(r.opt("price", "0"));
        if (price <= 0) throw new Fail("请输入正确的议价金额");
        String supplier = r.need("supplierid");
        boolean owner = str(r.user(), "user_id").equals(str(d, "user_id"));
        arr(d, "logs").add(obj("supplier_id", supplier, "from", owner ? "1" : "2", "price", String.format("%.2f", price),
                "content", r.opt("content", ""), "createtime", now()));
        d.addProperty("unread", owner ? supplier : str(d, "user_id"));
        r.msg = "议价已提交";
        return null;
    }

    private Object yjLog(Req r) {
        List<JsonElement> list = new ArrayList<>();
        for (JsonElement l : arr(demand(r, r.need("xqid")), "logs")) {
            if (r.need("supplierid").equals(str(l.getAsJsonObject(), "supplier_id"))) list.add(l);
        }
        return list;
    }

    private Object cancelDemand(Req r) {
        ownDemand(r, "该需求不能取消").addProperty("status", "2");
        r.msg = "需求已取消";
        return null;
    }

    private Map<String, String> demandQuote(Req r) {
        JsonObject d = ownDemand(r, "该需求不能下单");
        Map<String, String> o = offer(r, d), q = pick(d, "goods_id", "goods_attr");
        q.put("goods_name", str(d, "goodsname"));
        q.put("number", String.valueOf(count(d)));
        q.put("price", String.format("%.2f", Double.parseDouble(o.get("price")) / count(d)));
        q.put("total_price", o.get("price"));
        return q;
    }

    /** The offers on demand q_id (is_select 1: custom-price order q_id). */
    private Object supplierPriceList(Req r) {
        String id = r.need("q_id");
        JsonObject rec = "1".equals(r.opt("is_select", "")) ? null : demand(r, id);
        for (JsonElement e : arr(mState, "quotation_orders")) if (rec == null && id.equals(str(e.getAsJsonObject(), "q_id"))) rec = e.getAsJsonObject();
        if (rec == null) throw new Fail("定价单不存在");
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("xqid", id);
        data.put("supplier_prices", page(r, offers(rec), "limit"));
        return data;
    }

    /** A custom-price order (customprice bean keys) from the offer yjid on demand xqid. */
    private Object addCustomPrice(Req r) {
        JsonObject d = demand(r, r.need("xqid"));
        Map<String, String> o = offer(r, d);
        JsonObject q = obj("q_id", String.valueOf(4001 + arr(mState, "quotation_orders").size()), "user_id", str(r.user(), "user_id"),
                "xqid", str(d, "xqid"), "supplier_id", o.get("supplier_id"), "supplier_name", o.get("supplier_name"),
                "supplier_price", o.get("price"), "plat_price", str(d, "total_price"), "goods_number", String.valueOf(count(d)), "status", "0");
        arr(mState, "quotation_orders").add(q);
        return q;
    }
}
