// Stands in for the bike server that the app reaches through ViseApi (ph/cm/*.do and ph/bu/*.do).
// That server can't be had, so this is a small working one on 127.0.0.1: it checks each request's
// sign, keeps accounts, bikes, orders, trips, charges, credit, reports and uploads in memory, seeds
// its bikes from bikeserver/bikes.csv on the class path, and answers in the envelope
// {"code", "text", "data"} the app parses ("0" = success). Payments it starts are never completed.
package bikeserver;

import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.model.LatLng;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class BikeServer {

    public static final String SIGN_SALT = "012345678901234567890123";

    /** Envelope codes: success, bad sign, bad request data, wrong SMS code, not found, refused by state. */
    public static final String OK = "0";
    public static final String BAD_SIGN = "1001";
    public static final String BAD_REQUEST = "1002";
    public static final String BAD_SMS_CODE = "1003";
    public static final String NOT_FOUND = "1004";
    public static final String REFUSED = "1005";

    /** Order states as query_order reports them. */
    public static final int RIDING = 0;
    public static final int ENDED = 1;
    public static final int ENDED_RECHARGE = 2;

    /** Tariff: TARIFF_YUAN for every started TARIFF_MINUTES. */
    public static final int TARIFF_MINUTES = 30;
    public static final double TARIFF_YUAN = 1.0;
    public static final double RADIUS_METRES = 2000;
    public static final int PAGE_SIZE = 10;
    public static final int SCORE_IDENTIFIED = 100;
    public static final int SCORE_RIDE = 1;
    public static final int CHANNEL_ALIPAY = 1;
    public static final int CHANNEL_WECHAT = 2;
    private static final String WECHAT_APP_ID = "wx00standin00000";
    private static final String WECHAT_PARTNER_ID = "1900000000";

    /** Pages by biz code: title and text. */
    private static final String[][] PAGES = {
            {"90001", "关于我们", "扫码开锁、随骑随停的共享单车服务。"},
            {"90002", "活动", "当前没有进行中的活动。计价：" + tariffText()},
            {"90003", "信用", "信用分记录您的用车情况：实名认证 +" + SCORE_IDENTIFIED + "，每完成一次骑行 +" + SCORE_RIDE + "。"},
            {"90004", "积分说明", "实名认证 +" + SCORE_IDENTIFIED + " 分；每完成一次骑行 +" + SCORE_RIDE + " 分。"},
            {"90005", "打赏与计价", tariffText() + "骑行结束后可自愿打赏，打赏金额从余额中扣除。"},
            {"90006", "下载", "请在关于我们中检查新版本。"},
            {"90007", "使用、打赏及计价说明", "扫描车身二维码或输入车辆编号开锁，关锁即结束骑行。" + tariffText() + "打赏从余额中扣除。"},
            {"90008", "充值协议", "充值金额存入账户余额，用于支付骑行费用和打赏。"},
            {"90009", "用户协议", "使用前请完成实名认证，骑行时请遵守交通规则。"},
            {"90011", "注册问题", "使用手机号和短信验证码登录，新手机号首次登录即注册。"},
            {"90012", "违规申诉", "对费用有异议时，请通过意见反馈提交申诉。"},
            {"90013", "用车异常问题", "车辆无法开锁或有故障时，请通过故障上报提交车辆编号。"},
            {"90014", "余额退款", "余额退款请通过意见反馈联系我们。"},
            {"90015", "其他问题", "其他问题请通过意见反馈联系我们。"},
    };

    /** One account, keyed by its phone (account_no). Read its fields; the server changes them under its lock. */
    public static class Account {
        public final long id;
        public String phone;
        public String alias = "";
        public String name = "";
        public String identification = "";
        public String fileUrl = "";
        /** 0 = not verified, 1 = verified, 2 = abnormal. */
        public int status;
        public double balance;
        public int score;
        final List<Map<String, Object>> charges = new ArrayList<>();
        final List<Map<String, Object>> credits = new ArrayList<>();

        Account(long id, String phone) {
            this.id = id;
            this.phone = phone;
        }
    }

    /** A bike from bikes.csv. status: 0 = free, 1 = in use, 2 = faulty. */
    public static class Bike {
        public final String bikeSn;
        public final String mac;
        public final String key;
        public final String pass;
        public final int bikeType;
        public double lat;
        public double lng;
        public int status;
        public String electricity = "";

        Bike(String bikeSn, double lat, double lng, String mac, String key, String pass, int status, int bikeType) {
            this.bikeSn = bikeSn;
            this.lat = lat;
            this.lng = lng;
            this.mac = mac;
            this.key = key;
            this.pass = pass;
            this.status = status;
            this.bikeType = bikeType;
        }
    }

    /** A ride: made by an unlock upload, ended by a lock upload, closed by order_confirm. */
    public static class Order {
        public final String orderNo;
        public final Account account;
        public final Bike bike;
        public final long createTime;
        public long endTime;
        public int state = RIDING;
        public int duration;
        public double charge;
        public String desc;
        /** Null until reward.do. */
        public Double reward;
        public String reason;
        public boolean confirmed;
        public List<String> trip = new ArrayList<>();

        Order(String orderNo, Account account, Bike bike, long createTime) {
            this.orderNo = orderNo;
            this.account = account;
            this.bike = bike;
            this.createTime = createTime;
        }
    }

    /** Feedback (servicefeed, kind "feedback") or a trouble report (feed_repair, kind "trouble"). */
    public static class Report {
        public final String kind;
        public final String accountNo;
        public final String bikeSn;
        public final String fault;
        public final String content;
        /** Bytes of the uploaded image, 0 when none came. */
        public final int imageSize;

        Report(String kind, String accountNo, String bikeSn, String fault, String content, int imageSize) {
            this.kind = kind;
            this.accountNo = accountNo;
            this.bikeSn = bikeSn;
            this.fault = fault;
            this.content = content;
            this.imageSize = imageSize;
        }
    }

    /** A payment order handed to a pay SDK. Nothing ever completes it, so the balance never changes. */
    public static class Payment {
        public final String payNo;
        public final String accountNo;
        public final int channel;
        public final double amount;

        Payment(String payNo, String accountNo, int channel, double amount) {
            this.payNo = payNo;
            this.accountNo = accountNo;
            this.channel = channel;
            this.amount = amount;
        }
    }

    /** A refused request: its envelope code and text. */
    static class Refused extends Exception {
        final String code;

        Refused(String code, String text) {
            super(text);
            this.code = code;
        }
    }

    /** One part of a multipart body. */
    static class Part {
        String name;
        String filename;
        byte[] data;
    }

    private final HttpServer server;
    private final ExecutorService executor = Executors.newCachedThreadPool();
    private final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
    private final Random random = new Random();
    private final Map<String, String> smsCodes = new HashMap<>();
    private final Map<String, Account> accounts = new LinkedHashMap<>();
    private final Map<String, Bike> bikes = seedBikes();
    private final Map<String, Order> orders = new LinkedHashMap<>();
    private final List<Report> reports = new ArrayList<>();
    private final List<Payment> payments = new ArrayList<>();
    private final Map<String, byte[]> files = new HashMap<>();
    private long nextAccountId = 10001;
    private int serial;
    private int releaseVersion = 1;
    private String releaseName = "1.0.0";
    private boolean releaseForced;
    private String releaseNote = "";
    private long releaseTime = System.currentTimeMillis();
    private byte[] releaseApk;

    private BikeServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        server.createContext("/", this::serve);
        server.setExecutor(executor);
        server.start();
    }

    /** Starts a server on 127.0.0.1 at the given port (0 = any free port). */
    public static BikeServer start(int port) {
        try {
            return new BikeServer(port);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public static void main(String[] args) {
        BikeServer bikeServer = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("Bike server stand-in listening at " + bikeServer.url());
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public void stop() {
        server.stop(0);
        executor.shutdownNow();
    }

    // ---- state for tests ----

    public synchronized String lastSmsCode(String phone) {
        return smsCodes.get(phone);
    }

    public synchronized Account account(String phone) {
        return accounts.get(phone);
    }

    public synchronized Order order(String orderNo) {
        return orders.get(orderNo);
    }

    public synchronized Bike bike(String bikeSn) {
        return bikes.get(bikeSn);
    }

    public synchronized List<Report> reports() {
        return new ArrayList<>(reports);
    }

    public synchronized List<Payment> payments() {
        return new ArrayList<>(payments);
    }

    /** Makes or updates an account with this balance; verified when an identification is given. */
    public synchronized Account seedAccount(String phone, String name, String identification, double balance) {
        Account a = accounts.get(phone);
        if (a == null) {
            a = newAccount(phone);
        }
        if (identification != null) {
            verify(a, name, identification);
        }
        a.balance = round2(balance);
        return a;
    }

    /** Starts a ride on a free bike as an unlock upload would, at the given time (millis). */
    public synchronized Order seedOrder(String phone, String bikeSn, long createTime) {
        try {
            return startRide(accounts.get(phone), findBike(bikeSn), createTime);
        } catch (Refused e) {
            throw new IllegalStateException(e.getMessage());
        }
    }

    /** Offers a release to update.do; its file is served under download/. */
    public synchronized void setRelease(int versionNo, String versionName, boolean forced, String note, byte[] apk) {
        releaseVersion = versionNo;
        releaseName = versionName;
        releaseForced = forced;
        releaseNote = note;
        releaseApk = apk;
        releaseTime = System.currentTimeMillis();
    }

    // ---- HTTP ----

    private void serve(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath().replaceFirst("^/+", "");
            if (path.endsWith(".do")) {
                serveApi(ex, path);
            } else {
                serveFile(ex, path);
            }
        } catch (RuntimeException | IOException e) {
            e.printStackTrace();
            send(ex, 500, "text/plain; charset=utf-8", new byte[0]);
        } finally {
            ex.close();
        }
    }

    private void serveApi(HttpExchange ex, String path) throws IOException {
        byte[] body = readAll(ex.getRequestBody());
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        Map<String, String> form = new HashMap<>();
        Part image = null;
        if (type != null && type.toLowerCase(Locale.ROOT).startsWith("multipart/form-data")) {
            for (Part part : parseMultipart(body, boundary(type))) {
                if (part.filename != null) {
                    image = part;
                } else {
                    form.put(part.name, new String(part.data, StandardCharsets.UTF_8));
                }
            }
        } else {
            form.putAll(parseForm(new String(body, StandardCharsets.ISO_8859_1)));
        }
        String code = OK;
        String text = "ok";
        Object data = null;
        try {
            JsonObject json = checkSigned(form);
            synchronized (this) {
                data = handle(path, json, image);
            }
        } catch (Refused e) {
            code = e.code;
            text = e.getMessage();
        } catch (RuntimeException e) {
            code = BAD_REQUEST;
            text = "bad request data: " + e;
        }
        log(path + " -> " + code + ("0".equals(code) ? "" : " (" + text + ")"));
        Map<String, Object> envelope = obj("code", code, "text", text, "data", data);
        send(ex, 200, "application/json; charset=utf-8", gson.toJson(envelope).getBytes(StandardCharsets.UTF_8));
    }

    private void serveFile(HttpExchange ex, String path) throws IOException {
        byte[] content = null;
        String type = "application/octet-stream";
        synchronized (this) {
            if (path.startsWith("html/") && path.endsWith(".html")) {
                String[] page = page(path.substring(5, path.length() - 5));
                if (page != null) {
                    content = ("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + page[1] + "</title></head>"
                            + "<body><h1>" + page[1] + "</h1><p>" + page[2] + "</p></body></html>").getBytes(StandardCharsets.UTF_8);
                    type = "text/html; charset=utf-8";
                }
            } else if (path.startsWith("files/")) {
                content = files.get(path.substring(6));
                type = path.endsWith(".png") ? "image/png" : "image/jpeg";
            } else if (path.equals("download/app_" + releaseVersion + ".apk")) {
                content = releaseApk;
                type = "application/vnd.android.package-archive";
            }
        }
        if (content == null) {
            send(ex, 404, "text/plain; charset=utf-8", "not found".getBytes(StandardCharsets.UTF_8));
        } else {
            send(ex, 200, type, content);
        }
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        if (body.length > 0) {
            try (OutputStream out = ex.getResponseBody()) {
                out.write(body);
            }
        }
    }

    /** Checks the four form fields and the sign, and gives the parsed data. */
    private static JsonObject checkSigned(Map<String, String> form) throws Refused {
        String version = form.get("version");
        String appType = form.get("app_type");
        String data = form.get("data");
        String sign = form.get("sign");
        if (version == null || appType == null || data == null || sign == null) {
            throw new Refused(BAD_SIGN, "version, app_type, data and sign are required");
        }
        if (!md5(version + data + appType + SIGN_SALT).equals(sign)) {
            throw new Refused(BAD_SIGN, "bad sign");
        }
        return JsonParser.parseString(data).getAsJsonObject();
    }

    // ---- endpoints ----

    private Object handle(String path, JsonObject d, Part image) throws Refused {
        long now = System.currentTimeMillis();
        switch (path) {
            case "ph/cm/getsms_code.do": {
                String phone = required(d, "account_no");
                if (!phone.matches("1\\d{10}")) {
                    throw new Refused(BAD_REQUEST, "not a phone number: " + phone);
                }
                String code = String.format(Locale.ROOT, "%06d", random.nextInt(1000000));
                smsCodes.put(phone, code);
                // In this stub the code is only kept in smsCodes and printed to standard output,
                // and no text message is sent to the phone, so tests read the code through
                // lastSmsCode.
                log("SMS code for " + phone + ": " + code);
                return null;
            }
            case "ph/cm/login.do": {
                String phone = required(d, "account_no");
                useSmsCode(phone, required(d, "sms_code"));
                Account a = accounts.get(phone);
                return accountJson(a != null ? a : newAccount(phone));
            }
            case "ph/cm/get_userinfo.do":
                return accountJson(findAccount(d));
            case "ph/cm/identify.do": {
                Account a = findAccount(d);
                String name = required(d, "name");
                String id = required(d, "identification");
                if (!id.matches("\\d{15}|\\d{17}[0-9Xx]")) {
                    throw new Refused(BAD_REQUEST, "not an ID card number: " + id);
                }
                Account holder = byIdentification(id);
                if (holder != null && holder != a) {
                    throw new Refused(REFUSED, "ID card belongs to another account");
                }
                verify(a, name, id);
                return null;
            }
            case "ph/cm/change_phone.do": {
                String phone = required(d, "account_no");
                String id = required(d, "identification");
                String smsCode = required(d, "sms_code");
                Account a = byIdentification(id);
                if (a == null) {
                    throw new Refused(NOT_FOUND, "no account with this ID card");
                }
                Account other = accounts.get(phone);
                if (other != null && other != a) {
                    throw new Refused(REFUSED, "phone belongs to another account");
                }
                useSmsCode(phone, smsCode);
                accounts.remove(a.phone);
                a.phone = phone;
                accounts.put(phone, a);
                return null;
            }
            case "ph/cm/get_html.do": {
                String bizCode = required(d, "biz_code");
                if (page(bizCode) == null) {
                    throw new Refused(NOT_FOUND, "no page for biz code " + bizCode);
                }
                return url() + "html/" + bizCode + ".html";
            }
            case "ph/cm/servicefeed.do": {
                Account a = findAccount(d);
                reports.add(new Report("feedback", a.phone, null, null, required(d, "content"), size(image)));
                return null;
            }
            case "ph/cm/feed_repair.do": {
                Account a = findAccount(d);
                Bike bike = findBike(required(d, "bike_sn"));
                String fault = str(d, "fault");
                String content = str(d, "content");
                if (isEmpty(fault) && isEmpty(content)) {
                    throw new Refused(BAD_REQUEST, "fault or content is required");
                }
                reports.add(new Report("trouble", a.phone, bike.bikeSn, fault, content, size(image)));
                return null;
            }
            case "ph/cm/modify_head.do": {
                Account a = findAccount(d);
                if (image == null || image.data.length == 0) {
                    throw new Refused(BAD_REQUEST, "image is required");
                }
                String ext = image.filename.toLowerCase(Locale.ROOT).endsWith(".png") ? ".png" : ".jpg";
                String name = "head_" + a.id + "_" + (++serial) + ext;
                files.put(name, image.data);
                a.fileUrl = url() + "files/" + name;
                return a.fileUrl;
            }
            case "ph/cm/modify_userinfo.do": {
                Account a = findAccount(d);
                String alias = null;
                for (JsonElement e : d.getAsJsonArray("content")) {
                    String key = str(e.getAsJsonObject(), "key");
                    String value = str(e.getAsJsonObject(), "value");
                    if (!"alias".equals(key) || isEmpty(value)) {
                        throw new Refused(BAD_REQUEST, "only a non-empty alias can be changed");
                    }
                    alias = value;
                }
                if (alias != null) {
                    a.alias = alias;
                }
                return null;
            }
            case "ph/cm/update.do": {
                boolean newer = releaseVersion > integer(d, "current_version") && releaseApk != null;
                return obj("version_no", releaseVersion, "version_name", releaseName, "forced", releaseForced ? 1 : 0,
                        "release_note", releaseNote, "publish_time", String.format(Locale.ROOT, "%tF", new Date(releaseTime)),
                        "file_url", newer ? url() + "download/app_" + releaseVersion + ".apk" : "");
            }
            case "ph/bu/get_bikes.do": {
                double[] at = latLng(required(d, "location"));
                List<Bike> near = new ArrayList<>();
                final Map<Bike, Double> distance = new HashMap<>();
                for (Bike b : bikes.values()) {
                    double m = AMapUtils.calculateLineDistance(new LatLng(at[0], at[1]), new LatLng(b.lat, b.lng));
                    if (b.status == 0 && m <= RADIUS_METRES) {
                        near.add(b);
                        distance.put(b, m);
                    }
                }
                Collections.sort(near, (x, y) -> Double.compare(distance.get(x), distance.get(y)));
                List<Object> rows = new ArrayList<>();
                for (Bike b : near) {
                    rows.add(obj("bike_sn", b.bikeSn, "position", b.lat + "," + b.lng));
                }
                return rows;
            }
            case "ph/bu/get_bikeinfo.do": {
                Bike b = findBike(required(d, "bike_sn"));
                return obj("bike_sn", b.bikeSn, "status", b.status, "mac", b.mac, "key", b.key, "pass", b.pass,
                        "bike_type", b.bikeType, "file_url", "");
            }
            case "ph/bu/upload_bikestate.do": {
                Account a = findAccount(d);
                Integer status = integer(d, "status");
                if (status == null || (status != 0 && status != 1)) {
                    throw new Refused(BAD_REQUEST, "status must be 1 (unlock) or 0 (lock)");
                }
                String electricity = str(d, "electricity");
                Order o;
                if (status == 1) {
                    o = startRide(a, findBike(required(d, "bike_sn")), now);
                } else {
                    String no = str(d, "order_no");
                    o = isEmpty(no) || "-1".equals(no) ? openOrder(a) : orders.get(no);
                    if (o == null || o.account != a) {
                        throw new Refused(NOT_FOUND, "no such order for this account");
                    }
                    if (o.state == RIDING) {
                        endRide(o, now, str(d, "location"));
                    }
                }
                if (!isEmpty(electricity)) {
                    o.bike.electricity = electricity;
                }
                return obj("order_no", o.orderNo, "duration", o.duration, "charge", o.charge);
            }
            case "ph/bu/query_order.do": {
                Account a = findAccount(d);
                Order o = openOrder(a);
                if (o == null) {
                    return obj("order_no", "", "balance", money(a.balance));
                }
                return obj("order_no", o.orderNo, "balance", money(a.balance), "state", o.state,
                        "create_time", String.valueOf(o.createTime), "bike_sn", o.bike.bikeSn);
            }
            case "ph/bu/upload_trip.do": {
                Order o = findOrder(d);
                List<String> points = new ArrayList<>();
                for (JsonElement e : d.getAsJsonArray("trip")) {
                    latLng(e.getAsString());
                    points.add(e.getAsString());
                }
                o.trip = points;
                return null;
            }
            case "ph/bu/getTripList.do": {
                Account a = findAccount(d);
                List<Object> trips = new ArrayList<>();
                for (Order o : orders.values()) {
                    if (o.account == a && o.state != RIDING) {
                        trips.add(0, obj("order_no", o.orderNo, "bike_sn", o.bike.bikeSn, "create_time", String.valueOf(o.createTime),
                                "duration", o.duration, "charge", o.charge, "desc", o.desc));
                    }
                }
                return obj("total", trips.size(), "trip", page(trips, pageNo(d)));
            }
            case "ph/bu/getTripDetail.do": {
                Order o = findOrder(d);
                return obj("order_no", o.orderNo, "bike_sn", o.bike.bikeSn, "create_time", String.valueOf(o.createTime),
                        "trip", o.trip, "desc", o.desc, "charge", o.charge, "duration", o.duration);
            }
            case "ph/bu/get_chargelist.do": {
                Account a = findAccount(d);
                return obj("charge", page(newestFirst(a.charges), pageNo(d)));
            }
            case "ph/bu/get_credit.do": {
                Account a = findAccount(d);
                return obj("total_score", a.score, "scores", page(newestFirst(a.credits), pageNo(d)));
            }
            case "ph/bu/pay.do":
                return pay(findAccount(d), num(d, "amount"), integer(d, "channel"), now);
            case "ph/bu/reward.do": {
                Order o = findOrder(d);
                if (o.state == RIDING || o.confirmed || o.reward != null) {
                    throw new Refused(REFUSED, "order is not waiting for a reward");
                }
                Double reward = num(d, "reward");
                if (reward == null || reward < 0) {
                    throw new Refused(BAD_REQUEST, "reward must be 0 or more");
                }
                if (reward > 0 && reward > o.account.balance) {
                    throw new Refused(REFUSED, "balance too low for this reward");
                }
                o.reward = round2(reward);
                o.reason = str(d, "reason");
                if (o.reward > 0) {
                    o.account.balance = round2(o.account.balance - o.reward);
                    o.account.charges.add(obj("charge_type", "打赏", "pay", o.reward, "create_time", String.valueOf(now), "pay_type", "余额支付"));
                }
                return null;
            }
            case "ph/bu/order_confirm.do": {
                Order o = findOrder(d);
                if (o.state == RIDING) {
                    throw new Refused(REFUSED, "the ride has not ended");
                }
                o.confirmed = true;
                return null;
            }
            default:
                throw new Refused(NOT_FOUND, "no such endpoint: " + path);
        }
    }

    private Order startRide(Account a, Bike bike, long time) throws Refused {
        if (a == null) {
            throw new Refused(NOT_FOUND, "no such account");
        }
        if (a.status != 1) {
            throw new Refused(REFUSED, "account is not verified or is abnormal");
        }
        if (openOrder(a) != null) {
            throw new Refused(REFUSED, "account has an open order");
        }
        if (bike.status != 0) {
            throw new Refused(REFUSED, bike.status == 2 ? "bike is faulty" : "bike is in use");
        }
        Order o = new Order(serialNo(time), a, bike, time);
        bike.status = 1;
        orders.put(o.orderNo, o);
        return o;
    }

    /** Ends a ride: minutes rounded up, the tariff charged to the balance, the bike freed where it was locked. */
    private void endRide(Order o, long now, String location) throws Refused {
        double[] at = isEmpty(location) || location.matches("0(\\.0+)?,0(\\.0+)?") ? null : latLng(location);
        Account a = o.account;
        o.endTime = now;
        o.duration = (int) Math.max(1, (now - o.createTime + 59999) / 60000);
        o.charge = round2((o.duration + TARIFF_MINUTES - 1) / TARIFF_MINUTES * TARIFF_YUAN);
        a.balance = round2(a.balance - o.charge);
        o.state = a.balance < 0 ? ENDED_RECHARGE : ENDED;
        o.desc = o.state == ENDED ? "余额支付" : "余额不足，待充值";
        a.charges.add(obj("charge_type", "骑行消费", "pay", o.charge, "create_time", String.valueOf(now), "pay_type", "余额支付"));
        credit(a, "完成骑行", SCORE_RIDE, now);
        if (at != null) {
            o.bike.lat = at[0];
            o.bike.lng = at[1];
        }
        o.bike.status = 0;
    }

    private Object pay(Account a, Double amount, Integer channel, long now) throws Refused {
        if (amount == null || amount <= 0) {
            throw new Refused(BAD_REQUEST, "amount must be above 0");
        }
        if (channel == null || (channel != CHANNEL_ALIPAY && channel != CHANNEL_WECHAT)) {
            throw new Refused(BAD_REQUEST, "channel must be 1 (Alipay) or 2 (WeChat)");
        }
        Payment p = new Payment(serialNo(now), a.phone, channel, round2(amount));
        payments.add(p);
        if (channel == CHANNEL_ALIPAY) {
            // Alipay app order strings are signed with the merchant's RSA key, but in this stub
            // the sign is an MD5 of the string plus SIGN_SALT, and no Alipay service ever receives
            // this order.
            String order = "out_trade_no=" + p.payNo + "&total_amount=" + money(p.amount) + "&subject=recharge&timestamp=" + now;
            return obj("channel", channel, "order_info", order + "&sign=" + md5(order + SIGN_SALT));
        }
        String nonce = md5(p.payNo + random.nextLong());
        String timeStamp = String.valueOf(now / 1000);
        // WeChat Pay issues a real prepay id from its order service and checks the sign against
        // the merchant's API key, but in this stub the id is built from the payment number and the
        // sign uses SIGN_SALT, so WeChat can never complete the payment.
        String prepayId = "wx" + p.payNo;
        String sign = md5("appid=" + WECHAT_APP_ID + "&noncestr=" + nonce + "&package=Sign=WXPay&partnerid=" + WECHAT_PARTNER_ID
                + "&prepayid=" + prepayId + "&timestamp=" + timeStamp + "&key=" + SIGN_SALT).toUpperCase(Locale.ROOT);
        return obj("channel", channel, "order_info", obj("channel", String.valueOf(channel), "app_id", WECHAT_APP_ID,
                "partner_id", WECHAT_PARTNER_ID, "prepare_id", prepayId, "nonce_str", nonce, "time_stamp", timeStamp,
                "package", "Sign=WXPay", "sign", sign));
    }

    // ---- state helpers ----

    /** An order or payment number: the time to the second, then a 4-digit serial. */
    private String serialNo(long time) {
        return String.format(Locale.ROOT, "%1$tY%1$tm%1$td%1$tH%1$tM%1$tS%2$04d", new Date(time), ++serial % 10000);
    }

    private Account newAccount(String phone) {
        Account a = new Account(nextAccountId++, phone);
        accounts.put(phone, a);
        return a;
    }

    private void verify(Account a, String name, String identification) {
        boolean first = isEmpty(a.identification);
        a.name = name;
        a.identification = identification;
        if (a.status == 0) {
            a.status = 1;
        }
        if (first) {
            credit(a, "实名认证", SCORE_IDENTIFIED, System.currentTimeMillis());
        }
    }

    private static void credit(Account a, String event, int score, long time) {
        a.score += score;
        a.credits.add(obj("create_time", String.valueOf(time), "event", event, "score", score));
    }

    /** Login and phone change take only the last code sent to that phone, once. */
    private void useSmsCode(String phone, String code) throws Refused {
        if (!code.equals(smsCodes.get(phone))) {
            throw new Refused(BAD_SMS_CODE, "wrong SMS code");
        }
        smsCodes.remove(phone);
    }

    private Account findAccount(JsonObject d) throws Refused {
        Account a = accounts.get(required(d, "account_no"));
        if (a == null) {
            throw new Refused(NOT_FOUND, "no such account");
        }
        return a;
    }

    private Account byIdentification(String identification) {
        for (Account a : accounts.values()) {
            if (identification.equalsIgnoreCase(a.identification)) {
                return a;
            }
        }
        return null;
    }

    private Bike findBike(String bikeSn) throws Refused {
        Bike b = bikes.get(bikeSn);
        if (b == null) {
            throw new Refused(NOT_FOUND, "no such bike: " + bikeSn);
        }
        return b;
    }

    private Order findOrder(JsonObject d) throws Refused {
        Order o = orders.get(required(d, "order_no"));
        if (o == null) {
            throw new Refused(NOT_FOUND, "no such order");
        }
        return o;
    }

    /** The account's order that is not confirmed yet, if any. */
    private Order openOrder(Account a) {
        for (Order o : orders.values()) {
            if (o.account == a && !o.confirmed) {
                return o;
            }
        }
        return null;
    }

    private static String[] page(String bizCode) {
        for (String[] page : PAGES) {
            if (page[0].equals(bizCode)) {
                return page;
            }
        }
        return null;
    }

    private static String tariffText() {
        return String.format(Locale.ROOT, "每%d分钟%.2f元，不足%d分钟按%d分钟计。", TARIFF_MINUTES, TARIFF_YUAN, TARIFF_MINUTES, TARIFF_MINUTES);
    }

    private Map<String, Object> accountJson(Account a) {
        return obj("account_id", a.id, "account_no", a.phone, "alias", a.alias, "identification", a.identification,
                "file_url", a.fileUrl, "name", a.name, "balance", money(a.balance), "status", a.status, "score", a.score);
    }

    /** The seed bikes of bikeserver/bikes.csv by bike_sn (the lock stand-in takes its MAC and key from them). */
    public static Map<String, Bike> seedBikes() {
        InputStream in = BikeServer.class.getResourceAsStream("/bikeserver/bikes.csv");
        if (in == null) {
            throw new IllegalStateException("bikeserver/bikes.csv is not on the class path");
        }
        Map<String, Bike> bikes = new LinkedHashMap<>();
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8))) {
            List<String> header = csv(reader.readLine());
            String line;
            while ((line = reader.readLine()) != null) {
                if (line.trim().isEmpty()) {
                    continue;
                }
                List<String> row = csv(line);
                Bike b = new Bike(row.get(header.indexOf("bike_sn")),
                        Double.parseDouble(row.get(header.indexOf("lat"))), Double.parseDouble(row.get(header.indexOf("lng"))),
                        row.get(header.indexOf("mac")), row.get(header.indexOf("key")), row.get(header.indexOf("pass")),
                        Integer.parseInt(row.get(header.indexOf("status"))), Integer.parseInt(row.get(header.indexOf("bike_type"))));
                bikes.put(b.bikeSn, b);
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return bikes;
    }

    // ---- parsing and small helpers ----

    private static List<String> csv(String line) {
        List<String> cells = new ArrayList<>();
        StringBuilder cell = new StringBuilder();
        boolean quoted = false;
        for (char c : line.toCharArray()) {
            if (c == '"') {
                quoted = !quoted;
            } else if (c == ',' && !quoted) {
                cells.add(cell.toString());
                cell.setLength(0);
            } else {
                cell.append(c);
            }
        }
        cells.add(cell.toString());
        return cells;
    }

    private static Map<String, String> parseForm(String body) {
        Map<String, String> form = new HashMap<>();
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                try {
                    form.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
                } catch (java.io.UnsupportedEncodingException e) {
                    throw new IllegalStateException(e);
                }
            }
        }
        return form;
    }

    private static String boundary(String contentType) {
        Matcher m = Pattern.compile("boundary=\"?([^\";]+)\"?").matcher(contentType);
        return m.find() ? m.group(1) : "";
    }

    private static final Pattern NAME = Pattern.compile("(?:^|;)\\s*name=\"([^\"]*)\"");
    private static final Pattern FILENAME = Pattern.compile("(?:^|;)\\s*filename=\"([^\"]*)\"");

    /** Splits a multipart/form-data body into its parts (name, file name, bytes). */
    private static List<Part> parseMultipart(byte[] body, String boundary) {
        byte[] delimiter = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        byte[] headEnd = "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1);
        List<Part> parts = new ArrayList<>();
        int pos = indexOf(body, delimiter, 0);
        while (pos >= 0) {
            int start = pos + delimiter.length;
            if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') {
                break;
            }
            int head = indexOf(body, headEnd, start);
            int next = head < 0 ? -1 : indexOf(body, delimiter, head + 4);
            if (next < 0) {
                break;
            }
            Part part = new Part();
            part.data = Arrays.copyOfRange(body, head + 4, Math.max(head + 4, next - 2));
            for (String header : new String(body, start, head - start, StandardCharsets.UTF_8).split("\r\n")) {
                String lower = header.toLowerCase(Locale.ROOT);
                String value = header.substring(header.indexOf(':') + 1).trim();
                if (lower.startsWith("content-disposition:")) {
                    // A name like `image"; filename="temp.jpg` may arrive with its quotes escaped as %22.
                    value = value.replace("%22", "\"");
                    Matcher name = NAME.matcher(value);
                    Matcher filename = FILENAME.matcher(value);
                    part.name = name.find() ? name.group(1) : null;
                    part.filename = filename.find() ? filename.group(1) : null;
                }
            }
            parts.add(part);
            pos = next;
        }
        return parts;
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = Math.max(0, from); i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) > 0) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    private static String str(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    private static String required(JsonObject o, String key) throws Refused {
        String value = str(o, key);
        if (isEmpty(value)) {
            throw new Refused(BAD_REQUEST, key + " is required");
        }
        return value;
    }

    private static Double num(JsonObject o, String key) {
        String value = str(o, key);
        return isEmpty(value) ? null : Double.valueOf(value);
    }

    private static Integer integer(JsonObject o, String key) {
        String value = str(o, key);
        return isEmpty(value) ? null : Integer.valueOf(value);
    }

    private static int pageNo(JsonObject o) {
        Integer page = integer(o, "page_no");
        return page == null ? 0 : page;
    }

    private static <T> List<T> page(List<T> items, int pageNo) {
        int from = Math.min(items.size(), pageNo * PAGE_SIZE);
        return new ArrayList<>(items.subList(from, Math.min(items.size(), from + PAGE_SIZE)));
    }

    private static <T> List<T> newestFirst(List<T> items) {
        List<T> copy = new ArrayList<>(items);
        Collections.reverse(copy);
        return copy;
    }

    private static double[] latLng(String position) throws Refused {
        String[] parts = position.split(",");
        try {
            if (parts.length == 2) {
                return new double[]{Double.parseDouble(parts[0].trim()), Double.parseDouble(parts[1].trim())};
            }
        } catch (NumberFormatException e) {
            // refused below
        }
        throw new Refused(BAD_REQUEST, "not a \"lat,lng\" position: " + position);
    }

    private static int size(Part image) {
        return image == null ? 0 : image.data.length;
    }

    private static boolean isEmpty(String s) {
        return s == null || s.isEmpty();
    }

    private static double round2(double value) {
        return Math.round(value * 100) / 100.0;
    }

    private static String money(double value) {
        return String.format(Locale.ROOT, "%.2f", value);
    }

    private static Map<String, Object> obj(Object... keysAndValues) {
        Map<String, Object> map = new LinkedHashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            map.put((String) keysAndValues[i], keysAndValues[i + 1]);
        }
        return map;
    }

    private static String md5(String text) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format(Locale.ROOT, "%02x", b & 0xff));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void log(String message) {
        System.out.println("[bikeserver] " + message);
    }
}
