// Stand-in trade server (see TradeServer): accounts, login, profiles, photo walls, visitors, votes,
// positions, nearby players and phone-number lookup.
package socket.server;

import static socket.server.TradeServer.*;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

import domian.*;
import socket.server.TradeServer.User;

final class Accounts {
    private Accounts() {
    }

    static ClientVcCodeResp vcCode(TradeServer s, TradeServer.Connection c, ClientVcCodeReq q) {
        ClientVcCodeResp r = new ClientVcCodeResp();
        if (q.phone < 10000000000L || q.phone > 19999999999L) return result(r, BAD);
        int code = 1000 + s.random.nextInt(9000); // 4 digits, as the register screen checks
        s.vcCodes.put(q.phone, code);
        c.vcPhone = q.phone;
        Log.i("TradeServer", "SMS to " + q.phone + ": your verification code is " + code);
        r.isRegister = s.byPhone(q.phone) != null ? 1 : 0;
        return r;
    }

    static ClientRegisterResp register(TradeServer s, ClientRegisterReq q) {
        ClientRegisterResp r = new ClientRegisterResp();
        Integer code = s.vcCodes.get(q.phone);
        if (code == null || code != q.vcCode || text(q.password).isEmpty()) return result(r, BAD);
        if (s.byPhone(q.phone) != null) return result(r, REFUSED);
        s.vcCodes.remove(q.phone);
        s.newUser(q.phone, text(q.password));
        return r;
    }

    static AccessResponseClientNameLogin nameLogin(TradeServer s, TradeServer.Connection c, ClientRequestAccessNameLogin q) {
        User u = null;
        try {
            u = s.byPhone(Long.parseLong(text(q.user).trim()));
        } catch (NumberFormatException ignored) {
        }
        if (u == null || !u.password.equalsIgnoreCase(text(q.password))) {
            return result(new AccessResponseClientNameLogin(), WRONG_PASSWORD);
        }
        if (u.banned) return result(new AccessResponseClientNameLogin(), BANNED);
        u.token = s.hex(16);
        return loggedIn(s, c, u);
    }

    static AccessResponseClientNameLogin tokenLogin(TradeServer s, TradeServer.Connection c, ClientRequestAccessTokenLogin q) {
        String token = text(q.loginToken);
        for (User u : s.users.values()) {
            if (token.equals(u.token)) {
                return u.banned ? result(new AccessResponseClientNameLogin(), BANNED) : loggedIn(s, c, u);
            }
        }
        return result(new AccessResponseClientNameLogin(), BAD_TOKEN);
    }

    private static AccessResponseClientNameLogin loggedIn(TradeServer s, TradeServer.Connection c, User u) {
        c.uid = u.uid;
        AccessResponseClientNameLogin r = new AccessResponseClientNameLogin();
        if (u.giftDay != today()) {
            u.giftDay = today();
            u.diamonds += DAILY_GIFT;
            r.showLoginTips = 1;
            r.loginTips = bytes("每日登录奖励\n获得" + DAILY_GIFT + "钻石\n明天登录还有哦");
            r.loginTipsLen = r.loginTips.length;
        }
        r.uid = u.uid;
        r.gender = u.gender;
        r.nickname = bytes(u.nick);
        r.nickNameLen = r.nickname.length;
        r.portrait = u.portrait;
        r.birthday = u.birthday;
        r.occupation = u.occupation;
        r.residence = u.residence;
        r.residence_detail = bytes(u.residenceDetail);
        r.residence_detailLen = r.residence_detail.length;
        r.signature = bytes(u.signature);
        r.signatureLen = r.signature.length;
        r.sincerity_value = u.sincerity;
        r.interest = u.interest;
        r.loginToken = bytes(u.token);
        r.loginTokenLen = r.loginToken.length;
        r.thirdPartyPassword = bytes(u.imPassword);
        r.thirdPartyPasswordLen = r.thirdPartyPassword.length;
        r.gold_youwo = u.cash;
        r.gold_validate = u.diamonds;
        r.order_apply_fnum = u.applyDone;
        List<Long> due = new ArrayList<>();
        for (TradeServer.Order o : s.orders.values()) {
            if (o.creator == u.uid && o.status == Macro.ORDER_STATUS_WAIT_ARGUE) due.add(o.id);
        }
        r.dueOrderList = due.stream().mapToLong(Long::longValue).toArray();
        return r;
    }

