// Stand-in for the app's private protocol library (domian.*): request packet, details of one order.
// Packets travel through socket.NetEngine to the in-process stand-in server socket.server.TradeServer.
package domian;

import procotol.BaseData;

public class ClientRequestAccessTradeSelectOrderDetailsInfo extends BaseData {
    public static final int CMD_ID = 0x1015;
    public long orderid;

    public ClientRequestAccessTradeSelectOrderDetailsInfo() {
        CmdID = CMD_ID;
    }

    public static ClientRequestAccessTradeSelectOrderDetailsInfo getPck(long orderid) {
        ClientRequestAccessTradeSelectOrderDetailsInfo p = new ClientRequestAccessTradeSelectOrderDetailsInfo();
        p.orderid = orderid;
        return p;
    }
}
