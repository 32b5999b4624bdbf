/*
 * Stand-in for the app's cloud server: every *.example host that the code names is this one server
 * (see ../hosts). It answers in the app's envelope {errorCode, errorMessage, result} from what it
 * holds in memory: the accounts, the verify code last sent to each phone, and the login tokens.
 * The coach-ticket endpoints and the ticket system (fbApi.asmx) are TravelApis; the message box is MessageApis.
 */
package standin;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.HashMap;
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
        /** 积分: credited by the offer-wall reports (/user/youmiEvent). */
        int points;
        /** 乐币 balance: nothing pays into it here. */
        int balance;

        Account(String phone) {
            this.phone = phone;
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
            return o;
        }
    }

    private final Map<String, Function<JsonObject, JsonObject>> apis = new HashMap<>();
    /** Endpoints sent HTML-form bodies (the ticket system's fbApi.asmx). */
    private final Map<String, Function<Map<String, String>, JsonObject>> forms = new HashMap<>();
    private final TravelApis travel = new TravelApis(this);
    private final MessageApis messages = new MessageApis(this);
    private final Map<String, Account> accounts = new HashMap<>();
    /** phone -> the verify code last sent to it by SMS; a code serves once. */
    private final Map<String, String> sentCodes = new HashMap<>();
    private final SecureRandom random = new SecureRandom();

    public CloudServer() {
        apis.put("/user/getVerifyCode", this::getVerifyCode);
        apis.put("/user/register", this::register);
        apis.put("/user/login", this::login);
        apis.put("/user/logout", this::logout);
        apis.put("/user/resetPassword", this::resetPassword);
        apis.put("/user/getBaseInfo", this::getBaseInfo);
        apis.put("/user/getFinancialInfo", this::getFinancialInfo);
        apis.put("/user/youmiEvent", this::youmiEvent);
        travel.register(apis, forms);
        messages.register(apis);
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
                exchange.sendResponseHeaders(404, -1);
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
    private static JsonObject parse(InputStream in) throws IOException {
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

    // ---- account ----

    private JsonObject getVerifyCode(JsonObject req) {
        String phone = str(req, "phone");
        if (!phone.matches("1\\d{10}")) {
            return error(BAD_REQUEST, "手机号码格式不正确");
        }
        String code = String.format("%04d", random.nextInt(10000));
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

    // ---- purse and points ----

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
        if (point <= 0) {
            return error(BAD_REQUEST, "积分数无效");
        }
        account.points += point;
        JsonObject result = new JsonObject();
        result.addProperty("points", account.points);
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
