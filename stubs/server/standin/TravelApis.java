/*
 * Stand-in for the coach-ticket side of the app's servers: the cloud's travel endpoints (hot cities,
 * the travel tab's links and banner, the interstitial ad, the booking page's fee and insurance,
 * coach-ticket orders and their Ping++ charge) and the ticket
 * system (fbApi.asmx Query/Order, form POST signed with MD5). It answers from the small catalogue
 * it holds (provinces, cities, stations, daily coach lines with seats) and the orders sent to it.
 * A charge is never paid here; only a test's own call (markPaid) pays an order.
 */
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.format.DateTimeParseException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Function;

public class TravelApis {

    /** The merchant account the app signs its ticket requests with (CarTicketRequest). */
    static final String MERCHANT_CODE = "YOUR_MERCHANT_CODE";
    static final String MERCHANT_KEY = "YOUR_MERCHANT_KEY";

    /** Ticket system codes: 1100/1101/1102 query answers, 2101 order placed, 2103 order detail. */
    static final int SCHEDULES = 1100;
    static final int DEPARTURES = 1101;
    static final int DESTINATIONS = 1102;
    static final int ORDER_PLACED = 2101;
    static final int ORDER_DETAIL = 2103;
    static final int BAD_SIGN = 1001;
    static final int BAD_PARAMS = 1002;
    static final int UNKNOWN_SERVICE = 1003;
    static final int NOT_PAID = 2202;
    static final int NO_SEATS = 2201;

    /** Order status: seats held, order sent to the station, ticket issued, issuing failed. */
    static final int LOCKED = 2100;
    static final int SUBMITTED = 2101;
    static final int ISSUED = 2102;
    static final int FAILED = 2201;

    /** Days on sale, today included. */
    static final int PRESALE_DAYS = 30;
    /** Sales of a coach close this many minutes before it leaves. */
    static final int CLOSE_MINUTES = 60;

    static final int ORDER_REFUSED = 110;

    /** A place one can leave from or go to: a city or a county of a city. */
    static class Place {
        final String province;
        final String name;
        final String code;
        final Place city;
        final List<Place> counties = new ArrayList<>();

        Place(String province, String name, String code, Place city) {
            this.province = province;
            this.name = name;
            this.code = code;
            this.city = city;
        }

        JsonObject region(boolean canOrder) {
            JsonObject o = new JsonObject();
            o.addProperty("Region", name);
            o.addProperty("Region_Code", code);
            o.addProperty("IsCanOrder", canOrder ? 1 : 0);
            return o;
        }
    }

    static class Station {
        final Place place;
        final String name;
        final String code;

        Station(Place place, String name, String code) {
            this.place = place;
            this.name = name;
            this.code = code;
        }

        boolean at(String name) {
            return this.name.equals(name) || place.name.equals(name)
                    || (place.city != null && place.city.name.equals(name));
        }
    }

    /** A coach that runs every day. */
    static class Line {
        final String coachNo;
        final Station from;
        final Station to;
        final LocalTime time;
        final String price;
        final String fee;
        final String coachType;
        final int seats;

        Line(String coachNo, Station from, Station to, String time, String price, String fee, String coachType, int seats) {
            this.coachNo = coachNo;
            this.from = from;
            this.to = to;
            this.time = LocalTime.parse(time);
            this.price = price;
            this.fee = fee;
            this.coachType = coachType;
            this.seats = seats;
        }
    }

    static class Order {
        final int orderId;
        final String phone;
        final JsonArray ticketInfo;
        final JsonArray passengerInfo;
        final String orderFee;
        final String serviceFee;
        final String insuranceProductId;
        final String insuranceMoney;
        final int payType;
        int status = LOCKED;
        int payStatus;
        String sysOrderNo = "";
        String takeTicket = "";
        JsonObject charge;

