/*
 * Stand-in for the app's cloud server: every *.example host that the code names is this one server
 * (see ../hosts). It answers in the app's envelope {errorCode, errorMessage, result} from what it
 * holds in memory: the accounts, the verify code last sent to each phone, and the login tokens; each
 * account's profile, common travellers, addresses and orders (coach tickets, Wi-Fi time, 3D glasses);
 * the feedback received; and the settings and order-category pages it serves.
 * The coach-ticket endpoints and the ticket system (fbApi.asmx) are TravelApis; the message box is
 * MessageApis; the account screens' page content is UiPagesApis.
 */
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;

public class CloudServer implements HttpHandler {

    /** errorCode values: 0 success; 1 not logged in or token no longer valid (the app opens the sign-in screen). */
    static final int OK = 0;
    static final int NOT_LOGGED_IN = 1;
    static final int BAD_REQUEST = 100;
    static final int WRONG_CODE = 101;
    static final int ACCOUNT_EXISTS = 102;
    static final int NO_ACCOUNT = 103;
    static final int ALREADY_EXISTS = 104;
    static final int NOT_FOUND = 105;

    /** One user; the fields of info() are those the app's USERINFO reads. */
    static class Account {
        final String phone;
        String password = "";
        String token;
        String name = "";
        int gender;
        int age;
        int level;
        String realnameAuthStatus = "0";
        String passanger = "";
        String address = "";
        String headImg = "";
        /** 积分: credited by the offer-wall reports (/user/youmiEvent), spent on the box's data. */
        int points;
        /** the points credited and spent {contentName, points (negative when spent), createTime in seconds}, oldest first */
        final List<JsonObject> pointHistory = new ArrayList<>();
        /** 乐币 balance: nothing pays into it here. */
        int balance;
        /** common travellers {name, id (ID card), tel}; the name is the key */
        final List<JsonObject> travellers = new ArrayList<>();
        /** common addresses {name, address, tel}; the address is the key */
        final List<JsonObject> addresses = new ArrayList<>();
        /** orders by kind (see placeOrder), newest first */
        final Map<String, List<JsonObject>> orders = new HashMap<>();

        Account(String phone) {
            this.phone = phone;
        }

        /** Credits the points (spends them if negative) and records it. */
        void addPoints(int points, String contentName) {
            this.points += points;
            JsonObject item = new JsonObject();
            item.addProperty("contentName", contentName);
            item.addProperty("points", points);
            item.addProperty("createTime", System.currentTimeMillis() / 1000);
            pointHistory.add(item);
        }

        JsonObject info() {
            JsonObject o = new JsonObject();
            o.addProperty("phone", phone);
            o.addProperty("password", password);
            o.addProperty("gender", gender);
            o.addProperty("name", name);
            o.addProperty("age", age);
            o.addProperty("level", level);
            o.addProperty("realnameAuthStatus", realnameAuthStatus);
            o.addProperty("passanger", passanger);
            o.addProperty("address", address);
            o.addProperty("headImg", headImg);
            return o;
        }
    }

    private final Map<String, Function<JsonObject, JsonObject>> apis = new HashMap<>();
    /** Endpoints sent HTML-form bodies (the ticket system's fbApi.asmx). */
    private final Map<String, Function<Map<String, String>, JsonObject>> forms = new HashMap<>();
    private final TravelApis travel = new TravelApis(this);
    private final MessageApis messages = new MessageApis(this);
    private final UiPagesApis uiPages = new UiPagesApis();
    private final Map<String, Account> accounts = new HashMap<>();
    /** phone -> the verify code last sent to it by SMS; a code serves once. */
    private final Map<String, String> sentCodes = new HashMap<>();
    private final SecureRandom random = new SecureRandom();
    /** the feedback received: {phone, mobileId, type, description} */
    private final List<JsonObject> feedbacks = new ArrayList<>();

