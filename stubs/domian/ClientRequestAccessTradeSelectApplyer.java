// Stand-in for the app's private protocol library (domian.*): request packet, the creator picks an applicant.
// Packets travel through socket.NetEngine to the in-process stand-in server socket.server.TradeServer.
package domian;

import procotol.BaseData;

public class ClientRequestAccessTradeSelectApplyer extends BaseData {
    public static final int CMD_ID = 0x1017;
    public long orderid;
    public long applyerUid;

    public ClientRequestAccessTradeSelectApplyer() {
        CmdID = CMD_ID;
    }

    public static ClientRequestAccessTradeSelectApplyer getPck(long orderid, long applyerUid) {
        ClientRequestAccessTradeSelectApplyer p = new ClientRequestAccessTradeSelectApplyer();
        p.orderid = orderid;
        p.applyerUid = applyerUid;
        return p;
    }
}
