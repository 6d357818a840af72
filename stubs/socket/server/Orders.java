// Stand-in trade server (see TradeServer): orders (publish with fees from the wallet, home list with
// filters, sort and paging, details, apply / cancel, pick an applicant, done by applicant and by creator
// with the reward paid, close with refund, rating), comments, complaints and reports.
package socket.server;

import static socket.server.TradeServer.*;

import java.time.LocalDate;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import domian.*;
import procotol.BaseData;
import socket.server.TradeServer.Apply;
import socket.server.TradeServer.Discuss;
import socket.server.TradeServer.Order;
import socket.server.TradeServer.User;

final class Orders {
    static final int PAGE = 10;

    private Orders() {
    }

    static TC_HomeOrderInfo_Resp home(TradeServer s, User me, CT_HomeOrderInfo_Req q) {
        TC_HomeOrderInfo_Resp r = new TC_HomeOrderInfo_Resp();
        if (me == null) return result(r, REFUSED);
        long dayStart = LocalDate.now().atStartOfDay(ZoneId.systemDefault()).toEpochSecond();
        boolean here = q.latitude != 0 || q.longitude != 0;
        List<Order> l = new ArrayList<>();
        for (Order o : s.orders.values()) {
            User c = s.users.get(o.creator);
            int age = age(c.birthday);
            int dist = here ? distance(q.latitude, q.longitude, o.lat, o.lon) : 0;
            // validOrder 1 asks for every order, 0 for those still running.
            if (q.validOrder == 0 && o.status >= Macro.ORDER_STATUS_OVER) continue;
            if ((q.sex == 1 || q.sex == 2) && c.gender != q.sex) continue;
            if (q.orderMainType != 0 && q.orderMainType != 63 && (q.orderMainType & (1 << o.type)) == 0) continue;
            if (q.moneyType != Macro.MONEY_TYPE_ALL && o.moneyType != q.moneyType) continue;
            if ((q.moneyNumDown > 0 && o.moneyNum < q.moneyNumDown) || (q.moneyNumUp > 0 && o.moneyNum > q.moneyNumUp)) continue;
            if ((q.ageDown > 0 && age < q.ageDown) || (q.ageUp > 0 && (age < 0 || age > q.ageUp))) continue;
            if (q.timeType == 1 && o.created < dayStart) continue;
            if (q.timeType == 2 && (o.created < dayStart - 86400 || o.created >= dayStart)) continue;
            if (q.timeType == 3 && o.created < now() - 7 * 86400) continue;
            if (here && ((q.distanceType == 1 && dist > 1000) || (q.distanceType == 2 && dist > 10000))) continue;
            l.add(o);
        }
        Comparator<Order> latest = (a, b) -> Long.compare(b.created, a.created);
        Comparator<Order> order = latest;
        if (q.orderSortType == Macro.ORDER_SORT_TYPE_DISTANCE && here) {
            order = Comparator.comparingInt((Order o) -> distance(q.latitude, q.longitude, o.lat, o.lon)).thenComparing(latest);
        } else if (q.orderSortType == Macro.ORDER_SORT_TYPE_MONEY || q.orderSortType == Macro.ORDER_SORT_TYPE_TOUCH_STONE) {
            int type = q.orderSortType == Macro.ORDER_SORT_TYPE_MONEY ? Macro.MONEY_TYPE_UB : Macro.MONEY_TYPE_TOUCH_STONE;
            order = Comparator.comparingInt((Order o) -> o.moneyType == type ? 0 : 1)
                    .thenComparingInt(o -> -o.moneyNum).thenComparing(latest);
        }
        l.sort(order);
        List<HomeOrderInfo> page = new ArrayList<>();
        for (int i = Math.max(0, q.pag) * PAGE; i < l.size() && page.size() < PAGE; i++) {
            page.add(homeInfo(s, me, l.get(i)));
        }
        r.homeOrderInfos = page.toArray(new HomeOrderInfo[0]);
        r.count = page.size();
        return r;
    }

