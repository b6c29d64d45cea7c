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
        on("/api/quotation", "quotation_list", this::quotationList);
        on("/api/quotation", "quotation_info", r -> quotation(r, "q_id"));
        on("/api/quotation", "close_quotation", this::closeQuotation);
        on("/api/quotation", "del_quotation", this::delQuotation);
        on("/api/quotation", "quotation_order", this::quotationOrder);
        on("/api/quotation", "add_quotation_log", this::addQuotationLog);
        on("/api/quotation", "cancel_quotation_log", this::cancelQuotationLog);
        on("/api/quotation", "quotation_log_list", r -> arr(quotation(r, "q_id"), "logs"));
        on("/api/quotation", "add_share", this::addShare);
        on("/api/quotation", "share_info", r -> own(r, "shares", "sid", "sid"));
        on("/api/quotation", "share_contact_list", this::shareContacts);
        on("/api/quotation", "del_share_contact", this::delShareContact);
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

    /** A right code lets the user set the pay password: later logins report it set. */
    private Object checkPaySms(Req r) {
        checkSms(ownPhone(r), r.opt("code", ""));
        r.user().addProperty("pay_password_set", "1");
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

    // ---- acts: custom-price orders and shares (issue 12)
    // Order status "1" 报价中, "2" 议价中 (one log "0" 待确认), "3" 已下单, "4" 已关闭; a log is then "1" 已接受 or "2" 已取消.

    /** The user's row of the top-level list whose field k equals the param p. */
    private JsonObject own(Req r, String list, String k, String p) {
        String id = r.need(p), uid = str(r.user(), "user_id");
        for (JsonElement e : arr(mState, list)) {
            JsonObject o = e.getAsJsonObject();
            if (id.equals(str(o, k)) && uid.equals(str(o, "user_id"))) return o;
        }
        throw new Fail(list.equals("shares") ? "分享不存在" : "定价单不存在");
    }

    private JsonObject quotation(Req r, String p) {
        return own(r, "quotation_orders", "q_id", p);
    }

    private static String money(double v) {
        return String.format("%.2f", v);
    }

    private static double dbl(String v) {
        try {
            return Double.parseDouble(v);
        } catch (NumberFormatException | NullPointerException e) {
            return 0;
        }
    }

    private static JsonObject pendingLog(JsonObject q) {
        for (JsonElement e : arr(q, "logs")) if ("0".equals(str(e.getAsJsonObject(), "status"))) return e.getAsJsonObject();
        throw new Fail("没有待确认的议价");
    }

    private static void needStatus(JsonObject q, String statuses, String refusal) {
        if (!statuses.contains(str(q, "status"))) throw new Fail(refusal);
    }

    /** One page of the user's orders, newest first; status "0" = all. */
    private Object quotationList(Req r) {
        String uid = str(r.user(), "user_id"), status = r.opt("status", "0");
        int page = Math.max(1, r.num("page", 1)), limit = Math.max(1, r.num("limit", 20));
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : arr(mState, "quotation_orders")) {
            JsonObject q = e.getAsJsonObject();
            if (uid.equals(str(q, "user_id")) && ("0".equals(status) || status.equals(str(q, "status")))) list.add(0, q);
        }
        return list.subList(Math.min(list.size(), (page - 1) * limit), Math.min(list.size(), page * limit));
    }

    private Object closeQuotation(Req r) {
        JsonObject q = quotation(r, "q_id");
        needStatus(q, "12", "该定价单不能关闭");
        if ("2".equals(str(q, "status"))) pendingLog(q).addProperty("status", "2");
        q.addProperty("status", "4");
        r.msg = "定价单已关闭";
        return null;
    }

    private Object delQuotation(Req r) {
        JsonObject q = quotation(r, "q_id");
        needStatus(q, "4", "请先关闭定价单");
        arr(mState, "quotation_orders").remove(q);
        r.msg = "定价单已删除";
        return null;
    }

    /** The confirm-order data of an open order: its one goods at the platform price (the order itself is made by order_confirm). */
    private Object quotationOrder(Req r) {
        JsonObject q = quotation(r, "q_id"), u = r.user();
        needStatus(q, "1", "定价单当前不能下单");
        q.addProperty("order_remark", r.opt("remark", ""));
        Map<String, Object> goods = new LinkedHashMap<>(pick(q, "goods_name", "goods_number"));
        goods.put("rec_id", str(q, "q_id"));
        goods.put("goods_attr", str(q, "demand_format"));
        goods.put("goods_attr_format", str(q, "demand_format"));
        goods.put("formated_subtotal", str(q, "plat_price"));
        Map<String, Object> order = new LinkedHashMap<>(Collections.singletonMap("discount_price_total", "0.00"));
        order.put("order_amount", str(q, "plat_price"));
        order.put("sub_total", str(q, "plat_price"));
        Map<String, Object> data = new LinkedHashMap<>(pick(q, "q_id", "supplier_id", "supplier_name", "customer_name"));
        data.put("rice_gold", money(dbl(str(u, "ricegold"))));
        data.put("user_address", arr(u, "addresses"));
        data.put("goods", Collections.singletonList(Collections.singletonMap("goodlist", Collections.singletonList(goods))));
        data.put("order", order);
        return data;
    }

    /** With agentprice: a counter-offer on an open order. With yjid alone: accept the pending offer. */
    private Object addQuotationLog(Req r) {
        JsonObject q = quotation(r, "yjid");
        double p = dbl(r.opt("agentprice", null));
        if (r.opt("agentprice", null) == null) {
            JsonObject log = pendingLog(q);
            log.addProperty("status", "1");
            p = dbl(str(log, "agentprice"));
            for (String k : new String[]{"plat_price", "customer_price"}) q.addProperty(k, money(p));
            q.addProperty("unit_price", money(p / Math.max(1, dbl(str(q, "goods_number")))));
            q.addProperty("status", "1");
            r.msg = "已接受报价";
            return null;
        }
        needStatus(q, "1", "该定价单不能议价");
        if (p <= 0) throw new Fail("请输入正确的金额");
        JsonObject log = new JsonObject();
        log.addProperty("agentprice", money(p));
        for (String k : new String[]{"agentcont", "agentexpectday"}) log.addProperty(k, r.opt(k, ""));
        log.addProperty("add_time", new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm").format(new java.util.Date()));
        log.addProperty("status", "0");
        arr(q, "logs").add(log);
        q.addProperty("status", "2");
        r.msg = "议价已提交";
        return null;
    }

    private Object cancelQuotationLog(Req r) {
        JsonObject q = quotation(r, "yjid");
        pendingLog(q).addProperty("status", "2");
        q.addProperty("status", "1");
        r.msg = "议价已取消";
        return null;
    }

    /** Stores a share of the user's order at the customer price and returns it with its sid. */
    private Object addShare(Req r) {
        JsonObject q = quotation(r, "q_id"), s = q.deepCopy();
        s.remove("logs");
        for (String k : new String[]{"supplier_name", "contact_name", "contact_mobile", "customer_price"}) s.addProperty(k, r.need(k));
        for (String k : new String[]{"customer_name", "customer_mobile", "goods_number", "is_tax", "is_postage", "remark", "is_use_sale_tool"}) {
            s.addProperty(k, r.opt(k, ""));
        }
        double price = dbl(str(s, "customer_price"));
        double tool = "1".equals(str(s, "is_use_sale_tool")) && q.has("sale_tool") ? price * dbl(str(q.getAsJsonObject("sale_tool"), "rate")) / 100 : 0;
        String sid = String.valueOf(6001 + arr(mState, "shares").size()), url = r.base + "/share/" + sid;
        s.addProperty("sid", sid);
        s.addProperty("status", "0");
        s.addProperty("demand_format", r.opt("goods_param", str(q, "demand_format")));
        s.addProperty("plan_profit", money(tool));
        s.addProperty("unit_price", money((price - tool) / Math.max(1, dbl(str(s, "goods_number")))));
        s.addProperty("share_url", url);
        s.addProperty("preview_url", url + "?preview=1");
        s.addProperty("share_title", str(s, "contact_name") + "的报价单");
        s.addProperty("share_content", str(s, "demand_format") + " 报价 ¥" + money(price));
        arr(mState, "shares").add(s);
        r.msg = "分享已创建";
        return s;
    }

    /** The user's suppliers (type "1") or customers (type "2") for the share pickers. */
    private List<JsonObject> shareContacts(Req r) {
        String uid = str(r.user(), "user_id"), type = r.need("type");
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : arr(mState, "share_contacts")) {
            JsonObject c = e.getAsJsonObject();
            if (uid.equals(str(c, "user_id")) && type.equals(str(c, "type"))) list.add(c);
        }
        return list;
    }

    private Object delShareContact(Req r) {
        String name = r.need("name");
        for (JsonObject c : shareContacts(r)) {
            if (name.equals(str(c, "supplier_name")) || name.equals(str(c, "customer_name"))) {
                arr(mState, "share_contacts").remove(c);
                r.msg = "已删除";
                return null;
            }
        }
        throw new Fail("记录不存在");
    }
}
