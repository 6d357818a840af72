// Stand-in for the app's private protocol library (domian.*): response packet, reply to a verification-code request (isRegister 1 = number already registered). result 0 = success.
// Packets travel through socket.NetEngine to the in-process stand-in server socket.server.TradeServer.
package domian;

import procotol.BaseData;

public class ClientVcCodeResp extends BaseData {
    public static final int CMD_ID = 0x2002;
    public int result;
    public int isRegister;

    public ClientVcCodeResp() {
        CmdID = CMD_ID;
    }
}