    private static HomeOrderInfo homeInfo(TradeServer s, User me, Order o) {
        User c = s.users.get(o.creator);
        HomeOrderInfo h = new HomeOrderInfo();
        h.orderid = o.id;
        h.type = o.type;
        h.createrUid = c.uid;
        h.createrNickname = bytes(c.nick);
        h.createrNicknameLen = h.createrNickname.length;
        h.createrGender = c.gender;
        h.createrBirth = c.birthday;
        h.gender = o.gender;
        h.particulars = bytes(o.text);
        h.particularsLen = h.particulars.length;
        h.createTime = o.created;
        h.audioInfo = o.audio == null ? new AudioInfo[0] : o.audio.clone();
        h.audioNum = h.audioInfo.length;
        h.pictureidList = o.pictures == null ? new long[0] : o.pictures.clone();
        h.pictureNum = h.pictureidList.length;
        h.posInfo = bytes(o.pos);
        h.posInfoLen = h.posInfo.length;
        h.latitude = o.lat;
        h.longitude = o.lon;
        h.moneyType = o.moneyType;
        h.moneyNum = o.moneyNum;
        h.status = o.status;
        h.applyStata = applyState(o, me);
        h.applyNum = o.applies.size();
        h.discussNum = o.discussions.size();
        return h;
    }

    private static int applyState(Order o, User me) {
        if (me == null) return Macro.APPLY_STATUS_2_CLIENT_NOR;
        if (o.creator == me.uid) return Macro.APPLY_STATUS_2_CLIENT_SELF;
        return applyOf(o, me.uid) != null ? Macro.APPLY_STATUS_2_CLIENT_APPLYED : Macro.APPLY_STATUS_2_CLIENT_NOR;
    }

    static TradeResponseAccessClientCreateOrder create(TradeServer s, User me, ClientRequestAccessTradeCreateOrder q) {
        TradeResponseAccessClientCreateOrder r = new TradeResponseAccessClientCreateOrder();
        if (me == null) return result(r, REFUSED);
        boolean stone = q.moneyType == Macro.MONEY_TYPE_TOUCH_STONE;
        if ((!stone && q.moneyType != Macro.MONEY_TYPE_UB) || q.moneyNum < 0 || text(q.particulars).isEmpty()
                || q.gender < 0 || q.gender > 2 || q.type < 0 || q.type > 31) {
            return result(r, BAD);
        }
        int fee = s.broadcastFee;
        if (me.diamonds < fee + (stone ? q.moneyNum : 0)) return result(r, NO_DIAMONDS);
        if (!stone && me.cash < q.moneyNum) return result(r, NO_CASH);
        me.diamonds -= fee + (stone ? q.moneyNum : 0);
        if (!stone) me.cash -= q.moneyNum;
        Order o = new Order();
        o.id = s.nextOrder++;
        o.creator = me.uid;
        o.created = now();
        o.type = q.type;
        o.moneyType = q.moneyType;
        o.moneyNum = q.moneyNum;
        o.fee = fee;
        o.gender = q.gender;
        o.pos = text(q.posInfo);
        o.text = text(q.particulars);
        o.lat = q.gisInfo != null ? q.gisInfo.dimension : me.lat;
        o.lon = q.gisInfo != null ? q.gisInfo.longitude : me.lon;
        if (q.pictureidList != null) o.pictures = java.util.Arrays.copyOf(q.pictureidList, Math.max(0, Math.min(q.pictureNum, q.pictureidList.length)));
        if (q.audioInfo != null) o.audio = java.util.Arrays.copyOf(q.audioInfo, Math.max(0, Math.min(q.audioNum, q.audioInfo.length)));
        s.orders.put(o.id, o);
        Wallet.progress(me, Wallet.TASK_SEND_ORDER);
        r.orderid = o.id;
        return r;
    }