        Order(int orderId, String phone, JsonObject req) {
            this.orderId = orderId;
            this.phone = phone;
            this.ticketInfo = req.getAsJsonArray("ticketInfo");
            this.passengerInfo = req.getAsJsonArray("passengerInfo");
            this.orderFee = CloudServer.str(req, "orderFee");
            this.serviceFee = CloudServer.str(req, "serviceFee");
            this.insuranceProductId = CloudServer.str(req, "insuranceProductId");
            this.insuranceMoney = CloudServer.str(req, "insuranceMoney");
            this.payType = req.has("payType") ? req.get("payType").getAsInt() : 0;
        }

        JsonObject details() {
            JsonObject o = new JsonObject();
            o.addProperty("orderId", orderId);
            o.addProperty("sysOrderNo", sysOrderNo);
            o.addProperty("status", status);
            o.addProperty("payStatus", payStatus);
            o.addProperty("payType", payType);
            o.addProperty("takeTicket", takeTicket);
            o.addProperty("orderFee", orderFee);
            o.addProperty("serviceFee", serviceFee);
            o.addProperty("insuranceProductId", insuranceProductId);
            o.addProperty("insuranceMoney", insuranceMoney);
            o.add("passengerInfo", passengerInfo);
            o.add("ticketInfo", ticketInfo);
            return o;
        }
    }

    private final CloudServer cloud;
    private final Map<String, List<Place>> provinces = new LinkedHashMap<>();
    private final List<Station> stations = new ArrayList<>();
    private final List<Line> lines = new ArrayList<>();
    /** coachNo + date -> seats sold. */
    private final Map<String, Integer> sold = new HashMap<>();
    private final Map<Integer, Order> orders = new LinkedHashMap<>();
    private int nextOrderId = 1001;
    private int nextTicketNo = 1;

    /** Insurance offered on the booking page. */
    private static final String SERVICE_FEE = "5";
    private static final String INSURANCE_ID = "INS-JT-3";
    private static final String INSURANCE_NAME = "交通意外险";
    private static final String INSURANCE_PRICE = "3";

    TravelApis(CloudServer cloud) {
        this.cloud = cloud;
        Place guangzhou = city("广东省", "广州", "4401");
        Place panyu = county(guangzhou, "番禺", "440113");
        Place shenzhen = city("广东省", "深圳", "4403");
        Place zhuhai = city("广东省", "珠海", "4404");
        Place changsha = city("湖南省", "长沙", "4301");
        county(changsha, "浏阳", "430181");

        Station gzProvince = station(guangzhou, "广州省汽车客运站", "GZ01");
        Station tianhe = station(guangzhou, "天河客运站", "GZ02");
        Station panyuStation = station(panyu, "番禺客运站", "GZ03");
        Station luohu = station(shenzhen, "罗湖汽车站", "SZ01");
        Station futian = station(shenzhen, "福田汽车站", "SZ02");
        Station xiangzhou = station(zhuhai, "香洲长途站", "ZH01");
        Station csSouth = station(changsha, "长沙汽车南站", "CS01");

        lines.add(new Line("G101", gzProvince, luohu, "08:30", "60", "5", "大型高一", 40));
        lines.add(new Line("G102", tianhe, futian, "10:00", "55", "5", "大型高一", 40));
        lines.add(new Line("G103", gzProvince, futian, "14:30", "60", "5", "中型高一", 30));
        lines.add(new Line("G104", tianhe, luohu, "18:00", "55", "5", "中型高一", 3));
        lines.add(new Line("G201", gzProvince, xiangzhou, "09:00", "70", "5", "大型高一", 40));
        lines.add(new Line("P201", panyuStation, xiangzhou, "11:00", "50", "5", "中型高一", 30));
        lines.add(new Line("S101", luohu, gzProvince, "09:30", "60", "5", "大型高一", 40));
        lines.add(new Line("S102", futian, tianhe, "16:00", "55", "5", "大型高一", 40));
        lines.add(new Line("C301", csSouth, gzProvince, "07:30", "180", "10", "大型卧铺", 36));
    }