    static ClientModifyPasswordResp modifyPassword(TradeServer s, TradeServer.Connection c, ClientModifyPasswordReq q) {
        ClientModifyPasswordResp r = new ClientModifyPasswordResp();
        User u = s.byPhone(q.phone);
        if (text(q.password).isEmpty()) return result(r, BAD);
        // Allowed to the account itself, or on a connection that was just sent a code for the number.
        if (u == null || (c.uid != u.uid && c.vcPhone != q.phone)) return result(r, REFUSED);
        u.password = text(q.password);
        return r;
    }

    static procotol.BaseData gis(User me, ClientNotifyTradeUserGisInfo q) {
        if (me != null && q.gisInfo != null) {
            me.lat = q.gisInfo.dimension;
            me.lon = q.gisInfo.longitude;
            me.located = true;
        }
        return null;
    }

    static TC_GlobalUserInfoList_Resp globalInfos(TradeServer s, User me, CT_GlobalUserInfoList_Req q) {
        TC_GlobalUserInfoList_Resp r = new TC_GlobalUserInfoList_Resp();
        if (me == null) return result(r, REFUSED);
        List<GlobalUserInfo> l = new ArrayList<>();
        for (User u : known(s, q.count, q.uids)) {
            GlobalUserInfo g = new GlobalUserInfo();
            g.uid = u.uid;
            g.gender = u.gender;
            g.birthday = u.birthday;
            g.portrait = u.portrait;
            g.nickName = bytes(u.nick);
            g.nickNameLen = g.nickName.length;
            g.occupation = u.occupation;
            g.signature = bytes(u.signature);
            g.signatureLen = g.signature.length;
            g.residention = u.residence;
            g.residentionDetail = bytes(u.residenceDetail);
            g.residentionDetailLen = g.residentionDetail.length;
            g.sincerity_value = u.sincerity;
            g.height = u.height;
            g.school = u.school;
            g.love_status = u.loveStatus;
            g.inSchoolYear = u.inSchoolYear;
            g.colleageName = bytes(u.college);
            g.colleageNameLen = g.colleageName.length;
            g.profession = bytes(u.profession);
            g.professionLen = g.profession.length;
            g.occupationName = bytes(u.occupationName);
            g.occupationNameLen = g.occupationName.length;
            g.good_reputation = u.goodReputation;
            Long voted = me.votesGiven.get(u.uid);
            g.reputation_time = voted == null ? 0 : voted;
            g.interest = u.interest;
            g.gold_integrity = u.honesty;
            g.gold_youwo = u.cash;
            g.gold_game = u.game;
            g.gold_validate = u.diamonds;
            g.photo_count = u.photoWall.length;
            g.praise = g.praise_count = u.praise;
            g.bad_count = u.bad;
            g.visitor_count = u.visitors.size();
            g.exp = u.exp;
            g.level = level(u);
            g.order_create_fnum = u.createDone;
            g.order_apply_fnum = u.applyDone;
            l.add(g);
        }
        r.globalUserInfos = l.toArray(new GlobalUserInfo[0]);
        r.count = l.size();
        return r;
    }

    static ClientUserAccountInfoResp accountInfo(TradeServer s, ClientUserAccountInfoReq q) {
        ClientUserAccountInfoResp r = new ClientUserAccountInfoResp();
        User u = s.users.get(q.uid);
        if (u == null) return result(r, REFUSED);
        r.uid = u.uid;
        r.birthday = u.birthday;
        r.gender = u.gender;
        r.nickName = bytes(u.nick);
        r.nickNameLen = r.nickName.length;
        r.portrait = u.portrait;
        return r;
    }