    static TradeResponseAccessClientSelectOrderDetailsInfo details(TradeServer s, User me, ClientRequestAccessTradeSelectOrderDetailsInfo q) {
        TradeResponseAccessClientSelectOrderDetailsInfo r = new TradeResponseAccessClientSelectOrderDetailsInfo();
        Order o = s.orders.get(q.orderid);
        if (o == null) return result(r, REFUSED);
        User c = s.users.get(o.creator);
        r.orderid = o.id;
        r.status = o.status;
        r.type = o.type;
        r.creater_uid = c.uid;
        r.creater_nickname = bytes(c.nick);
        r.creater_nicknameLen = r.creater_nickname.length;
        r.creater_gender = c.gender;
        r.creater_birth = c.birthday;
        r.creater_phone = c.phone;
        r.create_time = o.created;
        r.particulars = bytes(o.text);
        r.particularsLen = r.particulars.length;
        r.pos_info = bytes(o.pos);
        r.pos_infoLen = r.pos_info.length;
        r.longitude = o.lon;
        r.dimension = o.lat;
        r.money_type = o.moneyType;
        r.money_num = o.moneyNum;
        r.gender = o.gender;
        List<Apply_info> applies = new ArrayList<>();
        for (Apply a : o.applies) {
            Apply_info i = new Apply_info();
            i.uid = a.uid;
            i.status = a.status;
            i.apply_time = a.time;
            applies.add(i);
        }
        r.apply_info_list = applies.toArray(new Apply_info[0]);
        r.apply_num = applies.size();
        if (!o.discussions.isEmpty()) {
            r.discuss_head_id = o.discussions.get(0).id;
            r.discuss_tail_id = o.discussions.get(o.discussions.size() - 1).id;
        }
        r.pictureid_list = o.pictures == null ? null : o.pictures.clone();
        r.picture_num = o.pictures == null ? 0 : o.pictures.length;
        if (o.audio != null && o.audio.length > 0) {
            r.audio_info_list = new Audio_info[o.audio.length];
            for (int i = 0; i < o.audio.length; i++) {
                r.audio_info_list[i] = new Audio_info();
                r.audio_info_list[i].audio_id = o.audio[i].audioId;
                r.audio_info_list[i].seconds = o.audio[i].seconds;
            }
            r.audio_num = o.audio.length;
        }
        r.apply_status = applyState(o, me);
        User p = s.users.get(o.picked);
        if (p != null) {
            r.applyer_uid = p.uid;
            r.applyer_nickname = bytes(p.nick);
            r.applyer_nicknameLen = r.applyer_nickname.length;
            r.applyer_gender = p.gender;
            r.applyer_phone = p.phone;
        }
        return r;
    }

    static TradeResponseAccessClientApplyOrder apply(TradeServer s, User me, ClientRequestAccessTradeApplyOrder q) {
        TradeResponseAccessClientApplyOrder r = new TradeResponseAccessClientApplyOrder();
        Order o = s.orders.get(q.orderid);
        if (me == null || o == null || o.status != Macro.ORDER_STATUS_WAIT_APPLY || o.creator == me.uid) {
            return result(r, REFUSED);
        }
        Apply mine = applyOf(o, me.uid);
        if (q.type == 1) {
            if (mine != null || (o.gender != 0 && o.gender != me.gender)) return result(r, REFUSED);
            Apply a = new Apply();
            a.uid = me.uid;
            a.time = now();
            a.status = Macro.APPLY_STATUS_APPLY;
            o.applies.add(a);
            Wallet.progress(me, Wallet.TASK_APPLY_ORDER);
        } else if (q.type == 0) {
            if (mine == null) return result(r, REFUSED);
            o.applies.remove(mine);
        } else {
            return result(r, BAD);
        }
        return r;
    }

    static TradeResponseAccessClientSelectApplyer pick(TradeServer s, User me, ClientRequestAccessTradeSelectApplyer q) {
        TradeResponseAccessClientSelectApplyer r = new TradeResponseAccessClientSelectApplyer();
        Order o = s.orders.get(q.orderid);
        Apply a = o == null ? null : applyOf(o, q.applyerUid);
        if (me == null || a == null || o.creator != me.uid || o.status != Macro.ORDER_STATUS_WAIT_APPLY) {
            return result(r, REFUSED);
        }
        a.status = Macro.APPLY_STATUS_SELECT;
        o.picked = a.uid;
        o.status = Macro.ORDER_STATUS_WAIT_DONE_APPLYER;
        return r;
    }

