// Stand-in for the app's private protocol library (domian.*): response packet, reply to a complaint. result 0 = success.
// Packets travel through socket.NetEngine to the in-process stand-in server socket.server.TradeServer.
package domian;

import procotol.BaseData;

public class TC_UserComplaint_Resp extends BaseData {
    public static final int CMD_ID = 0x202A;
    public int result;

    public TC_UserComplaint_Resp() {
        CmdID = CMD_ID;
    }
}