    private Place city(String province, String name, String code) {
        Place p = new Place(province, name, code, null);
        provinces.computeIfAbsent(province, k -> new ArrayList<>()).add(p);
        return p;
    }

    private Place county(Place city, String name, String code) {
        Place p = new Place(city.province, name, code, city);
        city.counties.add(p);
        return p;
    }

    private Station station(Place place, String name, String code) {
        Station s = new Station(place, name, code);
        stations.add(s);
        return s;
    }

    void register(Map<String, Function<JsonObject, JsonObject>> apis, Map<String, Function<Map<String, String>, JsonObject>> forms) {
        apis.put("/travel/getHotspots", this::getHotspots);
        apis.put("/ui/getTravelUIInfo", this::getTravelUIInfo);
        apis.put("/ui/getInsertAdvertiseInfo", this::getInsertAdvertiseInfo);
        apis.put("/ui/getOrderUIInfo", this::getOrderUIInfo);
        apis.put("/user/addTicketOrder", this::addTicketOrder);
        apis.put("/user/updateTicketOrder", this::updateTicketOrder);
        apis.put("/user/getTicketOrderDetails", this::getTicketOrderDetails);
        apis.put("/user/payForInternet", this::payForInternet);
        forms.put("/fbApi.asmx/Query", this::query);
        forms.put("/fbApi.asmx/Order", this::order);
    }

    /** The account's coach-ticket orders, newest first, as the order list shows them. */
    synchronized List<JsonObject> ordersOf(String phone) {
        List<JsonObject> list = new ArrayList<>();
        for (Order order : orders.values()) {
            if (!order.phone.equals(phone)) {
                continue;
            }
            JsonObject ticket = order.ticketInfo.get(0).getAsJsonObject();
            JsonObject o = new JsonObject();
            o.addProperty("orderId", String.valueOf(order.orderId));
            o.addProperty("sysOrderNo", order.sysOrderNo);
            for (String key : new String[] {"dptDate", "dptTime", "dptStation", "arrStation", "departure", "destination", "coachNo"}) {
                o.addProperty(key, CloudServer.str(ticket, key));
            }
            Line line = line(CloudServer.str(ticket, "coachNo"));
            o.addProperty("coachType", line != null ? line.coachType : "");
            o.addProperty("status", order.status);
            o.addProperty("payType", order.payType);
            o.addProperty("payStatus", order.payStatus);
            o.addProperty("isValid", 1);
            list.add(0, o);
        }
        return list;
    }

    // ---- for tests ----

    /** The coach-ticket order with that id as JSON text, as getTicketOrderDetails answers it, or null. */
    public synchronized String order(int orderId) {
        Order order = orders.get(orderId);
        return order == null ? null : order.details().toString();
    }

    /** The payment provider's notice that the order's charge was paid: a test's own call only. */
    public synchronized boolean markPaid(int orderId) {
        Order order = orders.get(orderId);
        if (order == null || order.charge == null) {
            return false;
        }
        order.charge.addProperty("paid", true);
        order.payStatus = 1;
        return true;
    }

    // ---- cloud ----

    private JsonObject getHotspots(JsonObject req) {
        // the three cities with the most coaches leaving
        Map<Place, Integer> count = new LinkedHashMap<>();
        for (Line line : lines) {
            Place city = line.from.place.city != null ? line.from.place.city : line.from.place;
            count.merge(city, 1, Integer::sum);
        }
        JsonArray hot = new JsonArray();
        count.entrySet().stream().sorted((a, b) -> b.getValue() - a.getValue()).limit(3).forEach(e -> {
            JsonObject o = new JsonObject();
            o.addProperty("cityName", e.getKey().name);
            o.addProperty("stationName", "");
            o.addProperty("type", 1);
            hot.add(o);
        });
        JsonObject result = new JsonObject();
        result.addProperty("checksum", md5(hot.toString()));
        result.add("cityOrStations", hot);
        return CloudServer.ok(result);
    }

