// Stand-in for the app's private protocol library (domian.*): request packet, the creator closes an order nobody was picked for (reward refunded).
// Packets travel through socket.NetEngine to the in-process stand-in server socket.server.TradeServer.
package domian;

import procotol.BaseData;

public class ClientRequestAccessTradeOrderClosedown extends BaseData {
    public static final int CMD_ID = 0x101B;
    public long orderid;

    public ClientRequestAccessTradeOrderClosedown() {
        CmdID = CMD_ID;
    }

    public static ClientRequestAccessTradeOrderClosedown getPck(long orderid) {
        ClientRequestAccessTradeOrderClosedown p = new ClientRequestAccessTradeOrderClosedown();
        p.orderid = orderid;
        return p;
    }
}
