// Stand-in for the app's private protocol library (domian.*): request packet, complain about the other party of an order.
// Packets travel through socket.NetEngine to the in-process stand-in server socket.server.TradeServer.
package domian;

import procotol.BaseData;

public class CT_UserComplaint_Req extends BaseData {
    public static final int CMD_ID = 0x102B;
    public long fromUid;
    public long fromPhone;
    public long toUid;
    public long toPhone;
    public int reasonLen;
    public byte[] reason;
    public long orderId;

    public CT_UserComplaint_Req() {
        CmdID = CMD_ID;
    }

    public static CT_UserComplaint_Req getPck(long fromUid, long fromPhone, long toUid, long toPhone, int reasonLen, byte[] reason, long orderId) {
        CT_UserComplaint_Req p = new CT_UserComplaint_Req();
        p.fromUid = fromUid;
        p.fromPhone = fromPhone;
        p.toUid = toUid;
        p.toPhone = toPhone;
        p.reasonLen = reasonLen;
        p.reason = reason;
        p.orderId = orderId;
        return p;
    }
}
