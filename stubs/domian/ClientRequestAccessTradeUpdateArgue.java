// Stand-in for the app's private protocol library (domian.*): request packet, the creator rates a finished order (score 1..5).
// Packets travel through socket.NetEngine to the in-process stand-in server socket.server.TradeServer.
package domian;

import procotol.BaseData;

public class ClientRequestAccessTradeUpdateArgue extends BaseData {
    public static final int CMD_ID = 0x101C;
    public long orderid;
    public int score;

    public ClientRequestAccessTradeUpdateArgue() {
        CmdID = CMD_ID;
    }

    public static ClientRequestAccessTradeUpdateArgue getPck(long orderid, int score) {
        ClientRequestAccessTradeUpdateArgue p = new ClientRequestAccessTradeUpdateArgue();
        p.orderid = orderid;
        p.score = score;
        return p;
    }
}