    public CloudServer() {
        apis.put("/user/getVerifyCode", this::getVerifyCode);
        apis.put("/user/register", this::register);
        apis.put("/user/login", this::login);
        apis.put("/user/logout", this::logout);
        apis.put("/user/resetPassword", this::resetPassword);
        apis.put("/user/getBaseInfo", this::getBaseInfo);
        apis.put("/user/setName", this::setName);
        apis.put("/user/setGender", this::setGender);
        apis.put("/user/setAge", this::setAge);
        apis.put("/user/setAddress", this::setAddress);
        apis.put("/user/setHeadImg", this::setHeadImg);
        apis.put("/user/getPassengers", this::getPassengers);
        apis.put("/user/addPassenger", this::addPassenger);
        apis.put("/user/delPassenger", this::delPassenger);
        apis.put("/user/getAddresses", this::getAddresses);
        apis.put("/user/addAddress", this::addAddress);
        apis.put("/user/delAddress", this::delAddress);
        apis.put("/user/feedback", this::feedback);
        apis.put("/ui/getSettingsUIInfo", req -> ok(settings));
        apis.put("/ui/getMyOrderUIInfo", req -> ok(orderCategories));
        apis.put("/user/getTicketOrderList", this::getTicketOrderList);
        apis.put("/user/getPayOrderList", req -> orderPage(req, WIFI));
        apis.put("/user/getGlassesLeaseOrder", req -> orderPage(req, GLASSES));
        apis.put("/user/getGlassesOrderDetails", this::getGlassesOrderDetails);
        apis.put("/user/getGlassesCountdown", this::getGlassesCountdown);
        apis.put("/user/payOrder", req -> payOrder(req, WIFI));
        apis.put("/user/glassesLeaseOrderPay", req -> payOrder(req, GLASSES));
        apis.put("/user/getFinancialInfo", this::getFinancialInfo);
        apis.put("/user/youmiEvent", this::youmiEvent);
        apis.put("/user/getPointHistory", this::getPointHistory);
        apis.put("/user/pointReward", this::pointReward);
        apis.put("/ui/getEntertainmentUIInfo", req -> ok(entertainment));
        travel.register(apis, forms);
        messages.register(apis);
        uiPages.register(apis);
    }

    /** The users' message box. */
    public MessageApis messages() {
        return messages;
    }

    /** The coach-ticket side: its catalogue, orders and charges. */
    public TravelApis travel() {
        return travel;
    }

    /** The SMS the phone got: the verify code last sent to it and not yet used, or null. */
    public synchronized String sentCode(String phone) {
        return sentCodes.get(phone);
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        try {
            Function<JsonObject, JsonObject> api = apis.get(exchange.getRequestURI().getPath());
            Function<Map<String, String>, JsonObject> form = forms.get(exchange.getRequestURI().getPath());
            if (api == null && form == null) {
                sendApk(exchange);
                return;
            }
            JsonObject reply;
            if (form != null) {
                Map<String, String> fields = parseForm(exchange.getRequestBody());
                synchronized (this) {
                    reply = form.apply(fields);
                }
            } else {
                JsonObject request = parse(exchange.getRequestBody());
                synchronized (this) {
                    reply = request == null ? error(BAD_REQUEST, "请求格式错误") : api.apply(request);
                }
            }
            byte[] bytes = reply.toString().getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "application/json;charset=UTF-8");
            exchange.sendResponseHeaders(200, bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        } finally {
            exchange.close();
        }
    }

    /** The JSON object sent; an empty body counts as {}; null if the body is no JSON object. */
    static JsonObject parse(InputStream in) throws IOException {
        String body = new String(in.readAllBytes(), StandardCharsets.UTF_8).trim();
        if (body.isEmpty() || body.equals("\"\"")) {
            return new JsonObject();
        }
        try {
            JsonElement e = JsonParser.parseString(body);
            return e.isJsonObject() ? e.getAsJsonObject() : null;
        } catch (RuntimeException e) {
            return null;
        }
    }

    /** The fields of an application/x-www-form-urlencoded body. */
    private static Map<String, String> parseForm(InputStream in) throws IOException {
        Map<String, String> fields = new HashMap<>();
        String body = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                fields.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return fields;
    }

    // ---- the app's releases ----

    /**
     * The app's releases {url, versionName, forceUpdate, desc, pkgSize}, oldest first; the release
     * list (/yypclient/revlist) answers the newest. The first is the current one, the manifest's 1.0.
     */
    private final List<JsonObject> releases = new ArrayList<>();
    /** path -> the APK file of a release */
    private final Map<String, byte[]> apks = new HashMap<>();
    /** how many times the release list was asked */
    private int releaseChecks;

