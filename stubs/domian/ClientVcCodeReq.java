// Stand-in for the app's private protocol library (domian.*): request packet, ask for an SMS verification code for a phone number.
// Packets travel through socket.NetEngine to the in-process stand-in server socket.server.TradeServer.
package domian;

import procotol.BaseData;

public class ClientVcCodeReq extends BaseData {
    public static final int CMD_ID = 0x1001;
    public long phone;

    public ClientVcCodeReq() {
        CmdID = CMD_ID;
    }

    public static ClientVcCodeReq getPck(long phone) {
        ClientVcCodeReq p = new ClientVcCodeReq();
        p.phone = phone;
        return p;
    }
}
