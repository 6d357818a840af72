// Stand-in for the app's private protocol library (domian.*): response packet, reply to a profile edit. result 0 = success.
// Packets travel through socket.NetEngine to the in-process stand-in server socket.server.TradeServer.
package domian;

import procotol.BaseData;

public class TradeResponseAccessClientCompileUserInfo extends BaseData {
    public static final int CMD_ID = 0x200F;
    public int result;

    public TradeResponseAccessClientCompileUserInfo() {
        CmdID = CMD_ID;
    }
}