    {
        addRelease("1.0", "", false);
        apis.put("/yypclient/revlist", req -> {
            releaseChecks++;
            return ok(releases.get(releases.size() - 1));
        });
    }

    /** A newer release (a test's own call); its APK, a minimal one of the app's package and version, is served at its url and returned. */
    public synchronized byte[] addRelease(String versionName, String desc, boolean forceUpdate) {
        byte[] apk;
        try {
            apk = BoxServer.apk("com.norririx.Move_Android", versionName);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        String path = "/yypclient/apk/MOBILE_STATION_" + versionName + ".apk";
        apks.put(path, apk);
        JsonObject release = new JsonObject();
        release.addProperty("url", "https://www.busapp.example" + path);
        release.addProperty("versionName", versionName);
        release.addProperty("forceUpdate", forceUpdate ? 1 : 0);
        release.addProperty("desc", desc);
        release.addProperty("pkgSize", apk.length);
        releases.add(release);
        return apk;
    }

    /** Takes back the newest release and its APK (a test's own call, after its addRelease). */
    public synchronized void withdrawRelease() {
        apks.remove(URI.create(str(releases.remove(releases.size() - 1), "url")).getPath());
    }

    /** How many times the release list was asked. */
    public synchronized int releaseChecks() {
        return releaseChecks;
    }

    /** GET of a release's APK file; 404 for any other path. */
    private void sendApk(HttpExchange exchange) throws IOException {
        byte[] apk;
        synchronized (this) {
            apk = apks.get(exchange.getRequestURI().getPath());
        }
        if (apk == null || !exchange.getRequestMethod().equals("GET")) {
            exchange.sendResponseHeaders(404, -1);
            return;
        }
        exchange.getResponseHeaders().set("Content-Type", "application/vnd.android.package-archive");
        exchange.sendResponseHeaders(200, apk.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(apk);
        }
    }

    // ---- account ----

    private JsonObject getVerifyCode(JsonObject req) {
        String phone = str(req, "phone");
        if (!phone.matches("1\\d{10}")) {
            return error(BAD_REQUEST, "手机号码格式不正确");
        }
        String code = String.format("%06d", random.nextInt(1000000));
        sentCodes.put(phone, code);
        System.out.println("[cloud] SMS to " + phone + ": verify code " + code);
        return ok(new JsonObject());
    }

    /** {phone, password, verifyCode}: a new account with that password. */
    private JsonObject register(JsonObject req) {
        String phone = str(req, "phone");
        String password = str(req, "password");
        if (phone.isEmpty() || password.isEmpty()) {
            return error(BAD_REQUEST, "手机号和密码不能为空");
        }
        if (accounts.containsKey(phone)) {
            return error(ACCOUNT_EXISTS, "该手机号已注册");
        }
        if (!useCode(phone, str(req, "verifyCode"))) {
            return error(WRONG_CODE, "验证码错误");
        }
        Account account = new Account(phone);
        account.password = password;
        accounts.put(phone, account);
        JsonObject result = new JsonObject();
        result.addProperty("phone", phone);
        return ok(result);
    }

    /**
     * {phone, verifyCode, mobileId, openId, devId, source}: verifyCode is the code sent by SMS (a phone
     * without an account gets one, isNewUser 1) or the account's password.
     */
    private JsonObject login(JsonObject req) {
        String phone = str(req, "phone");
        String code = str(req, "verifyCode");
        Account account = accounts.get(phone);
        boolean byPassword = account != null && !account.password.isEmpty() && account.password.equals(code);
        if (!byPassword && !useCode(phone, code)) {
            return error(WRONG_CODE, "验证码或密码错误");
        }
        int isNewUser = 0;
        if (account == null) {
            account = new Account(phone);
            accounts.put(phone, account);
            isNewUser = 1;
        }
        account.token = newToken();
        JsonObject result = new JsonObject();
        result.addProperty("isNewUser", isNewUser);
        result.addProperty("token", account.token);
        result.addProperty("phone", phone);
        return ok(result);
    }

    private JsonObject logout(JsonObject req) {
        Account account = loggedIn(req);
        if (account == null) {
            return error(NOT_LOGGED_IN, "请先登录");
        }
        account.token = null;
        return ok(new JsonObject());
    }

    /** {phone, password, verifyCode}: the account's new password. */
    private JsonObject resetPassword(JsonObject req) {
        String phone = str(req, "phone");
        String password = str(req, "password");
        Account account = accounts.get(phone);
        if (password.isEmpty()) {
            return error(BAD_REQUEST, "密码不能为空");
        }
        if (account == null) {
            return error(NO_ACCOUNT, "该手机号未注册");
        }
        if (!useCode(phone, str(req, "verifyCode"))) {
            return error(WRONG_CODE, "验证码错误");
        }
        account.password = password;
        return ok(new JsonObject());
    }

    private JsonObject getBaseInfo(JsonObject req) {
        Account account = loggedIn(req);
        if (account == null) {
            return error(NOT_LOGGED_IN, "请先登录");
        }
        return ok(account.info());
    }

    // ---- personal centre: profile, travellers, addresses, feedback, settings, orders ----

    /** Order kinds held per account: coach tickets, Wi-Fi time, 3D-glasses rental. */
    public static final String TICKET = "ticket";
    public static final String WIFI = "wifi";
    public static final String GLASSES = "glasses";

    /** /ui/getSettingsUIInfo: the settings page's links. */
    private final JsonObject settings = new JsonObject();
    /** /ui/getMyOrderUIInfo: the order categories; an empty linkUrl opens the app's own order screen. */
    private final JsonObject orderCategories = new JsonObject();
    private int nextOrderId = 1000;

    {
        settings.addProperty("officialSite", "www.busapp.example");
        settings.addProperty("publicAccountOfWeiChat", "buswifi");
        settings.addProperty("aboutUsUrl", "http://cms.example/e/app/help.php?act=about");
        settings.add("share", new JsonObject());
        JsonArray links = new JsonArray();
        for (String title : new String[] {"汽车票订单", "WiFi订单", "3D眼镜订单"}) {
            JsonObject link = new JsonObject();
            link.addProperty("title", title);
            link.addProperty("linkUrl", "");
            links.add(link);
        }
        orderCategories.add("links", links);
    }

    /** The profile the account holds (getBaseInfo's fields plus headImg), or null. */
    public synchronized Map<String, String> profile(String phone) {
        Account account = accounts.get(phone);
        return account == null ? null : strings(account.info());
    }

    /** The account's current login token, or null when logged out. */
    public synchronized String token(String phone) {
        Account account = accounts.get(phone);
        return account == null ? null : account.token;
    }

    /**
     * The payment provider's notice that a 3D-glasses order's charge was paid: a test's own call only.
     * The lease runs from now.
     */
    public synchronized boolean markGlassesPaid(String orderId) {
        for (Account account : accounts.values()) {
            JsonObject order = find(account.orders.getOrDefault(GLASSES, new ArrayList<>()), "id", orderId);
            if (order != null && num(order, "status") == 0) {
                order.addProperty("status", 1);
                order.addProperty("payTime", System.currentTimeMillis() / 1000);
                return true;
            }
        }
        return false;
    }

    /** The feedback received so far. */
    public synchronized List<Map<String, String>> feedbacks() {
        List<Map<String, String>> list = new ArrayList<>();
        for (JsonObject entry : feedbacks) {
            list.add(strings(entry));
        }
        return list;
    }

    /**
     * Records an order made for the account elsewhere (booking, buying Wi-Fi time, renting glasses)
     * and returns its id (orderId for tickets, id otherwise); createTime defaults to now.
     */
    public synchronized String placeOrder(String phone, String kind, Map<String, ?> fields) {
        Account account = accounts.get(phone);
        if (account == null) {
            throw new IllegalArgumentException("no account " + phone);
        }
        JsonObject order = new JsonObject();
        for (Map.Entry<String, ?> field : fields.entrySet()) {
            if (field.getValue() instanceof Number) {
                order.addProperty(field.getKey(), (Number) field.getValue());
            } else {
                order.addProperty(field.getKey(), String.valueOf(field.getValue()));
            }
        }
        String id = "" + nextOrderId++;
        order.addProperty(TICKET.equals(kind) ? "orderId" : "id", id);
        if (!order.has("phone")) {
            order.addProperty("phone", phone);
        }
        if (!order.has("createTime")) {
            order.addProperty("createTime", System.currentTimeMillis() / 1000);
        }
        account.orders.computeIfAbsent(kind, k -> new ArrayList<>()).add(0, order);
        return id;
    }

    private JsonObject setName(JsonObject req) {
        Account account = loggedIn(req);
        if (account == null) {
            return error(NOT_LOGGED_IN, "请先登录");
        }
        String name = str(req, "name").trim();
        if (name.isEmpty() || name.length() > 16) {
            return error(BAD_REQUEST, "昵称须为1到16个字");
        }
        account.name = name;
        return ok(new JsonObject());
    }

    /** gender: 1 male, 2 female. */
    private JsonObject setGender(JsonObject req) {
        Account account = loggedIn(req);
        if (account == null) {
            return error(NOT_LOGGED_IN, "请先登录");
        }
        int gender = num(req, "gender");
        if (gender != 1 && gender != 2) {
            return error(BAD_REQUEST, "性别不正确");
        }
        account.gender = gender;
        return ok(new JsonObject());
    }

    private JsonObject setAge(JsonObject req) {
        Account account = loggedIn(req);
        if (account == null) {
            return error(NOT_LOGGED_IN, "请先登录");
        }
        int age = num(req, "age");
        if (age < 1 || age > 120) {
            return error(BAD_REQUEST, "年龄不正确");
        }
        account.age = age;
        return ok(new JsonObject());
    }

    private JsonObject setAddress(JsonObject req) {
        Account account = loggedIn(req);
        if (account == null) {
            return error(NOT_LOGGED_IN, "请先登录");
        }
        String address = str(req, "address").trim();
        if (address.isEmpty()) {
            return error(BAD_REQUEST, "地址不能为空");
        }
        account.address = address;
        return ok(new JsonObject());
    }

    /** headImg: the picture, Base64. */
    private JsonObject setHeadImg(JsonObject req) {
        Account account = loggedIn(req);
        if (account == null) {
            return error(NOT_LOGGED_IN, "请先登录");
        }
        String headImg = str(req, "headImg");
        try {
            if (headImg.isEmpty() || Base64.getDecoder().decode(headImg).length == 0) {
                return error(BAD_REQUEST, "头像不能为空");
            }
        } catch (IllegalArgumentException e) {
            return error(BAD_REQUEST, "头像格式错误");
        }
        account.headImg = headImg;
        return ok(new JsonObject());
    }

    private JsonObject getPassengers(JsonObject req) {
        Account account = loggedIn(req);
        if (account == null) {
            return error(NOT_LOGGED_IN, "请先登录");
        }
        return ok(list("passengers", account.travellers));
    }

    /** {name, id (ID card), tel}: a traveller, one per name. */
    private JsonObject addPassenger(JsonObject req) {
        Account account = loggedIn(req);
        if (account == null) {
            return error(NOT_LOGGED_IN, "请先登录");
        }
        String name = str(req, "name").trim();
        if (name.isEmpty() || !str(req, "id").matches("\\d{17}[\\dXx]") || !str(req, "tel").matches("1\\d{10}")) {
            return error(BAD_REQUEST, "旅客信息不正确");
        }
        if (find(account.travellers, "name", name) != null) {
            return error(ALREADY_EXISTS, "该旅客已存在");
        }
        JsonObject traveller = new JsonObject();
        traveller.addProperty("name", name);
        traveller.addProperty("id", str(req, "id"));
        traveller.addProperty("tel", str(req, "tel"));
        account.travellers.add(traveller);
        return ok(new JsonObject());
    }

    private JsonObject delPassenger(JsonObject req) {
        Account account = loggedIn(req);
        if (account == null) {
            return error(NOT_LOGGED_IN, "请先登录");
        }
        JsonObject traveller = find(account.travellers, "name", str(req, "name"));
        if (traveller == null) {
            return error(NOT_FOUND, "没有该旅客");
        }
        account.travellers.remove(traveller);
        return ok(new JsonObject());
    }

    private JsonObject getAddresses(JsonObject req) {
        Account account = loggedIn(req);
        if (account == null) {
            return error(NOT_LOGGED_IN, "请先登录");
        }
        return ok(list("addresses", account.addresses));
    }

    /** {name, address, tel}: an address, one per address text. */
    private JsonObject addAddress(JsonObject req) {
        Account account = loggedIn(req);
        if (account == null) {
            return error(NOT_LOGGED_IN, "请先登录");
        }
        String address = str(req, "address").trim();
        if (address.isEmpty() || str(req, "name").trim().isEmpty() || !str(req, "tel").matches("1\\d{10}")) {
            return error(BAD_REQUEST, "地址信息不正确");
        }
        if (find(account.addresses, "address", address) != null) {
            return error(ALREADY_EXISTS, "该地址已存在");
        }
        JsonObject entry = new JsonObject();
        entry.addProperty("name", str(req, "name").trim());
        entry.addProperty("address", address);
        entry.addProperty("tel", str(req, "tel"));
        account.addresses.add(entry);
        return ok(new JsonObject());
    }

    private JsonObject delAddress(JsonObject req) {
        Account account = loggedIn(req);
        if (account == null) {
            return error(NOT_LOGGED_IN, "请先登录");
        }
        JsonObject entry = find(account.addresses, "address", str(req, "address"));
        if (entry == null) {
            return error(NOT_FOUND, "没有该地址");
        }
        account.addresses.remove(entry);
        return ok(new JsonObject());
    }

    /** {phone, mobileId, type, description, token}: kept; anyone may send it. */
    private JsonObject feedback(JsonObject req) {
        String description = str(req, "description").trim();
        if (description.isEmpty()) {
            return error(BAD_REQUEST, "反馈内容不能为空");
        }
        JsonObject entry = new JsonObject();
        entry.addProperty("phone", loggedIn(req) == null ? "" : str(req, "phone"));
        entry.addProperty("mobileId", str(req, "mobileId"));
        entry.addProperty("type", num(req, "type"));
        entry.addProperty("description", description);
        feedbacks.add(entry);
        return ok(new JsonObject());
    }

    private JsonObject getTicketOrderList(JsonObject req) {
        Account account = loggedIn(req);
        if (account == null) {
            return error(NOT_LOGGED_IN, "请先登录");
        }
        List<JsonObject> all = new ArrayList<>(travel.ordersOf(account.phone));
        all.addAll(account.orders.getOrDefault(TICKET, new ArrayList<>()));
        return ok(list("orders", all));
    }

    /** {startIndex, rowNum}: one page of the account's orders of that kind, as orderList. */
    private JsonObject orderPage(JsonObject req, String kind) {
        Account account = loggedIn(req);
        if (account == null) {
            return error(NOT_LOGGED_IN, "请先登录");
        }
        List<JsonObject> all = account.orders.getOrDefault(kind, new ArrayList<>());
        int start = Math.max(0, num(req, "startIndex"));
        int rows = num(req, "rowNum") > 0 ? num(req, "rowNum") : all.size();
        List<JsonObject> page = all.subList(Math.min(start, all.size()), Math.min(all.size(), start + rows));
        return ok(list("orderList", page));
    }

    /** {orderId}: a 3D-glasses order of the account, as orderDetails. */
    private JsonObject getGlassesOrderDetails(JsonObject req) {
        Account account = loggedIn(req);
        if (account == null) {
            return error(NOT_LOGGED_IN, "请先登录");
        }
        JsonObject order = find(account.orders.getOrDefault(GLASSES, new ArrayList<>()), "id", str(req, "orderId"));
        if (order == null) {
            return error(NOT_FOUND, "订单不存在");
        }
        JsonObject details = order.deepCopy();
        details.remove("id");
        details.addProperty("orderId", str(order, "id"));
        JsonObject result = new JsonObject();
        result.add("orderDetails", details);
        return ok(result);
    }

    /** The 3D-glasses lease the buses' boxes offer (their getDevServiceType leasePrice in yuan, leaseTime in hours). */
    static final int GLASSES_LEASE_PRICE = 5;
    static final int GLASSES_LEASE_HOURS = 2;

    /**
     * Renting 3D glasses for amount (fen, whole pairs at the lease price): an unpaid glasses order of
     * the account, its leaseTime counted as the rent popup counts it (hours times pairs); its id, or
     * null if the amount buys no whole pair.
     */
    String placeGlassesOrder(Account account, int amount, String channel) {
        int pairs = amount / (GLASSES_LEASE_PRICE * 100);
        if (pairs <= 0 || amount % (GLASSES_LEASE_PRICE * 100) != 0) {
            return null;
        }
        Map<String, Object> fields = new HashMap<>();
        fields.put("status", 0);
        fields.put("amount", amount);
        fields.put("buyNumber", pairs);
        fields.put("leaseTime", GLASSES_LEASE_HOURS * pairs);
        fields.put("payType", channel.equals("lebi") ? 1 : 0);
        return placeOrder(account.phone, GLASSES, fields);
    }

    /**
     * {phone, token, devId, mobileId}: the lease time left on the account's paid 3D-glasses orders,
     * as remainTime in seconds (the box page shows it as hours:minutes), 0 when none is left.
     */
    private JsonObject getGlassesCountdown(JsonObject req) {
        Account account = loggedIn(req);
        if (account == null) {
            return error(NOT_LOGGED_IN, "请先登录");
        }
        long now = System.currentTimeMillis() / 1000;
        long remain = 0;
        for (JsonObject order : account.orders.getOrDefault(GLASSES, new ArrayList<>())) {
            if (num(order, "status") == 1) {
                remain = Math.max(remain, order.get("payTime").getAsLong() + num(order, "leaseTime") * 3600L - now);
            }
        }
        JsonObject result = new JsonObject();
        result.addProperty("remainTime", String.valueOf(remain));
        result.addProperty("phone", account.phone);
        return ok(result);
    }

    /** {phone, token, payChannel, orderId, mobileId}: a Ping++ charge, unpaid, for the account's unpaid order of that kind. */
    private JsonObject payOrder(JsonObject req, String kind) {
        Account account = loggedIn(req);
        if (account == null) {
            return error(NOT_LOGGED_IN, "请先登录");
        }
        String channel = str(req, "payChannel");
        if (!channel.equals("wx") && !channel.equals("alipay") && !channel.equals("lebi")) {
            return error(BAD_REQUEST, "不支持的支付方式");
        }
        JsonObject order = find(account.orders.getOrDefault(kind, new ArrayList<>()), "id", str(req, "orderId"));
        if (order == null || (num(order, "status") != 0 && num(order, "status") != 2)) {
            return error(NOT_FOUND, "没有待支付的订单");
        }
        JsonObject result = new JsonObject();
        result.addProperty("orderId", str(order, "id"));
        result.add("charge", TravelApis.charge(account.phone, channel, str(order, "id"), num(order, "amount")));
        return ok(result);
    }

    /** The object's fields as text (tests live in another class loader, so only JDK types cross). */
    private static Map<String, String> strings(JsonObject o) {
        Map<String, String> map = new HashMap<>();
        for (Map.Entry<String, JsonElement> e : o.entrySet()) {
            map.put(e.getKey(), e.getValue().isJsonPrimitive() ? e.getValue().getAsString() : e.getValue().toString());
        }
        return map;
    }

    private static JsonObject find(List<JsonObject> items, String key, String value) {
        for (JsonObject item : items) {
            if (str(item, key).equals(value)) {
                return item;
            }
        }
        return null;
    }

    private static JsonObject list(String key, List<JsonObject> items) {
        JsonArray array = new JsonArray();
        for (JsonObject item : items) {
            array.add(item.deepCopy());
        }
        JsonObject result = new JsonObject();
        result.add(key, array);
        return result;
    }

    private static int num(JsonObject o, String key) {
        try {
            return Integer.parseInt(str(o, key).trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    // ---- purse and points ----

    /** /ui/getEntertainmentUIInfo: the box page's amusement-centre links {buttomLinks[{title, iconUrl, linkUrl}]}. */
    private final JsonObject entertainment = new JsonObject();

    {
        JsonArray links = new JsonArray();
        String[][] rows = {
            {"小游戏", "http://cms.example/e/app/img/games.png", "http://cms.example/e/app/games.php"},
            {"看小说", "http://cms.example/e/app/img/novel.png", "http://cms.example/e/app/novel.php"},
            {"听音乐", "http://cms.example/e/app/img/music.png", "http://cms.example/e/app/music.php"}};
        for (String[] row : rows) {
            JsonObject link = new JsonObject();
            link.addProperty("title", row[0]);
            link.addProperty("iconUrl", row[1]);
            link.addProperty("linkUrl", row[2]);
            links.add(link);
        }
        entertainment.add("buttomLinks", links);
    }

    /** {phone, token, mobileId}: the account's purse. */
    private JsonObject getFinancialInfo(JsonObject req) {
        Account account = loggedIn(req);
        if (account == null) {
            return error(NOT_LOGGED_IN, "请先登录");
        }
        JsonObject result = new JsonObject();
        result.addProperty("balance", account.balance);
        result.addProperty("points", account.points);
        result.addProperty("couponNum", 0);
        result.addProperty("showPackage", 0);
        return ok(result);
    }

    /**
     * {phone, mobileId, imei, point}: the points a phone earned on an offer wall are credited to its
     * account (the report carries no token); the result is the new total.
     */
    private JsonObject youmiEvent(JsonObject req) {
        Account account = accounts.get(str(req, "phone"));
        if (account == null) {
            return error(NO_ACCOUNT, "该手机号未注册");
        }
        int point;
        try {
            point = Integer.parseInt(str(req, "point"));
        } catch (NumberFormatException e) {
            point = 0;
        }
        return credit(account, point, "赚积分任务");
    }

    /** {phone, token, points}: the points the players award for watching, credited to the signed-in account. */
    private JsonObject pointReward(JsonObject req) {
        Account account = loggedIn(req);
        if (account == null) {
            return error(NOT_LOGGED_IN, "请先登录");
        }
        return credit(account, num(req, "points"), "看视频奖励");
    }

    /** Credits the points to the account under that record's name; the result is the new total. */
    private static JsonObject credit(Account account, int points, String contentName) {
        if (points <= 0) {
            return error(BAD_REQUEST, "积分数无效");
        }
        account.addPoints(points, contentName);
        JsonObject result = new JsonObject();
        result.addProperty("points", account.points);
        return ok(result);
    }

    /** {phone, token, startIndex, recordNum}: all of the account's point records, newest first. */
    private JsonObject getPointHistory(JsonObject req) {
        Account account = loggedIn(req);
        if (account == null) {
            return error(NOT_LOGGED_IN, "请先登录");
        }
        JsonArray list = new JsonArray();
        for (int i = account.pointHistory.size() - 1; i >= 0; i--) {
            list.add(account.pointHistory.get(i));
        }
        JsonObject result = new JsonObject();
        result.add("points", list);
        return ok(result);
    }

    // ---- helpers ----

    /** True, and the code is used up, if it is the one last sent to the phone. */
    private boolean useCode(String phone, String code) {
        if (code.isEmpty() || !code.equals(sentCodes.get(phone))) {
            return false;
        }
        sentCodes.remove(phone);
        return true;
    }

    /** The account whose current token the request carries, or null. */
    Account loggedIn(JsonObject req) {
        Account account = accounts.get(str(req, "phone"));
        String token = str(req, "token");
        return account != null && account.token != null && account.token.equals(token) ? account : null;
    }

    private String newToken() {
        byte[] b = new byte[16];
        random.nextBytes(b);
        StringBuilder s = new StringBuilder();
        for (byte x : b) {
            s.append(String.format("%02x", x));
        }
        return s.toString();
    }

    static String str(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || !e.isJsonPrimitive() ? "" : e.getAsString();
    }

    static JsonObject ok(JsonElement result) {
        JsonObject o = new JsonObject();
        o.addProperty("errorCode", OK);
        o.addProperty("errorMessage", "");
        o.add("result", result);
        return o;
    }

    static JsonObject error(int code, String message) {
        JsonObject o = new JsonObject();
        o.addProperty("errorCode", code);
        o.addProperty("errorMessage", message);
        o.addProperty("result", "");
        return o;
    }
}