    private JsonObject getTravelUIInfo(JsonObject req) {
        JsonArray links = new JsonArray();
        links.add(link("积分商城", "http://cms.example/shop/duiba.php?act=creditUrl&uid=0", "http://cms.example/images/shop.png"));
        links.add(link("网页订票", "http://cms.example/e/app/trip.php", "http://cms.example/images/trip.png"));
        links.add(link("购票须知", "http://booking.example/h5/gpxuzhi.html", "http://booking.example/images/notice.png"));
        JsonObject advertise = new JsonObject();
        advertise.addProperty("title", "汽车票预订");
        advertise.addProperty("imageUrl", "http://cms.example/images/travel_banner.png");
        advertise.addProperty("linkUrl", "http://cms.example/e/app/trip.php");
        JsonObject result = new JsonObject();
        result.add("links", links);
        result.add("advertise", advertise);
        return CloudServer.ok(result);
    }

    private static JsonObject link(String title, String linkUrl, String iconUrl) {
        JsonObject o = new JsonObject();
        o.addProperty("title", title);
        o.addProperty("linkUrl", linkUrl);
        o.addProperty("iconUrl", iconUrl);
        o.addProperty("emphasize", "");
        o.addProperty("phrase", "");
        return o;
    }

    private JsonObject getInsertAdvertiseInfo(JsonObject req) {
        JsonObject advertise = new JsonObject();
        advertise.addProperty("title", "出行有礼");
        advertise.addProperty("imageUrl", "http://cms.example/images/travel_gift.png");
        advertise.addProperty("linkUrl", "http://cms.example/e/app/gift.php");
        advertise.addProperty("delayTime", 5);
        JsonObject result = new JsonObject();
        result.add("advertise", advertise);
        return CloudServer.ok(result);
    }

    private JsonObject getOrderUIInfo(JsonObject req) {
        JsonObject insurance = new JsonObject();
        insurance.addProperty("insuranceName", INSURANCE_NAME);
        insurance.addProperty("insurancePrice", INSURANCE_PRICE);
        insurance.addProperty("insuranceProductId", INSURANCE_ID);
        insurance.addProperty("isSelected", 1);
        JsonArray insurances = new JsonArray();
        insurances.add(insurance);
        JsonObject result = new JsonObject();
        result.addProperty("serviceFee", SERVICE_FEE);
        result.add("insurances", insurances);
        return CloudServer.ok(result);
    }

    /**
     * {phone, token, orderId, devId, passengerInfo[], insuranceProductId, ticketInfo[], orderFee,
     * serviceFee, insuranceMoney, payType}: a new unpaid order for one coach, the seats held.
     */
    private JsonObject addTicketOrder(JsonObject req) {
        CloudServer.Account account = cloud.loggedIn(req);
        if (account == null) {
            return CloudServer.error(CloudServer.NOT_LOGGED_IN, "请先登录");
        }
        if (!req.has("ticketInfo") || !req.get("ticketInfo").isJsonArray() || req.getAsJsonArray("ticketInfo").size() == 0
                || !req.has("passengerInfo") || !req.get("passengerInfo").isJsonArray()) {
            return CloudServer.error(CloudServer.BAD_REQUEST, "订单信息不完整");
        }
        JsonArray people = req.getAsJsonArray("passengerInfo");
        if (people.size() == 0) {
            return CloudServer.error(CloudServer.BAD_REQUEST, "请填写乘车人");
        }
        for (JsonElement e : people) {
            JsonObject p = e.getAsJsonObject();
            if (CloudServer.str(p, "name").isEmpty() || CloudServer.str(p, "IDCard").isEmpty()
                    || CloudServer.str(p, "mobileNo").isEmpty()) {
                return CloudServer.error(CloudServer.BAD_REQUEST, "乘车人信息不完整");
            }
        }
        JsonObject ticket = req.getAsJsonArray("ticketInfo").get(0).getAsJsonObject();
        Line line = line(CloudServer.str(ticket, "coachNo"));
        LocalDate date = date(CloudServer.str(ticket, "dptDate"));
        if (line == null || date == null || !CloudServer.str(ticket, "dptStation").equals(line.from.name)) {
            return CloudServer.error(ORDER_REFUSED, "没有这个班次");
        }
        if (!onSale(line, date)) {
            return CloudServer.error(ORDER_REFUSED, "该班次已停止售票");
        }
        if (seatsLeft(line, date) < people.size()) {
            return CloudServer.error(ORDER_REFUSED, "余票不足");
        }
        // the fee the app shows: (ticket + insurance + service fee) per passenger, in whole yuan
        double each = Double.parseDouble(line.price) + Double.parseDouble(line.fee) + Double.parseDouble(SERVICE_FEE);
        String insurance = CloudServer.str(req, "insuranceMoney");
        if (!insurance.isEmpty() && Double.parseDouble(insurance) > 0) {
            each += Double.parseDouble(INSURANCE_PRICE);
        }
        int fee = (int) (each * people.size());
        if (!String.valueOf(fee).equals(CloudServer.str(req, "orderFee"))) {
            return CloudServer.error(ORDER_REFUSED, "订单金额不符");
        }
        Order order = new Order(nextOrderId++, account.phone, req);
        orders.put(order.orderId, order);
        JsonObject result = new JsonObject();
        result.addProperty("orderId", String.valueOf(order.orderId));
        return CloudServer.ok(result);
    }

