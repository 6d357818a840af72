// Stand-in for the app's private protocol library (domian.*): response packet, reply to posting a comment. result 0 = success.
// Packets travel through socket.NetEngine to the in-process stand-in server socket.server.TradeServer.
package domian;

import procotol.BaseData;

public class TC_DiscussOrder_Resp extends BaseData {
    public static final int CMD_ID = 0x201C;
    public int result;
    public long discussId;

    public TC_DiscussOrder_Resp() {
        CmdID = CMD_ID;
    }
}
