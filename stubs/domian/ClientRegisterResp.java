// Stand-in for the app's private protocol library (domian.*): response packet, reply to a registration. result 0 = success.
// Packets travel through socket.NetEngine to the in-process stand-in server socket.server.TradeServer.
package domian;

import procotol.BaseData;

public class ClientRegisterResp extends BaseData {
    public static final int CMD_ID = 0x2003;
    public int result;

    public ClientRegisterResp() {
        CmdID = CMD_ID;
    }
}
