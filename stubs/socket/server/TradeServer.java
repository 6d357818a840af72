// Stand-in for the app's trade server (the far end of socket.NetEngine). In-process, no network address:
// it keeps accounts, verification codes, tokens, profiles, photo walls, visitors, positions, orders with
// applicants, comments and ratings, complaints, reports, votes, groups, wallets, pay orders and daily tasks
// in memory and answers every request from that state (Accounts, Orders and Wallet hold the handlers).
// Result codes: 0 ok, 3 bad parameters, 4 refused (not allowed / not found / wrong state), 5 wrong user or
// password, 6 bad token / too few diamonds, 7 too little cash, 8 account banned; the visitor list uses -1.
//
// Test API: get(), connect() (a second client: Connection.call(request) answers synchronously),
// lastVcCode(phone), seedAccount(phone, password, nick, gender), uidOf(phone), addFunds(uid, cashFen,
// diamonds), cash(uid), diamonds(uid), setPosition(uid, lat, lon), setBanned(uid, banned),
// setOnline(online), setBroadcastFee(diamonds), broadcastFee(), dealt(orderNo), recordCount(kind), reset().
package socket.server;

import java.lang.reflect.Field;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import domian.*;
import procotol.BaseData;

public final class TradeServer {
    static final int BAD = 3, REFUSED = 4, WRONG_PASSWORD = 5, BAD_TOKEN = 6, NO_DIAMONDS = 6,
            NO_CASH = 7, BANNED = 8;
    static final int DAILY_GIFT = 10;

    private static final TradeServer INSTANCE = new TradeServer();

    static final class User {
        long uid, phone, regTime;
        String password, token, imPassword;
        boolean banned;
        byte gender;
        long birthday, portrait, interest;
        String nick = "", signature = "", residenceDetail = "", college = "", profession = "", occupationName = "";
        int residence, occupation, height, school, loveStatus, inSchoolYear;
        int cash, diamonds, game, honesty, exp, sincerity, praise, bad, createDone, applyDone, goodReputation;
        long lon, lat;
        boolean located;
        long[] photoWall = new long[0];
        final LinkedHashMap<Long, Long> visitors = new LinkedHashMap<>();
        final Map<Long, Long> votesGiven = new HashMap<>();
        long giftDay = -1, taskDay = -1;
        final int[] taskDone = new int[Wallet.TASKS.length];
        final boolean[] taskClaimed = new boolean[Wallet.TASKS.length];
    }

    static final class Order {
        long id, creator, created, picked, lon, lat;
        int type, moneyType, moneyNum, fee, gender, status, score;
        String pos, text;
        long[] pictures;
        AudioInfo[] audio;
        final List<Apply> applies = new ArrayList<>();
        final List<Discuss> discussions = new ArrayList<>();
    }

    static final class Apply {
        long uid, time;
        int status;
    }

    static final class Discuss {
        long id, from, to, time;
        String text;
    }

    static final class Group {
        long id, owner;
        String name;
        final List<Long> members = new ArrayList<>();
    }

    /** A written record (report, complaint, withdrawal, mall deal, pay order) kept in memory; other = the other
     * user, the account type (withdrawal), the diamonds (deal) or the item type (pay order). */
    static final class Record {
        final String kind;
        final long uid, other, orderId, amount, time;
        final String text;

        Record(String kind, long uid, long other, long orderId, long amount, String text) {
            this.kind = kind;
            this.uid = uid;
            this.other = other;
            this.orderId = orderId;
            this.amount = amount;
            this.text = text;
            this.time = now();
        }
    }

    /** One client connection; the login sent on it decides who "me" is. */
    public final class Connection {
        long uid;
        long vcPhone;
        boolean open = true;

        /** Handles one request as the server would and returns its reply, or null when it gives none. */
        public BaseData call(BaseData request) {
            return handle(this, request);
        }

        public boolean isOpen() {
            synchronized (TradeServer.this) {
                return open;
            }
        }
    }

