// Stand-in for the app's private protocol library (domian.*): request packet, today's tasks of a user.
// Packets travel through socket.NetEngine to the in-process stand-in server socket.server.TradeServer.
package domian;

import procotol.BaseData;

public class ClientRequestAccessTradeSelectTaskInfo extends BaseData {
    public static final int CMD_ID = 0x1028;
    public long uid;

    public ClientRequestAccessTradeSelectTaskInfo() {
        CmdID = CMD_ID;
    }

    public static ClientRequestAccessTradeSelectTaskInfo getPck(long uid) {
        ClientRequestAccessTradeSelectTaskInfo p = new ClientRequestAccessTradeSelectTaskInfo();
        p.uid = uid;
        return p;
    }
}
