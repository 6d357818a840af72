// Stand-in for the app's private protocol library (domian.*): request packet, the creator confirms the order done and pays the reward.
// Packets travel through socket.NetEngine to the in-process stand-in server socket.server.TradeServer.
package domian;

import procotol.BaseData;

public class ClientRequestAccessTradeOrderDoneCreater extends BaseData {
    public static final int CMD_ID = 0x1019;
    public long orderid;

    public ClientRequestAccessTradeOrderDoneCreater() {
        CmdID = CMD_ID;
    }

    public static ClientRequestAccessTradeOrderDoneCreater getPck(long orderid) {
        ClientRequestAccessTradeOrderDoneCreater p = new ClientRequestAccessTradeOrderDoneCreater();
        p.orderid = orderid;
        return p;
    }
}