    final SecureRandom random = new SecureRandom();
    final Map<Long, User> users = new LinkedHashMap<>();
    final Map<Long, Integer> vcCodes = new HashMap<>();
    final Map<Long, Order> orders = new LinkedHashMap<>();
    final Map<Long, Group> groups = new LinkedHashMap<>();
    final List<Record> records = new ArrayList<>();
    private final List<Connection> connections = new ArrayList<>();
    long nextUid, nextOrder;
    int broadcastFee;
    private boolean online;

    private TradeServer() {
        reset();
    }

    public static TradeServer get() {
        return INSTANCE;
    }

    // ---------------------------------------------------------------- test API

    /** Forgets all state and closes every connection. */
    public synchronized void reset() {
        users.clear();
        vcCodes.clear();
        orders.clear();
        groups.clear();
        records.clear();
        for (Connection c : connections) c.open = false;
        connections.clear();
        nextUid = 100001;
        nextOrder = 5000001;
        broadcastFee = 1;
        online = true;
    }

    public synchronized Connection connect() {
        Connection c = new Connection();
        connections.add(c);
        return c;
    }

    /** The last verification code sent to phone (as the SMS would carry it), -1 if none is pending. */
    public synchronized int lastVcCode(long phone) {
        Integer code = vcCodes.get(phone);
        return code == null ? -1 : code;
    }

    /** Registers an account with a complete profile (so its login goes straight to the main screen). */
    public synchronized long seedAccount(long phone, String password, String nickName, int gender) {
        User u = newUser(phone, md5(password));
        u.nick = nickName;
        u.gender = (byte) gender;
        u.birthday = 20000101;
        return u.uid;
    }

    public synchronized long uidOf(long phone) {
        User u = byPhone(phone);
        return u == null ? 0 : u.uid;
    }

    public synchronized void addFunds(long uid, int cashFen, int diamonds) {
        User u = users.get(uid);
        u.cash += cashFen;
        u.diamonds += diamonds;
    }

    public synchronized int cash(long uid) {
        return users.get(uid).cash;
    }

    public synchronized int diamonds(long uid) {
        return users.get(uid).diamonds;
    }

    public synchronized void setPosition(long uid, double latitude, double longitude) {
        User u = users.get(uid);
        u.lat = (long) (latitude * 1e6);
        u.lon = (long) (longitude * 1e6);
        u.located = true;
    }

    /** Bans or unbans an account; a ban also closes the connections logged in as it. */
    public synchronized void setBanned(long uid, boolean banned) {
        users.get(uid).banned = banned;
        if (banned) {
            for (Connection c : connections) if (c.uid == uid) c.open = false;
        }
    }

    /** Offline: no request gets a reply (callers see onTimeOut) and NetEngine.isConnected() is false. */
    public synchronized void setOnline(boolean online) {
        this.online = online;
    }

    public synchronized boolean isOnline() {
        return online;
    }

    /** How many records of a kind the server keeps: report, complaint, withdrawal, deal, payorder-unpaid. */
    public synchronized int recordCount(String kind) {
        int n = 0;
        for (Record r : records) if (r.kind.equals(kind)) n++;
        return n;
    }

    /** Diamonds taken from the creator for every published order, on top of the reward (1 after reset). */
    public synchronized void setBroadcastFee(int diamonds) {
        broadcastFee = diamonds;
    }

    /** The fee the web server's config shows as broadcast_fee_per_order. */
    public synchronized int broadcastFee() {
        return broadcastFee;
    }

    /** Whether a mall deal with this order number was charged. */
    public synchronized boolean dealt(String orderNo) {
        for (Record d : records) {
            if (d.kind.equals("deal") && d.text.equals(orderNo)) return true;
        }
        return false;
    }

    // ---------------------------------------------------------------- dispatch

