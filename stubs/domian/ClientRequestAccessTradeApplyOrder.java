// Stand-in for the app's private protocol library (domian.*): request packet, apply (type 1) or cancel the application (type 0) to an order.
// Packets travel through socket.NetEngine to the in-process stand-in server socket.server.TradeServer.
package domian;

import procotol.BaseData;

public class ClientRequestAccessTradeApplyOrder extends BaseData {
    public static final int CMD_ID = 0x1016;
    public long orderid;
    public int type;

    public ClientRequestAccessTradeApplyOrder() {
        CmdID = CMD_ID;
    }

    public static ClientRequestAccessTradeApplyOrder getPck(long orderid, int type) {
        ClientRequestAccessTradeApplyOrder p = new ClientRequestAccessTradeApplyOrder();
        p.orderid = orderid;
        p.type = type;
        return p;
    }
}
