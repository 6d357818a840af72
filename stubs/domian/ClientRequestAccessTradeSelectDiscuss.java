// Stand-in for the app's private protocol library (domian.*): request packet, a page of comments (older form).
// Packets travel through socket.NetEngine to the in-process stand-in server socket.server.TradeServer.
package domian;

import procotol.BaseData;

public class ClientRequestAccessTradeSelectDiscuss extends BaseData {
    public static final int CMD_ID = 0x1020;
    public long discussPageId;

    public ClientRequestAccessTradeSelectDiscuss() {
        CmdID = CMD_ID;
    }

    public static ClientRequestAccessTradeSelectDiscuss getPck(long discussPageId) {
        ClientRequestAccessTradeSelectDiscuss p = new ClientRequestAccessTradeSelectDiscuss();
        p.discussPageId = discussPageId;
        return p;
    }
}
