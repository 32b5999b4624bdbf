/*
 * Stand-in for the on-bus box (Constant.HOST_PIC, by default http://127.0.0.1:8080): the box is a
 * device and is not rebuilt; this small server lets the app's own code run against it. It answers
 * in the box's envelope {errorCode, errorMessage, result} from what it holds: a small catalogue
 * (videos with their segments, games, apps, picture categories and albums), served to both
 * generations of the app's calls (the old box's /cs/* and /mc/*, the new box's /manager/*), and the
 * files the catalogue names (images, video segments, APKs) by GET; each phone's session on the box
 * (the device ticket, the phone number bound with an SMS code, its actions, points and privilege
 * orders); and each phone's internet time and data quota. Points exchanged for data are spent from
 * the phone's account on the cloud stand-in. A privilege order stays unpaid; only a test's own call
 * (markPaid) pays it.
 * Setting: the system property move.box_service, the box's service: free (the default), paid, or
 * personal (free, and no 3D glasses to rent).
 */
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;

import javax.imageio.ImageIO;

public class BoxServer implements HttpHandler {

    /** errorCode values the app checks. */
    static final int NO_FREE_TIME = 2;
    static final int TICKET_EXPIRED = 10003;
    static final int NO_RESOURCE = 10004;
    static final int NOT_REGISTERED = 10005;
    static final int REGISTERED = 10007;
    static final int NOT_CONVERTED = 10008;
    static final int NOT_FOUND = 10010;
    static final int OFF_SALE = 10014;
    static final int REFUSED = 10016;

    /** Resource types, as the box numbers them: 2 game, 3 video, 4 app, 6 picture album. */
    static final int GAME = 2;
    static final int VIDEO = 3;
    static final int APP = 4;
    static final int ALBUM = 6;

    static final String DEV_ID = "LB-0001";
    /** Free time, in seconds: a paid box gives it a phone once, a free box each time the phone asks. */
    static final long FREE_SECONDS = 3600;
    static final long MB = 1024 * 1024;
    /** Free data each phone gets, and the data a flow packet buys. */
    static final long FREE_FLOW = 50 * MB;
    static final long PACKET = 10 * MB;
    /** Points per flow packet. */
    static final int RATE = 10;
    /** The most data a phone may hold, in MB. */
    static final int MAX_FLOW = 100;

    /** One resource of the catalogue. */
    static class Res {
        final int type;
        final String id;
        final String name;
        final String phrase;
        final String categoryId;
        /** synopsis of a video, description of a game or app */
        final String text;
        /** video: director, actor, year, region, theme; game or app: developers, version */
        final String[] facts;
        /** segments of a video, pictures of an album, screenshots of a game or app */
        final int parts;
        /** video: 1 long (narrow poster), 2 short (wide) */
        final int displayType;
        /** points earned by watching a segment of a video, or by trying a game or app */
        final int price;
        int downloads;
        int highPraise;
        int badPraise;

        Res(int type, String id, String name, String phrase, String categoryId, String text, int parts, int displayType, int price, String... facts) {
            this.type = type;
            this.id = id;
            this.name = name;
            this.phrase = phrase;
            this.categoryId = categoryId;
            this.text = text;
            this.parts = parts;
            this.displayType = displayType;
            this.price = price;
            this.facts = facts;
            this.downloads = 100 * parts + name.length();
        }
    }

    /** A phone on the box, known by its guid (the app's mobileId). */
    static class Phone {
        final String guid;
        String ticket;
        String bindMobile = "";
        /** the SMS code last sent, and the number it went to */
        String code;
        String codeMobile;
        boolean freeTimeUsed;
        /** ms since the epoch until which the phone is online (new box) */
        long onlineUntil;
        /** data bought with points or packets (old box) */
        long boughtFlow;
        int totalPoints;
        int totalConsumePoints;
        int watchMinutes;
        final List<JsonObject> orders = new ArrayList<>();

        Phone(String guid) {
            this.guid = guid;
        }
    }

    /** A request: its JSON body (empty for GET), headers, and the address the phone used for the box. */
    static class Req {
        final JsonObject body;
        final Headers headers;
        final String base;

        Req(JsonObject body, Headers headers) {
            this.body = body;
            this.headers = headers;
            this.base = "http://" + headers.getFirst("Host");
        }

        String str(String key) {
            return CloudServer.str(body, key);
        }

        int num(String key, int otherwise) {
            try {
                return (int) Double.parseDouble(str(key));
            } catch (NumberFormatException e) {
                return otherwise;
            }
        }
    }

    private final CloudServer cloud;
    private final String service = System.getProperty("move.box_service", "free");
    private final Map<String, Function<Req, JsonObject>> apis = new HashMap<>();
    private final Map<String, String> categories = new LinkedHashMap<>();
    private final Map<String, Res> catalogue = new LinkedHashMap<>();
    private final List<JsonObject> products = new ArrayList<>();
    private final List<JsonObject> messages = new ArrayList<>();
    private final JsonObject trip = new JsonObject();
    /** the files the catalogue names, by path */
    private final Map<String, byte[]> files = new HashMap<>();
    private final Map<String, Phone> phones = new HashMap<>();
    private final Map<String, Phone> tickets = new HashMap<>();
    private final SecureRandom random = new SecureRandom();
    private int nextOrderId = 1;

