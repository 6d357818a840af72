// Stand-in for the app's private protocol library (domian.*): request packet, post a comment on an order (older form).
// Packets travel through socket.NetEngine to the in-process stand-in server socket.server.TradeServer.
package domian;

import procotol.BaseData;

public class ClientRequestAccessTradeCreateDiscuss extends BaseData {
    public static final int CMD_ID = 0x101F;
    public long orderid;
    public int discussLen;
    public byte[] discuss;

    public ClientRequestAccessTradeCreateDiscuss() {
        CmdID = CMD_ID;
    }

    public static ClientRequestAccessTradeCreateDiscuss getPck(long orderid, int discussLen, byte[] discuss) {
        ClientRequestAccessTradeCreateDiscuss p = new ClientRequestAccessTradeCreateDiscuss();
        p.orderid = orderid;
        p.discussLen = discussLen;
        p.discuss = discuss;
        return p;
    }
}
