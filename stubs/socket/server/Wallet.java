// Stand-in trade server (see TradeServer): wallet (cash in fen, diamonds, game currency), exchange,
// withdrawal, mall deals, pay orders (recorded, never paid), chat groups and the daily tasks with awards.
package socket.server;

import static socket.server.TradeServer.*;

import java.util.ArrayList;
import java.util.List;

import domian.*;
import socket.server.TradeServer.Group;
import socket.server.TradeServer.User;

final class Wallet {
    static final int TASK_SEND_ORDER = 20001, TASK_APPLY_ORDER = 20002, TASK_GOOD_COMMENT = 20003, TASK_HELP_FINISH = 20004;

    /** Daily tasks: type, name, condition, award type, award amount (有我币 awards are whole coins = 100 fen). */
    static final Object[][] TASKS = {
            {TASK_SEND_ORDER, "发布1个订单", 1, Macro.TASK_AWARD_TYPE_VALIDATE_GOLD, 10},
            {TASK_APPLY_ORDER, "报名3个订单", 3, Macro.TASK_AWARD_TYPE_VALIDATE_GOLD, 5},
            {TASK_GOOD_COMMENT, "获得1个好评", 1, Macro.TASK_AWARD_TYPE_EXP, 20},
            {TASK_HELP_FINISH, "帮助他人完成1个订单", 1, Macro.TASK_AWARD_TYPE_YOUWO_GOLD, 1},
    };

    private Wallet() {
    }

    static ClientExchangeStoneOrCurrencyResp exchange(User me, ClientExchangeStoneOrCurrencyReq q) {
        ClientExchangeStoneOrCurrencyResp r = new ClientExchangeStoneOrCurrencyResp();
        if (me == null || q.uid != me.uid) return result(r, REFUSED);
        // One diamond or one unit of game currency costs at least one fen.
        boolean stone = q.itemType == Macro.ITEM_TYPE_TOUCH_STONE;
        if ((!stone && q.itemType != Macro.ITEM_TYPE_GAME_CURRENCY) || q.quantity <= 0 || q.youwoCoinCost < q.quantity) {
            return result(r, BAD);
        }
        if (me.cash < q.youwoCoinCost) return result(r, NO_CASH);
        me.cash -= q.youwoCoinCost;
        if (stone) me.diamonds += q.quantity;
        else me.game += q.quantity;
        return r;
    }

    static ClientWithdrawHonestyGoldResp withdraw(TradeServer s, User me, ClientWithdrawHonestyGoldReq q) {
        ClientWithdrawHonestyGoldResp r = new ClientWithdrawHonestyGoldResp();
        if (me == null || q.uid != me.uid) return result(r, REFUSED);
        boolean honesty = q.currencyType == Macro.ITEM_TYPE_HONESTY_GOLD;
        if ((!honesty && q.currencyType != Macro.ITEM_TYPE_YOUWO_COIN) || q.amount <= 0 || text(q.account).trim().isEmpty()) {
            return result(r, BAD);
        }
        if ((honesty ? me.honesty : me.cash) < q.amount) return result(r, NO_CASH);
        if (honesty) me.honesty -= q.amount;
        else me.cash -= q.amount;
        s.records.add(new TradeServer.Record("withdrawal", me.uid, q.accountType, 0, q.amount, text(q.account)));
        return r;
    }

    static ClientMakeDealResponse deal(TradeServer s, User me, ClientMakeDealRequest q) {
        ClientMakeDealResponse r = new ClientMakeDealResponse();
        String no = text(q.orderId);
        if (me == null || q.uid != me.uid) return result(r, REFUSED);
        if (no.isEmpty() || q.sjs < 0 || q.ub < 0) return result(r, BAD);
        if (s.dealt(no)) return result(r, REFUSED); // paid already
        if (me.diamonds < q.sjs) return result(r, NO_DIAMONDS);
        if (me.cash < q.ub) return result(r, NO_CASH);
        me.diamonds -= (int) q.sjs;
        me.cash -= (int) q.ub;
        s.records.add(new TradeServer.Record("deal", me.uid, q.sjs, 0, q.ub, no));
        return r;
    }

    static ClientGeneratePayOrderResp payOrder(TradeServer s, User me, ClientGeneratePayOrderReq q) {
        ClientGeneratePayOrderResp r = new ClientGeneratePayOrderResp();
        if (me == null) return result(r, REFUSED);
        if (q.price <= 0 || q.quantity <= 0) return result(r, BAD);
        String no = "P" + now() + s.hex(4);
        s.records.add(new TradeServer.Record("payorder-unpaid", me.uid, q.itemType, 0, (long) q.price * q.quantity, no));
        r.orderNo = bytes(no);
        r.orderNoLen = r.orderNo.length;
        return r;
    }