    /** {phone, token, type, payStatus, orderId, sysOrderNo, status}: the app's update of its order. */
    private JsonObject updateTicketOrder(JsonObject req) {
        Order order = ownOrder(req);
        if (order == null) {
            return CloudServer.error(CloudServer.BAD_REQUEST, "订单不存在");
        }
        // the payment state is the provider's, not the app's
        if (!CloudServer.str(req, "sysOrderNo").isEmpty()) {
            order.sysOrderNo = CloudServer.str(req, "sysOrderNo");
        }
        return CloudServer.ok(new JsonObject());
    }

    private JsonObject getTicketOrderDetails(JsonObject req) {
        Order order = ownOrder(req);
        if (order == null) {
            return cloud.loggedIn(req) == null ? CloudServer.error(CloudServer.NOT_LOGGED_IN, "请先登录")
                    : CloudServer.error(CloudServer.BAD_REQUEST, "订单不存在");
        }
        JsonObject result = new JsonObject();
        result.add("orderDetails", order.details());
        return CloudServer.ok(result);
    }

    /**
     * {phone, token, channel, amount (fen), type, ticketOrderId, ...}: a Ping++ charge, unpaid. For a
     * coach-ticket order the amount must be the order's fee; renting 3D glasses places a glasses order.
     */
    private JsonObject payForInternet(JsonObject req) {
        CloudServer.Account account = cloud.loggedIn(req);
        if (account == null) {
            return CloudServer.error(CloudServer.NOT_LOGGED_IN, "请先登录");
        }
        String channel = CloudServer.str(req, "channel");
        if (!channel.equals("wx") && !channel.equals("alipay") && !channel.equals("lebi")) {
            return CloudServer.error(CloudServer.BAD_REQUEST, "不支持的支付方式");
        }
        int amount;
        try {
            amount = Integer.parseInt(CloudServer.str(req, "amount"));
        } catch (NumberFormatException e) {
            return CloudServer.error(CloudServer.BAD_REQUEST, "金额错误");
        }
        String ticketOrderId = CloudServer.str(req, "ticketOrderId");
        Order order = null;
        if (!ticketOrderId.isEmpty() && !ticketOrderId.equals("0")) {
            order = orders.get(parseInt(ticketOrderId));
            if (order == null || !order.phone.equals(account.phone)) {
                return CloudServer.error(CloudServer.BAD_REQUEST, "订单不存在");
            }
            if (order.payStatus == 1) {
                return CloudServer.error(ORDER_REFUSED, "订单已支付");
            }
            if (amount != Integer.parseInt(order.orderFee) * 100) {
                return CloudServer.error(ORDER_REFUSED, "支付金额与订单不符");
            }
        } else if (amount <= 0) {
            return CloudServer.error(CloudServer.BAD_REQUEST, "金额错误");
        }
        String orderNo = order != null ? String.valueOf(order.orderId) : "";
        if (order == null && CloudServer.str(req, "type").equals("2")) {
            // type 2: renting 3D glasses
            orderNo = cloud.placeGlassesOrder(account, amount, channel);
            if (orderNo == null) {
                return CloudServer.error(CloudServer.BAD_REQUEST, "金额错误");
            }
        } else if (order == null) {
            // Wi-Fi time
            Map<String, Object> fields = new HashMap<>();
            fields.put("status", 0);
            fields.put("amount", amount);
            fields.put("isValid", 1);
            orderNo = cloud.placeOrder(account.phone, CloudServer.WIFI, fields);
        }
        JsonObject charge = charge(account.phone, channel, orderNo, amount);
        if (order != null) {
            order.charge = charge;
        }
        JsonObject result = new JsonObject();
        result.addProperty("orderId", orderNo);
        result.add("charge", charge);
        return CloudServer.ok(result);
    }