    synchronized BaseData handle(Connection c, BaseData q) {
        if (!online || !c.open) return null;
        User me = users.get(c.uid);
        if (me != null && me.banned) me = null;
        // account
        if (q instanceof ClientVcCodeReq r) return Accounts.vcCode(this, c, r);
        if (q instanceof ClientRegisterReq r) return Accounts.register(this, r);
        if (q instanceof ClientRequestAccessNameLogin r) return Accounts.nameLogin(this, c, r);
        if (q instanceof ClientRequestAccessTokenLogin r) return Accounts.tokenLogin(this, c, r);
        if (q instanceof ClientModifyPasswordReq r) return Accounts.modifyPassword(this, c, r);
        if (q instanceof ClientNotifyTradeUserGisInfo r) return Accounts.gis(me, r);
        // users
        if (q instanceof CT_GlobalUserInfoList_Req r) return Accounts.globalInfos(this, me, r);
        if (q instanceof ClientUserAccountInfoReq r) return Accounts.accountInfo(this, r);
        if (q instanceof ClientBaseInfoListReq) return new ClientBaseInfoListResp();
        if (q instanceof ClientRequestAccessTradeSelectUserInfoList r) return Accounts.simpleInfos(this, r);
        if (q instanceof ClientRequestAccessTradeSelectApplyerUserInfoList r) return Accounts.applyerInfos(this, r);
        if (q instanceof ClientPlayersNearbyReq r) return Accounts.nearby(this, me, r);
        if (q instanceof ClientRequestAccessTradeSelectVisitorsList r) return Accounts.visitors(this, me, r);
        if (q instanceof ClientRequestAccessTradeSelectPhotoWall r) return Accounts.photoWall(this, me, r);
        if (q instanceof ClientRequestAccessTradeUpdatePhotoWall r) return Accounts.updatePhotoWall(me, r);
        if (q instanceof ClientRequestAccessTradeCompileUserInfo r) return Accounts.compile(me, r);
        if (q instanceof ClientRequestAccessTradeMakeReputation r) return Accounts.vote(this, me, r);
        if (q instanceof ClientAddressPhoneQueryReq r) return Accounts.phoneQuery(this, r);
        // orders
        if (q instanceof CT_HomeOrderInfo_Req r) return Orders.home(this, me, r);
        if (q instanceof ClientRequestAccessTradeCreateOrder r) return Orders.create(this, me, r);
        if (q instanceof ClientRequestAccessTradeSelectOrderDetailsInfo r) return Orders.details(this, me, r);
        if (q instanceof ClientRequestAccessTradeApplyOrder r) return Orders.apply(this, me, r);
        if (q instanceof ClientRequestAccessTradeSelectApplyer r) return Orders.pick(this, me, r);
        if (q instanceof ClientConfirmOrCancelOrderReq r) return Orders.confirmOrCancel(this, me, r);
        if (q instanceof ClientRequestAccessTradeOrderDoneApplyer r) return Orders.doneApplyer(this, me, r);
        if (q instanceof ClientRequestAccessTradeOrderDoneCreater r) return Orders.doneCreater(this, me, r);
        if (q instanceof ClientRequestAccessTradeOrderClosedown r) return Orders.close(this, me, r);
        if (q instanceof ClientRequestAccessTradeUpdateArgue r) return Orders.rate(this, me, r);
        if (q instanceof CT_DiscussOrder_Req r) return Orders.discuss(this, me, r.orderId, r.toUid, r.discuss, new TC_DiscussOrder_Resp());
        if (q instanceof ClientRequestAccessTradeCreateDiscuss r) return Orders.discuss(this, me, r.orderid, 0, r.discuss, new TradeResponseAccessClientCreateDiscuss());
        if (q instanceof CT_QueryDiscussDetail_Req r) return Orders.discussions(this, r);
        if (q instanceof ClientRequestAccessTradeSelectDiscuss) return new TradeResponseAccessClientSelectDiscuss();
        if (q instanceof CT_UserComplaint_Req r) return Orders.complain(this, me, r);
        if (q instanceof CT_ReportInfo_Req r) return Orders.report(this, me, r);
        // groups, wallet, tasks
        if (q instanceof ClientJoinGroupReq r) return Wallet.joinGroup(this, me, r);
        if (q instanceof ClientRequestAccessTradeGetChatRoomInfoList r) return Wallet.chatRooms(this, r);
        if (q instanceof ClientExchangeStoneOrCurrencyReq r) return Wallet.exchange(me, r);
        if (q instanceof ClientWithdrawHonestyGoldReq r) return Wallet.withdraw(this, me, r);
        if (q instanceof ClientMakeDealRequest r) return Wallet.deal(this, me, r);
        if (q instanceof ClientGeneratePayOrderReq r) return Wallet.payOrder(this, me, r);
        if (q instanceof ClientGetThirdPartyPayTokenReq) return result(new ClientGetThirdPartyPayTokenResp(), REFUSED);
        if (q instanceof ClientRequestAccessTradeSelectTaskInfo r) return Wallet.tasks(this, me, r);
        if (q instanceof ClientRequestAccessTradeGetTaskAward r) return Wallet.award(me, r);
        return null;
    }