    static ClientConfirmOrCancelOrderResp confirmOrCancel(TradeServer s, User me, ClientConfirmOrCancelOrderReq q) {
        ClientConfirmOrCancelOrderResp r = new ClientConfirmOrCancelOrderResp();
        Order o = s.orders.get(q.orderid);
        if (me == null || o == null || o.status != Macro.ORDER_STATUS_WAIT_DONE_APPLYER) return result(r, REFUSED);
        if (q.confirmOrCancel == Macro.CONFIRM_CANCEL_ORDER_CONFIRM) {
            return (me.uid == o.creator || me.uid == o.picked) ? r : result(r, REFUSED);
        }
        if (me.uid != o.creator) return result(r, REFUSED);
        applyOf(o, o.picked).status = Macro.APPLY_STATUS_APPLY;
        o.picked = 0;
        o.status = Macro.ORDER_STATUS_WAIT_APPLY;
        return r;
    }

    static TradeResponseAccessClientOrderDoneApplyer doneApplyer(TradeServer s, User me, ClientRequestAccessTradeOrderDoneApplyer q) {
        TradeResponseAccessClientOrderDoneApplyer r = new TradeResponseAccessClientOrderDoneApplyer();
        Order o = s.orders.get(q.orderid);
        if (me == null || o == null || o.picked != me.uid || o.status != Macro.ORDER_STATUS_WAIT_DONE_APPLYER) {
            return result(r, REFUSED);
        }
        o.status = Macro.ORDER_STATUS_WAIT_DONE_CREATER;
        return r;
    }

    static TradeResponseAccessClientOrderDoneCreater doneCreater(TradeServer s, User me, ClientRequestAccessTradeOrderDoneCreater q) {
        TradeResponseAccessClientOrderDoneCreater r = new TradeResponseAccessClientOrderDoneCreater();
        Order o = s.orders.get(q.orderid);
        if (me == null || o == null || o.creator != me.uid
                || (o.status != Macro.ORDER_STATUS_WAIT_DONE_APPLYER && o.status != Macro.ORDER_STATUS_WAIT_DONE_CREATER)) {
            return result(r, REFUSED);
        }
        User p = s.users.get(o.picked);
        o.status = Macro.ORDER_STATUS_WAIT_ARGUE;
        pay(p, o.moneyType, o.moneyNum);
        p.applyDone++;
        me.createDone++;
        Wallet.progress(p, Wallet.TASK_HELP_FINISH);
        return r;
    }

    static TradeRsponseAccessClientOrderClosedown close(TradeServer s, User me, ClientRequestAccessTradeOrderClosedown q) {
        TradeRsponseAccessClientOrderClosedown r = new TradeRsponseAccessClientOrderClosedown();
        Order o = s.orders.get(q.orderid);
        if (me == null || o == null || o.creator != me.uid || o.status != Macro.ORDER_STATUS_WAIT_APPLY) {
            return result(r, REFUSED);
        }
        o.status = Macro.ORDER_STATUS_CLOSEDOWN;
        pay(me, o.moneyType, o.moneyNum); // the reward comes back; the broadcast fee does not
        return r;
    }

    static TradeResponseAccessClientUpdateArgue rate(TradeServer s, User me, ClientRequestAccessTradeUpdateArgue q) {
        TradeResponseAccessClientUpdateArgue r = new TradeResponseAccessClientUpdateArgue();
        Order o = s.orders.get(q.orderid);
        if (q.score < 1 || q.score > 5) return result(r, BAD);
        if (me == null || o == null || o.creator != me.uid || o.status != Macro.ORDER_STATUS_WAIT_ARGUE) {
            return result(r, REFUSED);
        }
        User p = s.users.get(o.picked);
        o.score = q.score;
        o.status = Macro.ORDER_STATUS_OVER;
        p.sincerity += q.score;
        if (q.score >= 4) {
            p.praise++;
            Wallet.progress(p, Wallet.TASK_GOOD_COMMENT);
        } else {
            p.bad++;
        }
        return r;
    }

