// Stand-in for the app's private protocol library (domian.*): response packet, reply to rating an order. result 0 = success.
// Packets travel through socket.NetEngine to the in-process stand-in server socket.server.TradeServer.
package domian;

import procotol.BaseData;

public class TradeResponseAccessClientUpdateArgue extends BaseData {
    public static final int CMD_ID = 0x201B;
    public int result;

    public TradeResponseAccessClientUpdateArgue() {
        CmdID = CMD_ID;
    }
}