    /** A Ping++ charge of amount (fen) for the order numbered orderNo: unpaid. */
    static JsonObject charge(String phone, String channel, String orderNo, int amount) {
        JsonObject charge = new JsonObject();
        charge.addProperty("id", "ch_" + md5(phone + System.nanoTime()).substring(0, 24));
        charge.addProperty("object", "charge");
        charge.addProperty("livemode", false);
        charge.addProperty("paid", false);
        charge.addProperty("channel", channel);
        charge.addProperty("order_no", orderNo);
        charge.addProperty("amount", amount);
        charge.addProperty("currency", "cny");
        return charge;
    }

    private Order ownOrder(JsonObject req) {
        CloudServer.Account account = cloud.loggedIn(req);
        if (account == null) {
            return null;
        }
        Order order = orders.get(parseInt(CloudServer.str(req, "orderId")));
        return order != null && order.phone.equals(account.phone) ? order : null;
    }

    // ---- ticket system ----

    /** Checks the sign: MD5(merchantCode + serviceID + timestamp + data + MD5(key)), hex. */
    private static JsonObject checkSign(Map<String, String> form) {
        String data = form.getOrDefault("data", "");
        String expected = md5(form.getOrDefault("merchantCode", "") + form.getOrDefault("serviceID", "")
                + form.getOrDefault("timestamp", "") + data + md5(MERCHANT_KEY));
        if (!MERCHANT_CODE.equals(form.get("merchantCode")) || !expected.equalsIgnoreCase(form.getOrDefault("sign", ""))) {
            return ticketReply(BAD_SIGN, "签名错误", new JsonArray());
        }
        return null;
    }

    private JsonObject query(Map<String, String> form) {
        JsonObject refused = checkSign(form);
        if (refused != null) {
            return refused;
        }
        String data = form.getOrDefault("data", "");
        switch (form.getOrDefault("serviceID", "")) {
            case "U0101":
                return departures();
            case "U0102":
                return destinations(data);
            case "U0103":
                return schedules(data);
            default:
                return ticketReply(UNKNOWN_SERVICE, "未知的服务", new JsonArray());
        }
    }

    private JsonObject order(Map<String, String> form) {
        JsonObject refused = checkSign(form);
        if (refused != null) {
            return refused;
        }
        String data = form.getOrDefault("data", "");
        switch (form.getOrDefault("serviceID", "")) {
            case "U0201":
                return placeOrder(data);
            case "U0202":
                return orderDetail(data);
            default:
                return ticketReply(UNKNOWN_SERVICE, "未知的服务", new JsonArray());
        }
    }

