// Stand-in for the app's private protocol library (domian.*): response packet, reply to posting a comment (older form). result 0 = success.
// Packets travel through socket.NetEngine to the in-process stand-in server socket.server.TradeServer.
package domian;

import procotol.BaseData;

public class TradeResponseAccessClientCreateDiscuss extends BaseData {
    public static final int CMD_ID = 0x201E;
    public int result;
    public long discussId;

    public TradeResponseAccessClientCreateDiscuss() {
        CmdID = CMD_ID;
    }
}
