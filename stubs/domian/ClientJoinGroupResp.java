// Stand-in for the app's private protocol library (domian.*): response packet, reply to recording a group. result 0 = success.
// Packets travel through socket.NetEngine to the in-process stand-in server socket.server.TradeServer.
package domian;

import procotol.BaseData;

public class ClientJoinGroupResp extends BaseData {
    public static final int CMD_ID = 0x2021;
    public int result;

    public ClientJoinGroupResp() {
        CmdID = CMD_ID;
    }
}
