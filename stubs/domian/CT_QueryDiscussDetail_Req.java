// Stand-in for the app's private protocol library (domian.*): request packet, comments of an order after a comment id.
// Packets travel through socket.NetEngine to the in-process stand-in server socket.server.TradeServer.
package domian;

import procotol.BaseData;

public class CT_QueryDiscussDetail_Req extends BaseData {
    public static final int CMD_ID = 0x101E;
    public long orderId;
    public long curDiscussId;
    public int expectedCount;

    public CT_QueryDiscussDetail_Req() {
        CmdID = CMD_ID;
    }

    public static CT_QueryDiscussDetail_Req getPck(long orderId, long curDiscussId, int expectedCount) {
        CT_QueryDiscussDetail_Req p = new CT_QueryDiscussDetail_Req();
        p.orderId = orderId;
        p.curDiscussId = curDiscussId;
        p.expectedCount = expectedCount;
        return p;
    }
}