    static ClientJoinGroupResp joinGroup(TradeServer s, User me, ClientJoinGroupReq q) {
        ClientJoinGroupResp r = new ClientJoinGroupResp();
        if (me == null || q.groupId == 0) return result(r, REFUSED);
        Group g = s.groups.get(q.groupId);
        if (g == null) {
            g = new Group();
            g.id = q.groupId;
            g.owner = q.ownerUid != 0 ? q.ownerUid : me.uid;
            g.name = text(q.groupName);
            g.members.add(g.owner);
            s.groups.put(g.id, g);
        }
        int n = q.memberUids == null ? 0 : Math.min(q.memberCount, q.memberUids.length);
        for (int i = 0; i < n; i++) {
            if (!g.members.contains(q.memberUids[i])) g.members.add(q.memberUids[i]);
        }
        return r;
    }

    static TradeResponseAccessClientGetChatRoomInfoList chatRooms(TradeServer s, ClientRequestAccessTradeGetChatRoomInfoList q) {
        TradeResponseAccessClientGetChatRoomInfoList r = new TradeResponseAccessClientGetChatRoomInfoList();
        List<ChatRoomInfo> l = new ArrayList<>();
        for (Group g : s.groups.values()) {
            if (!g.members.contains(q.uid)) continue;
            ChatRoomInfo c = new ChatRoomInfo();
            c.roomid._value = bytes(Long.toString(g.id));
            c.name._value = bytes(g.name);
            c.index = g.members.size();
            l.add(c);
        }
        r.chatRoomInfoList = l.toArray(new ChatRoomInfo[0]);
        r.count = l.size();
        return r;
    }

    static TradeResponseAccessClientSelectTaskInfo tasks(TradeServer s, User me, ClientRequestAccessTradeSelectTaskInfo q) {
        TradeResponseAccessClientSelectTaskInfo r = new TradeResponseAccessClientSelectTaskInfo();
        User u = s.users.get(q.uid);
        if (me == null || u == null) return result(r, REFUSED);
        roll(u);
        r.taskInfoList = new TaskMultiInfo[TASKS.length];
        for (int i = 0; i < TASKS.length; i++) {
            TaskMultiInfo t = new TaskMultiInfo();
            t.taskStaticInfo.tasktype = t.taskDynaInfo.tasktype = (Integer) TASKS[i][0];
            t.taskStaticInfo.taskName = bytes((String) TASKS[i][1]);
            t.taskStaticInfo.taskNameLen = t.taskStaticInfo.taskName.length;
            t.taskStaticInfo.taskCondition = (Integer) TASKS[i][2];
            t.taskStaticInfo.taskAwardType = (Integer) TASKS[i][3];
            t.taskStaticInfo.taskAwardAmount = (Integer) TASKS[i][4];
            t.taskDynaInfo.accomplish = u.taskDone[i];
            t.taskDynaInfo.status = u.taskClaimed[i] ? 1 : 0;
            r.taskInfoList[i] = t;
        }
        r.count = TASKS.length;
        return r;
    }

    static TradeResponseAccessClientGetTaskAward award(User me, ClientRequestAccessTradeGetTaskAward q) {
        TradeResponseAccessClientGetTaskAward r = new TradeResponseAccessClientGetTaskAward();
        int i = index(q.taskType);
        if (me == null) return result(r, REFUSED);
        if (i < 0) return result(r, BAD);
        roll(me);
        if (me.taskClaimed[i] || me.taskDone[i] < (Integer) TASKS[i][2]) return result(r, REFUSED);
        me.taskClaimed[i] = true;
        int amount = (Integer) TASKS[i][4];
        switch ((Integer) TASKS[i][3]) {
            case Macro.TASK_AWARD_TYPE_VALIDATE_GOLD -> me.diamonds += amount;
            case Macro.TASK_AWARD_TYPE_EXP -> me.exp += amount;
            default -> me.cash += amount * 100;
        }
        return r;
    }

    /** Counts one step of a daily task. */
    static void progress(User u, int taskType) {
        roll(u);
        u.taskDone[index(taskType)]++;
    }

    private static void roll(User u) {
        if (u.taskDay != today()) {
            u.taskDay = today();
            java.util.Arrays.fill(u.taskDone, 0);
            java.util.Arrays.fill(u.taskClaimed, false);
        }
    }

    private static int index(int taskType) {
        for (int i = 0; i < TASKS.length; i++) if ((Integer) TASKS[i][0] == taskType) return i;
        return -1;
    }
}
