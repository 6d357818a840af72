// Stand-in for the Youwo School web server and the Baidu LBS web API that the app reaches over HTTP:
// the remote config that PHPAgent loads, the square, hotspot, wallet, mall, red-list, ad, chat-room,
// certification and order-broadcast pages (plain HTML whose links call the app's JavaScript bridges), the small HTTP calls
// of BDUtil (red-packet success and count, contributions, mall order verification, topic joins), and
// under /baidu the LBS calls (geodata poi create, geosearch nearby/local, place suggestion).
// JDK com.sun.net.httpserver on 127.0.0.1, on a free port; every answer comes from what it was sent.
// The back end it shares with the trade-server stand-in: the config's broadcast_fee_per_order is the
// trade server's fee, and a mall order counts as paid once the trade server has charged its deal.
package com.youwo.webstub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;

import socket.server.TradeServer;

public final class WebStub {
    /** The System property that PHPAgent reads; start() sets it. */
    public static final String BASE_PROPERTY = "youwo.web.base";

    /** A contribution (投稿) as BDUtil.contributeWrite sent it; shown as a hotspot. */
    public static final class Contribution {
        public final int id;
        public final long uid;
        public final String nickname, school, content, pictures;
        public final int sex, age;

        Contribution(int id, Map<String, String> p) {
            this.id = id;
            uid = num(p.get("uid"));
            nickname = str(p.get("nickname"));
            school = str(p.get("school"));
            content = str(p.get("content"));
            pictures = p.get("pictures") == null ? "[]" : p.get("pictures");
            sex = (int) num(p.get("sex"));
            age = (int) num(p.get("age"));
        }
    }

    private static final class Point {
        long puid, time;
        double lat, lng;
        String tags, title, city, district;
    }

    private static final class Goods {
        final int cateId, sjs, ub;
        final String name;

        Goods(int cateId, String name, int sjs, int ub) {
            this.cateId = cateId;
            this.name = name;
            this.sjs = sjs;
            this.ub = ub;
        }
    }

    /** What the mall sells: diamonds (sjs) or cash in fen (ub). */
    private static final Goods[] GOODS = {
            new Goods(1, "校园T恤", 30, 0), new Goods(2, "食堂餐券", 0, 1000), new Goods(3, "自习室占座卡", 5, 0)};
    private static final byte[] PNG = Base64.getDecoder().decode(
            "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mP8z8BQDwAEhQGAhKmMIQAAAABJRU5ErkJggg==");

    private static HttpServer server;
    private static String base;
    private static final Map<String, String> config = new LinkedHashMap<>();
    private static final List<Contribution> contributions = new ArrayList<>();
    private static final List<String[]> redSuccesses = new ArrayList<>(); // {id, type, phone}
    private static final List<JSONObject> helpParams = new ArrayList<>();
    private static final Map<String, Goods> mallOrders = new LinkedHashMap<>(); // id -> what it buys
    private static final Map<Long, Long> broadcasts = new LinkedHashMap<>(); // orderid -> creator uid
    private static final List<Point> points = new ArrayList<>();
    private static final Map<String, String> topics = new LinkedHashMap<>(); // easemob group id -> name
    private static int nextMallOrder = 1;

    private WebStub() {
    }

