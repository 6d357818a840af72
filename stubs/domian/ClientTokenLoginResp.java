// Stand-in for the app's private protocol library (domian.*): response packet, reply to the token login sent on reconnection. result 0 = success.
// Packets travel through socket.NetEngine to the in-process stand-in server socket.server.TradeServer.
package domian;

import procotol.BaseData;

public class ClientTokenLoginResp extends BaseData {
    public static final int CMD_ID = 0x2004;
    public int result;
    public int loginTokenLen;
    public byte[] loginToken = new byte[0];

    public ClientTokenLoginResp() {
        CmdID = CMD_ID;
    }
}
