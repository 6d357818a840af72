// Stand-in for the app's private protocol library (domian.*): request packet, who viewed a user's profile.
// Packets travel through socket.NetEngine to the in-process stand-in server socket.server.TradeServer.
package domian;

import procotol.BaseData;

public class ClientRequestAccessTradeSelectVisitorsList extends BaseData {
    public static final int CMD_ID = 0x100D;
    public long uid;

    public ClientRequestAccessTradeSelectVisitorsList() {
        CmdID = CMD_ID;
    }

    public static ClientRequestAccessTradeSelectVisitorsList getPck(long uid) {
        ClientRequestAccessTradeSelectVisitorsList p = new ClientRequestAccessTradeSelectVisitorsList();
        p.uid = uid;
        return p;
    }
}