    public BoxServer(CloudServer cloud) throws IOException {
        this.cloud = cloud;
        String[][] cats = {{"1", "电影"}, {"2", "电视剧"}, {"3", "短片"}, {"11", "休闲"}, {"12", "棋牌"},
            {"21", "工具"}, {"22", "生活"}, {"31", "风景"}, {"32", "动漫"}};
        for (String[] c : cats) {
            categories.put(c[0], c[1]);
        }
        add(new Res(VIDEO, "1", "西游记", "经典重温", "2", "唐僧师徒四人西天取经，一路降妖除魔。", 3, 1, 5, "杨洁", "六小龄童", "1986", "内地", "神话"));
        add(new Res(VIDEO, "2", "大闹天宫", "国产动画", "1", "美猴王大闹天宫的故事。", 1, 1, 3, "万籁鸣", "邱岳峰", "1961", "内地", "动画"));
        add(new Res(VIDEO, "3", "黄山日出", "云海奇观", "3", "黄山光明顶上的一次日出。", 1, 2, 2, "", "", "2015", "内地", "风光"));
        add(new Res(GAME, "101", "跳跳小鸟", "点一下就飞", "11", "点击屏幕让小鸟穿过水管。", 2, 0, 10, "乐游工作室", "1.2"));
        add(new Res(GAME, "102", "连连看", "消除解压", "11", "连起两张一样的牌就能消掉。", 2, 0, 8, "乐游工作室", "2.0"));
        add(new Res(GAME, "103", "中国象棋", "楚河汉界", "12", "和电脑下一盘象棋。", 2, 0, 6, "棋社", "3.1"));
        add(new Res(APP, "201", "手电筒", "一键照明", "21", "打开闪光灯当手电筒。", 2, 0, 5, "小工具", "1.0"));
        add(new Res(APP, "202", "记账本", "记下每笔开销", "22", "简单好用的记账应用。", 2, 0, 5, "小工具", "1.5"));
        add(new Res(ALBUM, "301", "黄山", "黄山四绝", "31", "", 3, 0, 0));
        add(new Res(ALBUM, "302", "西湖", "西湖十景", "31", "", 2, 0, 0));
        add(new Res(ALBUM, "311", "卡通壁纸", "可爱动漫", "32", "", 2, 0, 0));
        product(1, "视频特权", 5, "30天", VIDEO);
        product(2, "游戏特权", 3, "30天", GAME);
        product(3, "图片特权", 2, "30天", ALBUM);
        product(4, "流量特权", 2, "7天", 7);
        message("m1", "盒子升级通知", "2015-05-01", 1);
        message("m2", "新片推荐：西游记", "2015-05-02", 2);
        message("m3", "下载游戏赚积分", "2015-05-03", 3);
        holdTrip();

        apis.put("/manager/getDevStatus", req -> ok("devId", DEV_ID));
        apis.put("/manager/lebaCheck", req -> CloudServer.ok(new JsonPrimitive(1)));
        apis.put("/manager/getDevServiceType", req -> serviceType());
        apis.put("/manager/getInternetStatus", this::getInternetStatus);
        apis.put("/manager/askForInternet", this::askForInternet);
        apis.put("/manager/getPayTraffic", req -> CloudServer.ok(new JsonObject()));
        apis.put("/manager/getVideoList", req -> page(req, "videos", VIDEO, true));
        apis.put("/manager/getGameList", req -> page(req, "games", GAME, true));
        apis.put("/manager/getAppList", req -> page(req, "apps", APP, true));
        apis.put("/manager/video", this::managerVideo);
        apis.put("/manager/game", req -> detail(req, req.str("id"), GAME, true));
        apis.put("/manager/app", req -> detail(req, req.str("id"), APP, true));
        apis.put("/manager/getAlbumCategoryList", this::getAlbumCategoryList);
        apis.put("/manager/getAlbumList", this::getAlbumList);
        apis.put("/manager/pictureAlbum", this::managerPictureAlbum);
        apis.put("/cs/register", this::register);
        apis.put("/cs/login", this::login);
        apis.put("/cs/getSecurityCode", this::getSecurityCode);
        apis.put("/cs/userLogin", this::userLogin);
        apis.put("/cs/userRemove", this::userRemove);
        apis.put("/cs/logAction", this::logAction);
        apis.put("/cs/syncPoint", this::syncPoint);
        apis.put("/cs/videoWatchTime", this::videoWatchTime);
        apis.put("/cs/findMessage", this::findMessage);
        apis.put("/cs/getTripInfo", req -> CloudServer.ok(trip));
        apis.put("/cs/findProduct", req -> CloudServer.ok(copy(products)));
        apis.put("/cs/createOrder", this::createOrder);
        apis.put("/cs/findOrderList", this::findOrderList);
        apis.put("/cs/posterAds", req -> CloudServer.ok(ads(VIDEO, GAME, APP)));
        apis.put("/cs/getMicroPortal", this::getMicroPortal);
        apis.put("/cs/videoChannel", req -> channel(VIDEO));
        apis.put("/cs/gameChannel", req -> channel(GAME));
        apis.put("/cs/appChannel", req -> channel(APP));
        apis.put("/cs/findVideos", this::findVideos);
        apis.put("/cs/findGames", req -> CloudServer.ok(found(req, GAME)));
        apis.put("/cs/findApps", req -> CloudServer.ok(found(req, APP)));
        apis.put("/mc/recommendGames", req -> CloudServer.ok(found(req, GAME)));
        apis.put("/cs/getCategories", this::getCategories);
        apis.put("/cs/video", req -> detail(req, req.str("id"), VIDEO, false));
        apis.put("/cs/game", req -> detail(req, req.str("id"), GAME, false));
        apis.put("/cs/app", req -> detail(req, req.str("id"), APP, false));
        apis.put("/cs/pictureAlbumCategory", this::pictureAlbumCategory);
        apis.put("/cs/findPictureAlbums", this::findPictureAlbums);
        apis.put("/cs/pictureAlbum", this::pictureAlbum);
        apis.put("/im/getRate", req -> phone(req) == null ? CloudServer.error(TICKET_EXPIRED, "请重新登录")
                : CloudServer.ok(new JsonPrimitive(String.valueOf(RATE))));
        apis.put("/im/renewLease", this::renewLease);
        apis.put("/user/exchangeInternetQuota", this::exchangeInternetQuota);
    }

    // ---- for tests ----

