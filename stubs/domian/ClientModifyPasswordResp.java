// Stand-in for the app's private protocol library (domian.*): response packet, reply to a password change. result 0 = success.
// Packets travel through socket.NetEngine to the in-process stand-in server socket.server.TradeServer.
package domian;

import procotol.BaseData;

public class ClientModifyPasswordResp extends BaseData {
    public static final int CMD_ID = 0x2005;
    public int result;

    public ClientModifyPasswordResp() {
        CmdID = CMD_ID;
    }
}
