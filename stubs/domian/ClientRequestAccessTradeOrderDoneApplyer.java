// Stand-in for the app's private protocol library (domian.*): request packet, the picked applicant marks the order done.
// Packets travel through socket.NetEngine to the in-process stand-in server socket.server.TradeServer.
package domian;

import procotol.BaseData;

public class ClientRequestAccessTradeOrderDoneApplyer extends BaseData {
    public static final int CMD_ID = 0x101A;
    public long orderid;

    public ClientRequestAccessTradeOrderDoneApplyer() {
        CmdID = CMD_ID;
    }

    public static ClientRequestAccessTradeOrderDoneApplyer getPck(long orderid) {
        ClientRequestAccessTradeOrderDoneApplyer p = new ClientRequestAccessTradeOrderDoneApplyer();
        p.orderid = orderid;
        return p;
    }
}