    /** The payment of a privilege order: a test's own call only. True if there was such an unpaid order. */
    public synchronized boolean markPaid(String orderId) {
        for (Phone phone : phones.values()) {
            for (JsonObject order : phone.orders) {
                if (CloudServer.str(order, "orderId").equals(orderId) && order.get("status").getAsInt() == 1) {
                    order.addProperty("status", 3);
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath();
            Function<Req, JsonObject> api = apis.get(path);
            if (api == null) {
                byte[] file = files.get(path);
                if (file == null || !exchange.getRequestMethod().equals("GET")) {
                    exchange.sendResponseHeaders(404, -1);
                } else {
                    sendFile(exchange, path, file);
                }
                return;
            }
            JsonObject body = CloudServer.parse(exchange.getRequestBody());
            JsonObject reply;
            synchronized (this) {
                reply = body == null ? CloudServer.error(CloudServer.BAD_REQUEST, "请求格式错误")
                        : api.apply(new Req(body, exchange.getRequestHeaders()));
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

    /** A file, whole or from the byte a "Range: bytes=N-" header asks for (downloads resume). */
    private static void sendFile(HttpExchange exchange, String path, byte[] file) throws IOException {
        String range = exchange.getRequestHeaders().getFirst("Range");
        int from = 0;
        if (range != null && range.matches("bytes=\\d+-\\d*")) {
            from = Math.min(file.length, Integer.parseInt(range.substring(6, range.indexOf('-'))));
            exchange.getResponseHeaders().set("Content-Range", "bytes " + from + "-" + (file.length - 1) + "/" + file.length);
        }
        exchange.getResponseHeaders().set("Content-Type", path.endsWith(".png") ? "image/png"
                : path.endsWith(".mp4") ? "video/mp4" : "application/vnd.android.package-archive");
        exchange.sendResponseHeaders(from > 0 ? 206 : 200, file.length - from);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(file, from, file.length - from);
        }
    }

    // ---- the catalogue ----

    private void add(Res res) throws IOException {
        catalogue.put(res.id, res);
        image(imageOf(res), 160, 120);
        for (int n = 1; n <= res.parts; n++) {
            if (res.type == VIDEO) {
                files.put(segmentOf(res, n), segment(res, n));
                image(segmentImageOf(res, n), 160, 90);
            } else if (res.type == ALBUM) {
                image(pictureOf(res, n), 240, 160 + 40 * n);
            } else {
                image(screenshotOf(res, n), 90, 160);
            }
        }
        if (res.type == GAME || res.type == APP) {
            files.put(apkOf(res), apk("com.example.box." + (res.type == GAME ? "game" : "app") + res.id, res.facts[1]));
        }
    }

    private static String imageOf(Res res) {
        return "/img/" + res.type + "/" + res.id + ".png";
    }

    private static String segmentOf(Res res, int n) {
        return "/files/video/" + res.id + "_" + n + ".mp4";
    }

    private static String segmentImageOf(Res res, int n) {
        return "/img/" + res.type + "/" + res.id + "_" + n + ".png";
    }

    private static String pictureOf(Res res, int n) {
        return segmentImageOf(res, n);
    }

    private static String screenshotOf(Res res, int n) {
        return segmentImageOf(res, n);
    }

    private static String apkOf(Res res) {
        return "/files/apk/" + res.id + ".apk";
    }

    /** A plain picture: one colour, taken from its path. */
    private void image(String path, int width, int height) throws IOException {
        BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
        Color colour = Color.getHSBColor((path.hashCode() & 0xff) / 255f, 0.5f, 0.8f);
        for (int x = 0; x < width; x++) {
            for (int y = 0; y < height; y++) {
                image.setRGB(x, y, colour.getRGB());
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        files.put(path, out.toByteArray());
    }

    /** A small video segment file: an MP4 file-type box and a media-data box of its length. */
    private static byte[] segment(Res res, int n) {
        byte[] data = new byte[64 * 1024 * n];
        byte[] head = {0, 0, 0, 20, 'f', 't', 'y', 'p', 'i', 's', 'o', 'm', 0, 0, 2, 0, 'm', 'p', '4', '1'};
        System.arraycopy(head, 0, data, 0, head.length);
        int mdat = data.length - head.length;
        byte[] box = {(byte) (mdat >>> 24), (byte) (mdat >>> 16), (byte) (mdat >>> 8), (byte) mdat, 'm', 'd', 'a', 't'};
        System.arraycopy(box, 0, data, head.length, box.length);
        return data;
    }

    /**
     * A minimal APK of the package and version, with one launcher activity (.MainActivity): its
     * manifest, written to a temp folder and packed by Debian's aapt (which the build needs too).
     */
    static byte[] apk(String packageName, String versionName) throws IOException {
        Path dir = Files.createTempDirectory("standin-apk");
        Path manifest = dir.resolve("AndroidManifest.xml");
        Path apk = dir.resolve("app.apk");
        try {
            Files.write(manifest, ("<manifest xmlns:android=\"http://schemas.android.com/apk/res/android\""
                    + " package=\"" + packageName + "\" android:versionCode=\"1\" android:versionName=\"" + versionName + "\">"
                    + "<application><activity android:name=\".MainActivity\"><intent-filter>"
                    + "<action android:name=\"android.intent.action.MAIN\"/>"
                    + "<category android:name=\"android.intent.category.LAUNCHER\"/>"
                    + "</intent-filter></activity></application></manifest>").getBytes(StandardCharsets.UTF_8));
            Process aapt = new ProcessBuilder("aapt", "package", "-M", manifest.toString(),
                    "-I", "/usr/share/android-framework-res/framework-res.apk", "-F", apk.toString())
                    .redirectErrorStream(true).start();
            String output = new String(aapt.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
            if (aapt.waitFor() != 0) {
                throw new IOException("aapt: " + output);
            }
            return Files.readAllBytes(apk);
        } catch (InterruptedException e) {
            throw new IOException(e);
        } finally {
            Files.deleteIfExists(apk);
            Files.deleteIfExists(manifest);
            Files.delete(dir);
        }
    }

    private void product(int serviceId, String name, int money, String validity, int type) {
        JsonObject p = new JsonObject();
        p.addProperty("serviceId", serviceId);
        p.addProperty("name", name);
        p.addProperty("money", money);
        p.addProperty("num", "不限");
        p.addProperty("validity", validity);
        p.addProperty("remark", name + "：开通后" + validity + "内免费使用");
        JsonArray contains = new JsonArray();
        JsonObject t = new JsonObject();
        t.addProperty("type", type);
        contains.add(t);
        p.add("containResource", contains);
        products.add(p);
    }

    private void message(String id, String title, String date, int type) {
        JsonObject m = new JsonObject();
        m.addProperty("messageId", id);
        m.addProperty("title", title);
        m.addProperty("messageDate", date);
        m.addProperty("messageType", type);
        messages.add(m);
    }

    /** The bus's trip, as the tour guide screens show it. */
    private void holdTrip() throws IOException {
        trip.addProperty("startTime", "2015-05-01 08:00");
        trip.addProperty("endTime", "2015-05-03 18:00");
        trip.addProperty("title", "黄山三日游");
        trip.addProperty("promoterName", "李导");
        trip.addProperty("promoterMobile", "13900000002");
        trip.addProperty("promoterCertificateImg", "img/trip/cert.png");
        image("/img/trip/cert.png", 160, 100);
        trip.addProperty("countImg", 1);
        JsonObject bus = new JsonObject();
        bus.addProperty("travelCarId", "c1");
        bus.addProperty("travelId", "t1");
        bus.addProperty("licenseNumber", "皖J12345");
        bus.addProperty("mobileNumber", "13800000001");
        bus.addProperty("createDate", "2015-05-01");
        trip.add("bus", array(bus));
        JsonObject detail = new JsonObject();
        detail.addProperty("recommend", "山顶酒店");
        detail.addProperty("recommendImg", "/img/trip/hotel.png");
        image("/img/trip/hotel.png", 160, 100);
        JsonObject day = new JsonObject();
        day.addProperty("day", "1");
        day.addProperty("address", "黄山光明顶");
        day.add("details", array(detail));
        JsonObject hotels = new JsonObject();
        hotels.addProperty("countImg", 1);
        hotels.add("informations", array(day));
        trip.add("hotels", hotels);
        JsonObject img = new JsonObject();
        img.addProperty("travelImgId", "i1");
        img.addProperty("travelId", "t1");
        img.addProperty("imgPath", "/img/trip/day1.png");
        image("/img/trip/day1.png", 160, 100);
        img.addProperty("title", "第一天：迎客松");
        img.addProperty("createDate", "2015-05-01");
        trip.add("img", array(img));
    }

    /** The resources of a type, in catalogue order. */
    private List<Res> of(int type) {
        List<Res> list = new ArrayList<>();
        for (Res res : catalogue.values()) {
            if (res.type == type) {
                list.add(res);
            }
        }
        return list;
    }

    private static String url(Req req, String path, boolean absolute) {
        return absolute ? req.base + path : path;
    }

    /**
     * A resource as both generations of the app read it: the old box's field names (resId, price,
     * description, version, categoryName; paths relative to the box) and the new box's (id, points,
     * introduction, versionName, category; absolute URLs). A video's segments go with its detail.
     */
    private JsonObject row(Req req, Res res, boolean absolute, boolean detail) {
        JsonObject o = new JsonObject();
        o.addProperty("id", res.id);
        o.addProperty("resId", res.id);
        o.addProperty("resType", res.type);
        o.addProperty("name", res.name);
        o.addProperty("phrase", res.phrase);
        o.addProperty("rate", 4.5);
        o.addProperty("downloads", res.downloads);
        o.addProperty("price", res.price);
        o.addProperty("points", res.price);
        o.addProperty("imageUrl", url(req, imageOf(res), absolute));
        o.addProperty("isRecommend", true);
        o.addProperty("categoryId", res.categoryId);
        o.addProperty("category", categories.get(res.categoryId));
        o.addProperty("categoryName", categories.get(res.categoryId));
        o.addProperty("highPraise", res.highPraise);
        o.addProperty("badPraise", res.badPraise);
        o.addProperty("releaseDate", "2015-04-01");
        o.addProperty("lastModify", "2015-04-01");
        o.addProperty("createDate", "2015-04-01");
        if (res.type == VIDEO) {
            o.addProperty("synopsis", res.text);
            o.addProperty("director", res.facts[0]);
            o.addProperty("actor", res.facts[1]);
            o.addProperty("year", res.facts[2]);
            o.addProperty("region", res.facts[3]);
            o.addProperty("subjectMatter", res.facts[4]);
            o.addProperty("theme", res.facts[4]);
            o.addProperty("episodes", res.parts);
            o.addProperty("segmentNum", res.parts);
            o.addProperty("updateEpisodes", res.parts);
            o.addProperty("displayType", res.displayType);
            o.addProperty("segmentDisplayType", res.displayType);
            o.addProperty("segmentLength", "45");
            o.addProperty("segmentName", "第" + res.parts + "集");
            o.addProperty("avgSize", files.get(segmentOf(res, 1)).length);
            o.addProperty("recommendSegmentId", res.id + "-1");
            if (detail) {
                JsonArray segments = new JsonArray();
                for (int n = 1; n <= res.parts; n++) {
                    JsonObject s = new JsonObject();
                    s.addProperty("id", res.id + "-" + n);
                    s.addProperty("num", n);
                    s.addProperty("name", String.valueOf(n));
                    s.addProperty("synopsis", res.name + " 第" + n + "集");
                    s.addProperty("resUrl", url(req, segmentOf(res, n), absolute));
                    s.addProperty("resType", "mp4");
                    s.addProperty("imageUrl", url(req, segmentImageOf(res, n), absolute));
                    s.addProperty("lastModify", "2015-04-01");
                    s.addProperty("price", res.price);
                    segments.add(s);
                }
                o.add("segments", segments);
            }
        } else {
            o.addProperty("description", res.text);
            o.addProperty("introduction", res.text);
            o.addProperty("developers", res.facts[0]);
            o.addProperty("version", res.facts[1]);
            o.addProperty("versionName", res.facts[1]);
            o.addProperty("resUrl", url(req, apkOf(res), absolute));
            o.addProperty("size", files.get(apkOf(res)).length);
            o.addProperty("priceExchangeFlow", 0);
            JsonArray shots = new JsonArray();
            for (int n = 1; n <= res.parts; n++) {
                shots.add(url(req, screenshotOf(res, n), absolute));
            }
            o.add("screenshots", shots);
        }
        return o;
    }

    private JsonObject detail(Req req, String id, int type, boolean absolute) {
        Res res = catalogue.get(id);
        if (res == null || res.type != type) {
            return CloudServer.error(NOT_FOUND, "资源不存在");
        }
        return CloudServer.ok(row(req, res, absolute, true));
    }

    /** {index, fetchSize} (the whole list without them): one page of a type, under key. */
    private JsonObject page(Req req, String key, int type, boolean absolute) {
        JsonArray rows = new JsonArray();
        for (Res res : slice(req, of(type), "index", "fetchSize")) {
            rows.add(row(req, res, absolute, false));
        }
        JsonObject result = new JsonObject();
        result.add(key, rows);
        return CloudServer.ok(result);
    }

    private static <T> List<T> slice(Req req, List<T> all, String startKey, String sizeKey) {
        int start = Math.max(0, req.num(startKey, 0));
        int size = req.num(sizeKey, all.size());
        return all.subList(Math.min(start, all.size()), Math.min(all.size(), start + Math.max(0, size)));
    }

    /** {name, categoryIds (comma-separated), index, fetchSize}: the resources of a type that match. */
    private JsonArray found(Req req, int type) {
        List<String> cats = req.str("categoryIds").isEmpty() ? null : Arrays.asList(req.str("categoryIds").split(","));
        List<Res> match = new ArrayList<>();
        for (Res res : of(type)) {
            if (res.name.contains(req.str("name")) && (cats == null || cats.contains(res.categoryId))) {
                match.add(res);
            }
        }
        JsonArray rows = new JsonArray();
        for (Res res : slice(req, match, "index", "fetchSize")) {
            rows.add(row(req, res, false, false));
        }
        return rows;
    }

    /** As found, split into long videos (narrowVideos) and short ones (wideVideos). */
    private JsonObject findVideos(Req req) {
        JsonArray narrow = new JsonArray();
        JsonArray wide = new JsonArray();
        for (JsonElement e : found(req, VIDEO)) {
            (e.getAsJsonObject().get("displayType").getAsInt() == 1 ? narrow : wide).add(e);
        }
        JsonObject result = new JsonObject();
        result.add("narrowVideos", narrow);
        result.add("wideVideos", wide);
        return CloudServer.ok(result);
    }

    /** {objectType}: the categories of that type. */
    private JsonObject getCategories(Req req) {
        JsonArray list = new JsonArray();
        for (Res res : of(req.num("objectType", 0))) {
            if (!contains(list, res.categoryId)) {
                JsonObject c = new JsonObject();
                c.addProperty("id", res.categoryId);
                c.addProperty("name", categories.get(res.categoryId));
                list.add(c);
            }
        }
        return CloudServer.ok(list);
    }

    private static boolean contains(JsonArray list, String id) {
        for (JsonElement e : list) {
            if (CloudServer.str(e.getAsJsonObject(), "id").equals(id)) {
                return true;
            }
        }
        return false;
    }

    /** The banner of each type: its first resource, opened at its detail. */
    private JsonArray ads(int... types) {
        JsonArray ads = new JsonArray();
        for (int type : types) {
            Res res = of(type).get(0);
            JsonObject ad = new JsonObject();
            ad.addProperty("id", "ad" + res.id);
            ad.addProperty("name", res.name);
            ad.addProperty("phrase", res.phrase);
            ad.addProperty("imageUri", imageOf(res));
            ad.addProperty("linkUrl", "");
            ad.addProperty("resId", res.id);
            ad.addProperty("resType", type);
            ad.addProperty("linkType", 1);
            ad.addProperty("action", 1);
            ads.add(ad);
        }
        return ads;
    }

    /** A channel page: its banner, and a row of resources for each category. */
    private JsonObject channel(int type) {
        JsonArray recommends = new JsonArray();
        Req none = new Req(new JsonObject(), new Headers());
        for (Res res : of(type)) {
            JsonObject group = null;
            for (JsonElement e : recommends) {
                if (CloudServer.str(e.getAsJsonObject(), "categoryIds").equals(res.categoryId)) {
                    group = e.getAsJsonObject();
                }
            }
            if (group == null) {
                group = new JsonObject();
                group.addProperty("id", "r" + res.categoryId);
                group.addProperty("title", categories.get(res.categoryId));
                group.addProperty("type", type);
                group.addProperty("categoryIds", res.categoryId);
                group.addProperty("orderBy", 1);
                group.add("reses", new JsonArray());
                recommends.add(group);
            }
            group.getAsJsonArray("reses").add(row(none, res, false, false));
        }
        JsonObject result = new JsonObject();
        result.add("ads", ads(type));
        result.add("recommends", recommends);
        return CloudServer.ok(result);
    }

    /** The micro portal ("do a task"): the banners, and the games and apps to download. */
    private JsonObject getMicroPortal(Req req) {
        JsonArray recommends = new JsonArray();
        for (int type : new int[] {GAME, APP}) {
            for (Res res : of(type)) {
                JsonObject r = new JsonObject();
                r.addProperty("id", "mp" + res.id);
                r.addProperty("name", res.name);
                r.addProperty("phrase", res.phrase);
                r.addProperty("resId", res.id);
                r.addProperty("imageUri", imageOf(res));
                r.addProperty("linkUrl", "");
                r.addProperty("resType", type);
                r.addProperty("linkType", 1);
                r.addProperty("action", 3);
                recommends.add(r);
            }
        }
        JsonObject result = new JsonObject();
        result.addProperty("id", "portal");
        result.addProperty("title", "盒子任务");
        result.add("ads", ads(GAME, APP));
        result.add("recommends", recommends);
        return CloudServer.ok(result);
    }

    /** {id}: a video's detail; {resId}: the player's watch-time beat, once a minute. */
    private JsonObject managerVideo(Req req) {
        if (req.str("id").isEmpty() && !req.str("resId").isEmpty()) {
            return catalogue.containsKey(req.str("resId")) ? CloudServer.ok(new JsonObject())
                    : CloudServer.error(NOT_FOUND, "资源不存在");
        }
        return detail(req, req.str("id"), VIDEO, true);
    }

    // ---- pictures ----

    private JsonObject pictureAlbumCategory(Req req) {
        JsonArray list = new JsonArray();
        for (Res res : of(ALBUM)) {
            if (!contains(list, res.categoryId)) {
                JsonObject c = new JsonObject();
                c.addProperty("id", res.categoryId);
                c.addProperty("categoryId", res.categoryId);
                c.addProperty("categoryName", categories.get(res.categoryId));
                c.addProperty("showType", list.size() % 3 + 1);
                list.add(c);
            }
        }
        JsonObject result = new JsonObject();
        result.add("categoryList", list);
        return CloudServer.ok(result);
    }

    private JsonObject getAlbumCategoryList(Req req) {
        JsonArray names = new JsonArray();
        for (JsonElement c : pictureAlbumCategory(req).getAsJsonObject("result").getAsJsonArray("categoryList")) {
            names.add(CloudServer.str(c.getAsJsonObject(), "categoryName"));
        }
        JsonObject result = new JsonObject();
        result.add("albumCategories", names);
        return CloudServer.ok(result);
    }

    /** An album as a grid shows it: its cover picture (both generations' forms). */
    private JsonObject album(Req req, Res res, boolean absolute) {
        JsonObject a = new JsonObject();
        a.addProperty("id", res.id);
        a.addProperty("albumId", res.id);
        a.addProperty("phrase", res.name);
        a.addProperty("price", 0);
        JsonObject cover = new JsonObject();
        cover.addProperty("imageUrl", url(req, pictureOf(res, 1), absolute));
        cover.addProperty("url", url(req, pictureOf(res, 1), absolute));
        cover.addProperty("width", 240);
        cover.addProperty("height", 200);
        a.add("imgs", array(cover));
        a.add("img", cover);
        return a;
    }

    /** {categoryIds, index, fetchSize}: the albums of a category. */
    private JsonObject findPictureAlbums(Req req) {
        List<Res> match = new ArrayList<>();
        for (Res res : of(ALBUM)) {
            if (req.str("categoryIds").isEmpty() || res.categoryId.equals(req.str("categoryIds"))) {
                match.add(res);
            }
        }
        JsonArray rows = new JsonArray();
        for (Res res : slice(req, match, "index", "fetchSize")) {
            rows.add(album(req, res, false));
        }
        return CloudServer.ok(rows);
    }

    /** {category (its name), startIndex, rowNum}: the albums of a category, new box. */
    private JsonObject getAlbumList(Req req) {
        List<Res> match = new ArrayList<>();
        for (Res res : of(ALBUM)) {
            if (categories.get(res.categoryId).equals(req.str("category"))) {
                match.add(res);
            }
        }
        JsonArray rows = new JsonArray();
        for (Res res : slice(req, match, "startIndex", "rowNum")) {
            rows.add(album(req, res, true));
        }
        JsonObject result = new JsonObject();
        result.add("albums", rows);
        return CloudServer.ok(result);
    }

    /** {albumId, isBuy}: the album's pictures. */
    private JsonObject pictureAlbum(Req req) {
        Res res = catalogue.get(req.str("albumId"));
        JsonArray pictures = new JsonArray();
        for (int n = 1; res != null && res.type == ALBUM && n <= res.parts; n++) {
            JsonObject p = new JsonObject();
            p.addProperty("imageUrl", pictureOf(res, n));
            p.addProperty("introduce", res.phrase + " " + n);
            pictures.add(p);
        }
        return CloudServer.ok(pictures);
    }

    /** {id}: the album's pictures, as URLs. */
    private JsonObject managerPictureAlbum(Req req) {
        Res res = catalogue.get(req.str("id"));
        if (res == null || res.type != ALBUM) {
            return CloudServer.error(NOT_FOUND, "图集不存在");
        }
        JsonArray imgs = new JsonArray();
        for (int n = 1; n <= res.parts; n++) {
            imgs.add(url(req, pictureOf(res, n), true));
        }
        JsonObject result = new JsonObject();
        result.add("imgs", imgs);
        return CloudServer.ok(result);
    }

    // ---- the phone's session on the box ----

    /** The phone whose ticket the request carries, or null (the app then logs in again). */
    private Phone phone(Req req) {
        String ticket = req.headers.getFirst("ticket");
        return ticket == null ? null : tickets.get(ticket);
    }

    private Phone byGuid(Req req) {
        String guid = req.headers.getFirst("guid");
        return guid == null || guid.isEmpty() ? null : phones.get(guid);
    }

    private JsonObject newTicket(Phone phone) {
        tickets.remove(phone.ticket);
        byte[] b = new byte[12];
        random.nextBytes(b);
        phone.ticket = Base64.getUrlEncoder().withoutPadding().encodeToString(b);
        tickets.put(phone.ticket, phone);
        JsonObject result = new JsonObject();
        result.addProperty("ticket", phone.ticket);
        return result;
    }

    /** guid header; {phoneNum, imsi, imei, mac, ...}: the phone is registered (10007 if it already was). */
    private JsonObject register(Req req) {
        String guid = req.headers.getFirst("guid");
        if (guid == null || guid.isEmpty()) {
            return CloudServer.error(CloudServer.BAD_REQUEST, "缺少设备标识");
        }
        Phone phone = phones.get(guid);
        JsonObject reply;
        if (phone == null) {
            phone = new Phone(guid);
            phones.put(guid, phone);
            reply = CloudServer.ok(newTicket(phone));
        } else {
            reply = CloudServer.ok(newTicket(phone));
            reply.addProperty("errorCode", REGISTERED);
            reply.addProperty("errorMessage", "设备已注册");
        }
        return reply;
    }

    /** guid header: a new ticket for a registered phone. */
    private JsonObject login(Req req) {
        Phone phone = byGuid(req);
        return phone == null ? CloudServer.error(NOT_REGISTERED, "设备未注册") : CloudServer.ok(newTicket(phone));
    }

    /** {bindMobile}: a code is sent by SMS to the number. */
    private JsonObject getSecurityCode(Req req) {
        Phone phone = phone(req);
        if (phone == null) {
            return CloudServer.error(TICKET_EXPIRED, "请重新登录");
        }
        if (!req.str("bindMobile").matches("1\\d{10}")) {
            return CloudServer.error(REFUSED, "手机号码格式不正确");
        }
        phone.code = String.format("%04d", random.nextInt(10000));
        phone.codeMobile = req.str("bindMobile");
        System.out.println("[box] SMS to " + phone.codeMobile + ": security code " + phone.code);
        return CloudServer.ok(new JsonObject());
    }

    /** {bindMobile, securityCode}: the number is bound to the phone if the code is the one sent to it. */
    private JsonObject userLogin(Req req) {
        Phone phone = phone(req);
        if (phone == null) {
            return CloudServer.error(TICKET_EXPIRED, "请重新登录");
        }
        if (phone.code == null || !phone.code.equals(req.str("securityCode"))
                || !req.str("bindMobile").equals(phone.codeMobile)) {
            return CloudServer.error(REFUSED, "验证码错误");
        }
        phone.code = null;
        phone.bindMobile = req.str("bindMobile");
        JsonObject result = new JsonObject();
        result.addProperty("bindMobile", phone.bindMobile);
        return CloudServer.ok(result);
    }

    private JsonObject userRemove(Req req) {
        Phone phone = phone(req);
        if (phone == null) {
            return CloudServer.error(TICKET_EXPIRED, "请重新登录");
        }
        phone.bindMobile = "";
        return CloudServer.ok(new JsonObject());
    }

    /** {id, type, action, score}: 1 download, 3 like and 4 dislike count on the resource. */
    private JsonObject logAction(Req req) {
        if (phone(req) == null) {
            return CloudServer.error(TICKET_EXPIRED, "请重新登录");
        }
        int type = req.num("type", 0);
        Res res = catalogue.get(req.str("id"));
        if ((type == GAME || type == VIDEO || type == APP || type == ALBUM) && (res == null || res.type != type)) {
            return CloudServer.error(NO_RESOURCE, "资源不存在");
        }
        int action = req.num("action", 0);
        if (res != null && action == 1) {
            res.downloads++;
        } else if (res != null && action == 3) {
            res.highPraise++;
        } else if (res != null && action == 4) {
            res.badPraise++;
        }
        return CloudServer.ok(new JsonObject());
    }

    /** {id, type, score, totalPoints, totalConsumePoints}: the phone's point counters. */
    private JsonObject syncPoint(Req req) {
        Phone phone = phone(req);
        if (phone == null) {
            return CloudServer.error(TICKET_EXPIRED, "请重新登录");
        }
        phone.totalPoints = Math.max(phone.totalPoints, req.num("totalPoints", 0));
        phone.totalConsumePoints = Math.max(phone.totalConsumePoints, req.num("totalConsumePoints", 0));
        JsonObject result = new JsonObject();
        result.addProperty("totalPoints", phone.totalPoints);
        result.addProperty("totalConsumePoints", phone.totalConsumePoints);
        return CloudServer.ok(result);
    }

    private JsonObject videoWatchTime(Req req) {
        Phone phone = phone(req);
        if (phone == null) {
            return CloudServer.error(TICKET_EXPIRED, "请重新登录");
        }
        phone.watchMinutes++;
        return CloudServer.ok(new JsonObject());
    }

    /** The box's messages, under messageList (the app reads the whole reply). */
    private JsonObject findMessage(Req req) {
        JsonObject reply = CloudServer.ok(new JsonObject());
        reply.add("messageList", copy(messages));
        return reply;
    }

    // ---- privileges ----

    /** {serviceId}: an unpaid order of the product for the phone. */
    private JsonObject createOrder(Req req) {
        Phone phone = phone(req);
        if (phone == null) {
            return CloudServer.error(TICKET_EXPIRED, "请重新登录");
        }
        for (JsonObject p : products) {
            if (p.get("serviceId").getAsInt() == req.num("serviceId", -1)) {
                JsonObject order = p.deepCopy();
                order.addProperty("orderId", "B" + nextOrderId++);
                order.addProperty("status", 1);
                order.addProperty("create_date", String.valueOf(System.currentTimeMillis()));
                phone.orders.add(0, order);
                return ok("orderId", CloudServer.str(order, "orderId"));
            }
        }
        return CloudServer.error(OFF_SALE, "该特权已下架");
    }

    private JsonObject findOrderList(Req req) {
        Phone phone = phone(req);
        return phone == null ? CloudServer.error(TICKET_EXPIRED, "请重新登录") : CloudServer.ok(copy(phone.orders));
    }

    // ---- internet ----

    /** The box's service: type 1 free, 2 paid; a personal box rents no glasses. */
    private JsonObject serviceType() {
        JsonObject result = new JsonObject();
        result.addProperty("serviceType", paid() ? 2 : 1);
        result.addProperty("price", paid() ? 300 : 0);
        result.addProperty("roamingPrice", 0);
        result.addProperty("freeTimeForNewUser", FREE_SECONDS);
        result.addProperty("leaseTime", CloudServer.GLASSES_LEASE_HOURS);
        result.addProperty("leasePrice", service.equals("personal") ? 0 : CloudServer.GLASSES_LEASE_PRICE);
        result.addProperty("maxUseFlow", MAX_FLOW);
        return CloudServer.ok(result);
    }

    /** The phone of a new-box request, by its mobileId. */
    private Phone mobile(Req req) {
        String id = req.str("mobileId");
        return id.isEmpty() ? null : phones.computeIfAbsent(id, Phone::new);
    }

    private boolean paid() {
        return service.equals("paid");
    }

    /** {userMac, phone, token, devId, mobileId}: whether the phone is online, and its time left (s; -1 without end). */
    private JsonObject getInternetStatus(Req req) {
        Phone phone = mobile(req);
        if (phone == null) {
            return CloudServer.error(CloudServer.BAD_REQUEST, "缺少手机标识");
        }
        long left = paid() ? Math.max(0, (phone.onlineUntil - System.currentTimeMillis()) / 1000) : -1;
        JsonObject result = new JsonObject();
        result.addProperty("isPassed", left != 0 ? 1 : 0);
        result.addProperty("expireTime", left);
        result.addProperty("totalQuota", MAX_FLOW);
        return CloudServer.ok(result);
    }

    /**
     * {phone, token, mobileId, userMac}: the phone goes online and is told the seconds it is granted:
     * on a free box FREE_SECONDS each time it asks (a free box never runs out), on a paid box the free
     * time it gives a phone once, then the time it has left.
     */
    private JsonObject askForInternet(Req req) {
        Phone phone = mobile(req);
        if (phone == null) {
            return CloudServer.error(CloudServer.BAD_REQUEST, "缺少手机标识");
        }
        if (!paid()) {
            return ok("expireTime", FREE_SECONDS);
        }
        long now = System.currentTimeMillis();
        if (phone.onlineUntil <= now) {
            if (phone.freeTimeUsed) {
                return CloudServer.error(NO_FREE_TIME, "免费时长已用完");
            }
            phone.freeTimeUsed = true;
            phone.onlineUntil = now + FREE_SECONDS * 1000;
        }
        return ok("expireTime", (phone.onlineUntil - now) / 1000);
    }

    /** The phone's data: free, bought, and what is left of it (nothing is used here). */
    private JsonObject flow(Phone phone) {
        JsonObject result = new JsonObject();
        result.addProperty("surplusFlow", FREE_FLOW + phone.boughtFlow);
        result.addProperty("freeFlow", FREE_FLOW);
        result.addProperty("totalUsedFlow", 0);
        result.addProperty("points", RATE);
        return result;
    }

    /** {flowPackets: n}: n packets more (0 only asks); {period: ms}: that much more time online. */
    private JsonObject renewLease(Req req) {
        Phone phone = phone(req);
        if (phone == null) {
            return CloudServer.error(TICKET_EXPIRED, "请重新登录");
        }
        if (req.body.has("period")) {
            long period = Math.max(0, req.num("period", 0));
            phone.onlineUntil = Math.max(phone.onlineUntil, System.currentTimeMillis()) + period;
            return CloudServer.ok(new JsonPrimitive(period));
        }
        int packets = req.num("flowPackets", 0);
        if (packets < 0 || FREE_FLOW + phone.boughtFlow + packets * PACKET > MAX_FLOW * MB) {
            return CloudServer.error(NOT_CONVERTED, "兑换失败，超过流量上限");
        }
        phone.boughtFlow += packets * PACKET;
        return CloudServer.ok(flow(phone));
    }

    /**
     * {phone, token, points, createTime}: the points are spent from the account on the cloud for data
     * (RATE points a packet); result.points is the account's balance, result.surplusFlow the data the
     * phone may still get.
     */
    private JsonObject exchangeInternetQuota(Req req) {
        Phone phone = phone(req);
        if (phone == null) {
            return CloudServer.error(TICKET_EXPIRED, "请重新登录");
        }
        int points = req.num("points", 0);
        JsonObject result = new JsonObject();
        synchronized (cloud) {
            CloudServer.Account account = cloud.loggedIn(req.body);
            if (points > 0) {
                long packets = points / RATE;
                if (account == null) {
                    return CloudServer.error(REFUSED, "请先登录");
                }
                if (account.points < points || packets == 0
                        || FREE_FLOW + phone.boughtFlow + packets * PACKET > MAX_FLOW * MB) {
                    return CloudServer.error(NOT_CONVERTED, "积分不足或超过流量上限");
                }
                account.addPoints((int) -(packets * RATE), "兑换流量");
                phone.boughtFlow += packets * PACKET;
            }
            result.addProperty("points", account == null ? 0 : account.points);
        }
        result.addProperty("surplusFlow", MAX_FLOW * MB - FREE_FLOW - phone.boughtFlow);
        return CloudServer.ok(result);
    }

    // ---- helpers ----

    private static JsonObject ok(String key, Object value) {
        JsonObject result = new JsonObject();
        if (value instanceof Number) {
            result.addProperty(key, (Number) value);
        } else {
            result.addProperty(key, String.valueOf(value));
        }
        return CloudServer.ok(result);
    }

    private static JsonArray array(JsonObject o) {
        JsonArray a = new JsonArray();
        a.add(o);
        return a;
    }

    private static JsonArray copy(List<JsonObject> items) {
        JsonArray a = new JsonArray();
        for (JsonObject o : items) {
            a.add(o.deepCopy());
        }
        return a;
    }
}