    // ---------------------------------------------------------------- helpers

    User newUser(long phone, String password) {
        User u = new User();
        u.uid = nextUid++;
        u.phone = phone;
        u.password = password;
        u.imPassword = hex(8);
        u.regTime = now();
        users.put(u.uid, u);
        return u;
    }

    User byPhone(long phone) {
        for (User u : users.values()) if (u.phone == phone) return u;
        return null;
    }

    String hex(int bytes) {
        byte[] b = new byte[bytes];
        random.nextBytes(b);
        StringBuilder s = new StringBuilder();
        for (byte x : b) s.append(String.format("%02x", x));
        return s.toString();
    }

    static String md5(String text) {
        try {
            StringBuilder s = new StringBuilder();
            for (byte x : MessageDigest.getInstance("MD5").digest(text.getBytes())) s.append(String.format("%02x", x));
            return s.toString();
        } catch (java.security.NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    static long now() {
        return System.currentTimeMillis() / 1000;
    }

    static long today() {
        return LocalDate.now().toEpochDay();
    }

    /** Text the app sent (platform charset, as the app encodes it); null becomes "". */
    static String text(byte[] b) {
        return b == null ? "" : new String(b);
    }

    static byte[] bytes(String s) {
        return s == null ? new byte[0] : s.getBytes();
    }

    /** Age in years from a yyyyMMdd birthday, -1 if unknown. */
    static int age(long birthday) {
        if (birthday < 10000101) return -1;
        LocalDate b = LocalDate.of((int) (birthday / 10000), Math.max(1, (int) (birthday / 100 % 100)), Math.max(1, (int) (birthday % 100)));
        return java.time.Period.between(b, LocalDate.now()).getYears();
    }

    /** Great-circle distance in metres between two positions given in degrees x 1e6. */
    static int distance(long lat1, long lon1, long lat2, long lon2) {
        double p1 = Math.toRadians(lat1 / 1e6), p2 = Math.toRadians(lat2 / 1e6);
        double dp = p2 - p1, dl = Math.toRadians((lon2 - lon1) / 1e6);
        double a = Math.sin(dp / 2) * Math.sin(dp / 2) + Math.cos(p1) * Math.cos(p2) * Math.sin(dl / 2) * Math.sin(dl / 2);
        return (int) Math.round(2 * 6371000 * Math.asin(Math.min(1, Math.sqrt(a))));
    }

    static int level(User u) {
        return 1 + u.exp / 100;
    }

    /** Sets the reply's result field (every reply packet has one). */
    static <T extends BaseData> T result(T reply, int code) {
        try {
            Field f = reply.getClass().getField("result");
            f.setInt(reply, code);
            return reply;
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