    /** Starts the server once per JVM, sets youwo.web.base and returns the base URL. */
    public static synchronized String start() {
        if (server == null) {
            try {
                server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
            } catch (IOException e) {
                throw new IllegalStateException("web stand-in did not start", e);
            }
            server.createContext("/", WebStub::handle);
            server.setExecutor(Executors.newCachedThreadPool(r -> {
                Thread t = new Thread(r, "webstub");
                t.setDaemon(true);
                return t;
            }));
            // The dispatcher thread takes the daemon flag of the thread that starts it, so the
            // server never keeps the JVM alive.
            Thread starter = new Thread(server::start);
            starter.setDaemon(true);
            starter.start();
            try {
                starter.join();
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            base = "http://127.0.0.1:" + server.getAddress().getPort();
            defaultConfig();
        }
        System.setProperty(BASE_PROPERTY, base);
        return base;
    }

    // ---- Java API for runs and tests ----

    /** Sets (or with null removes) a remote config value, e.g. "uid" of the guide-order account. */
    public static synchronized void setConfig(String key, String value) {
        if (value == null) config.remove(key);
        else config.put(key, value);
    }

    /** A public easemob group offered as a topic on the square and chat-room pages. */
    public static synchronized void addTopic(String groupId, String name) {
        topics.put(groupId, name);
    }

    /** A user position in the LBS table, as a geodata create call would store it. */
    public static synchronized void addPoint(long puid, double lat, double lng, String tags, String title) {
        Point p = new Point();
        p.puid = puid;
        p.lat = lat;
        p.lng = lng;
        p.tags = str(tags);
        p.title = str(title);
        p.city = p.district = "";
        p.time = System.currentTimeMillis();
        points.add(p);
    }

    /** Empties the LBS table. */
    public static synchronized void clearPoints() {
        points.clear();
    }

    public static synchronized List<Contribution> contributions() {
        return new ArrayList<>(contributions);
    }

    /** Topic joins sent through BDUtil.sendHelpParams, as JSON text. */
    public static synchronized List<String> helpParams() {
        List<String> out = new ArrayList<>();
        for (JSONObject o : helpParams) out.add(o.toString());
        return out;
    }

    public static synchronized int redCount(String phone) {
        int n = 0;
        for (String[] r : redSuccesses) if (r[2].equals(phone)) n++;
        return n;
    }

    private static void defaultConfig() {
        config.put("uid", "10000");
        config.put("image", "[\"1\",\"2\",\"3\",\"4\"]");
        config.put("desc", "新同学你好！在这里发一个求助订单，附近的同学会来帮你。");
        config.put("squareUrl", base + "/square");
        config.put("hotspotUrl", base + "/hotspot");
        config.put("wallet", base + "/wallet");
        config.put("shoppingCenterUrl", base + "/mall");
        config.put("redListUrl", base + "/redlist");
        config.put("chatRoomURL", base + "/chatroom");
        config.put("adValue", "1");
        config.put("adUrl", base + "/ad");
        config.put("shareTitle", "有我校园：抢红包啦");
        config.put("shareContent", "帮我完成订单{orderId}，一起抢红包！");
        config.put("shareURL", base + "/share/red?orderId={orderId}&uid={uid}");
        config.put("shareImg", base + "/img/red.png");
        config.put("shareOrderTitle", "有我校园求助：{orderName}");
        config.put("shareOrderContent", "{orderContain}");
        config.put("shareOrderURL", base + "/share/order?orderId={orderId}&uid={uid}&sign={sign}");
        config.put("shareOrderImg", base + "/img/order.png");
        config.put("lowest_diamond_count", "1");
        config.put("lowest_cash_count", "1");
    }

    // ---- HTTP ----

    private static void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        Map<String, String> p = params(ex);
        String body;
        String type = "application/json; charset=utf-8";
        synchronized (WebStub.class) {
            try {
            switch (path) {
                case "/config": body = config(); break;
                case "/red/success": body = redSuccess(p); break;
                case "/red/num": body = redNum(p); break;
                case "/contribute": body = contribute(p); break;
                case "/mall/verify": body = verify(p); break;
                case "/help/params": body = help(p); break;
                case "/baidu/geodata/v3/poi/create": body = poiCreate(p); break;
                case "/baidu/geosearch/v3/nearby": body = search(p, false); break;
                case "/baidu/geosearch/v3/local": body = search(p, true); break;
                case "/baidu/place/v2/suggestion": body = suggestion(p); break;
                default:
                    if (path.startsWith("/img/")) {
                        send(ex, 200, "image/png", PNG);
                        return;
                    }
                    body = page(path, p);
                    type = "text/html; charset=utf-8";
            }
            } catch (RuntimeException e) { // a malformed number or location
                send(ex, 400, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
                return;
            }
        }
        if (body == null) send(ex, 404, "text/plain", ("no page " + path).getBytes(StandardCharsets.UTF_8));
        else send(ex, 200, type, body.getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange ex, int code, String type, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** Query string and form body together (the xUtils calls put their parameters in the query). */
    private static Map<String, String> params(HttpExchange ex) throws IOException {
        Map<String, String> p = new HashMap<>();
        decode(ex.getRequestURI().getRawQuery(), p);
        try (InputStream in = ex.getRequestBody()) {
            ByteArrayOutputStream buf = new ByteArrayOutputStream();
            byte[] b = new byte[4096];
            for (int n; (n = in.read(b)) > 0; ) buf.write(b, 0, n);
            decode(buf.toString("UTF-8"), p);
        }
        return p;
    }

    private static void decode(String s, Map<String, String> into) {
        if (s == null || s.isEmpty()) return;
        for (String pair : s.split("&")) {
            int i = pair.indexOf('=');
            if (i <= 0) continue;
            into.put(URLDecoder.decode(pair.substring(0, i), StandardCharsets.UTF_8),
                    URLDecoder.decode(pair.substring(i + 1), StandardCharsets.UTF_8));
        }
    }

    // ---- JSON endpoints ----

    private static String config() {
        JSONArray list = new JSONArray();
        for (Map.Entry<String, String> e : config.entrySet()) list.put(obj("key", e.getKey(), "val", e.getValue()));
        list.put(obj("key", "broadcast_fee_per_order", "val", "" + TradeServer.get().broadcastFee()));
        return obj("initParams", list).toString();
    }

    private static String redSuccess(Map<String, String> p) {
        String id = str(p.get("id")), phone = str(p.get("phone"));
        if (id.isEmpty() || phone.isEmpty()) return obj("status", 1, "msg", "缺少参数").toString();
        redSuccesses.add(new String[]{id, str(p.get("type")), phone});
        return obj("status", 0, "total", redCount(phone)).toString();
    }

    private static String redNum(Map<String, String> p) {
        String phone = str(p.get("phone"));
        if (phone.isEmpty()) return obj("msg", "缺少手机号", "total", "0").toString();
        return obj("msg", "成功", "total", String.valueOf(redCount(phone))).toString();
    }

    private static String contribute(Map<String, String> p) {
        boolean noPictures = str(p.get("pictures")).replaceAll("[\\[\\]\\s]", "").isEmpty();
        if (num(p.get("uid")) <= 0 || (str(p.get("content")).trim().isEmpty() && noPictures)) {
            return obj("code", 0, "msg", "投稿内容为空").toString();
        }
        Contribution c = new Contribution(contributions.size() + 1, p);
        contributions.add(c);
        return obj("code", 1, "id", c.id).toString();
    }

    private static String verify(Map<String, String> p) {
        JSONObject json = parse(p.get("json"));
        String orderId = json == null ? "" : str(any(json, "orderId"));
        Goods g = mallOrders.get(orderId);
        if (g == null) return obj("ret", 1, "msg", "订单不存在").toString();
        if (TradeServer.get().dealt(orderId)) return obj("ret", 2, "msg", "订单已支付").toString();
        if (num(any(json, "cateId")) != g.cateId) return obj("ret", 3, "msg", "商品不符").toString();
        long uid = num(p.get("uid"));
        if (uid <= 0) uid = num(any(json, "uid"));
        JSONObject data = obj("uid", uid, "orderId", orderId, "ub", g.ub, "sjs", g.sjs, "flag", 1, "source_id", g.cateId);
        return obj("ret", 0, "data", data).toString();
    }

    private static String help(Map<String, String> p) {
        JSONObject json = parse(p.get("json"));
        if (json == null) return obj("status", 1, "msg", "参数错误").toString();
        helpParams.add(json);
        return obj("status", 0).toString();
    }

    private static String poiCreate(Map<String, String> p) {
        if (p.get("latitude") == null || p.get("longitude") == null) return obj("status", 2, "message", "参数错误").toString();
        Point pt = new Point();
        pt.puid = num(p.get("puid"));
        pt.lat = Double.parseDouble(p.get("latitude"));
        pt.lng = Double.parseDouble(p.get("longitude"));
        pt.tags = str(p.get("tags"));
        pt.title = str(p.get("title"));
        pt.city = str(p.get("city"));
        pt.district = str(p.get("district"));
        pt.time = p.get("time") == null ? System.currentTimeMillis() : num(p.get("time"));
        points.add(pt);
        return obj("status", 0, "id", points.size(), "message", "成功").toString();
    }

    /** nearby: within radius of location, by distance; local: by tags, newest first. Filter time:min,max. */
    private static String search(Map<String, String> p, boolean local) {
        double[] at = null;
        if (p.get("location") != null) {
            String[] ll = p.get("location").split(",");
            at = new double[]{Double.parseDouble(ll[1]), Double.parseDouble(ll[0])};
        }
        if (!local && at == null) return obj("status", 2, "message", "缺少location").toString();
        double radius = p.get("radius") == null ? 1000 : Double.parseDouble(p.get("radius"));
        long min = Long.MIN_VALUE, max = Long.MAX_VALUE;
        String filter = str(p.get("filter"));
        if (filter.startsWith("time:")) {
            String[] mm = filter.substring(5).split(",");
            min = Long.parseLong(mm[0]);
            max = Long.parseLong(mm[1]);
        }
        String tags = str(p.get("tags"));
        Map<Long, Point> latest = new LinkedHashMap<>(); // one entry per user: the newest position
        for (Point pt : points) {
            if (pt.time < min || pt.time > max || (!tags.isEmpty() && !(" " + pt.tags + " ").contains(" " + tags + " "))) continue;
            if (!local && distance(at[0], at[1], pt.lat, pt.lng) > radius) continue;
            Point old = latest.get(pt.puid);
            if (old == null || old.time <= pt.time) latest.put(pt.puid, pt);
        }
        List<Point> hits = new ArrayList<>(latest.values());
        final double[] from = at;
        Comparator<Point> order = local || from == null ? Comparator.comparingLong((Point x) -> -x.time)
                : Comparator.comparingDouble((Point x) -> distance(from[0], from[1], x.lat, x.lng));
        Collections.sort(hits, order);
        int size = p.get("page_size") == null ? 10 : Integer.parseInt(p.get("page_size"));
        int first = (int) num(p.get("page_index")) * size;
        JSONArray contents = new JSONArray();
        for (int i = first; i < Math.min(hits.size(), first + size); i++) {
            Point pt = hits.get(i);
            JSONObject o = obj("puid", pt.puid, "location", new JSONArray(java.util.Arrays.asList(pt.lng, pt.lat)), "tags", pt.tags,
                    "time", pt.time, "title", pt.title);
            if (from != null) put(o, "distance", Math.round(distance(from[0], from[1], pt.lat, pt.lng)));
            contents.put(o);
        }
        return obj("status", 0, "total", hits.size(), "size", contents.length(), "contents", contents).toString();
    }

    private static String suggestion(Map<String, String> p) {
        String q = str(p.get("q")).trim();
        JSONArray result = new JSONArray();
        List<String> seen = new ArrayList<>();
        for (int i = points.size() - 1; i >= 0 && !q.isEmpty(); i--) {
            Point pt = points.get(i);
            if (pt.title.contains(q) && !seen.contains(pt.title)) {
                seen.add(pt.title);
                result.put(obj("name", pt.title, "city", pt.city, "district", pt.district,
                        "location", obj("lat", pt.lat, "lng", pt.lng)));
            }
        }
        return obj("status", 0, "message", "ok", "result", result).toString();
    }

    // ---- pages ----

    private static String page(String path, Map<String, String> p) {
        StringBuilder b = new StringBuilder();
        switch (path) {
            case "/square": {
                b.append("<p id='me'></p><h3>话题</h3>");
                for (Map.Entry<String, String> t : topics.entrySet()) {
                    b.append(link("javascript:squareData.getMessage(" + js(t.getKey()) + "," + js(t.getValue()) + ")",
                            t.getValue() + "（" + joins(t.getKey()) + "人加入）"));
                }
                b.append("<h3>求助广播</h3>");
                for (Map.Entry<Long, Long> o : broadcasts.entrySet()) {
                    b.append(link("javascript:squareData.enterOrder(" + o.getKey() + "," + o.getValue() + ")", "求助订单 " + o.getKey()));
                }
                b.append("<h3>热点</h3>").append(link("javascript:squareData.enterHotspot()", "热点活动"));
                b.append(link(base + "/hotspot", "同学投稿（" + contributions.size() + "）"));
                b.append(link("javascript:squareData.submitTalk()", "我要投稿"));
                b.append(link("javascript:squareData.openQrcode()", "扫一扫"));
                b.append(link(base + "/mall", "有我商城"));
                b.append("<script>try{var i=JSON.parse(squareData.getInfo());"
                        + "document.getElementById('me').textContent=i.nickname;}catch(e){}</script>");
                return html("广场", b);
            }
            case "/hotspot": {
                for (int i = contributions.size() - 1; i >= 0; i--) {
                    Contribution c = contributions.get(i);
                    b.append(link(base + "/hotspot/item?id=" + c.id, c.nickname + "：" + c.content));
                }
                b.append(link("javascript:squareData.submitTalk()", "我要投稿"));
                b.append("<script>try{squareData.newBubbClick();}catch(e){}</script>");
                return html("同学投稿", b);
            }
            case "/hotspot/item": {
                int id = (int) num(p.get("id"));
                if (id < 1 || id > contributions.size()) return null;
                Contribution c = contributions.get(id - 1);
                String url = base + "/hotspot/item?id=" + id;
                b.append("<p>").append(esc(c.content)).append("</p><p>图片 ").append(esc(c.pictures)).append("</p>");
                b.append(link("javascript:jsAndroid.enterPersonInfo(" + js("" + c.uid) + ")", c.nickname + " · " + c.school));
                b.append(link("javascript:getShareData()", "分享"));
                b.append("<script>function getShareData(){squareData.shareHotspot(").append(js(url)).append(",")
                        .append(js(c.nickname + "的投稿")).append(",").append(js(base + "/img/hotspot.png")).append(",")
                        .append(js(c.content)).append(",").append(js("" + c.id)).append(",2);}")
                        .append("try{squareData.showShareButton();}catch(e){}</script>");
                return html("热点", b);
            }
            case "/mall": {
                b.append("<p id='me'></p>");
                for (Goods g : GOODS) {
                    String id = "M" + (nextMallOrder++);
                    mallOrders.put(id, g);
                    String price = g.sjs > 0 ? g.sjs + "钻石" : g.ub / 100 + "元";
                    b.append(link("javascript:jsAndroid.toAndroidPay(" + js(id) + "," + js(g.name) + "," + g.cateId + ")",
                            "购买 " + g.name + "（" + price + "）"));
                }
                String share = js(base + "/mall") + "," + js("有我商城") + "," + js(base + "/img/mall.png") + ","
                        + js("校园好物") + "," + js("mall");
                b.append(link("javascript:try{squareData.shareHotspot(" + share + ")}catch(e){squareData.shareHotspot("
                        + share + ",3)}", "分享商城"));
                b.append("<script>try{var i=JSON.parse(jsAndroid.GetUserInfo());"
                        + "document.getElementById('me').textContent=i.nickname+' 钻石:'+i.sjs;}catch(e){}</script>");
                return html("有我商城", b);
            }
            case "/wallet":
                b.append("<p id='w'></p>");
                b.append(link("javascript:jsAndroid.sendMsg('0')", "充值"));
                b.append(link("javascript:jsAndroid.sendMsg('1')", "提现"));
                b.append(link("javascript:jsAndroid.sendMsg('2')", "购买钻石"));
                b.append("<a id='red' href='").append(base).append("/red/list'>红包记录</a>");
                b.append("<script>try{var d=JSON.parse(jsAndroid.getData());document.getElementById('w').textContent="
                        + "'现金 '+d.a+' 红包 '+d.b+' 钻石 '+d.c;document.getElementById('red').href+='?phone='+d.d;}catch(e){}</script>");
                return html("我的钱包", b);
            case "/red/list": {
                String phone = str(p.get("phone"));
                for (String[] r : redSuccesses) {
                    if (r[2].equals(phone)) b.append("<p>").append(esc(kind(r[1]))).append(" ").append(esc(r[0])).append("</p>");
                }
                return html("红包记录（" + redCount(phone) + "）", b);
            }
            case "/redlist": {
                Map<String, Integer> rank = new LinkedHashMap<>();
                for (Contribution c : contributions) rank.merge(c.nickname + "（" + c.school + "）", 1, Integer::sum);
                List<Map.Entry<String, Integer>> list = new ArrayList<>(rank.entrySet());
                list.sort((x, y) -> y.getValue() - x.getValue());
                for (Map.Entry<String, Integer> e : list) b.append("<p>").append(esc(e.getKey())).append(" ").append(e.getValue()).append("篇</p>");
                return html("校园红人榜", b);
            }
            case "/ad": {
                if (!broadcasts.isEmpty()) {
                    long last = new ArrayList<>(broadcasts.keySet()).get(broadcasts.size() - 1);
                    b.append(link("javascript:sendToAndroid.sendAdToApp(1," + js("" + last) + ")", "最新求助 " + last));
                }
                b.append(link("javascript:sendToAndroid.sendAdToApp(2," + js(base + "/hotspot") + ")", "同学投稿"));
                b.append(link("javascript:sendToAndroid.closeAd()", "关闭"));
                return html("有我校园", b);
            }
            case "/chatroom":
                for (Map.Entry<String, String> t : topics.entrySet()) {
                    b.append(link("javascript:squareData.getMessage(" + js(t.getKey()) + "," + js(t.getValue()) + ")",
                            "加入 " + t.getValue() + "（" + joins(t.getKey()) + "人）"));
                }
                return html("群组推荐", b);
            case "/broadcast": {
                long orderId = num(p.get("orderid"));
                if (orderId <= 0) return null;
                broadcasts.put(orderId, num(p.get("uid")));
                b.append("<p>已推送给附近 ").append(pushed(orderId).size()).append(" 位同学</p>");
                b.append(link("javascript:jsAndroid.openNewView()", "查看推送名单"));
                return html("求助广播", b);
            }
            case "/broadcast/persons":
                for (Point pt : pushed(num(p.get("orderid")))) {
                    b.append(link("javascript:jsAndroid.enterPersonInfo(" + js("" + pt.puid) + ")", "同学 " + pt.puid));
                }
                return html("推送名单", b);
            case "/certification":
                b.append("<p id='uid'></p><p>上传身份证照片后由人工审核</p>");
                b.append("<script>try{document.getElementById('uid').textContent='账号 '+certificate.getUid();}catch(e){}</script>");
                return html("实名认证", b);
            case "/share/red":
            case "/share/order":
                b.append("<p>有我校园求助订单 ").append(esc(str(p.get("orderId")))).append("</p>");
                return html("有我校园", b);
            default:
                return null;
        }
    }

    /** People within 5 km of the order creator's newest position, seen in the last hour. */
    private static List<Point> pushed(long orderId) {
        Long creator = broadcasts.get(orderId);
        Point at = null;
        for (Point pt : points) if (creator != null && pt.puid == creator && (at == null || pt.time >= at.time)) at = pt;
        List<Point> out = new ArrayList<>();
        if (at == null) return out;
        Map<Long, Point> near = new LinkedHashMap<>();
        for (Point pt : points) {
            if (pt.puid != creator && pt.time > System.currentTimeMillis() - 3600_000L
                    && distance(at.lat, at.lng, pt.lat, pt.lng) <= 5000) near.put(pt.puid, pt);
        }
        out.addAll(near.values());
        return out;
    }

    private static int joins(String groupId) {
        int n = 0;
        for (JSONObject o : helpParams) if (groupId.equals(str(any(o, "groupId")))) n++;
        return n;
    }

    private static String kind(String type) {
        switch (type) {
            case "1": return "订单红包";
            case "2": return "热点分享";
            case "3": return "商城分享";
            case "4": return "订单分享";
            default: return "红包";
        }
    }

    // ---- helpers ----

    private static String html(String title, StringBuilder body) {
        return "<!DOCTYPE html><html><head><meta charset='utf-8'><title>" + esc(title) + "</title></head><body><h2>"
                + esc(title) + "</h2>" + body + "</body></html>";
    }

    private static String link(String href, String text) {
        return "<p><a href=\"" + esc(href) + "\">" + esc(text) + "</a></p>";
    }

    /** A JavaScript string literal. */
    private static String js(String s) {
        return JSONObject.quote(s).replace("'", "\\u0027");
    }

    private static String esc(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;").replace("'", "&#39;");
    }

    private static JSONObject obj(Object... kv) {
        JSONObject o = new JSONObject();
        for (int i = 0; i < kv.length; i += 2) put(o, (String) kv[i], kv[i + 1]);
        return o;
    }

    private static void put(JSONObject o, String k, Object v) {
        try {
            o.put(k, v);
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
    }

    private static JSONObject parse(String s) {
        try {
            return s == null ? null : new JSONObject(s);
        } catch (JSONException e) {
            return null;
        }
    }

    /** The value of key in o, the key compared without case (orderId / orderid). */
    private static String any(JSONObject o, String key) {
        for (java.util.Iterator<String> it = o.keys(); it.hasNext(); ) {
            String k = it.next();
            if (k.equalsIgnoreCase(key)) return o.optString(k);
        }
        return null;
    }

    private static String str(String s) {
        return s == null ? "" : s;
    }

    private static long num(String s) {
        try {
            return s == null ? 0 : Long.parseLong(s.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static double distance(double lat1, double lng1, double lat2, double lng2) {
        double r = Math.PI / 180, a = Math.sin((lat2 - lat1) * r / 2), b = Math.sin((lng2 - lng1) * r / 2);
        return 2 * 6371000 * Math.asin(Math.sqrt(a * a + Math.cos(lat1 * r) * Math.cos(lat2 * r) * b * b));
    }
}
