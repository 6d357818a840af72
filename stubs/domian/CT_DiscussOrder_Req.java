// Stand-in for the app's private protocol library (domian.*): request packet, post a comment on an order.
// Packets travel through socket.NetEngine to the in-process stand-in server socket.server.TradeServer.
package domian;

import procotol.BaseData;

public class CT_DiscussOrder_Req extends BaseData {
    public static final int CMD_ID = 0x101D;
    public long fromUid;
    public long toUid;
    public long orderId;
    public int discussLen;
    public byte[] discuss;

    public CT_DiscussOrder_Req() {
        CmdID = CMD_ID;
    }

    public static CT_DiscussOrder_Req getPck(long fromUid, long toUid, long orderId, int discussLen, byte[] discuss) {
        CT_DiscussOrder_Req p = new CT_DiscussOrder_Req();
        p.fromUid = fromUid;
        p.toUid = toUid;
        p.orderId = orderId;
        p.discussLen = discussLen;
        p.discuss = discuss;
        return p;
    }
}