    /** U0101: every province with its cities and their counties; a place one can leave from can order. */
    private JsonObject departures() {
        JsonArray list = new JsonArray();
        for (Map.Entry<String, List<Place>> e : provinces.entrySet()) {
            JsonArray cityList = new JsonArray();
            for (Place city : e.getValue()) {
                JsonObject c = new JsonObject();
                c.add("city", city.region(leavesFrom(city)));
                JsonArray counties = new JsonArray();
                for (Place county : city.counties) {
                    counties.add(county.region(leavesFrom(county)));
                }
                c.add("countyList", counties);
                cityList.add(c);
            }
            JsonObject p = new JsonObject();
            p.addProperty("province", e.getKey());
            p.add("cityList", cityList);
            list.add(p);
        }
        return ticketReply(DEPARTURES, "", list);
    }

    private boolean leavesFrom(Place place) {
        for (Line line : lines) {
            if (line.from.at(place.name)) {
                return true;
            }
        }
        return false;
    }

    /** U0102: the cities one can reach from the departure, as "name|code". */
    private JsonObject destinations(String departure) {
        if (departure.isEmpty()) {
            return ticketReply(BAD_PARAMS, "请选择出发地", new JsonArray());
        }
        Set<String> names = new LinkedHashSet<>();
        for (Line line : lines) {
            if (line.from.at(departure)) {
                Place city = line.to.place.city != null ? line.to.place.city : line.to.place;
                names.add(city.name + "|" + city.code);
            }
        }
        JsonArray list = new JsonArray();
        names.forEach(list::add);
        return ticketReply(DESTINATIONS, "", list);
    }

    /** U0103 {departure, destination, dptTime (yyyy-MM-dd), ...}: the coaches of that day. */
    private JsonObject schedules(String data) {
        JsonObject q = object(data);
        if (q == null) {
            return ticketReply(BAD_PARAMS, "参数错误", new JsonArray());
        }
        String departure = CloudServer.str(q, "departure");
        String destination = CloudServer.str(q, "destination");
        LocalDate date = date(CloudServer.str(q, "dptTime"));
        if (departure.isEmpty() || destination.isEmpty() || date == null) {
            return ticketReply(BAD_PARAMS, "参数错误", new JsonArray());
        }
        if (date.isBefore(LocalDate.now())) {
            return ticketReply(BAD_PARAMS, "发车日期不能早于今天", new JsonArray());
        }
        JsonArray list = new JsonArray();
        if (!date.isAfter(LocalDate.now().plusDays(PRESALE_DAYS - 1))) {
            for (Line line : lines) {
                if (!line.from.at(departure) || !line.to.at(destination)) {
                    continue;
                }
                JsonObject s = new JsonObject();
                s.addProperty("dptStation", line.from.name);
                s.addProperty("arrStation", line.to.name);
                s.addProperty("dptTime", line.time.toString());
                s.addProperty("ticketPrice", line.price);
                s.addProperty("fee", line.fee);
                s.addProperty("departure", line.from.place.name);
                s.addProperty("destination", line.to.place.name);
                s.addProperty("dptDate", date.toString());
                s.addProperty("coachNo", line.coachNo);
                s.addProperty("stationCode", line.from.code);
                s.addProperty("optionType", 1);
                s.addProperty("coachType", line.coachType);
                s.addProperty("isReservable", onSale(line, date) && seatsLeft(line, date) > 0);
                list.add(s);
            }
        }
        return ticketReply(SCHEDULES, "", list);
    }

