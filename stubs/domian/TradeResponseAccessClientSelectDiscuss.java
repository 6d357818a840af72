// Stand-in for the app's private protocol library (domian.*): response packet, reply to the older comment-page request. result 0 = success.
// Packets travel through socket.NetEngine to the in-process stand-in server socket.server.TradeServer.
package domian;

import procotol.BaseData;

public class TradeResponseAccessClientSelectDiscuss extends BaseData {
    public static final int CMD_ID = 0x201F;
    public int result;

    public TradeResponseAccessClientSelectDiscuss() {
        CmdID = CMD_ID;
    }
}
