// Stand-in for the app's private protocol library (domian.*): response packet, reply to confirming / cancelling the picked applicant. result 0 = success.
// Packets travel through socket.NetEngine to the in-process stand-in server socket.server.TradeServer.
package domian;

import procotol.BaseData;

public class ClientConfirmOrCancelOrderResp extends BaseData {
    public static final int CMD_ID = 0x2017;
    public int result;

    public ClientConfirmOrCancelOrderResp() {
        CmdID = CMD_ID;
    }
}