    /** Adds a comment; reply is TC_DiscussOrder_Resp or the older TradeResponseAccessClientCreateDiscuss. */
    static BaseData discuss(TradeServer s, User me, long orderId, long toUid, byte[] text, BaseData reply) {
        Order o = s.orders.get(orderId);
        if (me == null || o == null) return result(reply, REFUSED);
        if (text(text).trim().isEmpty()) return result(reply, BAD);
        Discuss d = new Discuss();
        d.id = o.discussions.size() + 1;
        d.from = me.uid;
        d.to = toUid;
        d.time = now();
        d.text = text(text);
        o.discussions.add(d);
        if (reply instanceof TC_DiscussOrder_Resp) ((TC_DiscussOrder_Resp) reply).discussId = d.id;
        else ((TradeResponseAccessClientCreateDiscuss) reply).discussId = d.id;
        return reply;
    }

    static TC_QueryDiscussDetail_Resp discussions(TradeServer s, CT_QueryDiscussDetail_Req q) {
        TC_QueryDiscussDetail_Resp r = new TC_QueryDiscussDetail_Resp();
        Order o = s.orders.get(q.orderId);
        if (o == null) return result(r, REFUSED);
        int max = q.expectedCount > 0 ? q.expectedCount : PAGE;
        List<DiscussDetailInfo> l = new ArrayList<>();
        for (Discuss d : o.discussions) {
            if (d.id <= q.curDiscussId || l.size() >= max) continue;
            User u = s.users.get(d.from);
            DiscussDetailInfo i = new DiscussDetailInfo();
            i.discussId = d.id;
            i.fromUid = d.from;
            i.nickName = bytes(u.nick);
            i.nickNameLen = i.nickName.length;
            i.discussContent = bytes(d.text);
            i.discussContentLen = i.discussContent.length;
            i.discussTime = d.time;
            i.gender = u.gender;
            l.add(i);
        }
        r.discussDetailInfos = l.toArray(new DiscussDetailInfo[0]);
        r.infoCount = l.size();
        return r;
    }

    static TC_UserComplaint_Resp complain(TradeServer s, User me, CT_UserComplaint_Req q) {
        TC_UserComplaint_Resp r = new TC_UserComplaint_Resp();
        Order o = s.orders.get(q.orderId);
        if (me == null || s.users.get(q.toUid) == null || text(q.reason).trim().isEmpty()) return result(r, REFUSED);
        if (q.orderId != 0) {
            if (o == null || (me.uid != o.creator && me.uid != o.picked)) return result(r, REFUSED);
            if (o.status >= Macro.ORDER_STATUS_WAIT_DONE_APPLYER && o.status <= Macro.ORDER_STATUS_WAIT_ARGUE) {
                o.status = Macro.ORDER_STATUS_CONTESTED;
            }
        }
        s.records.add(new TradeServer.Record("complaint", me.uid, q.toUid, q.orderId, 0, text(q.reason)));
        return r;
    }

    static TC_ReportInfo_Resp report(TradeServer s, User me, CT_ReportInfo_Req q) {
        TC_ReportInfo_Resp r = new TC_ReportInfo_Resp();
        if (me == null || s.users.get(q.objectUid) == null || q.objectUid == me.uid) return result(r, REFUSED);
        s.records.add(new TradeServer.Record("report", me.uid, q.objectUid, q.orderId, 0, text(q.desc)));
        return r;
    }

    static void pay(User u, int moneyType, int amount) {
        if (moneyType == Macro.MONEY_TYPE_TOUCH_STONE) u.diamonds += amount;
        else u.cash += amount;
    }

    private static Apply applyOf(Order o, long uid) {
        for (Apply a : o.applies) if (a.uid == uid) return a;
        return null;
    }
}