    static TradeResponseAccessClientSelectUserInfoList simpleInfos(TradeServer s, ClientRequestAccessTradeSelectUserInfoList q) {
        TradeResponseAccessClientSelectUserInfoList r = new TradeResponseAccessClientSelectUserInfoList();
        List<UserInfoSimp> l = new ArrayList<>();
        for (User u : known(s, q.count, q.uids)) {
            UserInfoSimp i = new UserInfoSimp();
            i.uid = u.uid;
            i.level = level(u);
            i.sincerity_value = u.sincerity;
            l.add(i);
        }
        r.userInfoList = l.toArray(new UserInfoSimp[0]);
        r.count = l.size();
        return r;
    }

    static TradeResponseAccessClientSelectApplyerUserInfoList applyerInfos(TradeServer s, ClientRequestAccessTradeSelectApplyerUserInfoList q) {
        TradeResponseAccessClientSelectApplyerUserInfoList r = new TradeResponseAccessClientSelectApplyerUserInfoList();
        List<ApplyerUserInfo> l = new ArrayList<>();
        for (User u : known(s, q.count, q.uids)) {
            ApplyerUserInfo i = new ApplyerUserInfo();
            i.uid = u.uid;
            i.nickName = bytes(u.nick);
            i.nickNameLen = i.nickName.length;
            i.gender = u.gender;
            i.birthday = u.birthday;
            i.dimension = u.lat;
            i.longitude = u.lon;
            i.orderApplyFiniCount = u.applyDone;
            i.sincerityValue = u.sincerity;
            l.add(i);
        }
        r.applyerUserInfoList = l.toArray(new ApplyerUserInfo[0]);
        r.count = l.size();
        return r;
    }

    static ClientPlayersNearbyResp nearby(TradeServer s, User me, ClientPlayersNearbyReq q) {
        ClientPlayersNearbyResp r = new ClientPlayersNearbyResp();
        if (me == null) return result(r, REFUSED);
        if (q.latitude != 0 || q.longitude != 0) {
            me.lat = q.latitude;
            me.lon = q.longitude;
            me.located = true;
        }
        List<PlayersNearbyInfo> l = new ArrayList<>();
        for (User u : s.users.values()) {
            if (u == me || !u.located || u.banned || (q.gender != 0 && u.gender != q.gender)) continue;
            PlayersNearbyInfo i = new PlayersNearbyInfo();
            i.uid = u.uid;
            i.nickname = bytes(u.nick);
            i.nicknameLen = i.nickname.length;
            i.signature = bytes(u.signature);
            i.signatureLen = i.signature.length;
            i.distance = distance(me.lat, me.lon, u.lat, u.lon);
            i.gender = u.gender;
            i.birthday = u.birthday;
            i.longitude = u.lon;
            i.latitude = u.lat;
            l.add(i);
        }
        l.sort((a, b) -> Integer.compare(a.distance, b.distance));
        r.playersNearbyInfo = l.subList(0, Math.min(100, l.size())).toArray(new PlayersNearbyInfo[0]);
        r.playersNearbyCount = r.playersNearbyInfo.length;
        return r;
    }

    static TradeResponseAccessClientSelectVisitorsList visitors(TradeServer s, User me, ClientRequestAccessTradeSelectVisitorsList q) {
        TradeResponseAccessClientSelectVisitorsList r = new TradeResponseAccessClientSelectVisitorsList();
        User u = s.users.get(q.uid);
        if (me == null || u == null) return result(r, -1);
        List<Long> l = new ArrayList<>(u.visitors.keySet());
        java.util.Collections.reverse(l);
        r.visitors = l.stream().mapToLong(Long::longValue).toArray();
        r.count = r.visitors.length;
        return r;
    }

