// Stand-in for the app's private protocol library (domian.*): response packet, reply to a base-info list request. result 0 = success.
// Packets travel through socket.NetEngine to the in-process stand-in server socket.server.TradeServer.
package domian;

import procotol.BaseData;

public class ClientBaseInfoListResp extends BaseData {
    public static final int CMD_ID = 0x2008;
    public int result;

    public ClientBaseInfoListResp() {
        CmdID = CMD_ID;
    }
}