    /**
     * U0201 {merchantOrderNo (the cloud order), stationCode, ticketsInfo[], passengersInfo[], contactInfo}:
     * issues the tickets of a paid order; the answer's data is the ticket order number.
     */
    private JsonObject placeOrder(String data) {
        JsonObject q = object(data);
        if (q == null || !q.has("passengersInfo") || !q.get("passengersInfo").isJsonArray()) {
            return ticketReply(BAD_PARAMS, "参数错误", "");
        }
        Order order = orders.get(parseInt(CloudServer.str(q, "merchantOrderNo")));
        if (order == null) {
            return ticketReply(BAD_PARAMS, "订单不存在", "");
        }
        if (order.payStatus != 1) {
            return ticketReply(NOT_PAID, "订单未支付", "");
        }
        if (!order.sysOrderNo.isEmpty()) {
            return ticketReply(ORDER_PLACED, "", order.sysOrderNo);
        }
        JsonObject ticket = order.ticketInfo.get(0).getAsJsonObject();
        Line line = line(CloudServer.str(ticket, "coachNo"));
        LocalDate date = date(CloudServer.str(ticket, "dptDate"));
        int count = order.passengerInfo.size();
        if (line == null || date == null || !onSale(line, date) || seatsLeft(line, date) < count) {
            order.status = FAILED;
            return ticketReply(NO_SEATS, "余票不足，出票失败", "");
        }
        sold.merge(line.coachNo + date, count, Integer::sum);
        order.sysOrderNo = String.format("T%s%04d", date.toString().replace("-", ""), nextTicketNo++);
        order.takeTicket = "取票号：" + order.sysOrderNo.substring(order.sysOrderNo.length() - 6)
                + "，取票密码：" + md5(order.sysOrderNo).substring(0, 6);
        order.status = ISSUED;
        return ticketReply(ORDER_PLACED, "", order.sysOrderNo);
    }

    /** U0202 (the ticket order number): the order as the station holds it. */
    private JsonObject orderDetail(String ticketOrderNo) {
        for (Order order : orders.values()) {
            if (!order.sysOrderNo.isEmpty() && order.sysOrderNo.equals(ticketOrderNo)) {
                JsonObject o = new JsonObject();
                o.addProperty("status", order.status);
                o.add("ticketsInfo", order.ticketInfo);
                o.add("passengersInfo", order.passengerInfo);
                o.addProperty("count", order.passengerInfo.size());
                o.addProperty("merchantOrderNo", String.valueOf(order.orderId));
                o.addProperty("ticketOrderNo", order.sysOrderNo);
                o.addProperty("pickTicketInfo", order.takeTicket);
                return ticketReply(ORDER_DETAIL, "", o);
            }
        }
        return ticketReply(BAD_PARAMS, "订单不存在", "");
    }

    // ---- helpers ----

    private Line line(String coachNo) {
        for (Line line : lines) {
            if (line.coachNo.equals(coachNo)) {
                return line;
            }
        }
        return null;
    }

    private int seatsLeft(Line line, LocalDate date) {
        return line.seats - sold.getOrDefault(line.coachNo + date, 0);
    }

    /** On sale from today for PRESALE_DAYS days, until CLOSE_MINUTES before the coach leaves. */
    private static boolean onSale(Line line, LocalDate date) {
        LocalDate today = LocalDate.now();
        return !date.isBefore(today) && !date.isAfter(today.plusDays(PRESALE_DAYS - 1))
                && LocalDateTime.now().plusMinutes(CLOSE_MINUTES).isBefore(date.atTime(line.time));
    }

    private static LocalDate date(String s) {
        try {
            return LocalDate.parse(s);
        } catch (DateTimeParseException e) {
            return null;
        }
    }

    private static int parseInt(String s) {
        try {
            return Integer.parseInt(s);
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    private static JsonObject object(String s) {
        try {
            JsonElement e = JsonParser.parseString(s);
            return e.isJsonObject() ? e.getAsJsonObject() : null;
        } catch (RuntimeException e) {
            return null;
        }
    }

    /** The ticket system's envelope {code, message, data}. */
    private static JsonObject ticketReply(int code, String message, Object data) {
        JsonObject o = new JsonObject();
        o.addProperty("code", code);
        o.addProperty("message", message);
        if (data instanceof JsonElement) {
            o.add("data", (JsonElement) data);
        } else {
            o.addProperty("data", String.valueOf(data));
        }
        return o;
    }

    static String md5(String s) {
        try {
            byte[] b = MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8));
            StringBuilder out = new StringBuilder();
            for (byte x : b) {
                out.append(String.format("%02x", x));
            }
            return out.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