    static TradeResponseAccessClientSelectPhotoWall photoWall(TradeServer s, User me, ClientRequestAccessTradeSelectPhotoWall q) {
        TradeResponseAccessClientSelectPhotoWall r = new TradeResponseAccessClientSelectPhotoWall();
        User u = s.users.get(q.uid);
        if (u == null) return result(r, REFUSED);
        if (me != null && me != u) {
            u.visitors.remove(me.uid);
            u.visitors.put(me.uid, now());
        }
        r.photoWall = u.photoWall.clone();
        r.count = r.photoWall.length;
        return r;
    }

    static TradeResponseAccessClientUpdatePhotoWall updatePhotoWall(User me, ClientRequestAccessTradeUpdatePhotoWall q) {
        TradeResponseAccessClientUpdatePhotoWall r = new TradeResponseAccessClientUpdatePhotoWall();
        if (me == null) return result(r, REFUSED);
        if (q.photoIds == null || q.count < 0 || q.count > q.photoIds.length) return result(r, BAD);
        me.photoWall = java.util.Arrays.copyOf(q.photoIds, q.count);
        return r;
    }

    static TradeResponseAccessClientCompileUserInfo compile(User me, ClientRequestAccessTradeCompileUserInfo q) {
        TradeResponseAccessClientCompileUserInfo r = new TradeResponseAccessClientCompileUserInfo();
        if (me == null) return result(r, REFUSED);
        if (text(q.nickName).trim().isEmpty() || q.gender < 0 || q.gender > 2) return result(r, BAD);
        // The gender is chosen once, when the profile is completed; later edits keep it.
        if (me.gender == 0) me.gender = (byte) q.gender;
        me.portrait = q.portrait;
        me.nick = text(q.nickName);
        me.residence = q.residention;
        me.birthday = q.birthday;
        me.interest = q.interest;
        me.height = q.height;
        me.school = q.school;
        me.loveStatus = q.loveStatus;
        me.signature = text(q.signature);
        me.residenceDetail = text(q.residentionDetail);
        me.inSchoolYear = q.inSchoolYear;
        me.college = text(q.colleageName);
        me.profession = text(q.profession);
        me.occupationName = text(q.occupationName);
        me.occupation = q.occupation;
        return r;
    }

    static TradeResponseAccessClientMakeReputation vote(TradeServer s, User me, ClientRequestAccessTradeMakeReputation q) {
        TradeResponseAccessClientMakeReputation r = new TradeResponseAccessClientMakeReputation();
        User u = s.users.get(q.uid);
        if (me == null || u == null || u == me) return result(r, REFUSED);
        Long last = me.votesGiven.get(u.uid);
        if (last != null && now() - last < 24 * 60 * 60) return result(r, REFUSED);
        me.votesGiven.put(u.uid, now());
        u.goodReputation++;
        return r;
    }

    static ClientAddressPhoneQueryResp phoneQuery(TradeServer s, ClientAddressPhoneQueryReq q) {
        ClientAddressPhoneQueryResp r = new ClientAddressPhoneQueryResp();
        List<AddressPhoneInfo> l = new ArrayList<>();
        int n = q.phones == null ? 0 : Math.min(q.count, q.phones.length);
        for (int i = 0; i < n; i++) {
            User u = s.byPhone(q.phones[i]);
            if (u == null) u = s.users.get(q.phones[i]); // a search may also give a user id
            if (u == null || u.banned) continue;
            AddressPhoneInfo a = new AddressPhoneInfo();
            a.phone = q.phones[i];
            a.uid = u.uid;
            a.nickName = bytes(u.nick);
            a.nickNameLen = a.nickName.length;
            l.add(a);
        }
        r.addressPhoneInfo = l.toArray(new AddressPhoneInfo[0]);
        r.count = l.size();
        return r;
    }

    /** The known users among the first count ids, in request order. */
    private static List<User> known(TradeServer s, int count, long[] uids) {
        List<User> l = new ArrayList<>();
        int n = uids == null ? 0 : Math.min(count, uids.length);
        for (int i = 0; i < n; i++) {
            User u = s.users.get(uids[i]);
            if (u != null) l.add(u);
        }
        return l;
    }
}
