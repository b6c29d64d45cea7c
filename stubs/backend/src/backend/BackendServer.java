/*
 * Serves the app's API from memory: each request to /api/ is parsed into a Req from its query
 * string and its form or multipart body, routed by URI path plus the act field to a handler
 * registered in the constructor, and answered as a JSON envelope, where a Fail or any other
 * runtime error gives status 0. All state is one JsonObject read from the seed file by start and
 * changed in place by the handlers; nothing is written back, so a restart restores the seed. The
 * three serve methods are synchronized on the server, so no two requests touch the state at once.
 */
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
import java.util.Arrays;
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
        on("/api/user", "address_list", r -> arr(r.user(), "user_address"));
        on("/api/quotation", "confirm_order_info", this::confirmOrderInfo);
        on("/api/order", "order_confirm", this::orderConfirm);
        on("/api/order", "pay_way", this::payWay);
        on("/api/order", "pay_order", this::payOrder);
        on("/api/order", "pay_verify", this::payVerify);
        on("/api/order", "receive_order_type", this::receiveOrderType);
        on("/api/order", "receive_order", this::receiveOrder);
        on("/api/order", "check_user_exists", this::checkUserExists);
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
        for (JsonElement e : arr(state, "news")) { // each news article is a page under /files/
            JsonObject n = e.getAsJsonObject();
            s.mFiles.put(str(n, "articleUrl"), html(str(n, "title"), str(n, "content")));
        }
        s.mFiles.put("deposit_help.html", html("提现说明", "可提现余额可提现到已绑定的银行卡，1-2个工作日内到账；每张卡每日有提现限额，"
                + "冻结金额不可提现。首次提现前需验证手机并设置支付密码。"));
        // Binds to the loopback address only, so only processes on the same machine can connect; a
        // port of 0 lets the system pick a free port, which getPort then reports.
        s.mServer = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        s.mServer.createContext("/api/", s::serveApi);
        s.mServer.createContext("/files/", s::serveFile);
        s.mServer.createContext("/share/", s::serveShare);
        s.mServer.start();
        return s;
    }

    /** A plain page under /files/. */
    private static byte[] html(String title, String content) {
        return ("<html><meta charset=\"utf-8\"><h3>" + title + "</h3><p>" + content + "</p></html>").getBytes(StandardCharsets.UTF_8);
    }

    public int getPort() {
        return mServer.getAddress().getPort();
    }

    /** The SMS code last sent to the phone: what its owner would read. */
    public synchronized String sms(String phone) {
        // Lets a caller read the code issueSms stored, standing in for the text message on the
        // phone; it is synchronized like the serve methods because mSms changes while requests are
        // served.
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

    /** A custom-price share's page (/share/<sid>): its title and content, as the share link shows it. */
    private synchronized void serveShare(HttpExchange ex) throws IOException {
        String sid = ex.getRequestURI().getPath().substring("/share/".length());
        for (JsonElement e : arr(mState, "shares")) {
            JsonObject sh = e.getAsJsonObject();
            if (sid.equals(str(sh, "sid"))) {
                send(ex, 200, "text/html;charset=utf-8", ("<html><meta charset=\"utf-8\"><h3>" + str(sh, "share_title") + "</h3><p>"
                        + str(sh, "share_content") + "</p></html>").getBytes(StandardCharsets.UTF_8));
                return;
            }
        }
        send(ex, 404, "text/plain;charset=utf-8", "分享不存在".getBytes(StandardCharsets.UTF_8));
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
            // A delimiter followed directly by two dashes closes the body, so the loop stops
            // there; otherwise the CRLF after the delimiter is skipped before the part headers.
            if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') break;
            start += 2; // CRLF after the delimiter
            int headEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            int next = indexOf(body, delim, start);
            if (headEnd < 0 || next < 0) break;
            String head = new String(body, start, headEnd - start, StandardCharsets.UTF_8);
            // The part's content runs from after the blank line to two bytes before the next
            // delimiter, dropping the CRLF that precedes it; Math.max keeps an empty part from
            // giving a negative length.
            byte[] content = new byte[Math.max(0, next - 2 - (headEnd + 4))];
            System.arraycopy(body, headEnd + 4, content, 0, content.length);
            String name = headerValue(head, "name");
            String file = headerValue(head, "filename");
            if (name != null) {
                if (file == null) {
                    r.p.put(name, new String(content, StandardCharsets.UTF_8));
                } else {
                    // Upload names get a running number, and any character outside letters,
                    // digits, dot, underscore and dash becomes an underscore: the second upload
                    // named "my pic.jpg" is stored as 2_my_pic.jpg. The URL is built from the
                    // request's Host header, and attestEdit later checks for that same prefix.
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
        // Sends no text message: the zero-padded six-digit code is stored as the phone's only
        // valid code, replacing any earlier one, and printed to standard output. checkSms removes
        // it after one correct use.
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
        // Unlike a delivered SMS, the code also comes back in the reply, so a client can finish
        // registering without the phone.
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

    // ---- acts: certification, inviting partners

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
        // No act in this server reviews the form, so status stays 2 (pending) for as long as the
        // server runs unless the seed already gave another value.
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

    // ---- acts: home goods, news, goods quote, demands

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
        JsonArray news = newsList(r);
        data.put("third_level", news.size() == 0 ? null : news.get(0));
        data.put("top_level", arr(mState, "channels"));
        return data;
    }

    /** The news, each with the full URL of its page. */
    private JsonArray newsList(Req r) {
        JsonArray news = arr(mState, "news").deepCopy();
        for (JsonElement e : news) e.getAsJsonObject().addProperty("articleUrl", r.base + "/files/" + str(e.getAsJsonObject(), "articleUrl"));
        return news;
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
        // Example: base_price 100 with chosen options of rate 1.2 and 0.5 and number 3 gives price
        // 60.00 and total_price 180.00. A parameter not sent uses its default, and a value that
        // names no option leaves the unit price unchanged.
        double unit = Double.parseDouble(str(g, "base_price"));
        StringBuilder attr = new StringBuilder();
        for (JsonElement e : params(g)) {
            JsonObject p = e.getAsJsonObject();
            String value = r.opt("attr_" + str(p, "key"), str(p, "default"));
            for (JsonElement o : arr(p, "options")) {
                if (value.equals(str(o.getAsJsonObject(), "name"))) unit *= Double.parseDouble(str(o.getAsJsonObject(), "rate"));
            }
            attr.append(attr.length() > 0 ? "_" : "").append(str(p, "name")).append(':').append(value);
        }
        Map<String, String> q = pick(g, "goods_id", "goods_name", "opcat_id", "goods_auto", "auto_type", "is_cat_demand");
        q.put("goods_attr", attr.toString());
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

    /** A demand for the goods (none: a 指定工厂 demand): the demand text (content) or the chosen options and quantity. */
    private Object addDemand(Req r) {
        r.user();
        String content = r.opt("content", "");
        Map<String, String> q;
        if (r.opt("number", "").isEmpty()) {
            if (content.trim().isEmpty()) throw new Fail("请输入需求内容");
            q = r.opt("goods_id", "").isEmpty() ? new HashMap<>(Collections.singletonMap("goods_name", "指定工厂"))
                    : pick(goods(r.need("goods_id")), "goods_id", "goods_name", "opcat_id", "goods_auto", "auto_type", "is_cat_demand");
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
                "activity_price", q.get("price"), "formated_subtotal", q.get("total_price"), "is_plat_favourable", "0",
                "supplier_id", q.get("supplier_id"));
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
        confirmExtras(data);
        return data;
    }

    // ---- acts: orders

    /** Whether an order is in a list tab: 0 all, 4 unpaid, 1 to ship, 2 shipped, 3 finished, 5 cancelled. */
    private static boolean inTab(JsonObject o, String type) {
        boolean cancelled = "2".equals(str(o, "order_status"));
        String ship = str(o, "shipping_status");
        switch (type) {
            case "4": return !cancelled && "0".equals(str(o, "pay_status"));
            // Tab 1 takes a paid order (pay_status 2) whose shipping_status is 0, 3 or 5, tested
            // as one character inside the string "035".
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
        List<JsonObject> list = new ArrayList<>();
        boolean hasNew = false;
        for (JsonElement e : arr(mState, "orders")) {
            JsonObject o = e.getAsJsonObject();
            hasNew |= me.equals(str(o, "supplier_id")) && "2".equals(str(o, "shipping_status")) && !"1".equals(str(o, "is_read"));
            if (me.equals(str(o, owner)) && inTab(o, type) && (str(o, "order_sn").contains(key) || String.valueOf(o.get("goods")).contains(key))) list.add(o);
        }
        list.sort((a, b) -> Integer.parseInt(str(b, "order_id")) - Integer.parseInt(str(a, "order_id")));
        r.extra.addProperty("has_new", hasNew ? "1" : "0");
        return page(r, list, "limit");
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

    // ---- acts: wallet

    private static java.math.BigDecimal money(JsonObject o, String k) {
        String v = str(o, k);
        return new java.math.BigDecimal(v.isEmpty() ? "0" : v);
    }

    private static void setMoney(JsonObject o, String k, java.math.BigDecimal v) {
        o.addProperty(k, cents(v));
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
        // Withdrawable money is kept between zero and the usable balance: usable 100 and
        // withdrawable 90 moved by -95 leave usable 5 and withdrawable 0, not -5.
        setMoney(u, "depositmoney", money(u, "depositmoney").add(delta).max(java.math.BigDecimal.ZERO).min(money(u, "usablemoney")));
        JsonObject m = new JsonObject();
        m.addProperty("time", now());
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

    /**
     * The voucher is only stored with status 0; no act in this server reviews it or adds its
     * amount to any balance.
     */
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
        // Every new card gets the same fixed quota of 50000.00 with nothing used, and quick pay
        // stays off (is_authorization 0) until confirmCard succeeds.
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
        // Banks are recognised only by number prefix against the seeded list; when several
        // prefixes match, the last one in the list wins, so a longer prefix must come after any
        // shorter prefix it extends.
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

    /**
     * The signing code is issued by this server like its own codes, keyed by the mobilephone
     * field, and confirmCard checks it with checkSms; no bank is contacted.
     */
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
     * Withdraws to a card (bid, its accountnumber, smscode) within the withdrawable balance and
     * the card's quota; a refusal carries the card (refresh 1, quota left; empty bid when it is
     * gone). Without bid: a plain withdrawal request within the withdrawable balance.
     */
    private Object deposit(Req r) {
        JsonObject u = r.user();
        java.math.BigDecimal a = amount(r);
        String bid = r.opt("bid", "");
        if (bid.isEmpty()) {
            if (a.compareTo(money(u, "depositmoney")) > 0) throw new Fail("提现金额超过可提现余额");
            // A withdrawal only takes the amount off useramount, usablemoney and depositmoney
            // through move and logs it; no transfer to a bank is made.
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
        if (!str(c, "account_num").equals(r.opt("accountnumber", ""))) throw new Fail("银行卡号有误", row);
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

    // ---- acts: custom-price orders and shares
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
        Map<String, Object> goods = new LinkedHashMap<>(pick(q, "goods_name", "goods_number", "supplier_id"));
        goods.put("rec_id", String.valueOf(3001 + arr(mState, "cart").size()));
        goods.put("user_id", str(u, "user_id"));
        goods.put("goods_attr", str(q, "demand_format").replace(' ', '_'));
        goods.put("goods_attr_format", str(q, "demand_format"));
        goods.put("formated_subtotal", str(q, "plat_price"));
        Map<String, Object> order = new LinkedHashMap<>(Collections.singletonMap("discount_price_total", "0.00"));
        order.put("order_amount", str(q, "plat_price"));
        order.put("sub_total", str(q, "plat_price"));
        Map<String, Object> data = new LinkedHashMap<>(pick(q, "q_id", "supplier_id", "supplier_name", "customer_name"));
        data.put("rice_gold", money(dbl(str(u, "ricegold"))));
        data.put("user_address", arr(u, "user_address"));
        data.put("goods", Collections.singletonList(Collections.singletonMap("goodlist", Collections.singletonList(goods))));
        data.put("order", order);
        arr(mState, "cart").add(GSON.toJsonTree(goods));
        confirmExtras(data);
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

    // ---- acts: confirm order, settlement, receive and pay money

    private static String cents(java.math.BigDecimal v) {
        return v.setScale(2, java.math.RoundingMode.HALF_UP).toPlainString();
    }

    /**
     * The rest of the confirm-order payload: delivery ways, the served provinces (a_ids), and the
     * amounts: promotion goods (is_special_price) 10% off, the platform service fee 1% (included).
     */
    private void confirmExtras(Map<String, Object> data) {
        // Example: lines of 200.00 and 100.00 where only the second is promotion goods give
        // sub_total 300.00, discount 10.00, order_amount 290.00 and a service fee of 2.90.
        // Promotion goods are matched by goods_id, so a line without goods_id never gets the
        // discount, and the order map passed in is replaced.
        java.math.BigDecimal sub = java.math.BigDecimal.ZERO, plan = java.math.BigDecimal.ZERO;
        for (JsonElement g : GSON.toJsonTree(data.get("goods")).getAsJsonArray()) {
            for (JsonElement e : arr(g.getAsJsonObject(), "goodlist")) {
                java.math.BigDecimal total = money(e.getAsJsonObject(), "formated_subtotal");
                sub = sub.add(total);
                for (JsonElement x : arr(mState, "goods")) {
                    JsonObject goods = x.getAsJsonObject();
                    if (str(goods, "goods_id").equals(str(e.getAsJsonObject(), "goods_id")) && "1".equals(str(goods, "is_special_price"))) {
                        plan = plan.add(total.multiply(new java.math.BigDecimal("0.1")));
                    }
                }
            }
        }
        java.math.BigDecimal amount = sub.subtract(plan);
        data.put("order", obj("order_amount", cents(amount), "sub_total", cents(sub), "discount_price_total", cents(plan),
                "plan_discount", cents(plan), "supplier_discount", "0.00"));
        data.put("supplierconfirmserviceprice", cents(amount.multiply(new java.math.BigDecimal("0.01"))));
        data.put("a_ids", arr(mState, "delivery_areas"));
        data.put("delivery", arr(mState, "delivery_ways"));
    }

    /** A custom-price order's confirm data with the chosen supplier, at the price of his offer (gs_id). */
    private Object confirmOrderInfo(Req r) {
        JsonObject u = r.user(), q = null;
        for (JsonElement e : arr(mState, "quotation_orders")) {
            if (r.need("q_id").equals(str(e.getAsJsonObject(), "q_id")) && str(u, "user_id").equals(str(e.getAsJsonObject(), "user_id"))) q = e.getAsJsonObject();
        }
        JsonObject s = findUser("user_id", r.need("supplier_id"));
        if (q == null) throw new Fail("定价单不存在");
        if (s == null || !"3".equals(str(s, "usertype"))) throw new Fail("供应商不存在");
        JsonObject line = obj("rec_id", String.valueOf(3001 + arr(mState, "cart").size()), "user_id", str(u, "user_id"),
                "supplier_id", str(s, "user_id"), "goods_name", str(q, "demand_format"),
                "goods_attr_format", str(q, "demand_format"), "goods_number", str(q, "goods_number"), "formated_subtotal", offer(r, q, "gs_id").get("price"));
        arr(mState, "cart").add(line);
        JsonObject group = new JsonObject();
        arr(group, "goodlist").add(line);
        Map<String, Object> data = new LinkedHashMap<>(pick(q, "q_id", "customer_name"));
        data.put("supplier_id", str(s, "user_id"));
        data.put("supplier_name", str(s, "user_name"));
        data.put("rice_gold", str(u, "ricegold"));
        data.put("user_address", arr(u, "user_address"));
        data.put("goods", Collections.singletonList(group));
        confirmExtras(data);
        return data;
    }

    /** The cart line's order: less rice coins (certified users only), plus freight; paid when nothing is left to pay. */
    private Object orderConfirm(Req r) {
        JsonObject u = r.user(), line = null, address = null;
        for (JsonElement e : arr(mState, "cart")) {
            if (r.need("recid").equals(str(e.getAsJsonObject(), "rec_id")) && str(u, "user_id").equals(str(e.getAsJsonObject(), "user_id"))) line = e.getAsJsonObject();
        }
        for (JsonElement e : arr(u, "user_address")) if (r.opt("address_id", "").equals(str(e.getAsJsonObject(), "addressId"))) address = e.getAsJsonObject();
        if (line == null) throw new Fail("商品已下单或不存在");
        if (address == null) throw new Fail("请选择收货地址");
        JsonObject placed = r.opt("qid", "").isEmpty() ? null : quotation(r, "qid"); // a custom-price order: placed
        JsonObject dealt = r.opt("xqid", "").isEmpty() ? null : ownDemand(r, "该需求不能下单"); // a demand bought at an offer: dealt
        JsonObject group = new JsonObject();
        arr(group, "goodlist").add(line);
        Map<String, Object> data = new HashMap<>();
        data.put("goods", Collections.singletonList(group));
        confirmExtras(data);
        java.math.BigDecimal pay = money((JsonObject) data.get("order"), "order_amount"), rice = java.math.BigDecimal.ZERO;
        if ("1".equals(r.opt("check_rice_gold", "0"))) {
            rice = new java.math.BigDecimal(r.need("rice_gold"));
            if (!"1".equals(str(u, "status"))) throw new Fail("实名认证后才能使用大米币抵扣");
            if (rice.compareTo(money(u, "ricegold")) > 0 || rice.compareTo(pay) > 0) throw new Fail("大米币超出可抵扣金额");
            setMoney(u, "ricegold", money(u, "ricegold").subtract(rice));
        }
        java.math.BigDecimal freight = java.math.BigDecimal.ZERO;
        for (JsonElement e : arr(mState, "delivery_ways")) {
            if (r.opt("shipping_id", "").equals(str(e.getAsJsonObject(), "shipping_id"))) freight = money(e.getAsJsonObject(), "freight");
        }
        // Example: order_amount 290.00 with 40 rice coins and a delivery way whose freight is
        // 10.00 gives 260.00 to pay. When nothing is left to pay, the order is stored as paid
        // (pay_status 2).
        pay = pay.subtract(rice).add(freight);
        JsonObject o = newOrder(u, r.opt("supplier_id", str(line, "supplier_id")), pay, obj("goods_thumb", str(line, "goods_thumb"),
                "goods_name", str(line, "goods_name"), "goods_attr", str(line, "goods_attr"), "formated_goods_price", str(line, line.has("activity_price") ? "activity_price" : "formated_subtotal"),
                "goods_number", str(line, "goods_number")));
        for (String k : new String[]{"consignee", "mobile"}) o.addProperty(k, str(address, k));
        o.addProperty("address", str(address, "provinceName") + str(address, "cityName") + str(address, "districtName") + str(address, "address"));
        for (String k : new String[]{"xqid", "yjid", "shipping_id"}) o.addProperty(k, r.opt(k, ""));
        o.addProperty("pay_status", pay.signum() > 0 ? "0" : "2");
        setMoney(o, "rice_gold", rice);
        setMoney(o, "freight", freight);
        arr(mState, "cart").remove(line);
        if (placed != null) placed.addProperty("status", "3");
        if (dealt != null) dealt.addProperty("status", "1");
        r.msg = "下单成功";
        return obj("ordersn", str(o, "order_sn"), "orderid", str(o, "order_id"), "pay_status", str(o, "pay_status"));
    }

    /** A new unpaid order of the buyer u from the seller, for the amount, with one goods line. */
    private JsonObject newOrder(JsonObject u, String sellerId, java.math.BigDecimal amount, JsonObject goods) {
        int id = 3000;
        for (JsonElement e : arr(mState, "orders")) id = Math.max(id, Integer.parseInt(str(e.getAsJsonObject(), "order_id")));
        JsonObject o = obj("order_id", String.valueOf(id + 1), "order_sn", new java.text.SimpleDateFormat("'DM'yyyyMMdd").format(new java.util.Date()) + (id + 1),
                "user_id", str(u, "user_id"), "supplier_id", sellerId, "order_status", "0", "pay_status", "0", "shipping_status", "0",
                "is_read", "1", "order_count", str(goods, "goods_number"));
        setMoney(o, "order_price", amount);
        arr(o, "goods").add(goods);
        arr(mState, "orders").add(o);
        return o;
    }

    /** The buyer's unpaid order named by the param key. */
    private JsonObject unpaid(Req r, String key) {
        JsonObject o = order(r, key, "user_id");
        if (!inTab(o, "4")) throw new Fail("订单已支付或已取消");
        return o;
    }

    private Object payWay(Req r) {
        JsonObject o = unpaid(r, "order_id");
        Map<String, Object> d = new LinkedHashMap<>(pick(o, "order_sn", "order_id"));
        d.put("order_amount", str(o, "order_price"));
        d.put("user_money", money(r.user(), "usablemoney").setScale(2).toPlainString());
        d.put("payment", Arrays.asList(obj("pay_code", "balance", "pay_name", "余额支付"),
                obj("pay_code", "alipay", "pay_name", "支付宝"), obj("pay_code", "wxpay", "pay_name", "微信支付")));
        return d;
    }

    /**
     * pay_des balance: within the usable balance, an SMS code goes to the buyer's phone (pay_verify
     * ends it); alipay / wxpay: the order for the payment service's stand-in, which answers unpaid.
     */
    private Object payOrder(Req r) {
        JsonObject u = r.user(), o = unpaid(r, "order_id");
        String des = r.need("pay_des");
        if ("balance".equals(des)) {
            if (money(o, "order_price").compareTo(money(u, "usablemoney")) > 0) throw new Fail("余额不足，请选择其他支付方式");
            issueSms(str(u, "mobile_phone"));
            r.msg = "验证码已发送";
            return null;
        }
        // A real Alipay order string is built and signed by the server and carries app_id,
        // biz_content and sign; this one holds only the order number and amount, unsigned.
        if ("alipay".equals(des)) return "out_trade_no=" + str(o, "order_sn") + "&total_amount=" + str(o, "order_price");
        if (!"wxpay".equals(des)) throw new Fail("不支持的支付方式");
        // The WeChat SDK's PayReq needs appId, partnerId, prepayId, nonceStr, timeStamp,
        // packageValue and sign; here prepayid is just the order number and only package is added.
        return Collections.singletonMap("response", obj("prepayid", str(o, "order_sn"), "package", "Sign=WXPay"));
    }

    /** The SMS code and the pay password (MD5) pay the order from the balance. */
    private Object payVerify(Req r) {
        JsonObject u = r.user(), o = unpaid(r, "order_sn");
        if (str(u, "pay_password").isEmpty()) throw new Fail("尚未设置支付密码，请先在钱包提现时设置");
        if (!r.opt("pay_password", "").equals(str(u, "pay_password"))) throw new Fail("支付密码错误");
        checkSms(str(u, "mobile_phone"), r.opt("code", ""));
        if (money(o, "order_price").compareTo(money(u, "usablemoney")) > 0) throw new Fail("余额不足，请选择其他支付方式");
        // The payment only debits the buyer through move; no act in this server credits the seller
        // of the order.
        move(u, "订单支付 " + str(o, "order_sn"), money(o, "order_price").negate());
        o.addProperty("pay_status", "2");
        r.msg = "支付成功";
        return null;
    }

    /** The money types of the channel (receive_types) and, to receive, the last payer's name and phone. */
    private Object receiveOrderType(Req r) {
        JsonObject u = r.user();
        Map<String, Object> d = new LinkedHashMap<>();
        d.put("types", mState.getAsJsonObject("receive_types").get(r.need("type")));
        d.put("preview_url", r.base + "/pay?from=" + str(u, "user_id"));
        JsonArray sent = arr(u, "receipts");
        JsonObject last = sent.size() == 0 ? new JsonObject() : sent.get(sent.size() - 1).getAsJsonObject();
        d.put("real_name", str(last, "name"));
        d.put("mobile_phone", str(last, "phone"));
        return d;
    }

    private static String realName(JsonObject u) {
        return u.has("real_name") ? str(u, "real_name") : str(u, "user_name");
    }

    /**
     * req_type 1: pay (an unpaid order to the payee, for settlement), or receive (a collection
     * note in receipts[]: shared as a link, or only previewed as a QR with is_app 1);
     * req_type 0: the invite link for an unregistered payee (share_type 2 broker, 3 supplier).
     */
    private Object receiveOrder(Req r) {
        JsonObject u = r.user();
        java.math.BigDecimal a;
        try {
            a = new java.math.BigDecimal(r.need("money"));
        } catch (NumberFormatException e) {
            throw new Fail("金额格式不正确");
        }
        if (a.compareTo(new java.math.BigDecimal("0.01")) < 0 || a.compareTo(new java.math.BigDecimal("99999999.99")) > 0) throw new Fail("金额需在0.01至99999999.99之间");
        String phone = r.need("phone"), link = r.base + "/pay?from=" + str(u, "user_id") + "&phone=" + phone;
        if ("0".equals(r.opt("req_type", "1"))) {
            return obj("share_title", realName(u) + "邀请您注册收款", "share_content", "注册后即可收到 ¥" + cents(a),
                    "share_url", link + "&type=" + r.need("share_type"), "share_image", "");
        }
        boolean payMode = false;
        for (JsonElement e : arr(mState, "channels")) payMode |= r.need("type").equals(str(e.getAsJsonObject(), "type")) && e.getAsJsonObject().get("payMoney").getAsBoolean();
        if (payMode) {
            JsonObject payee = findUser("mobile_phone", phone);
            if (payee == null) throw new Fail("该用户未注册");
            return pick(newOrder(u, str(payee, "user_id"), a, obj("goods_name", "付款", "goods_attr", r.opt("remark", ""),
                    "formated_goods_price", cents(a), "goods_number", "1")), "order_sn", "order_id");
        }
        JsonObject note = obj("name", r.need("user_name"), "phone", phone, "order_type", r.need("order_type"),
                "remark", r.opt("remark", ""), "share_title", realName(u) + "向您收款", "share_content", "收款 ¥" + cents(a), "url", link);
        setMoney(note, "money", a);
        if ("1".equals(r.opt("is_app", "0"))) note.addProperty("qr_code_url", link);
        else arr(u, "receipts").add(note);
        return note;
    }

    /** The registered user of the phone (null data when none): name, whether the caller never paid them, supplier, certified. */
    private Object checkUserExists(Req r) {
        String me = str(r.user(), "user_id");
        JsonObject u = findUser("mobile_phone", r.need("phone"));
        if (u == null) return null;
        boolean paid = false;
        for (JsonElement e : arr(mState, "orders")) {
            JsonObject o = e.getAsJsonObject();
            paid |= me.equals(str(o, "user_id")) && str(u, "user_id").equals(str(o, "supplier_id")) && "2".equals(str(o, "pay_status"));
        }
        return obj("real_name", realName(u), "is_first_pay", paid ? "0" : "1", "is_supplier", "3".equals(str(u, "usertype")) ? "1" : "0",
                "is_ac_pass", "1".equals(str(u, "status")) ? "1" : "0");
    }

    // ---- acts: discuss-price demands, supplier offers, bargaining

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
            // A generated price depends on the supplier's place among the suppliers added so far:
            // with a total of 1000.00 the first supplier in users gets 980.00, the second 960.00,
            // the third 940.00. A log of his own (from 2) replaces it with his last price, and
            // with a total of 0 or less only suppliers who logged a price appear.
            String id = str(u, "user_id"), price = total > 0 ? String.format("%.2f", total * (0.98 - 0.02 * list.size())) : null;
            for (JsonElement l : arr(rec, "logs")) {
                if (id.equals(str(l.getAsJsonObject(), "supplier_id")) && "2".equals(str(l.getAsJsonObject(), "from"))) price = str(l.getAsJsonObject(), "agentprice");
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

    /** The offer named by the param key (none: the first). */
    private Map<String, String> offer(Req r, JsonObject d, String key) {
        for (Map<String, String> o : offers(d)) if (r.opt(key, o.get("gs_id")).equals(o.get("gs_id"))) return o;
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
        arr(d, "logs").add(obj("supplier_id", supplier, "from", owner ? "1" : "2", "agentprice", String.format("%.2f", price),
                "agentcont", r.opt("content", ""), "add_time", now()));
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
        Map<String, String> o = offer(r, d, "yjid"), q = pick(d, "goods_id", "goods_attr");
        q.put("goods_name", str(d, "goodsname"));
        q.put("supplier_id", o.get("supplier_id"));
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
        Map<String, String> o = offer(r, d, "yjid");
        String format = str(d, "goodsname") + " " + str(d, "goods_attr").replace('_', ' ');
        JsonObject q = obj("q_id", String.valueOf(4001 + arr(mState, "quotation_orders").size()), "user_id", str(r.user(), "user_id"),
                "xqid", str(d, "xqid"), "supplier_id", o.get("supplier_id"), "supplier_name", o.get("supplier_name"), "goods_name", str(d, "goodsname"),
                "demand_format", format, "goods_attr_thumb_format", format, "supplier_price", o.get("price"), "plat_price", str(d, "total_price"),
                "customer_price", str(d, "total_price"), "unit_price", money(dbl(str(d, "total_price")) / count(d)), "goods_number", String.valueOf(count(d)), "status", "1");
        arr(mState, "quotation_orders").add(q);
        return q;
    }
}
